package convert.iasp.vbs;

import convert.pub.commonVarFunc;

import java.util.Vector;

/**
 * The global names of a VBScript page: its variables and constants (a tree that the engine
 * exports to the page's other language), its classes, the other engine's exports and the static
 * objects of the page and of global.asa.
 */
public class SymTable {
	public SymNode globalTable;
	Vector classNames = new Vector();
	Vector jscriptVars;
	VbsEngine engine;
	asaTable asa;
	aspTable asp;

	public void Empty() {
		globalTable = null;
		classNames = null;
		jscriptVars = null;
		engine = null;
	}

	public void addClassName(String name) {
		classNames.addElement(name.toLowerCase());
	}

	public boolean IsClass(String name) {
		return classNames.contains(name.toLowerCase());
	}

	public void setVbsEngine(VbsEngine engine) {
		this.engine = engine;
	}

	public void setJscriptVar(Vector vars) {
		jscriptVars = vars;
	}

	public void addSymtable(asaTable asa, aspTable asp) {
		this.asa = asa;
		this.asp = asp;
	}

	/**
	 * The other engine's export of that name: type 0 Sub, 1 Function, 2 variable, 3 constant.
	 */
	public commonVarFunc getJscriptVar(String name) {
		if (jscriptVars == null)
			return null;
		for (int i = 0; i < jscriptVars.size(); i++) {
			Object o = jscriptVars.elementAt(i);
			if (o instanceof commonVarFunc && ((commonVarFunc) o).Name.equalsIgnoreCase(name))
				return (commonVarFunc) o;
		}
		return null;
	}

	public boolean IsJscriptFunc(String name) {
		commonVarFunc v = getJscriptVar(name);
		return v != null && (v.type == 0 || v.type == 1);
	}

	public boolean IsStaticObject(String name) {
		return asp != null && contains(asp.aspObjects, name);
	}

	/**
	 * "Session" or "Application" for an object tag of that scope in global.asa, else null.
	 */
	public String getStaticScope(String name) {
		if (asa == null)
			return null;
		if (contains(asa.sessionObjects, name))
			return "Session";
		if (contains(asa.appObjects, name))
			return "Application";
		return null;
	}

	private static boolean contains(Vector v, String name) {
		for (int i = 0; i < v.size(); i++)
			if (String.valueOf(v.elementAt(i)).equalsIgnoreCase(name))
				return true;
		return false;
	}

	public SymNode find(String name) {
		String key = name.toLowerCase();
		SymNode n = globalTable;
		while (n != null) {
			int c = key.compareTo(n.varName.toLowerCase());
			if (c == 0)
				return n;
			n = c < 0 ? n.Left : n.Right;
		}
		return null;
	}

	public SymNode add(String name) {
		if (globalTable == null)
			return globalTable = new SymNode(name);
		String key = name.toLowerCase();
		SymNode n = globalTable;
		while (true) {
			int c = key.compareTo(n.varName.toLowerCase());
			if (c == 0)
				return n;
			if (c < 0) {
				if (n.Left == null)
					return n.Left = new SymNode(name);
				n = n.Left;
			} else {
				if (n.Right == null)
					return n.Right = new SymNode(name);
				n = n.Right;
			}
		}
	}
}
