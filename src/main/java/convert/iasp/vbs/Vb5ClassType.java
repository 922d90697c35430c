/*
 * Holds one VBScript Class as the loader fills it: its member names, Subs and Functions,
 * Properties and its statements, which the parser turns into an inner class.
 */
package convert.iasp.vbs;

import java.util.Stack;
import java.util.Vector;

/**
 * A VBScript Class: its member variables, methods, properties and its own statements.
 */
public class Vb5ClassType {
	public String className;
	public VarConstList varNames = new VarConstList();
	public FuncContain subContainer = new FuncContain();
	public Vector propertyList = new Vector();
	public Vector commandContainer = new Vector();

	public Vb5ClassType(String className) {
		this.className = className;
	}

	public void addPropertyNode(String name, Vector commands, Stack parmBy, VarConstList vars, int type) {
		PropertyNode p = new PropertyNode();
		p.Name = name;
		p.type = type;
		p.commands = commands;
		p.varNames = vars;
		// Properties without parameters get an empty list rather than null.
		p.parmsIsByval = parmBy == null ? new Vector() : parmBy;
		propertyList.addElement(p);
	}
}
