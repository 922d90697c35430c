package convert.iasp.vbs;

import java.util.Vector;

/**
 * A Sub or Function: its statements (the first is its header line), its local names and, per
 * parameter, whether it is ByVal.
 */
public class FuncVar {
	public String Name;
	public boolean IsFunc;
	public Vector parmsIsByval;
	public Vector commands;
	public VarConstList varNames;

	public int getParmSize() {
		return parmsIsByval == null ? 0 : parmsIsByval.size();
	}
}
