/*
 * Static helpers for a SQL Server recordset layer. They normalise and split SQL batches, pull
 * table names and aliases out of FROM clauses, and translate between numeric field type codes and
 * java.sql.Types. They also bind field values to PreparedStatement parameters and copy ResultSet
 * columns back into SQLSvrField values. Filter and Find strings are checked, then either rewritten
 * into SQL WHERE text (parseFilter) or split into column, operator and value (parseFindCriteria).
 * In-memory filtering hides nodes of the cursor's linked list through beFiltered instead of
 * unlinking them, and rs.RecordCount moves by one each time a node is hidden or shown, so the two
 * must change together.
 */
package HADO.ADOSQLSvr;

import ADOInterface.ADOException;

import HADO.ADOTools;
import HADO.find;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Vector;

public class SQLSvrTools
{
	/**
	 * Named codes for the operators and conjunctions that parseFilter and parseFindCriteria keep
	 * in signno; for example LEQUAL is 1, the value set for "<=". Those methods compare against
	 * the literal numbers, and the value 12 they use for IS has no constant here.
	 */
	final int EQUAL =  0;
	final int LEQUAL =  1;
	final int GEQUAL =  2;
	final int NEQUAL =  3;
	final int LESS =  4;
	final int GREATER  =  5;
	final int LIKE  =  6;
	final int MINUS =  7;
	final int STAR =  8;
	final int AND  =  9;
	final int OR =  10;

//*******************************************************************************************************
// Tools shared by the classes of this package.
//*******************************************************************************************************

	static String AdjustQuerySentence(String SqlStr, int LoopCount)
	{
		// Only the LoopCount-th SELECT of a batch is kept (see adjust_multi_select); the rest of
		// the method normalises its spacing token by token.
		SqlStr = adjust_multi_select(SqlStr, LoopCount);
		
		StringBuffer LocalSql = new StringBuffer();
		int pos = 0;
		int end = 0;
		String keyword = null;

		// Strips every trailing semicolon: for "select 1;;" end drops from 10 to 8. Semicolons
		// inside the text are not touched.
		for (end = SqlStr.length(); end > 0; end--)
		{
			if (SqlStr.charAt(end - 1) == ';')
				continue;
			else
				break;
		}
		SqlStr = SqlStr.substring(0, end);
		
		// Rebuilds the text in LocalSql. Quoted runs are copied unchanged and each run of blanks
		// becomes one blank. Each parenthesis is padded to " ( " or " ) ", and any other run up to
		// a blank, quote or parenthesis is copied. Example: "count(x)  from" becomes "count ( x )
		// from".
		while (pos < end)
		{
			boolean MidLoop = true;
			char chr = SqlStr.charAt(pos);
			// The scan reads on with no end check until the matching quote, so a literal must be
			// closed. A doubled quote inside a literal ends one token and starts the next, and
			// since both are copied verbatim the literal comes out unchanged.
			if (chr == '\'')
			{
				int beg = pos;
				chr = SqlStr.charAt(++pos);
				while (true)
				{	
					if (chr != '\'')
					{
						chr = SqlStr.charAt(++pos);
					}
					else
						break;
				}
				keyword = SqlStr.substring(beg, ++pos);
			}
			else if (chr == '"')
			{
				int beg = pos;
				chr = SqlStr.charAt(++pos);
				while (true)
				{
					if (chr != '"')
					{
						chr = SqlStr.charAt(++pos);
					}
					else
						break;
				}
				keyword = SqlStr.substring(beg, ++pos);
			}
			else if (chr == ' ')
			{
				// pos moves past the first blank and then past the rest of the run, and only a
				// single blank is appended for the whole run.
				pos++;
				
				// collapse a run of blanks into one
				while (MidLoop && pos < end)
				{
					if (SqlStr.charAt(pos) != ' ')
						MidLoop = false;
					else
						pos++;
				}
				keyword = " ";
			}
			else if (chr == '(')
			{
				keyword = " ( ";
				pos++;
			}
			else if (chr == ')')
			{
				keyword = " ) ";
				pos++;
			}
			else
			{
				// Words, operators and numbers end at the next blank, quote or parenthesis, so
				// "a=b(" yields the token "a=b" followed by " ( ".
				int beg = pos;
				pos++;
				
				while (MidLoop && pos < end)
				{
					chr = SqlStr.charAt(pos);
					if (chr == ' ' || chr == '\'' || chr == '"' || chr == '(' || chr == ')')
						MidLoop = false;
					else
						pos++;
				}
				keyword = SqlStr.substring(beg, pos );
			}

			LocalSql.append(keyword);
		}
		
		return LocalSql.toString();
	}
	
	/**
	 * Binds one value to parameter i according to the field type code Type. Numeric codes parse
	 * fieldVal.toString() after ridDollarChar, so "$12" and "12$" both bind 12, and text that does
	 * not parse throws NumberFormatException. A null fieldVal binds SQL NULL with a JDBC type
	 * chosen per code, except in the default branch, which hands null to setObject.
	 */
	static void BindParams(PreparedStatement pstmt, int Type, int i, Object fieldVal) throws SQLException
	{
		switch (Type)
		{
		case 2:
			// Short.valueOf limits this code to -32768..32767; "40000" throws
			// NumberFormatException.
			if (fieldVal == null) pstmt.setNull(i, Types.SMALLINT); else pstmt.setShort(i, Short.valueOf(ridDollarChar(fieldVal.toString())).shortValue()); break;
		case 3:
			if (fieldVal == null) pstmt.setNull(i, Types.INTEGER); else pstmt.setInt(i, Integer.valueOf(ridDollarChar(fieldVal.toString())).intValue());	break;
		case 4:
			if (fieldVal == null) pstmt.setNull(i, Types.FLOAT); else pstmt.setFloat(i, Float.valueOf(ridDollarChar(fieldVal.toString())).floatValue()); break;
		case 5:
		case 6:
		case 14:
			if (fieldVal == null) pstmt.setNull(i, Types.DOUBLE); else pstmt.setDouble(i, Double.valueOf(ridDollarChar(fieldVal.toString())).doubleValue()); break;
		case 7:
			// Date.valueOf needs the yyyy-mm-dd form, e.g. "2001-02-03"; any other text throws
			// IllegalArgumentException.
			if (fieldVal == null) pstmt.setNull(i, 11); else pstmt.setDate(i, Date.valueOf(fieldVal.toString())); break;
		case 11:
			// Only the text "0" (after trimming and dollar stripping) binds false; every other
			// text, including "false" and "", binds true.
			if (fieldVal == null) pstmt.setNull(i, Types.BIT); else { boolean val = true; if (ridDollarChar(fieldVal.toString()).trim().equals("0")) val = false; pstmt.setBoolean(i, val); } break;
		case 16:
			// Byte.parseByte accepts -128..127 only.
			if (fieldVal == null) pstmt.setNull(i, Types.TINYINT); else pstmt.setByte(i, Byte.parseByte(ridDollarChar(fieldVal.toString()))); break;
		case 20:
			if (fieldVal == null) pstmt.setNull(i, Types.BIGINT); else pstmt.setLong(i, Long.valueOf(ridDollarChar(fieldVal.toString())).longValue()); break;
		case 72:
		case 128:
		case 204:
			// These codes expect a byte[] value. The null type is chosen per code, with 72 using
			// the raw driver type -11.
			if (fieldVal == null) { if (Type == 128) pstmt.setNull(i, Types.BINARY); else if (Type == 204) pstmt.setNull(i, Types.VARBINARY); else pstmt.setNull(i, -11); }
			else pstmt.setBytes(i, (byte[])fieldVal);
			break;
		case 129:
		case 130:
		case 200:
		case 202:
			// Null text picks its JDBC type by code; code 130 uses the raw driver type -8.
			if (fieldVal == null) { switch (Type) { case 129: pstmt.setNull(i, Types.CHAR); break; case 130: pstmt.setNull(i, -8); break; case 200: pstmt.setNull(i, Types.VARCHAR); break; case 202: pstmt.setNull(i, Types.NVARCHAR); break; } }
			else
			{
				try
				{
					// Every non-null value, whatever its class, is bound as its toString() text.
					pstmt.setObject(i, fieldVal.toString()); 
				}
				catch (SQLException e)
				{
					// fall back to setString when the driver rejects setObject
					pstmt.setString(i, fieldVal.toString()); 
				}
			}
			break;
		case 131:
	    	// NUMERIC values go through BigDecimal so no digits are lost: "$12.50" binds 12.50.
	    	if (fieldVal == null) pstmt.setNull(i, Types.DOUBLE); else { String str = ridDollarChar(fieldVal.toString()); pstmt.setBigDecimal(i, new BigDecimal(str)); } break;
	    case 134:							// adDBTime
	    	// Time.valueOf needs hh:mm:ss, e.g. "13:05:00".
	    	if (fieldVal == null) pstmt.setNull(i, 11); else pstmt.setTime(i, Time.valueOf(fieldVal.toString())); break;
	    case 135:							// adDBTimeStamp
	    	if (fieldVal == null) pstmt.setNull(i, 11); 
	    	else
	    	{ 
	    		String datetime = fieldVal.toString();
	    		// A '-' at index 2 means a two-digit year, so "19" is prefixed: "99-12-31
	    		// 10:00:00" becomes "1999-12-31 10:00:00". A four-digit year has its first '-' at
	    		// index 4 and is left alone.
	    		if (datetime.indexOf("-") == 2) 
	    		{
	    			datetime = new StringBuffer("19").append(datetime).toString();
	    		}
	    		// The timestamp is bound as text, so the driver does the parsing; no
	    		// java.sql.Timestamp is built here.
	    		pstmt.setObject(i, datetime); 
	    	}
	    	break;
	    case 201:
	    	if (fieldVal == null) pstmt.setNull(i, Types.LONGVARCHAR); 
	    	else { byte[] bs = (byte[])fieldVal; if (bs.length < 1) { pstmt.setObject(i, ""); } else { pstmt.setAsciiStream(i, new ByteArrayInputStream(bs), bs.length); }} break;
		case 203:
			// The byte[] is streamed as ASCII with its full length; null uses the raw driver type
			// -10.
			if (fieldVal == null) pstmt.setNull(i, -10); else pstmt.setAsciiStream(i, new ByteArrayInputStream((byte[])fieldVal), ((byte[])fieldVal).length); break;
		case 205:
			if (fieldVal == null) pstmt.setNull(i, Types.LONGVARBINARY); else pstmt.setBinaryStream(i, new ByteArrayInputStream((byte[])fieldVal), ((byte[])fieldVal).length); break;
		default:
			// Unknown codes hand fieldVal to setObject as it is, null included.
			pstmt.setObject(i, fieldVal); break;
		}
	}
	
	/**
	 * Turns an upper-case month name into 1..12. The text must start with the three-letter
	 * abbreviation and be a prefix of the full name: "SEPT" gives 9 and "MAY" gives 5. "MA",
	 * "SEPTX" or lower-case "jan" match nothing and raise ADOException -2147352571.
	 */
	private static int ConverToNumericMonth(String month) throws ADOException
    {
        String month1[] = {
            "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", 
            "NOVEMBER", "DECEMBER"
        };
        String month2[] = {
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", 
            "NOV", "DEC"
        };
        for(int i = 0; i < 12; i++)
            if(month.indexOf(month2[i]) == 0 && month1[i].indexOf(month) == 0)
                return i + 1;
        throw new ADOException(-2147352571, "ADODB.RECORDSET");
    }

	/**
	 * Hides node from the filtered view without unlinking it: beFiltered is set and RecordCount
	 * drops by one. The returned node is where the caller's scan continues: node.Next, or null
	 * when the node has no neighbour on either side.
	 */
	private static SQLSvrNode DeleteNode(SQLSvrRecordset rs, SQLSvrNode node)
	{
		SQLSvrNode curnode = null;
		node.beFiltered = true;
		if (node.Prev == null && node.Next == null)
			curnode = null;
		else
			curnode = node.Next;
		
		// update Recset RecordCount
		rs.RecordCount--;
		return curnode;
	}
	
    /**
     * Formats a java.sql.Date, a java.sql.Time or another date value, parsed from its toString()
     * text, as month/day/year with a 12-hour clock. Month and day lose leading zeros through
     * Integer parsing, and years 1931..1999 are cut to two digits.
     */
    static String  DisplayDateTime(Object dt)
    {
        int year = 0;
        int month = 0;
        int day = 0;
        String amstr = " AM";
        int hour = 0;
        String dtstr = dt.toString();

        StringBuffer buf = new StringBuffer();
        if(dt instanceof java.sql.Date)
        {
            int pos = dtstr.indexOf("-");
            year = Integer.valueOf(dtstr.substring(0, pos)); 
            // "1999-03-05" gives 3/5/99; 1930 and 2000 keep all four digits.
            if (year > 1930 && year < 2000) year = year - 1900;
            dtstr = dtstr.substring(pos + 1);
            pos = dtstr.indexOf("-");
            month = Integer.valueOf(dtstr.substring(0, pos));
            day = Integer.valueOf(dtstr.substring(pos + 1));
            buf.append(month).append("/").append(day).append("/").append(year);    
        } else
        if(dt instanceof java.sql.Time)
        {
            int pos = dtstr.indexOf(":");
            hour = Integer.valueOf(dtstr.substring(0, pos));
            // 13 becomes 1 PM and 12 stays 12 PM; hour 0 is written as "00" with AM, so "00:30:00"
            // gives "00:30:00 AM".
            if(hour >= 12)
            {
                if (hour > 12) hour -= 12;
                amstr = " PM";
            }
            if(hour == 0)
            	buf.append("00");
            else
            	buf.append(hour);
            dtstr = dtstr.substring(pos);
            buf.append(dtstr).append(amstr);
        } else
        {
            // Any other object is expected to print as yyyy-mm-dd hh:mm:ss[.f], the
            // java.sql.Timestamp form.
            int pos = dtstr.indexOf("-");
            year = Integer.valueOf(dtstr.substring(0, pos));
            if (year > 1930 && year < 2000) year = year - 1900;
            dtstr = dtstr.substring(pos + 1);
            pos = dtstr.indexOf("-");
            month = Integer.valueOf(dtstr.substring(0, pos)); 
            dtstr = dtstr.substring(pos + 1);
            pos = dtstr.indexOf(" ");
            day = Integer.valueOf(dtstr.substring(0, pos));
            buf.append(month).append("/").append(day).append("/").append(year).append(" ");
            dtstr = dtstr.substring(pos + 1);
            pos = dtstr.indexOf(":");
            hour = Integer.valueOf(dtstr.substring(0, pos));
            if(hour >= 12)
            {
                if (hour > 12) hour -= 12;
                amstr = " PM";
            }
            if(hour == 0)
            	buf.append("00");
            else
            	buf.append(hour);
            // The fraction is dropped: "1999-03-05 14:07:09.0" gives "3/5/99 2:07:09 PM".
            if(dtstr.indexOf(".") != -1)
                dtstr = dtstr.substring(pos, dtstr.indexOf("."));
            else
                dtstr = dtstr.substring(pos);
            buf.append(dtstr).append(amstr);
        }
        
        return buf.toString();
    }

	/**
	 * Applies Criteria as an in-memory filter over the nodes after BofNode.
	 */
	static void Filter(SQLSvrRecordset rs, String Criteria) throws ADOException
	{
		SQLSvrNode curnode = rs.CursorLink.BofNode.Next;
		// An empty or "0" criteria removes the filter: every hidden node is shown again and
		// counted back into RecordCount.
		if (Criteria.trim().equals("") || Criteria.trim().equals("0")) {  clearFilter(rs, curnode); return; }
		// isDelete=true makes find re-evaluate every node, first showing it and then hiding those
		// for which the criteria evaluation returns non-zero.
		find(rs, curnode, Criteria, true, true);
		return;
	}
	
    /**
     * Copies the current ResultSet row into flds, with field i reading column i+1 because JDBC
     * columns are 1-based. Each field's Type code picks the reader, isChanged is cleared, and
     * OriginalValue is set to the value read.
     */
    static void GetData(ResultSet dbrs, SQLSvrFields flds) throws SQLException
    {
        int len = flds.Count;
        for(int i = 0; i < len; i++)
        {
            SQLSvrField fld = flds.Field[i];
            fld.isChanged = false;
            int Type = fld.Type;
            // Long binary, long text and code 203 are read whole into a byte[], and the chunk
            // position is reset to 0. An empty result is stored as a null Value with ActualSize 0,
            // the same as a SQL NULL.
            if (Type == 205)
            {
            	InputStream is = null;
            	is = dbrs.getBinaryStream(i + 1);
            	if (is != null) { fld.Value = getBLOBbytes(is); fld.ActualSize = ((byte[])fld.Value).length; if (fld.ActualSize == 0) { fld.Value = null; } } else { fld.Value = null; fld.ActualSize = 0; }
            	fld.CurrentChunkPos = 0;
            }else if (Type == 201)
            {
            	// The string is turned into bytes with the platform default charset, so ActualSize
            	// counts bytes, not characters.
            	String str = dbrs.getString(i + 1);
            	if (str != null) { fld.Value = str.getBytes(); fld.ActualSize = ((byte[])fld.Value).length; if (fld.ActualSize == 0) { fld.Value = null; } } else { fld.Value = null; fld.ActualSize = 0; }
            	fld.CurrentChunkPos = 0;
            }else if (Type == 203)
            {
            	InputStream is = null;
            	is = dbrs.getBinaryStream(i + 1);
            	if (is != null)
            	{
            		new Object();
            		byte[] clobs = getBLOBbytes(is);
            		int bytelen = ((byte[])clobs).length;
            		// Only the even-indexed bytes of the stream are kept and the length halves: a
            		// six-byte stream keeps bytes 0, 2 and 4.
            		byte newbytes[] = new byte[bytelen/2];
            		int ii = 0;
            		// keep only every second byte of the stream
            		for (int jj = 0; jj < bytelen; jj+=2, ii++)
            		{
            			newbytes[ii] = ((byte[])clobs)[jj];
            		}

            		fld.Value = newbytes;
            		fld.ActualSize = ((byte[])fld.Value).length;
            		if (fld.ActualSize == 0) { fld.Value = null; }
            	}
            	else
            	{
            		fld.Value = null;
            		fld.ActualSize = 0; 
            	}
            	fld.CurrentChunkPos = 0;
            }
            else
            {
            	// Byte-array codes keep the raw bytes, with ActualSize 0 for a null result. The
            	// date and time codes read a java.sql.Timestamp, which DisplayDateTime can format,
            	// and every other code is read as a String.
            	if (Type == 204 || Type == 128 || Type == 72 )
            	{
					try {
						fld.Value = dbrs.getBytes(i + 1);
						if (fld.Value != null)
							fld.ActualSize = ((byte[])fld.Value).length;
						else fld.ActualSize = 0; 
					} catch (NegativeArraySizeException e)
					{
						fld.ActualSize = 0; 	// If This Error Means Image Length Is 0.
					}
            	}
            	else if (Type == 7 || Type == 133 || Type == 134 || Type == 135)
            		fld.Value = dbrs.getTimestamp(i + 1);
            	else fld.Value = dbrs.getString(i + 1);
            }
            // OriginalValue shares the reference just read, giving later edits a baseline to
            // compare against.
            fld.OriginalValue = fld.Value;
        }

        return;
    }

	/**
	 * Picks one statement out of a batch of SELECTs separated by semicolons. A split happens only
	 * at a ';' outside quotes whose following text, trimmed, starts with "select ". Offset counts
	 * statements from 1.
	 */
	static String adjust_multi_select(String SqlStr, int Offset)
	{
		// Statements that do not begin with SELECT come back unchanged, whatever Offset is.
		if (!SqlStr.trim().toLowerCase().startsWith("select ")) return SqlStr;
		int beg = 0;
		int end = 0;
		boolean isQuoteOpen = false;
		boolean isSelectBeg = false;
		int   loopCount = 1;
		String subStr = new String();
		String retStr = null;

		for (int Loopi = 0;Loopi < SqlStr.length(); Loopi++)
		{
			// Single and double quotes toggle one shared flag, so a ';' between them never splits.
			if (SqlStr.charAt(Loopi) == '\'' || SqlStr.charAt(Loopi) == '"') 
			{
				isQuoteOpen = (!isQuoteOpen);
				continue;
			}
			if (isQuoteOpen) continue;
			if (SqlStr.charAt(Loopi) == ';')
			{
				isSelectBeg = true;
			} else
			{
				isSelectBeg = false;
			}
			if (isSelectBeg)
			{
				subStr = SqlStr.substring(Loopi + 1);
				subStr = subStr.trim().toLowerCase();
				// Example "select a from t; select b from u": with Offset 1 the result is "select
				// a from t". With Offset 2 the first match only moves beg past the ';', and the
				// tail " select b from u" is returned below.
				if (subStr.startsWith("select "))
				{
					end = Loopi;
					if (loopCount == Offset)
					{
						retStr = SqlStr.substring(beg ,end);
						break;
					}
					else
					{
						beg = Loopi + 1;
						loopCount++;
					}
				}
			}
		}

		// When no split matched Offset, end is at or before beg and the last statement from beg on
		// is returned. So an Offset of 0, or one past the number of statements, also yields the
		// last one.
		if (end <= beg)
			retStr = SqlStr.substring(beg);
		
		return retStr;
	}
	
	/**
	 * Binds every field except auto-increment ones, in field order, with parameter numbers
	 * counting only the fields bound. A field is bound when its attribArry[4] flag is set or its
	 * Value is not null, so the statement's placeholders must be built with the same skip rule.
	 */
	static void bindParams_AllCols(PreparedStatement pstmt, SQLSvrFields flds) throws SQLException
	{
		int len = flds.Count;
		int i = 0, j = 0;

		for (i = 0; i < len; i++)
		{
			SQLSvrField fld = flds.Field[i];
			if (fld.isAutoInc) 
				continue;
			if (fld.attribArry[4] || fld.Value != null)
			{
					BindParams(pstmt, fld.Type, ++j, fld.Value);
			}
		}
	}
	
	/**
	 * Binds each changed, non-auto-increment field in field order to parameters 1, 2, 3 ..., so
	 * the statement must list those same fields in that order.
	 */
	static void bindParams_ChgCols(PreparedStatement pstmt, SQLSvrFields flds) throws SQLException
	{
		int len = flds.Count, i = 0, j = 0;
	
		for (i = 0; i < len; i++)
		{
			SQLSvrField fld = flds.Field[i];
			if (fld.isChanged && !fld.isAutoInc)
			{
					BindParams(pstmt, fld.Type, ++j, fld.Value);
			}
		}
	}
	
	/**
	 * Keys come from the current node's Oid vector.
	 */
	static void bindParams_KeyCols(PreparedStatement pstmt, SQLSvrCursor cursor, int WhereCls) throws SQLException
	{	
		 bindParams_KeyCols(pstmt, cursor, WhereCls, null);
	}

	/**
	 * Binds the non-null key values after the first WhereCls parameters: with WhereCls 3 the first
	 * key goes to parameter 4. KeyArray, when given, must be a Vector indexed like cursor.ColType,
	 * and it replaces the node's Oid.
	 */
	static void bindParams_KeyCols(PreparedStatement pstmt, SQLSvrCursor cursor, int WhereCls, Object KeyArray) throws SQLException
	{
		Vector vs = cursor.CurrentNode.Oid;
		int i = 0, j = 0, len = 0;
		
		if (KeyArray != null) vs = (Vector)KeyArray;
		len = cursor.ColType.length;
		for (i = 0; i < len; i++)
		{
			if (vs.elementAt(i) != null)
			{
				// Null keys and long text or binary columns (codes 201, 203, 205) get no
				// parameter, so the WHERE text must skip the same columns.
				if (cursor.ColType[i] == 201 || cursor.ColType[i] == 203 || cursor.ColType[i] == 205)
					continue;
				
				BindParams(pstmt, cursor.ColType[i], ++j + WhereCls, vs.elementAt(i));
			}
		}

		return;
	}
	
	/**
	 * Looks ColName up in the lower-cased select list and returns the qualified or source name to
	 * use in SQL. When nothing matches, it returns ColName lower-cased and trimmed. Any exception,
	 * such as an index running off the start of the list, also returns that trimmed ColName.
	 */
	private static String change_col_name(String selectList, String ColName)
	{
		String retStr = null;
		
		try
		{
			int i = 0;
			// The added blank lets a column at the very end of the list still match " name ".
			selectList = selectList.toLowerCase() + " ";
			ColName = ColName.toLowerCase().trim();
			
			// ".col" found: walk back to the blank or comma before the qualifier. With "select
			// t.id, name" and "id" the result is " t.id", leading blank included because j stops
			// on the blank.
			i = selectList.indexOf(new StringBuffer(".").append(ColName).toString()); 				// Case Name.ColName
			if (i != -1)
			{
				int j = i - 1;
				char c = selectList.charAt(j);
				while (true)
				{
					if (c != ' ' && c != ',' )
					{
						c = selectList.charAt(--j);
					} else
						break;
				}
				retStr = new String(new StringBuffer(selectList.substring(j, i + 1)).append(ColName).toString());
			}
			else
			{
				// " col " found: col is an alias, and the word before it is the source expression;
				// when that word is AS, the word before it is taken. For "select t.id as num " and
				// "num" the result is "t.id".
				if ((i = selectList.indexOf(new StringBuffer(" ").append(ColName).append(" ").toString())) != -1)	// Case Name ColName
				{
					int j = i - 1;				
					char c = selectList.charAt(j);
					while (true)
					{
						if (c != ' ' && c != ',' && j != 0)
						{
							c = selectList.charAt(--j);
						} else
							break;
					}
					
					retStr = new String(selectList.substring(j + 1, i));			   // Get Good Column Name
					if (retStr.trim().equalsIgnoreCase("as"))
					{
						int k = j;
						c = selectList.charAt(--j);
						while (true)
						{
							if (c != ' ' && c != ',' && j != 0)
							{
								c = selectList.charAt(--j);
							} else
								break;
						}
						retStr = selectList.substring(j + 1, k);			   // Get Good Column Name						
					}
				
					// A source without a '.' is not qualified, so the plain name is used.
					if (retStr.indexOf(".") == -1)
						retStr = ColName;
						
				} 
				else if ((i = selectList.indexOf(new StringBuffer(" '").append(ColName).append("'").toString())) != -1)	// Case Name 'ColName'
				{
					// Same rules when the alias is written in single quotes.
					int j = i - 1;				
					char c = selectList.charAt(j);
					while (true)
					{
						if (c != ' ' && c != ',' && j != 0)
						{
							c = selectList.charAt(--j);
						} else
							break;
					}
					
					retStr = new String(selectList.substring(j + 1, i));			   // Get Good Column Name
					if (retStr.trim().equalsIgnoreCase("as"))
					{
						int k = j;
						c = selectList.charAt(--j);
						while (true)
						{
							if (c != ' ' && c != ',' && j != 0)
							{
								c = selectList.charAt(--j);
							} else
								break;
						}
						retStr = selectList.substring(j + 1, k);			   // Get Good Column Name						
					}
				
					if (retStr.indexOf(".") == -1)
						retStr = ColName;
						
				}
				else if ((i = selectList.indexOf(new StringBuffer(" ").append(ColName).append(",").toString())) != -1)	// Case Name ColName,
				{
					// Same rules when the alias is followed directly by a comma.
					int j = i - 1;				
					char c = selectList.charAt(j);
					while (true)
					{
						if (c != ' ' && c != ',' && j != 0)
						{
							c = selectList.charAt(--j);
						} else
							break;
					}
					
					retStr = new String(selectList.substring(j + 1, i));			   // Get Good Column Name
					if (retStr.trim().equalsIgnoreCase("as"))
					{
						int k = j;
						c = selectList.charAt(--j);
						while (true)
						{
							if (c != ' ' && c != ',' && j != 0)
							{
								c = selectList.charAt(--j);
							} else
								break;
						}
						retStr = selectList.substring(j + 1, k);			   // Get Good Column Name						
					}
				
					if (retStr.indexOf(".") == -1)
						retStr = ColName;
						
				}
				else
					retStr = ColName;
			}
		}
		catch (Exception SQLE)
		{
			retStr = ColName;		// Any Exception To Get Good Column Name Just Return Bad Column Name
		}
	
		return retStr;
	}

	/**
	 * Shows every hidden node from node to the end of the Next chain and adds each one back to
	 * RecordCount.
	 */
	private static void clearFilter(SQLSvrRecordset rs, SQLSvrNode node)
	{
		SQLSvrNode curnode = node;

		while (true)
		{
			if (curnode == null) break;
			if (curnode.beFiltered)
			{
				// update Recset RecordCount
				rs.RecordCount++;
				curnode.beFiltered = false;
			}

			curnode = curnode.Next;
		}
	}
	
	/**
	 * Scans nodes from beg with the compiled criteria. With isDelete it re-filters: each node is
	 * first shown, then hidden through DeleteNode when midtrav returns non-zero. Without isDelete
	 * it is a search: it steps Next or Prev past nodes for which midtrav returns non-zero, stops
	 * on the first one returning 0, and makes that node CurrentNode.
	 */
	private static void find(SQLSvrRecordset rs, SQLSvrNode beg, String Criteria, boolean isDelete, boolean isForward) throws ADOException
	{
		SQLSvrCursor upd = rs.CursorLink;
		// No cursor or an empty list means nothing to scan.
		if (upd == null || upd.BofNode.Next == null) return;
		// The criteria is turned into a tree by the find helper once and passed with rs to
		// midtrav_FindIndex before the loop; each node's Oid values are then evaluated against it.
		find fd = new find();
		find.link vroot = fd.binary_tree(Criteria);
		fd.midtrav_FindIndex(rs, vroot);
		SQLSvrNode curnode = beg;
		while (true)
		{
			if (curnode == null || curnode == rs.CursorLink.EofNode) break;
			// Showing the node first keeps RecordCount right when DeleteNode hides it again.
			if (isDelete && curnode.beFiltered)
			{
				// update Recset RecordCount
				rs.RecordCount++;
				curnode.beFiltered = false;
			}
			if (fd.midtrav(curnode.Oid, vroot, rs) != 0)
			{
				if (isDelete)
					curnode = DeleteNode(rs, curnode);
				else if (isForward)
					curnode = curnode.Next;
				else
					curnode = curnode.Prev;
			}
			else
			{
				// In filter mode a node returning 0 stays visible and the scan moves on; in search
				// mode it ends the search.
				if (isDelete) curnode = curnode.Next; else break;
			}
		}
		
		// After filtering, the cursor goes back to the first node after BofNode.
		if (isDelete && upd.BofNode.Next != null)
			upd.CurrentNode = upd.BofNode.Next;
		
		if (!isDelete)
		{ 
			
			// Running off either end of the list to null sets Eof or Bof.
			if (isForward && curnode == null) rs.Eof = true; 
			if (!isForward && curnode == null) rs.Bof = true; 
			upd.CurrentNode = curnode;
		}
		
		return;
	}
	
	/**
	 * Maps a JDBC column type to the field type code used throughout this class, and getJdbcType
	 * maps most codes back. Types with no case give -1.
	 */
	static int getADOType(int col_type, int len)
    {
        switch(col_type)
        {
        case -11:		return 72;
        case -10:		return 203;
        case Types.NVARCHAR:		return 202;
        case -8:		return 130;
		case Types.BIT:		return 11;
        case Types.TINYINT:		return 16;
        case Types.BIGINT:			return 20;
        case Types.LONGVARBINARY:  return 205;
        case Types.VARBINARY:   return 204;
        case Types.BINARY:       return 128;
        case Types.LONGVARCHAR:  return 201;
        case Types.NULL:                return 0;
        case Types.CHAR:		return 129;
        case Types.NUMERIC:    return 131;
		// DECIMAL depends on len: 4 gives 6, any other length gives 14.
		case Types.DECIMAL:
			if (len == 4) return 6;
			return 14;
		case Types.INTEGER:		return 3;
        case Types.SMALLINT:		return 2;
        // FLOAT and DOUBLE both give 5, which getJdbcType turns back into DOUBLE.
        case Types.FLOAT:		return 5;
		case Types.REAL:		return 4;
        case Types.DOUBLE:		return 5;
        case Types.VARCHAR:        return 200;
        case Types.DATE:			return 7;
        case Types.TIME:			return 134;
        case Types.TIMESTAMP:		return 135;

        default:			return -1;
        }
	}

	/**
	 * Reads the stream to its end in reads of up to 1024 bytes, keeping each chunk in a vector,
	 * then copies them into one array of the exact total. For example, 2500 bytes read as 1024,
	 * 1024 and 452 give a 2500-byte array, and an empty stream gives a zero-length array.
	 */
	static byte[] getBLOBbytes(InputStream is) throws SQLException
	{
		SQLSvrBLOB BLOBObj = null;
		Vector imageVector = new Vector();
		int ln = 1024;
		byte[] bytehelp = new byte[ln];
		int len = 0;
		int Loopi = 0, counter = 0;
		byte[] readretBytes = null;
		
		try 
		{
			while ((len = is.read(bytehelp)) != -1)
			{
				BLOBObj = new SQLSvrBLOB();
				BLOBObj.cach = new byte[len];
				System.arraycopy(bytehelp, 0, BLOBObj.cach, 0, len);
				BLOBObj.size = len;
				imageVector.addElement(BLOBObj);
				counter += len;
			}
			// The stream is closed here on success and in the catch on IOException, so the caller
			// must not reuse it.
			is.close();
		} catch (IOException e)
		{
			try 
			{
				is.close();
			} catch (IOException ep)
			{
			}
			// An IOException is rethrown as SQLException carrying only its message.
			throw new SQLException(e.getMessage());
		}
		
		readretBytes = new byte[counter];
		
		counter = 0;
		for (Loopi = 0; Loopi < imageVector.size(); Loopi++)
		{
			BLOBObj = (SQLSvrBLOB)imageVector.elementAt(Loopi);
			System.arraycopy(BLOBObj.cach, 0, readretBytes, counter, BLOBObj.size);
			counter += BLOBObj.size;
		}

		return readretBytes;
	}

	/**
	 * Maps a field type code to its java.sql.Types value, falling back to OTHER for codes with no
	 * case.
	 */
	static int getJdbcType(int VB_Type)
    {
		switch (VB_Type) {
		case 0:
			return Types.NULL;
		case 2:
			return Types.SMALLINT;
		case 3:
		    return Types.INTEGER;
		case 4:
		    return Types.REAL;
		case 5:
		    return Types.DOUBLE;
		// 6 and 14 both map to DECIMAL; getADOType tells them apart again by length.
		case 6:
		case 14:
		    return Types.DECIMAL;
		case 7:
			return Types.DATE;
		case 11:
		    return Types.BIT;
		case 16:
			return Types.TINYINT;
		case 20:
		    return Types.BIGINT;
		case 72:
		    return -11;
		case 128:
			return Types.BINARY;
		case 129:
		    return Types.CHAR;
		case 130:
		    return -8;
		case 131:
		    return Types.NUMERIC;
	    case 134:
		    return Types.TIME;
	    case 135:
		    return Types.TIMESTAMP;
		case 200:
		    return Types.VARCHAR;
		case 201:
		    return Types.LONGVARCHAR;
		case 202:
		    return Types.NVARCHAR;
		case 203:
		    return -10;
		case 204:
		    return Types.VARBINARY;
		case 205:
		    return Types.LONGVARBINARY;
		}
	
		return Types.OTHER;
    }

	/**
	 * Splits one FROM-list item into names. Owner or database parts, each with a trailing '.', and
	 * then the table name are appended to Value, and one alias or null is appended to VN.
	 * "dbo.orders o" adds "dbo." and "orders" to Value and "o" to VN.
	 */
	static void getRealTbname(String Str, Vector Value, Vector VN)
	{
		int beg = -1;
		// An empty item adds nothing to either vector.
		if (Str.length() < 1) return;
		char chr=Str.charAt(0);
		String ret = null;
		if (chr == '"' || chr == '[')
		{
			Str = Str.substring(1);
			// A double quote ends a quoted name; otherwise the name ends at the first ']' not
			// followed by ".[". For "[dbo].[orders] o", after the leading '[' is dropped, beg
			// lands on the ']' after orders.
			if ( (beg = Str.indexOf("\"")) == -1 ) { beg = Str.indexOf("]"); while (beg != -1 && Str.startsWith(".[", beg + 1)) beg = Str.indexOf("]", beg + 1); }
			if (Str.substring(beg).trim().length() > 1)
				VN.addElement(Str.substring(beg + 1).trim());
			else 
				VN.addElement(null);
			// Inner "].[" joins become plain dots: "dbo].[orders" turns into "dbo.orders".
			Str = Str.substring(0, beg).replace("].[", ".");
		}	
		else
		{
			// An unquoted item ends at its first blank, and the rest, trimmed, is the alias.
			if ((beg = Str.indexOf(" ")) != -1) 
			{ 
				if (Str.substring(beg).trim().length() > 0) 
					VN.addElement(Str.substring(beg).trim()); 
				else 
					VN.addElement(null);

				Str = Str.substring(0, beg);
			}
			else 
				VN.addElement(null);
		}
		
		// Each dot-separated part before the last is trimmed of blanks and semicolons and stored
		// with a trailing dot. An empty part is skipped: "db..t" adds "db." and "t".
		while (true)
		{
			if ((beg = Str.indexOf(".")) != -1)
			{
				ret = Str.substring(0, beg);
				Str = Str.substring(beg + 1);
			} else
				break;
			if (beg > 0)
			{	
				chr = ret.charAt(0);
				beg = 0;
				while (true)
				{
					if (chr == ' ' || chr == ';')
						chr = ret.charAt(++beg);
					else
						break;
				}
				
				ret = ret.substring(beg);
				beg = ret.length() - 1;
				chr = ret.charAt(beg);
				while (true)
				{
					if (chr == ' ' || chr == ';')
						chr = ret.charAt(--beg);
					else
						break;
				}
										
				ret = ret.substring(0, beg + 1) + ".";			// Get Owner Name
				Value.addElement(ret);				
			} 
		}		

		// Get Table Name.
		ret = Str;
		// The last part, trimmed the same way, is the table name and is appended after any owner
		// parts.
		chr = ret.charAt(0);
		beg = 0;
		while (true)
		{
			if (chr == ' ' || chr == ';')
				chr = ret.charAt(++beg);
			else
				break;
		}
		
		ret = ret.substring(beg);
		beg = ret.length() - 1;
		chr = ret.charAt(beg);
		while (true)
		{
			if (chr == ' ' || chr == ';')
				chr = ret.charAt(--beg);
			else
				break;
		}
		ret = ret.substring(0, beg + 1);
		
		Value.addElement(ret);				
		return;
	}

	/**
	 * Returns one entry per slot of flds.Field, in array order, nulls included.
	 */
	static Vector getVals(SQLSvrFields flds) throws ADOException
	{
		Vector vs = new Vector();
		int i = 0;
		int len = flds.Field.length;
		for (i = 0; i < len; i++)
		{
			vs.addElement(flds.Field[i].Value);
		}

		return vs;
	}

	/**
	 * ASCII letters only; accented letters count as neither letters nor digits in the parsers.
	 */
	private static boolean letter_char(char chr)
	{
		if ((chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z'))
			return true;
		else
			return false;
	}
	
	/**
	 * Parses base-16 text, "1F" giving 31; any failure, including empty text, becomes ADOException
	 * -2147352571.
	 */
	private static int lexHex(String Str) throws ADOException
	{
		int retLong = -1;
		try
		{
			retLong = Integer.parseInt(Str, 16);
		}
		catch (Exception e)
		{
			throw new ADOException(-2147352571, "ADODB.RECORDSET");
		}
		
		return retLong;
	}
	
	/**
	 * Base-8 counterpart of lexHex: "17" gives 15, while "8" fails.
	 */
	private static int lexOct(String Str) throws ADOException
	{
		int retLong = -1;
		try
		{
			retLong = Integer.parseInt(Str, 8);
		}
		catch (Exception e)
		{
			throw new ADOException(-2147352571, "ADODB.RECORDSET");
		}
		
		return retLong;
	}
	
	/**
	 * Doubles each single quote so the text can sit inside a SQL literal: O'Neil becomes O''Neil.
	 */
	private static String quoteText(String Str)
	{
		return Str.replace("'", "''");
	}
	
	private static boolean num_char(char chr)
	{
		if (chr >= '0' && chr <= '9')
			return true;
		else
			return false;
	}
	
	/************************************************************************************************
	 * Changes the Filter given to a Recordset object into matching SQL92 syntax.					*
	 ************************************************************************************************/
	static String parseFilter(String SelectStr, String Filter, SQLSvrFields flds) throws ADOException
	{
		// A small state machine over the filter: isCol is set by a known field name, isOps by an
		// operator and isSaw by a value, and once all three hold they reset for the next
		// comparison. signno keeps the last operator or conjunction (0 '=', 1 '<=', 2 '>=', 3
		// '<>', 4 '<', 5 '>', 6 LIKE, 9 AND, 10 OR, 12 IS). FieldType holds the current column's
		// type and opscount the open parenthesis depth. Syntax errors raise ADOException 3001.
		boolean isCol = false, isOps = false, isSaw = false, isOr = false;
		int beg = 0,len = 0, FieldType = -1;
		int signno = -1;
		len = Filter.length();
		int Loopi = 0, opscount = 0;
		StringBuffer outStr = new StringBuffer();
		// '*' is rewritten to the SQL wildcard '%' before parsing starts.
		Filter = Filter.replace('*', '%');
		String selectList = new String();
		// Column names go through change_col_name unless a select list was found before " from "
		// and holds no '.'; "select t.a, t.b" qualifies, "select a, b" does not.
		boolean qualifyColumns = true;
		int pos = SelectStr.toLowerCase().indexOf(" from ");
		if (pos != -1)
		{
			selectList = SelectStr.substring(0, pos).trim();
			if ( selectList.indexOf(".") == -1 ) qualifyColumns = false;
		}
		
		while (Loopi < len)
		{
			char chr = Filter.charAt(Loopi);
			if ( chr == '(')
			{
				// A '(' right after a column name, before its operator, is rejected.
				if (isCol && !isOps && !isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				opscount++;	
				Loopi++;
				outStr.append(chr);
			}
			else if (chr == ')')
			{
				if (isCol && isOps && !isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				// OR / AND directly before a closing parenthesis
				if ((signno == 10 || signno == 9) && !isCol)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				// A ')' with no matching '(' is rejected at once; leftover open ones are caught at
				// the end.
				if (--opscount < 0) throw new ADOException(3001, "ADODB.RECORDSET");
				Loopi++;
				outStr.append(chr);
			}
			else if (letter_char(chr))
			{
				beg = Loopi;
				// A word is letters, digits and underscores starting with a letter; it is then a
				// keyword, a field name, or a word value such as NULL.
				while ((letter_char(chr) || num_char(chr) || chr == '_') && ++Loopi != len)
					chr = Filter.charAt(Loopi);
				String secStr = Filter.substring(beg, Loopi);
				if (secStr.equalsIgnoreCase("or"))
				{
					if (isCol || isOps || isSaw)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					// OR may not follow '(' directly or appear in the middle of a comparison.
					String BufStr = Filter.substring(0, beg);
					BufStr = BufStr.trim();
					if (BufStr.charAt(BufStr.length() - 1) == '(')
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					if (opscount < 0)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					signno = 10;
					isOr = true;
				} 
				else if (secStr.equalsIgnoreCase("and"))
				{
					// AND is refused once any OR has been seen, so "a = 1 and b = 2 or c = 3"
					// passes while "a = 1 or b = 2 and c = 3" raises 3001.
					if (isCol || isOps || isSaw || isOr)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					String BufStr = Filter.substring(0, beg);
					BufStr = BufStr.trim();
					if (BufStr.charAt(BufStr.length() - 1) == '(')
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					if (opscount < 0)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					signno = 9;
				}
				else if (secStr.equalsIgnoreCase("like"))
				{
					// LIKE here, and IS below, are accepted only straight after a column name and
					// before any operator.
					if (!isCol || isOps || isSaw)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					signno = 6;
					isOps = true;
				}
				else if (secStr.equalsIgnoreCase("is"))
				{
					if (!isCol || isOps || isSaw)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					signno = 12;
					isOps = true;
				}
				else if (!isCol)
				{ 
					// A word in column position must equal a field name, ignoring case; an unknown
					// name raises 3265.
					boolean found = false;
					
					for (int fieldIndex = 0; fieldIndex < flds.Count; fieldIndex++)
					{
						if (secStr.equalsIgnoreCase(flds.Field[fieldIndex].Name))
						{
							found = true; 
							if (qualifyColumns) secStr = change_col_name(selectList, secStr);
							FieldType = flds.Field[fieldIndex].Type;
							break;
						}
					}
					
					if (!found)
					{
						throw new ADOException(3265, "ADODB.RECORDSET");
					}

					// count the parentheses around the column name
					String BufStr = Filter.substring(0, beg);
					int index = BufStr.length() - 1;
					int parenCount = 0;
					int minCount = 0;
					if (index >= 0 && index < BufStr.length())
					{
						for (char c = BufStr.charAt(index); c == ' ' || c == '('; c = BufStr.charAt(index))
						{
							if (c == '(') parenCount++;
							if (--index < 0) break;
						}
					}
					if (Loopi < len)
					{
						String RestStr = Filter.substring(Loopi);
						int restIndex = 0;
						if (restIndex < RestStr.length())
						{
							for (char c = RestStr.charAt(restIndex); c == ' ' || c == ')'; c = RestStr.charAt(restIndex))
							{
								if (c == ')') parenCount++;
								restIndex++;
								if (restIndex == RestStr.length()) break;
							}
						}
					}
					if (parenCount < minCount)
						throw new ADOException(3001, "ADODB.RECORDSET");

					isCol = true;
				} else
				if (isOps && !isSaw && secStr.equalsIgnoreCase("null"))
				{
					// NULL is taken as the value of the current comparison.
					isSaw = true;
				}
				else
				{
					// Apart from NULL, only NOT may follow an operator, as in "is not null"; it is
					// copied out and the comparison stays open.
					if (!isOps || isSaw || !secStr.equalsIgnoreCase("not"))
						throw new ADOException(3001, "ADODB.RECORDSET");
					// not is kept open until the null that follows it
				}
				
				
				// A NULL after '=' is rewritten: the trailing '=' is cut and " is null " appended,
				// so "Col = null" becomes "Col  is null ". After IS or one of '<=', '>=', '<>',
				// '<', '>' the word is copied as it is, and after LIKE it is rejected.
				if (isSaw)
				{
					// this section to solve is not null, is null
					if ( signno == 0 ) 
					{
						String outString = outStr.toString();
						int pos1 = outString.lastIndexOf("=");
						outStr = new StringBuffer(outString.substring(0, pos1));
						outStr.append(" is null ");
					}
					else
					{
						if ((signno <= 0 || signno >= 6) && signno != 12)
							throw new ADOException(3001, "ADODB.RECORDSET");
						outStr.append(secStr);
					}
				} else { outStr.append(secStr); }

			} else if (chr == ' ')
			{
				// Runs of blanks are copied unchanged.
				beg = Loopi;
				while (chr == ' ' && ++Loopi != len)
					chr = Filter.charAt(Loopi);
				outStr.append(Filter.substring(beg, Loopi));
			} else if (chr == '=')
			{
				if (!isCol || isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				Loopi++;

				signno = 0;
				isOps = true;
				outStr.append(chr);
			} else if (chr == '<')
			{
				if (!isCol || isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				outStr.append(chr);
				Loopi++;

				// The character after '<' decides between '<=', '<>' and plain '<'.
				char keyword = Filter.charAt(Loopi);
				if (keyword == '=') 
				{
					outStr.append(keyword);
					Loopi++;

					signno = 1;
				} else if (keyword == '>') 
				{ 
					outStr.append(keyword);
					Loopi++;

					signno = 3;
				} else { signno = 4; }
				isOps = true;
			} else if (chr == '>')
			{
				if (!isCol || isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				outStr.append(chr);
				Loopi++;

				char keyword = Filter.charAt(Loopi);
				if (keyword == '=') 
				{
					outStr.append(keyword);
					Loopi++;

					signno = 2;
				} else 
					signno = 5;
				isOps = true;
			}  else if (chr == '$')
			{
				// A '$' value runs to the next blank or ')'. Date codes refuse it, and numeric
				// codes need the rest to parse as a double and keep the '$' ("$12.5"). Text codes
				// get it quoted with the '$' ("'$ab'"), and other codes get the bare text.
				if (!isCol || !isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}

				Loopi++;
				char keyword = Filter.charAt(Loopi);
				beg = Loopi;
				while (keyword != ' ' && keyword != ')' && ++Loopi != len)
					keyword = Filter.charAt(Loopi);
				String SecStr = Filter.substring(beg, Loopi);
				if (FieldType == 7 || FieldType == 133 || FieldType == 134 || FieldType == 135)
				{
					throw new ADOException(-2147352571, "ADODB.RECORDSET");
				}
				else
				if (FieldType == 16 || FieldType == 2 || FieldType == 3 || FieldType == 20 || FieldType == 17 || FieldType == 18 || FieldType == 19 ||
					FieldType == 21 || FieldType == 4 || FieldType == 5 || FieldType == 6 || FieldType == 14 || FieldType == 131 || FieldType == 11)
				{
					try {
						new Double(SecStr).doubleValue();
						outStr.append("$" + SecStr);
					} catch (NumberFormatException e) {
						throw new ADOException(-2147352571, "ADODB.RECORDSET");
					}
				}
				else if (FieldType == 129 || FieldType == 200 || FieldType == 130 || FieldType == 202 ||
						FieldType == 201 || FieldType == 203)
				{
					outStr.append("'$" + quoteText(SecStr) + "'");
				} else
					outStr.append(SecStr);

				isSaw = true;
			}  else if (chr == '&')
			{
				// An '&' value: for numeric codes &O reads octal, &H hex, and no letter octal
				// again, so "&H1F" writes 31 and "&17" writes 15. Text codes get the text after
				// '&' in quotes, and date codes are refused.
				if (!isCol || !isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}

				Loopi++;
				char keyword = Filter.charAt(Loopi);
				beg = Loopi;
				while (keyword != ' ' && keyword != ')' && ++Loopi != len)
					keyword = Filter.charAt(Loopi);
				String SecStr = Filter.substring(beg, Loopi);
				if (FieldType == 7 || FieldType == 133 || FieldType == 134 || FieldType == 135)
				{
					throw new ADOException(-2147352571, "ADODB.RECORDSET");
				}
				else
				if (FieldType == 16 || FieldType == 2 || FieldType == 3 || FieldType == 20 || FieldType == 17 || FieldType == 18 || FieldType == 19 ||
					FieldType == 21 || FieldType == 4 || FieldType == 5 || FieldType == 6 || FieldType == 14 || FieldType == 131 || FieldType == 11)
				{
					keyword = SecStr.charAt(0);
					if (keyword == 'o' || keyword == 'O')
					{
						outStr.append(lexOct(SecStr.substring(1)));
					}
					else if (keyword == 'h' || keyword == 'H')
					{
						outStr.append(lexHex(SecStr.substring(1)));
					}
					else outStr.append(lexOct(SecStr));
				}
				else
					outStr.append('\'').append(quoteText(SecStr)).append('\'');

				isSaw = true;
			}  else if (chr == '\'')
			{
				if (!isCol || !isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				else
				{
					// SecStr becomes the text between the quotes, with doubled quotes left
					// doubled. The empty catch below ends the scan when the closing quote is the
					// filter's last character, where looking one past it would throw.
					Loopi++;
					char keyword = Filter.charAt(Loopi);
					beg = Loopi;

					// a doubled quote stays inside the string
					try {
						while (true)
						{
							if ( keyword != '\'' || (keyword == '\'' && Filter.charAt(Loopi + 1) == '\''))
							{
								if (keyword == '\'' && Filter.charAt(Loopi + 1) == '\'') Loopi++;
								if ( (++Loopi) == len) break; else keyword = Filter.charAt(Loopi); 
							}
							else
								break;
						}
					} catch (Exception SQLe)
					{
					}

					String SecStr = Filter.substring(beg, Loopi);
					// The closing quote is skipped when present.
					if (Loopi < len) Loopi++;

					// Date codes become convert( datetime, '...') after ADOTools.vbTojava rewrites
					// the text. Under LIKE, a value ending in '*' or '_' loses that character and
					// keeps LIKE, and any other value turns the last " like " in the output into "
					// = ". Codes that are neither date nor numeric get the text back in quotes.
					if (FieldType == 7 || FieldType == 133 || FieldType == 134 || FieldType == 135)
					{
						if (signno == 6)
						{
							keyword = SecStr.charAt(SecStr.length() - 1);
							if (keyword == '*' || keyword == '_')
								SecStr = SecStr.substring(0, SecStr.length() - 1);
							else
							{
								String BufStr = outStr.toString();
								int position = BufStr.toLowerCase().lastIndexOf(" like ");
								outStr=new StringBuffer(BufStr.substring(0, position));
								outStr.append(" = ");
							}
						}
						SecStr = ADOTools.vbTojava(SecStr);
						outStr.append(" convert( datetime, '").append(SecStr).append("')");
					}
					else
					if (FieldType == 16 || FieldType == 2 || FieldType == 3 || FieldType == 20 || FieldType == 17 || FieldType == 18 || FieldType == 19 ||
						FieldType == 21 || FieldType == 4 || FieldType == 5 || FieldType == 6 || FieldType == 14 || FieldType == 131 || FieldType == 11)
					{
						// Numeric codes are written unquoted, so '30' becomes 30. "&O17" and
						// "&H1F" are converted as in the '&' branch, and any other text that does
						// not parse as a double raises -2147352571.
						keyword = SecStr.charAt(0);
						if (keyword == '&')
						{
							String NumStr = SecStr.substring(1);
							keyword = NumStr.charAt(0);
							if (keyword == 'o' || keyword == 'O')
							{
								outStr.append(lexOct(NumStr.substring(1)));
							}
							else if (keyword == 'h' || keyword == 'H')
							{
								outStr.append(lexHex(NumStr.substring(1)));
							}
							else try {
									new Double(NumStr).doubleValue();
									outStr.append(NumStr);
								} catch (NumberFormatException e) {
									throw new ADOException(-2147352571, "ADODB.RECORDSET");
								}
						} else
						try {
							new Double(SecStr).doubleValue();
							outStr.append(SecStr);
						} catch (NumberFormatException e) {
							throw new ADOException(-2147352571, "ADODB.RECORDSET");
						}
					}
					else 
						outStr.append('\'').append(SecStr).append('\'');
					
				}
				isSaw = true;
			}  else if (chr == '#')
			{
				if (!isCol || !isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				else
				{
					// A #...# value is handled like a quoted one, except that the text ends at the
					// next '#'. Quotes in it are doubled by quoteText, and an '&' number with no O
					// or H is read as octal.
					Loopi++;
					char keyword = Filter.charAt(Loopi);
					beg = Loopi;
					
					while (keyword != '#' && ++Loopi != len)
						keyword = Filter.charAt(Loopi);
					String SecStr = Filter.substring(beg, Loopi);
					if (Loopi < len) Loopi++;

					if (FieldType == 7 || FieldType == 133 || FieldType == 134 || FieldType == 135)
					{
						if (signno == 6)
						{
							keyword = SecStr.charAt(SecStr.length() - 1);
							if (keyword == '*' || keyword == '_')
								SecStr = SecStr.substring(0, SecStr.length() - 1);
							else
							{
								String BufStr = outStr.toString();
								int position = BufStr.toLowerCase().lastIndexOf(" like ");
								outStr=new StringBuffer(BufStr.substring(0, position));
								outStr.append(" = ");
							}
						}
						SecStr = ADOTools.vbTojava(SecStr);
						outStr.append(" convert( datetime, '").append(quoteText(SecStr)).append("')");
					}
					else
					if (FieldType == 16 || FieldType == 2 || FieldType == 3 || FieldType == 20 || FieldType == 17 || FieldType == 18 || FieldType == 19 ||
						FieldType == 21 || FieldType == 4 || FieldType == 5 || FieldType == 6 || FieldType == 14 || FieldType == 131 || FieldType == 11)
					{
						keyword = SecStr.charAt(0);
						if (keyword == '&')
						{
							String NumStr = SecStr.substring(1);
							keyword = NumStr.charAt(0);
							if (keyword == 'o' || keyword == 'O')
							{
								outStr.append(lexOct(NumStr.substring(1)));
							}
							else if (keyword == 'h' || keyword == 'H')
							{
								outStr.append(lexHex(NumStr.substring(1)));
							}
							else
								outStr.append(lexOct(NumStr));
						}
						else try {
							new Double(SecStr).doubleValue();
							outStr.append(SecStr);
						} catch (NumberFormatException e) {
							throw new ADOException(-2147352571, "ADODB.RECORDSET");
						}
					}
					else 
						outStr.append('\'').append(quoteText(SecStr)).append('\'');
					
				}
				isSaw = true;
			} else if (num_char(chr) || chr == '-' || chr == '+')
			{
				// A value starting with a digit or sign is always written inside single quotes,
				// opened here and closed after the type checks: "Qty = -5" becomes "Qty = '-5'".
				if (!isCol || !isOps || isSaw)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				beg = Loopi;	//  a.Value = -32768;
				outStr.append('\'');
				while (chr != ' ' && chr != ')' && ++Loopi != len)
					chr = Filter.charAt(Loopi);
				String SecStr = Filter.substring(beg, Loopi);

				if (FieldType == 16 || FieldType == 2 || FieldType == 3 || FieldType == 20 || FieldType == 17 || FieldType == 18 || FieldType == 19 ||
					FieldType == 21 || FieldType == 4 || FieldType == 5 || FieldType == 6 || FieldType == 14 || FieldType == 131 || FieldType == 11)
				{
					try {
						new Double(SecStr).doubleValue();
						outStr.append(SecStr);
					} catch (NumberFormatException e) {
						// Under LIKE a numeric value may end in '_' or '*' if the rest parses, so
						// "3_" passes; any other non-number raises -2147352571.
						if (signno != 6)
							throw new ADOException(-2147352571, "ADODB.RECORDSET");
						int SecLen = SecStr.length();
						char keyword = SecStr.charAt(SecLen - 1);
						if (keyword != '*' && keyword != '_')
							throw new ADOException(-2147352571, "ADODB.RECORDSET");
						try {
							new Double(SecStr.substring(0, SecLen - 1)).doubleValue();
							outStr.append(SecStr);
						} catch (NumberFormatException e1) {
							throw new ADOException(-2147352571, "ADODB.RECORDSET");
						}
					}
				}
				else if (FieldType == 7 || FieldType == 133 || FieldType == 134 || FieldType == 135)
				{
					if (signno == 6)
					{
						char keyword = SecStr.charAt(SecStr.length() - 1);
						if (keyword == '*' || keyword == '_')
							SecStr = SecStr.substring(0, SecStr.length() - 1);
						else
						{
							// Cutting at " like " also drops the quote already opened, so " = '"
							// puts it back.
							String BufStr = outStr.toString();
							int position = BufStr.toLowerCase().lastIndexOf(" like ");
							outStr=new StringBuffer(BufStr.substring(0, position));
							outStr.append(" = '");
						}
					}
					outStr.append(quoteText(SecStr));
				}
				else
					outStr.append(quoteText(SecStr));
				outStr.append('\'');
				isSaw = true;
			} else							// unquoted value after LIKE
			{
				// Any other start character is allowed only as a LIKE value, such as %ab, and it
				// runs to the next blank. Codes other than 200 and 129 get the literal '1=2' in
				// its place.
				if (signno != 6)
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				char keyword = Filter.charAt(Loopi);
				beg = Loopi;
				while (keyword != ' ' && ++Loopi != len)
					keyword = Filter.charAt(Loopi);
				String SecStr = Filter.substring(beg, Loopi);
				if (FieldType != 200 && FieldType != 129)
					outStr.append('\'').append("1=2").append('\'');
				else
					outStr.append('\'').append(quoteText(SecStr)).append('\'');
				isSaw = true;
			}
			
			// A complete comparison resets the three flags, so the next word is read as a column
			// or conjunction again.
			if (isCol && isOps && isSaw)
			{
				isCol = isOps = isSaw = false;
			}
			
		}
		
		// Every '(' must be closed by the end of the filter.
		if (opscount != 0) throw new ADOException(3001, "ADODB.RECORDSET");
		else return outStr.toString();
	}

	/**
	 * Splits a single Find criterion "column operator value" into FieldName, Oper and Value, and
	 * returns a code for the value's form: 1 quoted, 2 #...#, 3 '$', 8 '&' or &O, 16 &H, 10 plain
	 * number, -1 for NULL. Oper receives signno as decimal text: "Price >= 10" gives "Price", "2",
	 * "10" and returns 10. AND and OR are refused, so only one comparison is allowed, and the
	 * column name is not checked against any field list.
	 */
	static int parseFindCriteria(String Criteria, StringBuffer FieldName, StringBuffer Oper, StringBuffer Value) throws ADOException
	{
		boolean isCol = false, isOps = false, isVal = false;
		int beg = 0, len = 0, ValType = -1;
		int signno = -1;
		len = Criteria.length();
		int Loopi = 0, opscount = 0;

		
		while (true)
		{
			if (Loopi < len)
			{
				char chr = Criteria.charAt(Loopi);
				if ( chr == '(')
				{
					if (isCol && !isOps &&!isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					} else
					{
						Loopi++;
						opscount++;	
					}
				}
				else if (chr == ')')
				{
					if (isCol && isOps && !isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					} else 
					{
						if (--opscount < 0) throw new ADOException(3001, "ADODB.RECORDSET");
						Loopi++;
					}
				}
				else if (letter_char(chr) && !isVal)
				{
					beg = Loopi;
					while ((letter_char(chr) || num_char(chr) || chr == '_') && ++Loopi != len)
						chr = Criteria.charAt(Loopi);
					String secStr = Criteria.substring(beg, Loopi);
					if (secStr.equalsIgnoreCase("or"))
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					} 
					else if (secStr.equalsIgnoreCase("and"))
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					else if (secStr.equalsIgnoreCase("like"))
					{
						if (!isCol || isOps || isVal)
						{
							throw new ADOException(3001, "ADODB.RECORDSET");
						}
						signno = 6;
						isOps = true;
					}
					else if (!isCol)
					{ 
						FieldName.append(secStr);
						isCol = true;
					} else
					if (isOps && !isVal && secStr.equalsIgnoreCase("null"))
					{
						// NULL is taken only after one of the six comparison operators, not after
						// LIKE: "Name = null" puts "null" in Value and leaves the return code at
						// -1.
						if (signno > -1 && signno < 6)
						{
							Value.append("null");
							isVal = true;
						}
						else throw new ADOException(3001, "ADODB.RECORDSET");
					}
					else
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}

				} else if (chr == ' ')
				{
					// Blanks are skipped and copied nowhere.
					while (chr == ' ' && ++Loopi != len)
						chr = Criteria.charAt(Loopi);
				} else if (chr == '=')
				{
					if (!isCol || isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}

					Loopi++;
					signno = 0;
					isOps = true;
				} else if (chr == '<')
				{
					if (!isCol || isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					Loopi++;

					char keyword = Criteria.charAt(Loopi);
					if (keyword == '=') 
					{
						Loopi++;

						signno = 1;
					} else if (keyword == '>') 
					{ 
						Loopi++;

						signno = 3;
					} else { signno = 4; }
					isOps = true;
				} else if (chr == '>')
				{
					if (!isCol || isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					Loopi++;

					char keyword = Criteria.charAt(Loopi);
					if (keyword == '=') 
					{
						Loopi++;

						signno = 2;
					} else 
						signno = 5;
					isOps = true;
				} else if (num_char(chr))
				{
					if (!isCol || !isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					// A number must start with a digit; a leading '-' or '+' falls to the last
					// branch and raises 3001. It runs to the next blank or ')'.
					beg = Loopi;
					while (chr != ' ' && chr != ')' && ++Loopi != len)
						chr = Criteria.charAt(Loopi);

					ValType = 10;
					Value.append(Criteria.substring(beg, Loopi));
					isVal = true;
				} else if (chr == '$' && !isVal)
				{
					if (!isCol || !isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}

					Loopi++;
					char keyword = Criteria.charAt(Loopi);
					beg = Loopi;
					while (keyword != ' ' && keyword != ')' && ++Loopi != len)
						keyword = Criteria.charAt(Loopi);
					String SecStr = Criteria.substring(beg, Loopi);
					// The '$' itself is dropped: "$12" gives Value "12".
					ValType = 3;
					Value.append(SecStr);
					isVal = true;
				}  else if (chr == '&' && !isVal)
				{
					if (!isCol || !isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}

					Loopi++;
					char keyword = Criteria.charAt(Loopi);

					// &O prefix marks an octal number, &H a hexadecimal one
					ValType = 8;
					// With a letter, the letter is skipped too: "&H1F" gives "1F" and 16, while
					// "&17" gives "17" and 8.
					if (keyword == 'o' || keyword == 'O' || keyword == 'h' || keyword == 'H')
					{   if (keyword == 'h' || keyword == 'H') ValType = 16;
						Loopi++;keyword = Criteria.charAt(Loopi);
					}
					beg = Loopi;
					while (keyword != ' ' && keyword != ')' && ++Loopi != len)
						keyword = Criteria.charAt(Loopi);

					Value.append(Criteria.substring(beg, Loopi));
					isVal = true;
				}  else if (chr == '\'')
				{
					if (!isCol || !isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					else
					{
						Loopi++;
						char keyword = Criteria.charAt(Loopi);
						beg = Loopi;
					
						// The value ends at the first quote; there is no doubled-quote escape
						// here, so "'O''Neil'" stops after O and the next quote raises 3001.
						while (keyword != '\'' && ++Loopi != len)
							keyword = Criteria.charAt(Loopi);
						String SecStr = Criteria.substring(beg, Loopi);
						if (Loopi < len) Loopi++;

						ValType = 1;
						Value.append(SecStr);
					}
					isVal = true;
				}  else if (chr == '#')
				{
					if (!isCol || !isOps || isVal)
					{
						throw new ADOException(3001, "ADODB.RECORDSET");
					}
					else
					{
						Loopi++;
						char keyword = Criteria.charAt(Loopi);
						beg = Loopi;
					
						while (keyword != '#' && ++Loopi != len)
							keyword = Criteria.charAt(Loopi);
						String SecStr = Criteria.substring(beg, Loopi);
						if (Loopi < len) Loopi++;

						ValType = 2;
						Value.append(SecStr);
					}
					isVal = true;
				} else							// MATCH Errors Is Not The Signal Or Value.
				{
					throw new ADOException(3001, "ADODB.RECORDSET");
				}

			} else break;
		}

		// A criterion missing its column, operator or value, or with unbalanced parentheses,
		// raises 3001.
		if (isCol && isOps && isVal && opscount == 0)
		{
			Oper.append(signno);
		}
		else
		{
			throw new ADOException(3001, "ADODB.RECORDSET");
		}

		return ValType;
	}

	/**
	 * Reads the FROM list of SrcSql into Tbname (owner parts and table names) and NickName (one
	 * alias or null per item) through getRealTbname. Returns true when the select list holds AVG,
	 * COUNT, MIN, SUM or MAX followed by one or two blanks and '(', or when the FROM text holds a
	 * join keyword. "COUNT(x)" without a blank is not detected, and without " FROM " the method
	 * returns false and fills nothing.
	 */
	static boolean parseSource(String SrcSql, Vector Tbname, Vector NickName)
	{
		int beg = -1;
		String SecStr = null;
		SrcSql = SrcSql.trim();
		boolean retBool = false;
		// Keywords are searched in an upper-case copy, so the search ignores case, and the same
		// positions cut the original so names keep their case.
		String Str = SrcSql.toUpperCase();
		int pos = Str.indexOf(" FROM ");

		if (pos == -1) return false;
		SecStr = Str.substring(0, pos);		// select list before " FROM "
		if (SecStr.indexOf("AVG (") != -1 || SecStr.indexOf("AVG  (") != -1 || SecStr.indexOf("COUNT (") != -1 || SecStr.indexOf("COUNT  (") != -1
			|| SecStr.indexOf("MIN (") != -1 || SecStr.indexOf("MIN  (") != -1
			|| SecStr.indexOf("SUM (") != -1 || SecStr.indexOf("SUM  (") != -1
			|| SecStr.indexOf("MAX (") != -1 || SecStr.indexOf("MAX  (") != -1)
					retBool = true;
		
		// pos + 6 skips " FROM ".
		SrcSql = SrcSql.substring(pos + 6);
				
		Str = Str.substring(pos + 6);
		// Only the first keyword of the following list that appears anywhere after FROM cuts the
		// text, checked in list order. If " WITH " is present no join test is made, and otherwise
		// a join keyword even inside a subquery after WHERE makes the result true.
		beg = -1;
		// cut the table list at the first WITH / join / WHERE / GROUP BY / HAVING / ORDER BY / COMPUTE / FOR BROWSE

		if  ((beg = Str.indexOf(" WITH ")) != -1) { SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" INNER ")) != -1)   { retBool = true; SrcSql = SrcSql.substring(0, beg);   } else
		if  ((beg = Str.indexOf(" FULL OUTER ")) != -1)    { retBool = true; SrcSql = SrcSql.substring(0, beg);  } else
		if  ((beg = Str.indexOf(" LEFT OUTER ")) != -1)    { retBool = true; SrcSql = SrcSql.substring(0, beg);  } else
		if  ((beg = Str.indexOf(" RIGHT OUTER ")) != -1)   { retBool = true; SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" CROSS JOIN ")) != -1)    { retBool = true; SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" JOIN ")) != -1)          { retBool = true; SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" WHERE ")) != -1)            { SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" GROUP BY ")) != -1)         { SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" HAVING ")) != -1)           { SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" ORDER BY ")) != -1)         { SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" COMPUTE ")) != -1)          { SrcSql = SrcSql.substring(0, beg); } else
		if  ((beg = Str.indexOf(" FOR BROWSE")) != -1)        { SrcSql = SrcSql.substring(0, beg); }

		while (true)
		{
			// Each comma-separated item is handed to getRealTbname: "dbo.a x, b" gives Tbname
			// "dbo.", "a", "b" and NickName "x", null.
			beg = SrcSql.indexOf(",");		// Get Table Name but we may get more....
			if (beg != -1)
			{
				SecStr = SrcSql.substring(0, beg);
				SrcSql = SrcSql.substring(beg + 1);
				SecStr = SecStr.trim();
				getRealTbname(SecStr, Tbname, NickName);
			} else
				break;
		}

		SrcSql = SrcSql.trim();
		getRealTbname(SrcSql, Tbname, NickName);
		return retBool;
	}
	
	/**
	 * Trims Str and removes one '$' from the front or, failing that, from the end: "$12" and "12$"
	 * give "12", and "$12$" gives "12$". Texts shorter than two characters, such as "$", come back
	 * only trimmed.
	 */
	static String ridDollarChar(String Str)
	{
		Str = Str.trim();
		int len = Str.length();
		if (len < 2) return Str;

		if (Str.charAt(0) == '$')
			Str = Str.substring(1);
		else
			if (Str.charAt(len - 1) == '$')
				Str = Str.substring(0, len - 1);
		return Str;
	}
}
