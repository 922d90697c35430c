package unnamed;

/**
 * Hands out the lines of a text one at a time; nextLine returns null after the last one.
 */
public class LineReader {
	private String text;
	private int pos = 0;

	public LineReader(String text) {
		this.text = (text == null) ? "" : text;
	}

	public String nextLine() {
		if (pos >= text.length()) {
			return null;
		}
		int end = text.indexOf('\n', pos);
		if (end == -1) {
			end = text.length();
		}
		String line = text.substring(pos, end);
		pos = end + 1;
		return line;
	}
}
