package convert.iasp.vbs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Names the page declares by object tags, and its type library constants.
 */
public class aspTable {
	public Vector aspObjects = new Vector();
	public Hashtable typeLib;

	public void addAspObject(Vector names) {
		aspObjects.addAll(names);
	}

	public void setTypeLib(Hashtable typeLib) {
		this.typeLib = typeLib;
	}
}
