package HADO;

import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADORecordset;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * The criteria of Find and Filter: binary_tree parses "name op value" comparisons joined by AND,
 * OR and parentheses into a tree of link, midtrav_FindIndex ties each name to its field, midtrav
 * tests a row's values against the tree (0 when it matches) and midtrav_CreateSQL writes the tree
 * back as a SQL condition. Operators are = <> < > <= >= and LIKE, whose pattern takes * or % for
 * any text and _ for one character. Text compares without regard to case, numbers as numbers and
 * dates as dates; NULL matches only = NULL and <> NULL does the opposite.
 */
public class find {
	public static class link {
		/** 0 a comparison, 1 AND, 2 OR. */
		public int kind = 0;
		public String name;
		public String op;
		/** The value, unquoted; null for NULL. */
		public String value;
		public boolean quoted = false;
		/** The character that opened a bracketed or quoted name; 0 for a bare name. */
		public char nameQuote = 0;
		public int index = -1;
		public int type = 200;
		public link left, right;
	}

	static final String ERR = "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.";
	String text;
	int pos;

	public link binary_tree(String criteria) throws ADOException {
		text = criteria == null ? "" : criteria;
		pos = 0;
		link l = orList();
		skip();
		if (pos < text.length())
			throw new ADOException(3001, ERR);
		return l;
	}

	link join(int kind, link left, link right) {
		link l = new link();
		l.kind = kind;
		l.left = left;
		l.right = right;
		return l;
	}

	link orList() throws ADOException {
		link l = andList();
		while (word("or"))
			l = join(2, l, andList());
		return l;
	}

	link andList() throws ADOException {
		link l = comparison();
		while (word("and"))
			l = join(1, l, comparison());
		return l;
	}

	void skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	boolean word(String w) {
		skip();
		int e = pos + w.length();
		if (e < text.length() && text.substring(pos, e).equalsIgnoreCase(w)
				&& (Character.isWhitespace(text.charAt(e)) || text.charAt(e) == '(' || text.charAt(e) == '\'')) {
			pos = e;
			return true;
		}
		return false;
	}

	/** Text up to the closing character, with a doubled closing character kept as one. */
	String quotedTo(char close) throws ADOException {
		StringBuffer sb = new StringBuffer();
		for (pos++; pos < text.length(); pos++) {
			char c = text.charAt(pos);
			if (c == close) {
				if (pos + 1 < text.length() && text.charAt(pos + 1) == close && close == '\'') {
					sb.append(c);
					pos++;
					continue;
				}
				pos++;
				return sb.toString();
			}
			sb.append(c);
		}
		throw new ADOException(3001, ERR);
	}

	link comparison() throws ADOException {
		skip();
		if (pos < text.length() && text.charAt(pos) == '(') {
			pos++;
			link l = orList();
			skip();
			if (pos >= text.length() || text.charAt(pos) != ')')
				throw new ADOException(3001, ERR);
			pos++;
			return l;
		}
		link l = new link();
		if (pos < text.length() && text.charAt(pos) == '[') {
			l.nameQuote = '[';
			l.name = quotedTo(']');
		} else if (pos < text.length() && text.charAt(pos) == '"') {
			l.nameQuote = '"';
			l.name = quotedTo('"');
		} else {
			int s = pos;
			while (pos < text.length() && "=<>! \t".indexOf(text.charAt(pos)) == -1)
				pos++;
			l.name = text.substring(s, pos);
		}
		skip();
		if (word("like"))
			l.op = "LIKE";
		else {
			int s = pos;
			while (pos < text.length() && "=<>".indexOf(text.charAt(pos)) != -1)
				pos++;
			l.op = text.substring(s, pos);
			if (!(l.op.equals("=") || l.op.equals("<>") || l.op.equals("<") || l.op.equals(">")
					|| l.op.equals("<=") || l.op.equals(">=")))
				throw new ADOException(3001, ERR);
		}
		skip();
		if (l.name.equals("") || pos >= text.length())
			throw new ADOException(3001, ERR);
		char c = text.charAt(pos);
		if (c == '\'') {
			l.value = quotedTo('\'');
			l.quoted = true;
		} else if (c == '#') {
			l.value = ADOTools.vbTojava1(quotedTo('#'), true);
			l.quoted = true;
		} else {
			int s = pos;
			while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != ')')
				pos++;
			l.value = text.substring(s, pos);
			if (l.value.equalsIgnoreCase("null"))
				l.value = null;
		}
		return l;
	}

	/** Ties each name of the tree to the recordset's field; an unknown name raises 3265. */
	public void midtrav_FindIndex(ADORecordset rs, link l) throws ADOException {
		if (l == null)
			return;
		if (l.kind != 0) {
			midtrav_FindIndex(rs, l.left);
			midtrav_FindIndex(rs, l.right);
			return;
		}
		ADOFields fields = rs.getFields();
		l.index = fields.FindName(l.name);
		if (l.index == -1)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal reference requested by the application.");
		l.type = fields.Item(l.index).getType();
	}

	/** 0 when the row's values (in field order) meet the tree, -1 when not. */
	public int midtrav(Vector row, link l, ADORecordset rs) throws ADOException {
		if (l.kind == 1)
			return midtrav(row, l.left, rs) == 0 && midtrav(row, l.right, rs) == 0 ? 0 : -1;
		if (l.kind == 2)
			return midtrav(row, l.left, rs) == 0 || midtrav(row, l.right, rs) == 0 ? 0 : -1;
		Object v = l.index < row.size() ? row.elementAt(l.index) : null;
		boolean ok;
		if (l.value == null)
			ok = l.op.equals("=") ? v == null : l.op.equals("<>") && v != null;
		else if (v == null)
			ok = false;
		else if (l.op.equals("LIKE"))
			ok = like(v.toString().toLowerCase(), 0, l.value.toLowerCase(), 0);
		else {
			int c = compare(v, l.value, l.type);
			ok = l.op.equals("=") ? c == 0 : l.op.equals("<>") ? c != 0 : l.op.equals("<") ? c < 0
					: l.op.equals(">") ? c > 0 : l.op.equals("<=") ? c <= 0 : c >= 0;
		}
		return ok ? 0 : -1;
	}

	static boolean like(String s, int i, String p, int j) {
		for (; j < p.length(); j++, i++) {
			char c = p.charAt(j);
			if (c == '*' || c == '%') {
				for (int k = i; k <= s.length(); k++)
					if (like(s, k, p, j + 1))
						return true;
				return false;
			}
			if (i >= s.length() || (c != '_' && c != s.charAt(i)))
				return false;
		}
		return i == s.length();
	}

	static boolean isNumber(int type) {
		switch (type) {
			case 2: case 3: case 4: case 5: case 6: case 14: case 16: case 17: case 18:
			case 19: case 20: case 21: case 131: case 139:
				return true;
		}
		return false;
	}

	static boolean isDate(int type) {
		return type == 7 || type == 133 || type == 134 || type == 135;
	}

	static boolean bool(Object v) {
		String s = v.toString().trim();
		return !(s.equals("0") || s.equalsIgnoreCase("false") || s.equals(""));
	}

	/** Compares two values of one field by its type: below 0, 0 or above 0. */
	static int compare(Object a, Object b, int type) throws ADOException {
		try {
			if (type == 11)
				return (bool(a) ? 1 : 0) - (bool(b) ? 1 : 0);
			if (isNumber(type))
				return Double.compare(Double.parseDouble(a.toString().trim()), Double.parseDouble(b.toString().trim()));
			if (isDate(type))
				return Timestamp.valueOf(ADOTools.vbTojava1(a, true)).compareTo(Timestamp.valueOf(ADOTools.vbTojava1(b, true)));
		} catch (IllegalArgumentException e) {
			throw new ADOException(3001, ERR);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	/** Writes the tree as a SQL condition for the query's WHERE. */
	public void midtrav_CreateSQL(link l, StringBuffer sb, ADORecordset rs) throws ADOException {
		if (l.kind != 0) {
			sb.append('(');
			midtrav_CreateSQL(l.left, sb, rs);
			sb.append(l.kind == 1 ? " AND " : " OR ");
			midtrav_CreateSQL(l.right, sb, rs);
			sb.append(')');
			return;
		}
		if (l.nameQuote == '[')
			sb.append('[').append(l.name).append("] ");
		else if (l.nameQuote == '"')
			sb.append('"').append(l.name).append("\" ");
		else
			sb.append(l.name).append(' ');
		if (l.value == null)
			sb.append(l.op.equals("=") ? "IS NULL" : "IS NOT NULL");
		else if (l.quoted || !isNumber(l.type)) {
			String v = l.op.equals("LIKE") ? l.value.replace('*', '%') : l.value;
			sb.append(l.op).append(" '").append(v.replace("'", "''")).append('\'');
		} else
			sb.append(l.op).append(' ').append(l.value);
	}

	/**
	 * Orders two rows by the fields of a sort: -1 when a comes first, 1 when b does, 0 when they
	 * tie on every field. A null comes first; desc turns a field's order round.
	 */
	public int CompareLibValue(Vector a, Vector b, int[] types, int[] index, boolean[] desc) throws ADOException {
		for (int k = 0; k < index.length; k++) {
			Object x = a.elementAt(index[k]);
			Object y = b.elementAt(index[k]);
			int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y, types[k]);
			if (c != 0)
				return (c < 0) != desc[k] ? -1 : 1;
		}
		return 0;
	}
}
