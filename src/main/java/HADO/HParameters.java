/*
 * Keeps a command's parameters in a Vector whose order is the order they are bound in. Count is
 * refreshed after each Append and Delete, so Item can check its bounds against Count.
 */
package HADO;

import ADOInterface.ADOException;

import java.util.Vector;

/** The Parameters collection of a command, in the order of the '?' marks. */
public class HParameters {
	public int Count = 0;
	public Vector vParm = new Vector();

	public void Append(HParameter p) {
		vParm.addElement(p);
		Count = vParm.size();
	}

	public void Delete(int index) {
		vParm.removeElementAt(index);
		Count = vParm.size();
	}

	public int getCount() {
		return Count;
	}

	public HParameter Item(int index) throws ADOException {
		if (index < 0 || index >= Count)
			throw new ADOException(3265, "ADODB.Parameters");
		return (HParameter) vParm.elementAt(index);
	}

	public HParameter Item(String name) throws ADOException {
		// Names are compared ignoring case, and the first match wins when two parameters share a
		// name.
		for (int i = 0; i < Count; i++)
			if (((HParameter) vParm.elementAt(i)).Name.equalsIgnoreCase(name))
				return (HParameter) vParm.elementAt(i);
		throw new ADOException(3265, "ADODB.Parameters");
	}
}
