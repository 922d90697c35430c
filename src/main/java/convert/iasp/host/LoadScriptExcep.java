package convert.iasp.host;

/**
 * An error found while splitting a page: the location ("file,line") and the converter's message.
 */
public class LoadScriptExcep extends Exception {
	private int page;
	private String message1 = "";
	private String message2 = "";

	public LoadScriptExcep(int page) {
		this.page = page;
	}

	public void setDynamicMessage1(String msg) {
		message1 = msg;
	}

	public void setDynamicMessage2(String msg) {
		message2 = msg;
	}

	public String getMessage() {
		if (page == 0 && message2.length() == 0)
			return "Halcyon ASP Error<br>The page cannot be read.";
		return "Halcyon ASP Error<br>" + message1 + "<br>" + message2;
	}
}
