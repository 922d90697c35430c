package convert.iasp.vbs;

/**
 * A declared variable, or a constant with its translated value.
 */
public class VarConst {
	public String varName;
	public boolean IsConst;
	public String constValue;
	public String dims;

	public VarConst(String varName) {
		this.varName = varName;
	}
}
