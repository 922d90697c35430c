package convert.pub;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Names handed to a script engine from outside its script: type 0 application and 1 session
 * static objects, 2 page objects, 3 the other engine's exports, 4 and 5 type library constants.
 */
public class objHash {
	public int type;
	public Vector objNames;
	public Hashtable typeLib;

	public objHash(Vector objNames, int type) {
		this.objNames = objNames;
		this.type = type;
	}

	public objHash(Hashtable typeLib, int type) {
		this.typeLib = typeLib;
		this.type = type;
	}
}
