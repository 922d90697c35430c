package HADO.HADODB2;

import ADOInterface.ADOException;

import HADO.ADOTools;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Tools used internal by JADO.
 * 
 */
public class DB2Tools {

	/**
	 * When true, CHAR values are bound without padding to their defined size.
	 */
	public static boolean is_jdbcodbc_driver = false;

	/**
	 * Clear the cache in Fields.
	 * 
	 * @param p0
	 *            the recordset to be cleared
	 */
	static void ClearData(DB2RecordSet p0) throws ADOException {
		// Clears every field's cached value, size and change flag so the next read fetches again.
		int count = p0.fields.Count;
		DB2Field tmp;
		for (int i = 0; i < count; i++) {
			tmp = (DB2Field) p0.fields.Item(i);
			tmp.isGotval = false;
			tmp.isChanged = false;
			tmp.Value = null;
			tmp.ActualSize = 0;
		}
	}

	/**
	 * Distin the number of tables in sqlstring.
	 * 
	 * @param ps
	 *            the sql string
	 * @return the number of tables.
	 */
	static int Distin_Numoftbs(String ps, StringBuffer buffer_tb) {
		// Returns -10 for null, empty or FROM-less text (a FROM-less statement is copied whole
		// into buffer_tb), or for a single table. Returns -20 for a subquery in FROM unless its
		// own result is 0, -10 or -20, which passes through. Otherwise returns the table count. "
		// FROM" must be preceded by a space.
		int abspos = -1;
		int innerResult = -1;

		if (ps == null) {
			return -10;
		}
		ps = ps.trim();

		if (ps.equals("")) {
			return -10;
		}
		String sqltmp = ps.toUpperCase();
		abspos = sqltmp.indexOf(" FROM");
		if (abspos == -1) {
			buffer_tb.append(ps);
			return -10;
		}
		// Skips the 5 characters of " FROM".
		abspos += 5;
		while (sqltmp.charAt(abspos) == ' ') {
			abspos++;
		}
		if (sqltmp.charAt(abspos) == '(') {
			// Recurses into the text inside the first balanced parentheses.
			innerResult = Distin_Numoftbs(Strinfo(ps.substring(abspos)), buffer_tb);
			if ((innerResult == 0) || (innerResult == -20) || (innerResult == -10)) {
				return innerResult;
			} else {
				return -20;
			}
		} else {
			return Distin_NumoftbsA(ps, buffer_tb);

		}
	}

	/**
	 * Distin the number of tables in sqlstring.
	 * 
	 * @param ps
	 *            The sql string
	 * @return the number of tables.
	 */
	static int Distin_NumoftbsA(String ps, StringBuffer buffer_tb) {
		// The table list ends at " WHERE " if present, else " GROUP ", " HAVING " or " ORDER ",
		// else at the end. Example: "SELECT A FROM T1, T2 WHERE X=1" puts "T1,T2" in buffer_tb and
		// returns 2. A single table returns -10 with its untrimmed text.
		int abspos = -1;
		int abspos1 = -1;
		String sqltb;
		int i = 0;
		String sqltmp = ps.toUpperCase();

		abspos = sqltmp.indexOf(" WHERE ");
		if (abspos == -1) {
			abspos = sqltmp.indexOf(" GROUP ");
			if (abspos == -1) {
				abspos = sqltmp.indexOf(" HAVING ");
				if (abspos == -1) {
					abspos = sqltmp.indexOf(" ORDER ");
				}
			}
		}
		if (abspos == -1) {
			abspos = sqltmp.length() - 1;
		}

		String subs = sqltmp.substring(0, abspos + 1);
		int sta = abspos;
		abspos = -1;
		abspos1 = -1;
		abspos = subs.indexOf(" FROM ");
		if (abspos == -1) {
			return -10;
		}
		abspos += 6;
		while (subs.charAt(abspos) == ' ') {
			abspos++;
		}

		int istbb;
		if (subs.indexOf(",", abspos) != -1) {
			istbb = -20;
		} else {
			istbb = -10;
		}

		if (istbb == -20) {
			i = 0;
			i++;
			// Positions come from the upper-cased copy but the text is cut from ps, so the names
			// keep their original case.
			subs = ps.substring(abspos, sta + 1);
			sta = 0;
			abspos = 0;
			abspos = subs.indexOf(",");
			while (abspos != -1) {
				abspos++;
				// abspos is now one past the comma, so abspos-2 is the character before it.
				// Trailing spaces are skipped back, and the +1 makes an exclusive end.
				abspos1 = abspos - 2;
				while (subs.charAt(abspos1) == ' ') {
					abspos1--;
				}
				abspos1++;
				sqltb = subs.substring(sta, abspos1);
				buffer_tb.append(sqltb + ",");
				while (subs.charAt(abspos) == ' ') {
					abspos++;
				}
				sta = abspos;
				abspos = subs.indexOf(",", abspos);
				i++;
			}
			sqltb = subs.substring(sta);
			sqltb = sqltb.trim();
			buffer_tb.append(sqltb);
			subs = null;
			return i;
		} else {
			sqltb = ps.substring(abspos, sta + 1);
			buffer_tb.append(sqltb);
			return istbb;
		}
	}

	/**
	 * Get the index of field by his name in the field collection.
	 * 
	 * @param pdy
	 *            the ADODB.Recordset
	 * @param str
	 *            the field's Name
	 * @return the index in the collection. -1 means not found.
	 */
	static int GetFdNo(DB2RecordSet pdy, String str) throws ADOException {
		// Returns -1 when the recordset or its fields are null. Otherwise it matches the exact
		// name, then the part after the last dot.
		int temp = -1;
		if (pdy != null && pdy.fields != null) {
			str = str.trim();
			int count = pdy.fields.Count;
			DB2Field tmp;
			for (int i = 0; i < count; i++) {
				tmp = (DB2Field) pdy.fields.Item(i);
				if (tmp.Name.equalsIgnoreCase(str)) {
					return i;
				}
			}

			int k = str.indexOf('.');
			while (k != -1) {
				str = str.substring(k + 1);
				k = str.indexOf('.');
			}
			for (int i = 0; i < count; i++) {
				tmp = (DB2Field) pdy.fields.Item(i);
				if (tmp.Name.equalsIgnoreCase(str)) {
					return i;
				}
			}
		}
		return temp;
	}

	/**
	 * Find the index of the field with given name in the Fields.
	 * 
	 * @param pdyfs
	 *            the ADODB.Fields collection.
	 * @param str
	 *            String the field's Name.
	 * @return int the index in the collection. -1 means not found.
	 */
	static int MakeFdIn(DB2Fields pdyfs, String str) throws ADOException {
		// Same two-pass match as GetFdNo, but on a Fields collection directly.
		int temp = -1;
		str = str.trim();
		int count = pdyfs.Count;
		DB2Field tmp;
		for (int i = 0; i < count; i++) {
			tmp = (DB2Field) pdyfs.Item(i);
			if (tmp.Name.equalsIgnoreCase(str)) {
				return i;
			}
		}
		int k = str.indexOf('.');
		while (k != -1) {
			str = str.substring(k + 1);
			k = str.indexOf('.');
		}
		for (int i = 0; i < count; i++) {
			tmp = (DB2Field) pdyfs.Item(i);

			if (tmp.Name.equalsIgnoreCase(str)) {
				return i;
			}
		}
		return temp;
	}

	/**
	 * Strinfo, means 'string in one'. Judge if there is () involving others in
	 * the sql string.
	 * 
	 * @param ps
	 *            the sql string.
	 * @return string.
	 */
	static String Strinfo(String ps) {
		// Expects ps to start with '('. For example, "(SELECT X FROM T) A" gives "SELECT X FROM
		// T". Text with no balancing ')' comes back unchanged.
		int counter = 0;
		int length = ps.length();

		for (int i = 0; i < length; i++) {

			switch (ps.charAt(i)) {
			case '(': {
				counter++;
			}
				break;
			case ')': {
				counter--;
				if (counter == 0) {
					return ps.substring(1, i);
				}
			}
				break;
			}

		}
		return ps;
	}

	/**
	 * VerifyFUNC, means verify the eligibility of the sql string when specify
	 * adAddNew or adUpdate.
	 * 
	 * @param ps
	 *            the sql string.
	 * @return true or false.
	 */
	public static boolean VerifyFUNC(String ps) {
		// UNION, INTERSECT and MINUS statements always return true
		if ((ps.indexOf(" UNION ") == -1) && (ps.indexOf(" INTERSECT ") == -1) && (ps.indexOf(" MINUS ") == -1)) {
			// Matching is case-sensitive, so keywords must be upper case.
			int abspos1 = ps.indexOf("SELECT ");
			int abspos2 = ps.indexOf(" FROM ");
			if ((abspos1 != -1) && (abspos2 != -1) && (abspos2 >= abspos1)) {
				String subs = null;
				if ((abspos1 + 7) < (ps.length())) {
					subs = ps.substring(abspos1 + 7, abspos2).trim();
				}
				// strip double-quoted parts from the select list
				int abspos = subs.indexOf('"');
				while (abspos != -1) {
					abspos1 = abspos;
					abspos2 = subs.indexOf('"', abspos1 + 1);
					if (abspos2 == -1) {
						break;
					}
					String subsbefore = subs.substring(0, abspos1);
					String subsafter = subs.substring(abspos2 + 1);
					subs = subsbefore + subsafter;
					abspos = subs.indexOf('"');
				}
				// strip single-quoted parts from the select list
				while ((abspos = subs.indexOf("'")) != -1) {
					abspos1 = abspos;
					abspos2 = subs.indexOf("'", abspos1 + 1);
					if (abspos2 == -1) {
						break;
					}
					String subsbefore = subs.substring(0, abspos1);
					String subsafter = subs.substring(abspos2 + 1);
					subs = subsbefore + subsafter;
				}
				if (subs.equals("")) {
					return false;
				}
				String[] tfuncs = { "ABS", "CEIL", "COS", "COSH", "EXP", "FLOOR", "LN", "LOG", "MOD", "POWER", "ROUND", "SIGN", "SIN", "SINH", "SQRT",
						"TAN", "TANH", "TRUNC", "AVG", "COUNT", "GLB", "LUB", "MAX", "MIN", "STDDEV", "SUM", "VARIANCE" };
				// 27 is the length of tfuncs. This is a plain substring test, so any select-list
				// text containing one of these letter runs counts.
				for (int i = 0; i < 27; i++) {
					if (subs.indexOf(tfuncs[i]) != -1) {
						return true;
					}
				}
				return false;
			}
			return false;
		}
		return true;
	}

	/**
	 * bind_one_Param, bind one parameter into the preparestatement.
	 * 
	 * @param p0
	 *            the preparestatement.
	 * @param p1
	 *            the index.
	 * @param p2
	 *            the type.
	 * @param p3
	 *            the value.
	 * @param p4
	 *            the definedsize.
	 * @exception java.sql.SQLException
	 *                is thrown. ADOException is thrown
	 */
	static void bind_one_Param(PreparedStatement p0, int p1, int p2, Object p3, int p4) throws SQLException, ADOException {
		// p2 is the field type and p4 the defined size. A null value is bound as SQL NULL with a
		// JDBC type matching p2.
		switch (p2) {
		case 2:
		case 3: {
			if (p3 != null && p2 == 3)
				p0.setInt(p1, (int) Math.round(Double.valueOf(ADOTools.check_data(p3.toString()).toString()).doubleValue()));
			else if (p3 != null)
				p0.setShort(p1, (short) Math.round(Double.valueOf(ADOTools.check_data(p3.toString()).toString()).floatValue()));
			else
				p0.setNull(p1, p2 == 3 ? Types.INTEGER : Types.SMALLINT);
		}
			break;
		case 4:
		case 5:
		case 6: {
			if (p3 != null) {
				// One leading or trailing '$' is removed first, e.g. "$12.50" binds 12.5.
				p0.setDouble(p1, Double.valueOf(ridDollarChar(p3.toString())));
			} else {
				p0.setNull(p1, Types.DOUBLE);
			}
		}
			break;
		case 7: {
			if (p3 != null) {
				p0.setDate(p1, Date.valueOf(p3.toString()));
			} else {
				p0.setNull(p1, Types.DATE);
			}
		}
			break;
		case 11: {
			if (p3 != null) {
				String temp = p3.toString();
				String str = ADOTools.check_data(temp);
				if (str.equals("")) {
					p0.setNull(p1, Types.BIT);
					break;
				}
				boolean tc;
				try {
					// Integer text maps nonzero to true. Otherwise only "true" or "false" (any
					// case) is accepted, and anything else raises 13.
					int ix = (new Integer(str)).intValue();
					if (ix == 0) {
						tc = false;
					} else {
						tc = true;
					}
				} catch (Exception e) {
					if (str.equalsIgnoreCase("false")) {
						tc = false;
					} else if (str.equalsIgnoreCase("true")) {
						tc = true;
					} else {
						throw new ADOException(13, null);
					}
				}
				p0.setBoolean(p1, tc);
			} else {
				p0.setNull(p1, Types.BIT);
			}
		}
			break;
		case 16: {
			if (p3 != null) {
				double t = Double.valueOf(ADOTools.check_data(p3.toString()).toString()).doubleValue();
				// Accepts -1 to 255.5. The cast truncates toward zero, e.g. 255.4 binds 255.
				if ((t > 255.5) || (t < -1)) {
					throw new ADOException(3421, "Data type conversion error.");
				}
				p0.setShort(p1, (short) t);
			} else {
				p0.setNull(p1, Types.TINYINT);
			}
		}
			break;
		case 20: {
			if (p3 != null)
				p0.setLong(p1, Math.round(Double.valueOf(ADOTools.check_data(p3.toString()).toString()).doubleValue()));
			else
				p0.setNull(p1, Types.BIGINT);
		}
			break;
		case 128:
		case 204: {
			if (p3 != null) {
				p0.setBytes(p1, (byte[]) p3);
			} else {
				if (p2 == 128)
					p0.setNull(p1, Types.BINARY);
				else
					p0.setNull(p1, Types.VARBINARY);
			}
		}
			break;
		case 129: {
			if (p3 != null) {

				String temp = p3.toString();
				// pad to the defined size unless the JDBC-ODBC bridge is used
				if ((is_jdbcodbc_driver == false) && (p4 != -1)) {
					// Example: "AB" with p4 5 binds "AB   ". Longer values are bound unchanged,
					// and p4 -1 skips padding.
					if (temp.length() < p4) {
						StringBuffer sbb = new StringBuffer(temp);
						do {
							sbb.append(" ");
						} while (sbb.length() != p4);
						p0.setString(p1, sbb.toString());
					} else {
						p0.setString(p1, p3.toString());
					}
				}

				else {
					p0.setString(p1, p3.toString());
				}
			} else {
				p0.setNull(p1, Types.CHAR);
			}
		}
			break;
		case 131: {
			if (p3 != null) {
				p0.setObject(p1, p3);
			} else {
				p0.setNull(p1, Types.NUMERIC);
			}
		}
			break;
		case 134: {
			if (p3 != null) {
				Time d_1 = Time.valueOf(ADOTools.ConverVBTimetoJava(p3.toString()));
				p0.setTime(p1, d_1);
			} else {
				p0.setNull(p1, Types.TIME);
			}
		}
			break;
		case 135: {
			// Tries a timestamp, then a date, then a time. An empty string is bound as NULL like
			// null.
			if ((p3 != null) && ((p3.toString()).equals("") == false)) {
				try {
					Timestamp d_0 = Timestamp.valueOf(p3.toString());
					p0.setTimestamp(p1, d_0);
				} catch (Exception e) {
					try {
						Date d_0 = Date.valueOf(p3.toString());
						p0.setDate(p1, d_0);
					} catch (Exception e1) {
						Time d_0 = Time.valueOf(ADOTools.ConverVBTimetoJava(p3.toString()).toString());
						p0.setTime(p1, d_0);
					}
				}
			} else {
				p0.setNull(p1, Types.CHAR);
			}
		}
			break;
		case 200: {
			if (p3 != null) {
				p0.setString(p1, p3.toString());
			} else {
				p0.setNull(p1, Types.VARCHAR);
			}
		}
			break;
		case 201:
		case 205: {
			if (p3 != null) {
				byte[] bytes = (byte[]) p3;
				ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
				if (p2 == 205) {
					p0.setBinaryStream(p1, stream, bytes.length);
				} else {
					// The bytes become a String using the platform default charset.
					p0.setString(p1, new String(bytes));
				}
			} else {
				if (p2 == 205)
					p0.setNull(p1, Types.LONGVARBINARY);
				else
					p0.setNull(p1, Types.LONGVARCHAR);
			}
		}
			break;
		default:
			p0.setObject(p1, p3);
			break;
		}
	}

	/**
	 * clrchgindx, clear all of the isChanged=false.
	 * 
	 */
	static void clrchgindx(DB2RecordSet p0) throws ADOException {
		int count = p0.fields.Count;
		for (int i = 0; i < count; i++) {
			DB2Field tmp = (DB2Field) p0.fields.Item(i);
			tmp.isChanged = false;
		}
	}

	/**
	 * makedatatype, set right ActualSize for tmp fields.
	 * 
	 */
	static int makedatatype(DB2Field p1) {
		// Sets ActualSize from the type; variable-length binary and long types get -1. Unlisted
		// types keep their size, and the result is always 0.
		int temp = 0;
		switch (p1.Type) {
		case 2:
		case 16: {
			p1.ActualSize = 2;
		}
			break;
		case 3:
		case 4: {
			p1.ActualSize = 4;
		}
			break;
		case 5:
		case 6:
		case 20:
		case 131: {
			p1.ActualSize = 8;
		}
			break;
		case 7:
		case 134:
		case 135: {
			p1.ActualSize = 16;
		}
			break;
		case 11: {
			p1.ActualSize = 1;
		}
			break;
		case 128:
		case 201:
		case 204:
		case 205: {
			p1.ActualSize = -1;
		}
			break;
		}
		return temp;
	}

	/**
	 * ridDollarChar, remove the $ from the datastream.
	 * 
	 */
	static String ridDollarChar(String ds) {
		// One '$' is removed from the start, or else from the end. Strings shorter than 2
		// characters, such as "$", are returned unchanged.
		ds = ds.trim();
		int l = ds.length();
		if (l < 2)
			return ds;
		if (ds.charAt(0) == '$') {
			ds = ds.substring(1);
		} else if (ds.charAt(l - 1) == '$') {
			ds = ds.substring(0, l - 1);
		}
		return ds;
	}
}
