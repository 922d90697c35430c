package unnamed;

/**
 * Hands out the lines of a text one at a time; nextLine returns null after the last one. A line
 * longer than the wizard's text area (60 columns) is broken at its last space within them.
 */
public class LineReader {
	private static final int WIDTH = 60;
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
		int space = text.lastIndexOf(' ', pos + WIDTH);
		if (end - pos > WIDTH && space > pos) {
			end = space;
		}
		String line = text.substring(pos, end);
		pos = end + 1;
		return line;
	}
}
