package convert.iasp.host;

/**
 * The parse state of HostLoad kept while an included file is parsed.
 */
public class SaveElements {
	public int virpc;
	public int virstartindex;
	public int virendindex;
	public int virpress;
	public int vircount;
	public int virLine;
	public char[] source;
	public char[] buff;
	public String virString;
	public boolean isAsa;
	public String virfileName;
	public String virURL;
}
