package Halcyon;

/**
 * The reason a load or loadXML of DOMDocument failed: a fresh instance after a successful parse
 * (errorCode 0), or the line, column, message and system id of the parser's error.
 */
public class XMLDOMParseError {

	private int errorCode = 0;
	private int filepos = 0;
	private int line = 0;
	private int linepos = 0;
	private String reason = "";
	private String srcText = "";
	private String url = "";

	/** 解析成功时无错误 **/
	public XMLDOMParseError() {
	}

	/** 解析失败的位置和原因; errorCode 取 1 表示有错误 **/
	public XMLDOMParseError(int line, int linepos, String reason, String url) {
		this.errorCode = 1;
		this.line = line;
		this.linepos = linepos;
		this.reason = reason == null ? "" : reason;
		this.url = url == null ? "" : url;
	}

	public int geterrorCode() { return errorCode; }
	public int getfilepos() { return filepos; }
	public int getline() { return line; }
	public int getlinepos() { return linepos; }
	public String getreason() { return reason; }
	public String getsrcText() { return srcText; }
	public String geturl() { return url; }
}
