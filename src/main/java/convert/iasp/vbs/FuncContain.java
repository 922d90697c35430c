package convert.iasp.vbs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The Subs and Functions of a page or class, in the order they were read; names match ignoring
 * case.
 */
public class FuncContain {
	Vector names = new Vector();
	Hashtable funcs = new Hashtable();

	public Enumeration getNames() {
		return names.elements();
	}

	public FuncVar getFuncVar(String name) {
		return (FuncVar) funcs.get(name.toLowerCase());
	}

	public void addFuncNode(String name, boolean isFunc, Vector commands, VarConstList vars) {
		addFuncNode(name, isFunc, commands, vars, null);
	}

	public void addFuncNode(String name, boolean isFunc, Vector commands, VarConstList vars, Stack parmBy) {
		FuncVar f = new FuncVar();
		f.Name = name;
		f.IsFunc = isFunc;
		f.commands = commands;
		f.varNames = vars;
		f.parmsIsByval = parmBy;
		if (funcs.put(name.toLowerCase(), f) == null)
			names.addElement(name);
	}
}
