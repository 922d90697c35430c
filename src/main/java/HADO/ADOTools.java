package HADO;

import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADORecordset;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Helpers the drivers share: connection-string parsing, type and date conversions, SQL text
 * analysis, filters and Save. The conversions and the SQL analysis are those the drivers already
 * hold (Sybase_Type, OraTools, CloudscapeADO.Tools).
 */
public class ADOTools {
	/** The user of the last connection opened: the schema when a query names none. */
	public static String UserName = null;
	/** The database type code of the last connection opened (HConnection.getDBType). */
	public static int dbType = 0;

	static final String[] KEYS = { "driver=", "url=", "uid=", "pwd=" };

	/** Drops the blanks around ';' and '=' and at both ends. */
	public String filterBlank(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer();
		s = s.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ' ' && ((i > 0 && "=;".indexOf(s.charAt(i - 1)) != -1)
					|| (i + 1 < s.length() && "=; ".indexOf(s.charAt(i + 1)) != -1)))
				continue;
			sb.append(c);
		}
		return sb.toString();
	}

	/** The string with the first copy of part taken out. */
	public String cut(String s, String part) {
		int i = (part == null || part.equals("")) ? -1 : s.indexOf(part);
		return i == -1 ? s : s.substring(0, i) + s.substring(i + part.length());
	}

	/**
	 * The value of a key of the connection string, found in its lower-case copy: up to the next
	 * ';' that starts another key, so a URL keeps the ';' of its own options.
	 */
	String getValue(String s, String lower, String key) {
		int i = lower.startsWith(key) ? 0 : lower.indexOf(";" + key) + 1;
		if (i == 0 && !lower.startsWith(key))
			return "";
		i += key.length();
		int end = s.length();
		for (int k = 0; k < KEYS.length; k++) {
			int e = lower.indexOf(";" + KEYS[k], i);
			if (e != -1 && e < end)
				end = e;
		}
		String v = s.substring(i, end);
		return v.endsWith(";") ? v.substring(0, v.length() - 1) : v;
	}

	public String getDriverName(String s, String lower) {
		return getValue(s, lower, "driver=");
	}

	public String getURL(String s, String lower) {
		return getValue(s, lower, "url=");
	}

	public String getUID(String s, String lower) {
		return getValue(s, lower, "uid=");
	}

	public String getPWD(String s, String lower) {
		return getValue(s, lower, "pwd=");
	}

	/** Number text as a database takes it: no blanks, currency sign or thousands separators. */
	public static String check_data(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != ' ' && c != ',' && c != '$')
				sb.append(c);
		}
		return sb.toString();
	}

	public static String ConverVBTimetoJava(String s) {
		return HADO.SybaseADO.Sybase_Type.getNew().ConverVBTimetoJava(s);
	}

	public static int convertADOTypeToJDBC(int type) {
		return HADO.SybaseADO.Sybase_Type.convertADOTypeToJDBC(type);
	}

	/**
	 * Sybase_Type's table; DATE and BOOLEAN, which it has not, as MysqlTools' table gives them.
	 * TIME stays -10 (text): the fields read a value of type 134 through Timestamp.valueOf, which a
	 * time alone fails.
	 */
	public static int convertJDBCtoADOType(int type, int precision) {
		int t = HADO.SybaseADO.Sybase_Type.convertJDBCtoADOType(type, precision);
		return t != -10 || type == java.sql.Types.TIME ? t : HADO.ADOMysql.MysqlTools.getADOType(type);
	}

	/** A date as VBScript writes it ("3/4/99 1:05 PM", "#2001-2-3#") in JDBC form "y-m-d h:m:s". */
	public static String vbTojava(Object v) {
		if (v == null)
			return null;
		String s = v.toString().trim();
		if (s.length() > 4 && s.charAt(4) == '-' && s.indexOf('/') == -1 && s.indexOf('#') == -1)
			return s;
		return HADO.SybaseADO.Sybase_Type.getNew().vbTojava(s);
	}

	/** As vbTojava; with full, a date without a time gets " 00:00:00" so Timestamp.valueOf takes it. */
	public static String vbTojava1(Object v, boolean full) {
		String s = vbTojava(v);
		if (full && s != null && s.indexOf(':') == -1)
			s = s + " 00:00:00";
		return s;
	}

	public static int Distin_Numoftbs(String sql, StringBuffer tables) {
		return HADO.HADOOracle.OraTools.Distin_Numoftbs(sql, tables);
	}

	public static boolean VerifyFUNC(String sql) {
		return HADO.HADOOracle.OraTools.VerifyFUNC(sql.toUpperCase());
	}

	public static int getNum_Quest(String sql) {
		return sql == null ? 0 : new HADO.CloudscapeADO.Tools().getNum_Quest(sql);
	}

	/** The procedure a call names ("{? = call p(?)}", "call p", "exec p 1"), or null. */
	public static String procname(String sql) {
		if (sql == null)
			return null;
		String s = sql.trim();
		if (s.startsWith("{") && s.endsWith("}"))
			s = s.substring(1, s.length() - 1).trim();
		if (s.startsWith("?")) {
			s = s.substring(1).trim();
			if (!s.startsWith("="))
				return null;
			s = s.substring(1).trim();
		}
		String lower = s.toLowerCase();
		if (lower.startsWith("call ") || lower.startsWith("exec ") || lower.startsWith("execute ")) {
			s = s.substring(s.indexOf(' ') + 1).trim();
			int e = 0;
			while (e < s.length() && " (;".indexOf(s.charAt(e)) == -1)
				e++;
			return e == 0 ? null : s.substring(0, e);
		}
		return null;
	}

	/** The filter's condition added to the query's WHERE, before any GROUP BY or ORDER BY. */
	public static String GetFilterString(String filter, String sql, int numtbsid) {
		if (filter == null || filter.trim().equals("") || filter.trim().equals("0"))
			return sql;
		String upper = sql.toUpperCase();
		int end = sql.length();
		String[] tails = { " GROUP BY ", " HAVING ", " ORDER BY " };
		for (int i = 0; i < tails.length; i++) {
			int k = upper.lastIndexOf(tails[i]);
			while (k != -1 && !topLevel(upper, k))
				k = upper.lastIndexOf(tails[i], k - 1);
			if (k != -1 && k < end)
				end = k;
		}
		String head = sql.substring(0, end);
		int w = upper.lastIndexOf(" WHERE ");
		while (w != -1 && !topLevel(upper, w))
			w = upper.lastIndexOf(" WHERE ", w - 1);
		if (w != -1 && w < end)
			head = head.substring(0, w) + " WHERE (" + head.substring(w + 7) + ") AND (" + filter + ")";
		else
			head = head + " WHERE " + filter;
		return head + sql.substring(end);
	}

	/** Whether position k of the text lies outside any parentheses. */
	private static boolean topLevel(String s, int k) {
		int depth = 0;
		for (int i = 0; i < k; i++) {
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
		}
		return depth == 0;
	}

	/** The filter as SQL condition text for the query: ADO's dates and wildcards rewritten. */
	public static String getTempFilter(String sql, String filter, int numtbsid) {
		if (filter == null || filter.trim().equals("0"))
			return "";
		return convtoqbe.rewrite(filter);
	}

	public static int getArrayDims(Object a) {
		int n = 0;
		for (Class c = a == null ? null : a.getClass(); c != null && c.isArray(); c = c.getComponentType())
			n++;
		return n;
	}

	/** Element i of an array, or the value itself when it is not an array. */
	public static Object getArrayValue(Object a, int i, boolean isArray) {
		return isArray ? Array.get(a, i) : a;
	}

	/** A field value as GetRows hands it on: booleans as Boolean, other values as read. */
	public Object getFieldValue(int type, Object value) {
		if (value == null || type != 11)
			return value;
		if (value instanceof Boolean)
			return value;
		String s = value.toString().trim();
		return Boolean.valueOf(!(s.equals("0") || s.equalsIgnoreCase("false") || s.equals("")));
	}

	/** The statements of a batch, split at the ';' outside quotes; at least one. */
	public Vector makeSQLSet(String sql) {
		Vector v = new Vector();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			else if (c == ';' && !quoted) {
				if (!sql.substring(start, i).trim().equals(""))
					v.addElement(sql.substring(start, i).trim());
				start = i + 1;
			}
		}
		if (!sql.substring(start).trim().equals("") || v.size() == 0)
			v.addElement(sql.substring(start).trim());
		return v;
	}

	/** Saves the rows as XML (any format): the fields, then one row element a record. */
	public void pubSave(String destination, int format, ADORecordset rs) throws ADOException {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(destination), "UTF-8")) {
			ADOFields fields = rs.getFields();
			int n = fields.getCount();
			String[] attributes = new String[n];
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>\n<schema>\n");
			for (int i = 0; i < n; i++) {
				attributes[i] = " " + xmlName(fields.Item(i).getName()) + "=\"";
				w.write("<field name=\"" + xml(fields.Item(i).getName()) + "\" type=\""
						+ fields.Item(i).getType() + "\"/>\n");
			}
			w.write("</schema>\n<data>\n");
			if (rs.getRecordCount() != 0L) {
				rs.MoveFirst();
				for (; !rs.getEof(); rs.MoveNext()) {
					w.write("<row");
					for (int i = 0; i < n; i++) {
						Object v = fields.Item(i).getValue();
						if (v != null)
							w.write(attributes[i] + xml(String.valueOf(v)) + "\"");
					}
					w.write("/>\n");
				}
			}
			w.write("</data>\n</xml>\n");
		} catch (IOException e) {
			throw new ADOException(3004, "ADODB.Recordset.Save: " + e.getMessage());
		}
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("\t", "&#9;")
				.replace("\n", "&#10;").replace("\r", "&#13;");
	}

	/**
	 * A field name as the name of its row attribute, the schema keeping the name itself: each
	 * character a name cannot hold there (a space, a parenthesis, a digit first), and a '_' that
	 * starts such a form already, becomes _xHHHH_ with its code, as SQL names are written in XML.
	 */
	static String xmlName(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean keep = c == '_' ? !s.substring(i).matches("(?s)_x\\p{XDigit}{4}_.*")
					: Character.isLetter(c) && (c < 0x80 || c >= 0xC0) || i > 0 && (c >= '0' && c <= '9' || c == '-' || c == '.');
			sb.append(keep ? String.valueOf(c) : String.format("_x%04X_", (int) c));
		}
		return sb.toString();
	}
}
