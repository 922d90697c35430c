package convert.iasp.vbs;

import java.util.Vector;

/**
 * The variables and constants of one scope in declaration order; names match ignoring case.
 */
public class VarConstList {
	Vector list = new Vector();

	public Vector getVarList() {
		return list;
	}

	public VarConst find(String name) {
		for (int i = 0; i < list.size(); i++) {
			VarConst v = (VarConst) list.elementAt(i);
			if (v.varName.equalsIgnoreCase(name))
				return v;
		}
		return null;
	}

	public VarConst add(String name) {
		VarConst v = find(name);
		if (v == null) {
			v = new VarConst(name);
			list.addElement(v);
		}
		return v;
	}
}
