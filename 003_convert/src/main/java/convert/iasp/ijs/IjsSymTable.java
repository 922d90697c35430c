package convert.iasp.ijs;

import java.util.Vector;

/**
 * The names of a JScript page: its functions and variables, and JsObjects, the built-in objects
 * that JScript code on the page's other language may use.
 */
public class IjsSymTable {
	public static Vector JsObjects = new Vector();
	Vector functions = new Vector();
	Vector variables = new Vector();

	/**
	 * 0 when the page has a function of that name, -1 when not. The translated functions are
	 * methods of the page class, called directly as a VBScript Sub is.
	 */
	public int search_function_exist(String name) {
		for (int i = 0; i < functions.size(); i++)
			if (((String) functions.elementAt(i)).equals(name))
				return 0;
		return -1;
	}
}
