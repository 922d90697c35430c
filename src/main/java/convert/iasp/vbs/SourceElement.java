package convert.iasp.vbs;

/**
 * A piece of script with the line it starts on (-1 for the html block calls) and its file.
 */
public class SourceElement {
	public StringBuffer script;
	public int LineNum;
	public String OriCode;

	public SourceElement(StringBuffer script, int LineNum, String OriCode) {
		this.script = script;
		this.LineNum = LineNum;
		this.OriCode = OriCode;
	}
}
