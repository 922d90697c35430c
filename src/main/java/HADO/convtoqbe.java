package HADO;

import ADOInterface.ADORecordset;

/**
 * Turns the SQL and filter text that ADO pages write into text the database takes: a date
 * literal #3/4/99# becomes '1999-3-4 00:00:00' and the '*' wildcard of a LIKE pattern becomes
 * '%'. Text outside these is left as written.
 */
public class convtoqbe {
	public String Compatible(ADORecordset rs, String sql) {
		return sql == null ? null : rewrite(sql);
	}

	static String rewrite(String sql) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				int e = i + 1;
				while (e < sql.length() && (sql.charAt(e) != '\'' || (e + 1 < sql.length() && sql.charAt(e + 1) == '\'')))
					e += sql.charAt(e) == '\'' ? 2 : 1;
				String lit = sql.substring(i, Math.min(e + 1, sql.length()));
				String before = sb.toString().trim().toLowerCase();
				boolean like = before.endsWith(" like") || before.equals("like");
				sb.append(like ? lit.replace('*', '%') : lit);
				i = e;
			} else if (c == '#' && sql.indexOf('#', i + 1) != -1) {
				int e = sql.indexOf('#', i + 1);
				sb.append('\'').append(ADOTools.vbTojava1(sql.substring(i + 1, e), true)).append('\'');
				i = e;
			} else
				sb.append(c);
		}
		String out = sb.toString();
		return out.equals(sql) ? sql : out;
	}
}
