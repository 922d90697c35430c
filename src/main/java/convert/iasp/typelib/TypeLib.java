package convert.iasp.typelib;

import java.util.Hashtable;

/**
 * The constants of a COM type library named by a METADATA tag. Type libraries are Windows
 * binaries of registered COM components, which this system does not have: the lookup fails and
 * the page is translated without them.
 */
public class TypeLib {
	public static Hashtable getConsts(String file, String uuid, short major, short minor, short lcid) throws Exception {
		throw new Exception("Type library not available: " + (file != null ? file : uuid));
	}
}
