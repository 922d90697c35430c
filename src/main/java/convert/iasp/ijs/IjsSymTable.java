package convert.iasp.ijs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The names of a JScript page: its functions, and JsObjects, the built-in objects
 * that JScript code on the page's other language may use.
 */
public class IjsSymTable {
	public static Vector JsObjects = new Vector();
	Hashtable functions = new Hashtable(); // name -> Integer parameter count, filled by IjsEngine

	/**
	 * 0 when the page has a function of that name, -1 when not. The translated functions are
	 * methods of the page class, called directly as a VBScript Sub is.
	 */
	public int search_function_exist(String name) {
		return functions.containsKey(name) ? 0 : -1;
	}
}
