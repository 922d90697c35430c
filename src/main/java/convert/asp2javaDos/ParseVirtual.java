package convert.asp2javaDos;

import java.util.Hashtable;

/**
 * The site folder and the virtual folders (name to real path) that #include virtual resolves
 * against.
 */
public class ParseVirtual {
	public static String srcDir = "";
	public static Hashtable virtual = new Hashtable();
}
