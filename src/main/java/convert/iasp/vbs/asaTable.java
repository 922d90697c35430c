package convert.iasp.vbs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Names global.asa declares: application and session static objects and type library constants.
 */
public class asaTable {
	public Vector appObjects = new Vector();
	public Vector sessionObjects = new Vector();
	public Hashtable typeLib;

	public void addAppStaticObject(Vector names) {
		appObjects.addAll(names);
	}

	public void addSessionStaticObject(Vector names) {
		sessionObjects.addAll(names);
	}

	public void setTypeLib(Hashtable typeLib) {
		this.typeLib = typeLib;
	}
}
