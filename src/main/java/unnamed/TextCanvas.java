/*
 * Canvas that shows fixed multi-line text: each constructor turns tabs into four spaces and splits
 * on newlines. One constructor also wraps lines to a pixel width, and each then sizes the canvas
 * to the widest line and the line count. paint draws the lines from the top in the foreground
 * colour over a filled background. A null string leaves lines unset, so paint draws only the
 * background.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class TextCanvas extends Canvas {
	/**
	 * One String per row; stays null when a constructor gets null text.
	 */
	public Vector lines = null;
	public FontMetrics metrics = null;

	public TextCanvas(String str) {
		if (str == null) {
			return;
		}

		setFont(new Font("Dialog", Font.PLAIN, 12));
		metrics = getFontMetrics(getFont());

		str = replaceAll(str, "\t", "    ");
		lines = splitLines(str);
		setSize(computeSize());
	}

	public TextCanvas(String str, int maxWidth) {
		if (str == null) {
			return;
		}

		setFont(new Font("Dialog", Font.PLAIN, 12));
		metrics = getFontMetrics(getFont());

		str = replaceAll(str, "\t", "    ");
		lines = splitLines(str);
		lines = wrapLines(lines, maxWidth);
		setSize(computeSize());
	}

	public TextCanvas(String str, Font font) {
		if (str == null) {
			return;
		}

		if (font == null) {
			font = new Font("Dialog", Font.PLAIN, 12);
		}

		setFont(font);
		metrics = getFontMetrics(font);

		str = replaceAll(str, "\t", "    ");
		lines = splitLines(str);
		setSize(computeSize());
	}

	/**
	 * Splits each line with breakLine until the rest fits maxWidth. A too-wide word with no space
	 * comes back whole with an empty tail, which ends the loop. Empty remainders, blank input
	 * lines among them, are dropped.
	 */
	public Vector wrapLines(Vector lines, int maxWidth) {
		Vector out		 = new Vector();
		String line	 = null;
		int	   count = lines.size();

		for (int i = 0; i < count; i++) {
			line = (String) lines.elementAt(i);

			while (metrics.stringWidth(line) > maxWidth) {
				String[] result = breakLine(line, maxWidth);

				out.addElement(result[0]);
				line = result[1];
			}

			if (line.length() != 0) {
				out.addElement(line);
			}
		}

		return out;
	}

	/**
	 * Peels words off the end at the last space until the head fits, then strips leading spaces
	 * from the tail; for "aa bb cc" where only "aa bb" fits, the result is "aa bb" and "cc".
	 */
	public String[] breakLine(String line, int maxWidth) {
		String   head	 = line;
		String   tail	 = "";
		String[] broken = new String[2];
		int		 pos	 = 0;

		// Break on white space instead of character
		while (metrics.stringWidth(head) > maxWidth) {
			pos = head.lastIndexOf(" ");

			if (pos != -1) {
			    tail = head.substring(pos) + tail;
			    head = head.substring(0, pos);
			} else {
				break;
			}
		}

		// Skip white space
		int skip = 0;
		for (int len = tail.length(); (skip < len) && (tail.charAt(skip) == ' ');
				skip++) {
		}

		if (skip != 0) {
			tail = tail.substring(skip);
		}

		broken[0] = head;
		broken[1] = tail;

		return broken;
	}

	public Dimension computeSize() {
		if (lines == null) {
			return new Dimension(0, 0);
		}

		metrics = getFontMetrics(getFont());
		if (metrics == null) {
			System.out.println("can not get font metrics");
			return new Dimension(0, 0);
		}

		int width  = 0;
		int hscale = metrics.getHeight();
		int height = 0;
		int count  = lines.size();

		// Compute maximum width
		for (int i = 0; i < count; i++) {
			int current = metrics.stringWidth((String) lines.elementAt(i));

			if (current > width) {
				width = current;
			}
		}

		// Compute height by line counts
		height = count * hscale;

		return new Dimension(width, height);
	}

	public void paint(Graphics g) {
		Dimension size	  = getSize();
		Color	  bgcolor = getBackground();

		g.setColor(bgcolor);
		g.fillRect(0, 0, size.width, size.height);

		g.setFont(getFont());
		g.setColor(getForeground());

		if (metrics == null) {
		    metrics = getFontMetrics(getFont());
		}

		int hscale = metrics.getHeight();
		int x	   = 0;
		int y	   = metrics.getAscent();
		int count  = (lines == null) ? 0 : lines.size();

		for (int i = 0; i < count; i++) {
		    g.drawString((String) lines.elementAt(i), x, y);
			y += hscale;
		}
	}

	// Note: only replace a string with one in another length or in same length
	public String replaceAll(String input, String match, String sub) {
		// Equal match and sub would change nothing, so input is returned as is; otherwise each
		// occurrence is copied over with sub, e.g. "a\tb" with tab to four spaces gives "a    b".
		if (sub.compareTo(match) == 0) {
			return input;
		}

		String output = "";
		int    pos    = 0;
		int    oldpos = 0;
		int	   size   = input.length();
		int	   msize  = match.length();

		while ((pos < size) && ((pos = input.indexOf(match, pos)) != -1)) {
			output += input.substring(oldpos, pos) + sub;
			oldpos  = (pos += msize);
		}

		if (oldpos < size) {
			output += input.substring(oldpos);
		}

		return output;
	}

	public Vector splitLines(String str) {
		return splitByDelimiter(str, "\n");
	}

	public Vector splitByDelimiter(String str, String delimiter) {
		Vector v	  = new Vector();
		int	   pos	  = 0;
		int	   oldpos = 0;
		int	   size   = delimiter.length();

		// Gives one more element than there are delimiters, so "a\nb\n" yields "a", "b" and an
		// empty string.
		while ((pos = str.indexOf(delimiter, oldpos)) != -1) {
		    v.addElement(str.substring(oldpos, pos));
			oldpos = pos + size;
		}

		v.addElement(str.substring(oldpos));

		return v;
	}

	// Override to avoid clear the background twice
	public void update(Graphics g) {
		paint(g);
	}
}
