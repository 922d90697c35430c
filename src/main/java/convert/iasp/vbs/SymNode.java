package convert.iasp.vbs;

/**
 * A node of the global name tree, ordered by lower-cased name.
 */
public class SymNode {
	public SymNode Left;
	public SymNode Right;
	public String varName;
	public boolean IsConst;
	public String constValue;

	public SymNode(String varName) {
		this.varName = varName;
	}
}
