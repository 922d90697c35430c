/*
 * Static helpers and a few instance methods that serve a recordset running over a JDBC connection.
 * parseFilter turns filter text into an SQL condition. It checks each operand against the column's
 * type code and hands date text to TimeStampFormat; parseFindCriteria splits a find criterion and
 * CompareValue tests it against one field. parseSource and getRealTbname pull table names and
 * aliases out of a query's FROM clause, and the two type maps translate between java.sql.Types and
 * the numeric type codes kept in each field. GetData copies the current result row into the
 * fields, the bindParams_ methods push field or key values through BindParams into a
 * PreparedStatement, and Filter, find, clearFilter and DeleteNode hide or restore nodes of the
 * recordset stored by setRecordset through each node's beFiltered flag and the RecordCount total.
 */
package HADO.ADOMysql;

import ADOInterface.ADOException;

import HADO.find;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class MysqlTools{
	/**
	 * Recordset whose cursor node list, Fields, Source and RecordCount the instance methods read
	 * and change. It stays null until setRecordset runs, and Filter, find, clearFilter and
	 * DeleteNode all dereference it, so that call has to come first.
	 */
	MysqlRecordset		rec;
	
	/**
	 * These numbers match the operator codes that parseFilter keeps in conn and that
	 * parseFindCriteria writes into op: 0 equal through 6 like, 9 and, 10 or. Those methods use
	 * the bare literals, and the code 12 that parseFilter uses for "is" has no constant here.
	 */
	final int		EQUAL = 0, LEQUAL = 1, GEQUAL = 2, NEQUAL = 3, LESS = 4, GREATER = 5, LIKE = 6, MINUS = 7, STAR = 8, AND =9, OR=10;
	
	/**
	 * Stores the recordset by reference; later filter and find calls work on whatever list it
	 * holds at that time.
	 */
	public	void	setRecordset( MysqlRecordset rec){
		this.rec = rec;
	}
	
	// collapses runs of blanks outside quoted text and drops trailing semicolons
	static	String	AdjustQuerySentence( String sql){
		// Tokens are copied to buf in order, so only blank runs shrink. Example: "select  *  from
		// t ;;" loses both semicolons, then every run of blanks becomes one, giving "select * from
		// t ". Quoted text keeps its inner blanks. The quote scans index past the end when a quote
		// has no partner, which throws StringIndexOutOfBoundsException.
		StringBuffer	buf = new StringBuffer();
		int				i = 0, start, len;
		char			chr;
		String			token;

		// Only semicolons at the very end are removed, and len stays the scan limit, so later
		// loops never look past the trimmed text.
		for ( len = sql.length(); len > 0 && sql.charAt( len-1) == ';'; len--){}
		String tmp = sql.substring( 0, len);

		while ( i < len){
			chr = tmp.charAt( i);
			// A quoted run is copied whole with its quotes, up to the next matching quote, so
			// blanks inside literals survive. A doubled quote simply ends one token and starts the
			// next, and the two are appended side by side unchanged.
			if ( chr == '\''){
				start = i;
				i++;
				while ( tmp.charAt( i) != '\'')
					i++;
				i++;
				token = tmp.substring( start, i);
			}
			else if ( chr == '"'){
				start = i;
				i++;
				while ( tmp.charAt( i) != '"')
					i++;
				i++;
				token = tmp.substring( start, i);
			}
			else if ( chr == ' '){
				i++;
				while ( i < len && tmp.charAt( i) == ' ')
					i++;
				token = " ";
			}
			else if ( chr == '('){
				token = "(";
				i++;
			}
			else if ( chr == ')'){
				token = ")";
				i++;
			}
			else{
				start = i;
				i++;
				while ( i < len){
					chr = tmp.charAt( i);
					if ( chr == ' ' || chr == '\'' || chr == '"' || chr == '(' || chr == ')')
						break;
					i++;
				}
				token = tmp.substring( start, i);
			}
			buf.append( token);
		}
		return buf.toString();
	}
	
	// formats a date, time or timestamp value as m/d/y [h:mm:ss AM|PM]
	static	String	DisplayDateTime( Object value){
		// value.toString() is parsed by position, so a null value throws NullPointerException. A
		// java.sql.Date prints as yyyy-mm-dd, a Time as hh:mm:ss, and anything else is read as a
		// Timestamp string "yyyy-mm-dd hh:mm:ss.f". Leading zeros vanish because the parts go
		// through Integer.valueOf: 2003-11-02 gives "11/2/2003".
		String			str = value.toString();
		StringBuffer	buf = new StringBuffer();
		String			halfDay = " AM";
		
		if ( value instanceof Date){
			int n = str.indexOf( "-");
			int year = Integer.valueOf( str.substring( 0, n));
			// Years 1931 through 1999 are shown with two digits: 1985-03-07 gives "3/7/85", while
			// 2005-03-07 stays "3/7/2005".
			if ( year > 1930 && year < 2000)
				year -= 1900;
			String rest = str.substring( n+1);
			int n1 = rest.indexOf( "-");
			int month = Integer.valueOf( rest.substring( 0, n1));
			int day = Integer.valueOf( rest.substring( n1+1));
			buf.append( month).append( "/").append( day).append( "/").append( year);
		}
		else if ( value instanceof Time){
			// A Time has no date part, so today's date is printed in front. Calendar.MONTH counts
			// from zero, which is why one is added below.
			Calendar calendar = new GregorianCalendar();
			int year = calendar.get( Calendar.YEAR);
			int month = calendar.get( Calendar.MONTH);
			int day = calendar.get( Calendar.DAY_OF_MONTH);
			buf.append( month + 1).append( "/").append( day).append( "/").append( year).append( " ");
			int n = str.indexOf( ":");
			int hour = Integer.valueOf( str.substring( 0, n));
			// Hours above 12 drop by 12 and take the PM suffix: 14:05:09 gives "2:05:09 PM". Hours
			// up to 12 keep AM.
			if ( hour > 12){
				hour -= 12;
				halfDay = " PM";
			}
			// Midnight is written as "00" rather than "0", so 00:10:00 gives "00:10:00 AM".
			if ( hour == 0)
				buf.append( "00");
			else
				buf.append( hour);
			// str.substring(n) starts at the first colon, so ":mm:ss" is carried over unchanged.
			buf.append( str.substring( n)).append( halfDay);
		}
		else{
			int n = str.indexOf( "-");
			int year = Integer.valueOf( str.substring( 0, n));
			if ( year > 1930 && year < 2000)
				year -= 1900;
			String rest = str.substring( n+1);
			int n1 = rest.indexOf( "-");
			int month = Integer.valueOf( rest.substring( 0, n1));
			String rest2 = rest.substring( n1+1);
			int n2 = rest2.indexOf( " ");
			int day = Integer.valueOf( rest2.substring( 0, n2));
			buf.append( month).append( "/").append( day).append( "/").append( year).append( " ");
			String time = rest2.substring( n2+1);
			int n3 = time.indexOf( ":");
			int hour = Integer.valueOf( time.substring( 0, n3));
			if ( hour > 12){
				hour -= 12;
				halfDay = " PM";
			}
			if ( hour == 0)
				buf.append( "00");
			else
				buf.append( hour);
			String minSec;
			// Timestamp text carries a fraction such as ".0"; it is cut at the dot so only minutes
			// and seconds remain: "09:30:00.0" gives "9:30:00 AM".
			if ( time.indexOf( ".") != -1)
				minSec = time.substring( n3, time.indexOf( "."));
			else
				minSec = time.substring( n3);
			buf.append( minSec).append( halfDay);
		}
		return buf.toString();
	}
	
	public static int	getADOType(int jdbcType){
		// FLOAT and DOUBLE both map to 5, and NUMERIC and DECIMAL both map to 131, so this map
		// cannot be reversed without loss.
		switch( jdbcType){
		case	Types.BIT	:			return	11;		// adBoolean
		case	Types.BOOLEAN	:		return	11;		// adBoolean
		case	Types.TINYINT	:		return	16;		// adTinyInt
		case	Types.BIGINT	:		return	20;		// adBigInt
		case	Types.LONGVARBINARY	:	return	205;	// adLongVarBinary
		case	Types.VARBINARY	:		return	204;	// adVarBinary
		case	Types.BINARY	:		return	128;	// adBinary
		case	Types.LONGVARCHAR	:	return	201;	// adLongVarChar
		case	Types.NULL:				return	0;		// adEmpty
		case	Types.CHAR	:			return	129;	// adChar
		case 	Types.NUMERIC:			return	131;	// adNumeric
		case	Types.DECIMAL	:		return	131;	// adNumeric
		case	Types.INTEGER:			return	3;		// adInteger
		case	Types.SMALLINT	:		return	2;		// adSmallInt
		case	Types.FLOAT:			return	5;		// adDouble
		case	Types.REAL	:			return	4;		// adSingle
		case	Types.DOUBLE	: 		return	5;		// adDouble
		case	Types.VARCHAR	:		return	200;	// adVarChar
		case	Types.DATE	:			return	133;	// adDBDate
		case	Types.TIME	:			return	134;	// adDBTime
		case	Types.TIMESTAMP	: 		return	135;	// adDBTimeStamp
		}
		
		// -10 is returned for any JDBC type not listed, including OTHER and the character large
		// object types.
		return		-10;
	}
	
	static int		getJdbcType ( int adoType){
		// This is not the exact reverse of getADOType. Codes 6 and 14 both give DECIMAL, 7 gives
		// DATE while getADOType turns DATE into 133, and 133 is not listed here, so it falls
		// through to OTHER.
		switch( adoType){
		case 	0:		return Types.NULL;			// adEmpty
		case 	2:		return Types.SMALLINT;		// adSmallInt
		case 	3:		return Types.INTEGER;		// adInteger
		case 	4:		return Types.REAL;			// adSingle
		case 	5:		return Types.DOUBLE;		// adDouble
		case 	6:									// adCurrency
		case 	14:		return Types.DECIMAL;		// adDecimal
		case 	7:		return Types.DATE;			// adDate
		case 	11:		return Types.BIT;			// adBoolean
		case 	16:		return Types.TINYINT;		// adTinyInt
		case 	20:		return Types.BIGINT;		// adBigInt
		// The codes 72, 130, 202 and 203 return raw negative numbers rather than named Types
		// constants.
		case 	72:		return -11;					// adGUID
		case 	128:	return Types.BINARY;		// adBinary
		case 	129:	return Types.CHAR;			// adChar
		case 	130:	return -8;					// adWChar
		case 	131:	return Types.NUMERIC;		// adNumeric
		case 	134:	return Types.TIME;			// adDBTime
		case 	135:	return Types.TIMESTAMP;		// adDBTimeStamp
		case 	200:	return Types.VARCHAR;		// adVarChar
		case 	201:	return Types.LONGVARCHAR;	// adLongVarChar
		case 	202:	return -9;					// adVarWChar
		case 	203:	return -10;					// adLongVarWChar
		case 	204:	return Types.VARBINARY;		// adVarBinary
		case 	205:	return Types.LONGVARBINARY;	// adLongVarBinary
		}
		
		// Any unlisted code gives Types.OTHER.
		return Types.OTHER;

	}
	
	/**
	 * Only ASCII digits 0-9 count; other Unicode digits return false.
	 */
	static boolean	num_char( char chr){
		if ( chr >= '0' && chr <= '9')
			return true;
		
		return false;
	}
	
	/**
	 * Only ASCII letters count, so a column name that starts with an accented letter is not taken
	 * as a word in parseFilter and ends in error 3001.
	 */
	static boolean	letter_char( char chr){
		if ( (chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z'))
			return true;
		
		return false;
	}
	
	static	int	lexHex( String value) throws ADOException{
		// Integer.parseInt with radix 16 accepts a leading sign and either case of a-f: "1F" gives
		// 31. Empty, oversized or non-hex text becomes ADOException 13.
		int				intHexValue;
		
		try{
			intHexValue = Integer.parseInt( value, 16);
		}
		catch( Exception e){
			throw new ADOException( 13, "ADODB.RECORDSET");
		}
			
		return	intHexValue;
	}

	// escapes backslashes and single quotes for a quoted SQL text literal
	private static String escapeText( String value){
		// A backslash becomes two backslashes and a single quote becomes two quotes, so O'Brien\x
		// comes out as O''Brien\\x. Double quotes and other characters pass through as they are.
		StringBuffer buf = new StringBuffer();
		for ( int k = 0; k < value.length(); k++){
			char c = value.charAt( k);
			if ( c == '\\')
				buf.append( "\\\\");
			else if ( c == '\'')
				buf.append( "''");
			else
				buf.append( c);
		}
		return buf.toString();
	}

	static	int	lexOct( String value) throws ADOException{
		// Radix 8 parse: "17" gives 15. A digit 8 or 9, empty text or overflow becomes
		// ADOException 13, the same error as lexHex.
		int				intOctValue;
		
		try{
			intOctValue = Integer.parseInt( value, 8);
		}
		catch( Exception e){
			throw new ADOException( 13, "ADODB.RECORDSET");
		}
			
		return	intOctValue;
	}
	

	// turns an ADO filter expression into an SQL condition
	static	String	parseFilter( String sourceSQL, String sql, MysqlFields fields) 
		throws ADOException
	{
		// The scan is a small state machine. beColumn, beOperator and beString mark that the
		// current comparison has its column, its operator and its operand, and all three are
		// cleared together once they are all true. Every check below tests them to reject an
		// operator without a column, or a value without an operator, with error 3001.
		boolean			found;
		boolean			beColumn = false;
		boolean			beOperator = false;
		boolean			beString = false;
		// Set by the first "or". From then on any "and" is rejected, so "a=1 and b=2 or c=3" is
		// accepted but "a=1 or b=2 and c=3" fails with 3001.
		boolean			areAnd_Ors = false;
		// Last operator or connector code: 0 to 6 as in the constants above, 9 and, 10 or, 12 is.
		// The operand branches read it to turn "= null" into "is null" and to treat like operands.
		int				conn = -1;
		// Type code of the most recently matched column. The operand branches use it to choose
		// quoting, numeric checks or date conversion for the value that follows.
		int				MysqlTypeValue = -1;
		int				end;
		int				beginnerBrackets = 0;
		int				i, len = sql.length();
		StringBuffer	tmpSQL = new StringBuffer();
		String			convertedString;
		// Every '*' becomes '%' before scanning, so a trailing '*' in a like pattern reaches SQL
		// as its wildcard, and an operand that starts with '*' enters the quoted branch through
		// its '%' case.
		String			tmp = sql.replace('*', '%');		// ADO wildcard to SQL wildcard
		String			selectList = new String(), tmp2;
		char			chr;
		boolean			qualifyColumns = true;

		// The text before " from " is the select list. qualifyColumns turns false only when that
		// list exists and holds no dot. Column names are rewritten through change_col_name only
		// while it is true.
		i = sourceSQL.toLowerCase().indexOf( " from ");
		if ( i != -1){
			selectList = sourceSQL.substring( 0, i); 
			selectList = selectList.trim();
			if ( selectList.indexOf(".") == -1)
				qualifyColumns = false;
		}
		
		// Each branch consumes one token and moves i past it. The output is built in tmpSQL from
		// the same tokens, so blanks and brackets are kept in place.
		for ( i = 0; i < len;){
			chr = tmp.charAt( i);

			if ( chr == '('){
				// An opening bracket right after a column name, before its operator, is rejected.
				if ( beColumn && !(beOperator) && !(beString) ){
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}

				beginnerBrackets++;
				i++;

				tmpSQL.append( chr);
			}
			else if ( chr == ')'){
				// A closing bracket right after an operator means the operand is missing.
				if ( beColumn && beOperator && !(beString) ){	// operand missing
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}

				// conn still holding 9 or 10 means no operator has come since the connector,
				// because each operator overwrites conn. A ')' there with no column yet, as in
				// "a=1 or )", is rejected.
				if ( conn == 10 || conn == 9){	// after "or" / "and"
					if ( beColumn == false){
						throw new ADOException( 3001, "ADODB.RECORDSET");
					}
				}

				beginnerBrackets--;
				// More closing than opening brackets so far is an error at once; the opposite case
				// is checked after the loop.
				if ( beginnerBrackets < 0){
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}

				i++;
				tmpSQL.append( chr);
			}
			else if ( letter_char( chr)){
				// A word is a letter followed by letters, digits or underscores; i stops on the
				// first other character or at len.
				end = i;
				do{
					i++;
					if ( i == len)
						break;

					chr = tmp.charAt( i);
				}
				while( letter_char( chr)  || num_char(chr) || (chr == '_'));

				String token = tmp.substring( end, i);

				if ( token.equalsIgnoreCase( "or")){
					// A connector is only allowed between finished comparisons and not straight
					// after '('. tmp2 is the trimmed text before the word; if the filter begins
					// with the connector, tmp2 is empty and charAt(-1) throws
					// StringIndexOutOfBoundsException instead of an ADOException.
					if ( beColumn || beOperator || beString)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					tmp2 = tmp.substring( 0, end);
					tmp2 = tmp2.trim();
					if ( tmp2.charAt( tmp2.length() -1) == '(')
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					if ( beginnerBrackets < 0){
						throw new ADOException( 3001, "ADODB.RECORDSET");
					}

					conn = 10;		// or
					areAnd_Ors = true;

				}
				else if ( token.equalsIgnoreCase( "and")){
					if ( beColumn || beOperator || beString || areAnd_Ors)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					tmp2 = tmp.substring( 0, end);
					tmp2 = tmp2.trim();
					if ( tmp2.charAt( tmp2.length() -1) == '(')
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					if ( beginnerBrackets < 0){
						throw new ADOException( 3001, "ADODB.RECORDSET");
					}

					conn = 9;		// and
				}
				else if ( token.equalsIgnoreCase( "like")){
					// like and is must follow a column and come before any operand. They set
					// beOperator but are appended later as the token itself.
					if ( beColumn == false || beOperator || beString)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					conn = 6;		// like
					beOperator = true;

				}
				else if ( token.equalsIgnoreCase( "is")){
					if ( beColumn == false || beOperator || beString)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					conn = 12;	// is
					beOperator = true;
				}
				else if ( beColumn == false){		//column name
					// Column names match field names case-insensitively. An unknown name throws
					// 3265. When qualifyColumns is set, the written name is replaced by its form
					// from the select list, for example "a.id", so the condition still fits a
					// joined query.
					found = false;
					
					for ( int k = 0; k < fields.Count; k++){
						if ( token.equalsIgnoreCase( fields.Field[k].Name)){
							found = true;
							
							if ( qualifyColumns){
								tmp2 = change_col_name( selectList, token);
								token = tmp2;
							}

							MysqlTypeValue = fields.Field[k].Type;
							break;
						}
					}

					if ( found == false){
						throw new ADOException( 3265, "ADODB.RECORDSET");
					}
					
					// count the brackets around the column name
					tmp2 = tmp.substring( 0, end);
					int checkbraceBegin = tmp2.length() -1;
					int beginBraceCount = 0;
					
					if ( checkbraceBegin >= 0 &&  checkbraceBegin < tmp2.length()) {
						char tmpS =  tmp2.charAt( checkbraceBegin);

						while ( tmpS == ' ' || tmpS == '('){
							if ( tmpS == '('){
								beginBraceCount++;
							}
							
							checkbraceBegin--;
							if ( checkbraceBegin < 0)
								break;
							
							tmpS = tmp2.charAt( checkbraceBegin);
						}
					}
						
					int checkbraceEnd = 0;
					if ( i < tmp.length()){
						tmp2 = tmp.substring( i);
						
						if ( checkbraceEnd < tmp2.length()) {
							char tmpS =  tmp2.charAt( checkbraceEnd);
							
							while ( tmpS == ' ' || tmpS == ')'){
								if ( tmpS == ')')
									beginBraceCount++;
								
								checkbraceEnd++;
								if ( checkbraceEnd == tmp2.length())
									break;
								
								tmpS = tmp2.charAt( checkbraceEnd);
							}

						}
					}

					if ( beginBraceCount < 0)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					beColumn = true;
				}
				else if ( beOperator && !(beString) && token.equalsIgnoreCase( "null")){
					beString = true;
				}
				else if ( beOperator && !(beString) && conn == 12 && token.equalsIgnoreCase( "not")){
					beString = false;		// the value still follows
				}
				else{
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}
				
				
				if ( beString){
					// For "= null" the output is cut back to just before the last '=' and " is
					// null " is appended: "x = null" yields "x  is null ".
					if ( conn == 0){	// "= null" becomes "is null"
						int tt=0;

						String	tt1 = tmpSQL.toString();
						tt = tt1.lastIndexOf( "=");
						tmpSQL = new StringBuffer( tt1.substring( 0, tt));
						tmpSQL.append( " is null ");
					}
					else if ( (conn > 0 && conn < 6)||(conn == 12)){	// 12 is
						tmpSQL.append( token);	
					}
					else{
						throw new ADOException( 3001, "ADODB.RECORDSET");
					}
					
				}
				else{
					tmpSQL.append( token);
				}
			}
			else if ( chr == ' '){
				// Runs of blanks are copied whole to the output, unlike AdjustQuerySentence, which
				// shrinks them.
				end = i;
				
				do{
					i++;
					if ( i == len)
						break;

					chr = tmp.charAt( i);
				}while( chr == ' ');
				tmpSQL.append( tmp.substring( end, i));
			}
			else if ( chr == '='){
				if ( beColumn == false || beOperator || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				conn = 0;		// equal
				beOperator = true;

				i++;
				tmpSQL.append( chr);
			}
			else if ( chr == '<'){
				// After '<' the next character decides the operator: "<=" gives 1, "<>" gives 3,
				// anything else gives 4 and is left for the next pass. A '<' as the very last
				// character throws StringIndexOutOfBoundsException from charAt.
				if ( beColumn == false || beOperator || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				tmpSQL.append( chr);
				chr = tmp.charAt( ++i);

				if ( chr == '='){
					tmpSQL.append( chr);
					conn = 1;		// less or equal
					i++;
				}
				else if ( chr == '>'){
					tmpSQL.append( chr);
					conn = 3;		// not equal
					i++;
				}
				else{
					conn = 4;		// less
				}

				beOperator = true;
			}
			else if ( chr == '>'){
				// ">=" gives 2 and a lone '>' gives 5; there is no ">" pair like "<>".
				if ( beColumn == false || beOperator || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				tmpSQL.append( chr);
				chr = tmp.charAt( ++i);

				if ( chr == '='){
					tmpSQL.append( chr);
					conn = 2;		// greater or equal
					i++;
				}
				else{
					conn = 5;		// greater
				}

				beOperator = true;
			}
			else if ( num_char( chr) || chr == '-' || chr == '+'){
				// An operand that starts with a digit or sign runs to the next blank or ')' and is
				// always wrapped in single quotes. With a numeric column, "age > 30" becomes "age
				// > '30'". Text columns get the escaped text, date columns are only validated, and
				// numeric types must parse as a Double.
				if ( beColumn == false || beOperator == false || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");

				end = i;
				tmpSQL.append( '\'');
				
				do{
					i++;
					if ( i == len)
						break;

					chr = tmp.charAt( i);
				}while( chr != ' ' && chr != ')');

				String token = tmp.substring( end, i);

				// These are the numeric and boolean type codes. Anything outside this list is
				// handled as text or as a date.
				if ( MysqlTypeValue != 16 && MysqlTypeValue != 2 && MysqlTypeValue != 3 && MysqlTypeValue != 20
						&& MysqlTypeValue != 17 && MysqlTypeValue != 18 && MysqlTypeValue != 19 && MysqlTypeValue != 21
						&& MysqlTypeValue != 4 && MysqlTypeValue != 5 && MysqlTypeValue != 6 && MysqlTypeValue != 14
						&& MysqlTypeValue != 131 && MysqlTypeValue != 11){
					if ( MysqlTypeValue != 7 && MysqlTypeValue != 133 && MysqlTypeValue != 134 && MysqlTypeValue != 135){
						tmpSQL.append( escapeText( token));
					}
					else{
						// A date operand in a like comparison without a trailing '*' or '_'
						// becomes an equality. The text is cut back to before " like ", which also
						// drops the quote already added, and " = '" is written instead: "d like
						// 2001-01-01" becomes "d = '2001-01-01'".
						if ( conn == 6){
							chr = token.charAt( token.length() -1);
							if ( chr != '*' && chr != '_'){
								tmp2 = tmpSQL.toString();
								tmpSQL = new StringBuffer( tmp2.substring( 0, tmp2.lastIndexOf( " like ")));
								tmpSQL.append( " = '");
							}
							else
								token = token.substring( 0, token.length() -1);
						}
						
						TimeStampFormat( token);		// only validates the date
						tmpSQL.append( token);
					}
				}
				else{
					// The number is only checked with Double, not reformatted, so "1e3" passes and
					// is written as "1e3".
					try{
						new Double( token).doubleValue();
						tmpSQL.append( token);
					}
					catch( NumberFormatException e){
						// A non-number is accepted only under like and only when the last
						// character is '*' or '_' and the rest is numeric; otherwise error
						// -2147352571.
						if ( conn != 6)
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						
						int strLen = token.length();
						chr = token.charAt( strLen-1);
						if ( chr != '*' && chr != '_')
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						
						try{
							new Double( token.substring( 0, strLen-1)).doubleValue();
							tmpSQL.append( token);
						}
						catch( NumberFormatException e1){
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						}
					}
				}
														
				beString = true;
				tmpSQL.append( '\'');
			}
			else if ( chr == '\'' || chr == '%'){
				// A quoted operand skips its opening quote. An operand that begins with '%', from
				// a leading '*', keeps that character as part of the text.
				if ( beColumn == false || beOperator == false || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");

				if ( chr != '%')
					i++;
					
				end = i;
				chr = tmp.charAt( i);
					
				try{
					// Two quotes in a row stand for one quote and are stepped over together. When
					// the closing quote is the last character, the lookahead at i+1 throws and the
					// empty catch below ends the scan with i on that quote.
					while ( chr != '\'' || tmp.charAt( i+1) == '\''){
						if ( chr == '\'' && tmp.charAt( i+1) == '\''){	// doubled quote
							i++;
						}
						
						i++;
						if ( i == len)
							break;
						
						chr = tmp.charAt( i);
					}
				}
				catch( Exception e){
					// closing quote is the last character
				}

				// Doubled quotes are first undone, then escapeText doubles them again along with
				// backslashes: 'O''Brien' comes out as 'O''Brien'.
				String token = escapeText( tmp.substring( end, i).replace( "''", "'"));
				// The closing quote is skipped only when one was found before the end.
				if ( i < len)
					i++;	// skip ending ' 

				beString = true;
				// Text columns keep the value quoted. Numeric columns take it unquoted: "&O17"
				// becomes 15, "&H1F" becomes 31, "&12.5" and plain "12.5" must parse as a Double.
				// Anything else is error -2147352571.
				if ( MysqlTypeValue != 7 && MysqlTypeValue != 133 && MysqlTypeValue != 134 && MysqlTypeValue != 135){
					if ( MysqlTypeValue != 16 && MysqlTypeValue != 2 && MysqlTypeValue != 3 && MysqlTypeValue != 20
							&& MysqlTypeValue != 17 && MysqlTypeValue != 18 && MysqlTypeValue != 19 && MysqlTypeValue != 21
							&& MysqlTypeValue != 4 && MysqlTypeValue != 5 && MysqlTypeValue != 6 && MysqlTypeValue != 14
							&& MysqlTypeValue != 131 && MysqlTypeValue != 11){
						tmpSQL.append( '\'');
						tmpSQL.append( token);
						tmpSQL.append( '\'');
					}
					else if ( token.charAt( 0) == '&'){
				 		String sOctOrHex = token.substring( 1);

				 		switch( sOctOrHex.charAt( 0)){
				 		case 'o' :
				 		case 'O' :
				 			tmpSQL.append( lexOct( sOctOrHex.substring( 1)));
				 			break;
				 		case 'H' :
				 		case 'h' :
				 			tmpSQL.append( lexHex( sOctOrHex.substring( 1)));
				 			break;
				 		default :
				 			try{
				 				new Double( sOctOrHex).doubleValue();
				 				tmpSQL.append( sOctOrHex);
				 			}
				 			catch( NumberFormatException e){
				 				throw new ADOException( -2147352571, "ADODB.RECORDSET");
				 			}
				 		}
			 		}
			 		else{
						try{
							new Double( token).doubleValue();
							tmpSQL.append( token);
						}
						catch( NumberFormatException e){
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						}
					}
				}
				else{
					// Date columns handle like the same way as the digit branch, then wrap the
					// parsed value: '3/20/99' becomes " convert( datetime, '1999-03-20
					// 00:00:00.0')".
					if ( conn == 6){
						chr = token.charAt( token.length() -1);
						if ( chr != '*' && chr != '_'){
							tmp2 = tmpSQL.toString();
							tmpSQL = new StringBuffer( tmp2.substring( 0, tmp2.lastIndexOf( " like ")));
							tmpSQL.append( " = ");
						}
						else
							token = token.substring( 0, token.length() -1);
					}
					
					convertedString = (TimeStampFormat( token)).toString();
					tmpSQL.append( " convert( datetime, '");
					tmpSQL.append( convertedString);
					tmpSQL.append( "')");
				}
			}
			else if ( chr == '#'){
				// A #...# operand is read up to the next '#', or to the end if none follows, and
				// handled like a quoted one. The one difference is that an '&' value without o or
				// h goes to lexOct instead of a Double check.
				if ( beColumn == false || beOperator == false || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				end = ++i;
				chr = tmp.charAt( i);
				while ( chr != '#'){
					if ( ++i == len)
						break;
					
					chr = tmp.charAt( i);
				}

				String token = escapeText( tmp.substring( end, i));
				if ( i < len)
					i++;	// skip ending #
				
				beString = true;
				if ( MysqlTypeValue != 7 && MysqlTypeValue != 133 && MysqlTypeValue != 134 && MysqlTypeValue != 135){
					if ( MysqlTypeValue != 16 && MysqlTypeValue != 2 && MysqlTypeValue != 3 && MysqlTypeValue != 20
							&& MysqlTypeValue != 17 && MysqlTypeValue != 18 && MysqlTypeValue != 19 && MysqlTypeValue != 21
							&& MysqlTypeValue != 4 && MysqlTypeValue != 5 && MysqlTypeValue != 6 && MysqlTypeValue != 14
							&& MysqlTypeValue != 131 && MysqlTypeValue != 11){
						tmpSQL.append( '\'');
						tmpSQL.append( token);
						tmpSQL.append( '\'');
					}
					else if ( token.charAt( 0) == '&'){
				 		String sOctOrHex = token.substring( 1);

				 		switch( sOctOrHex.charAt( 0)){
				 		case 'o' :
				 		case 'O' :
				 			tmpSQL.append( lexOct( sOctOrHex.substring( 1)));
				 			break;
				 		case 'H' :
				 		case 'h' :
				 			tmpSQL.append( lexHex( sOctOrHex.substring( 1)));
				 			break;
				 		default :
				 			tmpSQL.append( lexOct( sOctOrHex));
				 		}
			 		}
			 		else{
						try{
							new Double( token).doubleValue();
							tmpSQL.append( token);
						}
						catch( NumberFormatException e){
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						}
					}
				}
				else{
					if ( conn == 6){
						chr = token.charAt( token.length() -1);
						if ( chr != '*' && chr != '_'){
							tmp2 = tmpSQL.toString();
							tmpSQL = new StringBuffer( tmp2.substring( 0, tmp2.lastIndexOf( " like ")));
							tmpSQL.append( " = ");
						}
						else
							token = token.substring( 0, token.length() -1);
					}

					convertedString = (TimeStampFormat( token)).toString();
					tmpSQL.append( " convert( datetime, '");
					tmpSQL.append( convertedString);
					tmpSQL.append( "')");				
				}
			}
			else if ( chr == '$'){
				// A '$' operand runs to a blank or ')'. Date columns reject it, numeric columns
				// need the rest to parse and get "$12.5" unquoted, character columns keep the sign
				// inside quotes as '$12.5', and other types get the bare text quoted.
				if ( beColumn == false || beOperator == false || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				end = ++i;
				chr = tmp.charAt( i);
				while ( chr != ' ' && chr != ')'){
					if ( ++i == len)
						break;
					
					chr = tmp.charAt( i);
				}

				String token = tmp.substring( end, i);
				
				if ( MysqlTypeValue == 7 || MysqlTypeValue == 133 || MysqlTypeValue == 134 || MysqlTypeValue == 135)
					throw new ADOException( -2147352571, "ADODB.RECORDSET");
				
				if ( MysqlTypeValue != 16 && MysqlTypeValue != 2 && MysqlTypeValue != 3 && MysqlTypeValue != 20
						&& MysqlTypeValue != 17 && MysqlTypeValue != 18 && MysqlTypeValue != 19 && MysqlTypeValue != 21
						&& MysqlTypeValue != 4 && MysqlTypeValue != 5 && MysqlTypeValue != 6 && MysqlTypeValue != 14
						&& MysqlTypeValue != 131 && MysqlTypeValue != 11){
					if ( MysqlTypeValue != 129 && MysqlTypeValue != 200 && MysqlTypeValue != 130
							&& MysqlTypeValue != 202 && MysqlTypeValue != 201 && MysqlTypeValue != 203)
						tmpSQL.append( '\'').append( escapeText( token)).append( '\'');
					else
						tmpSQL.append( "'$").append( escapeText( token)).append( "'");
				}
				else{
					try{
						new Double( token).doubleValue();
						tmpSQL.append( "$" + token);
					}
					catch( NumberFormatException e){
						throw new ADOException( -2147352571, "ADODB.RECORDSET");
					}
				}
				
				beString = true;
			}
			else if ( chr == '&'){
				// An '&' operand without o or h is read as octal: "&17" gives 15, "&H1F" gives 31.
				// For text columns the characters after '&' are only quoted.
				if ( beColumn == false || beOperator == false || beString)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				end = ++i;
				chr = tmp.charAt( i);
				while ( chr != ' ' && chr != ')'){
					if ( ++i == len)
						break;
					
					chr = tmp.charAt( i);
				}

				String token = tmp.substring( end, i);
				
				if ( MysqlTypeValue == 7 || MysqlTypeValue == 133 || MysqlTypeValue == 134 || MysqlTypeValue == 135)
					throw new ADOException( -2147352571, "ADODB.RECORDSET");
				
				if ( MysqlTypeValue != 16 && MysqlTypeValue != 2 && MysqlTypeValue != 3 && MysqlTypeValue != 20
						&& MysqlTypeValue != 17 && MysqlTypeValue != 18 && MysqlTypeValue != 19 && MysqlTypeValue != 21
						&& MysqlTypeValue != 4 && MysqlTypeValue != 5 && MysqlTypeValue != 6 && MysqlTypeValue != 14
						&& MysqlTypeValue != 131 && MysqlTypeValue != 11){
					tmpSQL.append( '\'').append( escapeText( token)).append( '\'');
				}
				else{
			 		switch( token.charAt( 0)){
			 		case 'o' :
			 		case 'O' :
			 			tmpSQL.append( lexOct( token.substring( 1)));
			 			break;
			 		case 'H' :
			 		case 'h' :
			 			tmpSQL.append( lexHex( token.substring( 1)));
			 			break;
			 		default :
			 			tmpSQL.append( lexOct( token));
			 		}
				}
				
				beString = true;
			}				
			else
				throw new ADOException( 3001, "ADODB.RECORDSET");
				
			// A finished comparison clears all three flags, so the next word must be a connector
			// or a new column.
			if ( beColumn && beOperator && beString)
				beColumn = beString = beOperator = false;
		}

		// Brackets left open at the end are an error, which together with the in-loop check keeps
		// them balanced.
		if ( beginnerBrackets != 0){
			throw new ADOException( 3001, "ADODB.RECORDSET");
		}
		
		return tmpSQL.toString();
	}
	
	static	boolean	parseSource( String source, Vector tbName, Vector tbAlias){
		// Returns true when the query looks multi-table: an aggregate such as "COUNT(" before
		// FROM, or a join keyword after it. Without " FROM " it returns false and adds nothing to
		// the vectors.
		int			i, beginSublib, endSublib;
		boolean		mutiple_tables = false;
		source = source.trim();
		String upperSQL = source.toUpperCase();
		
		if ( (beginSublib = upperSQL.indexOf( " FROM ")) == -1)
			return false;

		String tmp = upperSQL.substring( 0, beginSublib);

		if ( tmp.indexOf( "AVG(") != -1 || tmp.indexOf( "COUNT(") != -1 ||
			 tmp.indexOf( "MIN(") != -1 ||tmp.indexOf( "SUM(") != -1 ||
			 tmp.indexOf( "MAX(") != -1)
			mutiple_tables = true;
		
		// Six skips the text " FROM ". tmp keeps the original case for the names, while upperTmp,
		// at the same offsets, is used for the keyword search.
		tmp = source.substring( beginSublib + 6);
		String upperTmp = upperSQL.substring( beginSublib + 6);
		beginSublib = 0;
		endSublib = -1;

		// The table list ends at the first keyword found in this list order, not at the earliest
		// one in the text. " WITH " is checked first, then the join keywords, then WHERE, GROUP BY
		// and the rest.
		if ( (endSublib = upperTmp.indexOf( " WITH ")) != -1){
			tmp = tmp.substring( beginSublib, endSublib);
		}
		else{ 
			if ( (endSublib = upperTmp.indexOf( " INNER ")) != -1){
				mutiple_tables = true;
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " FULL OUTER ")) != -1){
				mutiple_tables = true;
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " LEFT OUTER ")) != -1){
				mutiple_tables = true;
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " RIGHT OUTER ")) != -1){
				mutiple_tables = true;
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " CROSS JOIN ")) != -1){
				mutiple_tables = true;
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " JOIN ")) != -1){
				mutiple_tables = true;
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " WHERE ")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " GROUP BY ")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " HAVING ")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " ORDER BY ")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " LIMIT ")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " COMPUTE ")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
			else if ( (endSublib = upperTmp.indexOf( " FOR BROWSE")) != -1){
				tmp = tmp.substring( beginSublib, endSublib);
			}
		}
		
		// Each comma-separated item goes to getRealTbname. With "t1 x, db.t2" tbName gets "t1",
		// "db." and "t2" while tbAlias gets "x" and null, so the two vectors can differ in length.
		while ( (i = tmp.indexOf( ",")) !=-1){
			String tmp2 = tmp.substring( 0, i);
			tmp = tmp.substring( i+1);		// skip comma			
			tmp2 = tmp2.trim();
			getRealTbname( tmp2, tbName, tbAlias);
		}

		tmp = tmp.trim();
		getRealTbname( tmp, tbName, tbAlias);
		return mutiple_tables;
	}
	
	// result : 0 null, 1 quoted string, 2 #date#, 8 octal, 10 number, 16 hex
	static	int	parseFindCriteria( String sql, StringBuffer columnName, StringBuffer op, StringBuffer value) throws ADOException{
		// The operator is written into op as its decimal code and the value into value, and the
		// operand always runs to the end of the string. "Name = 'Smith'" gives column "Name", op
		// "0", value "Smith" and result 1. "Qty >= 10" gives op "2", value "10" and result 10.
		// Without an operand the result stays -1.
		char		chr;
		String		tmpSQL;
		int			i, len = sql.length();
		boolean		beColumn = false, beConn = false, beOperand = false;
		int			result = -1;
		
		for ( i = 0; i < len;){
			chr = sql.charAt( i);
			// Before the operand, the first word is the column and later words may only be "like"
			// or, once an operator is set, "null". Anything else is error 3001.
			if ( letter_char( chr) && !(beOperand)){
				int end = i;
				do{
					i++;
					if ( i == len)
						break;
					chr = sql.charAt( i);
				}while( (letter_char( chr) || num_char(chr) || (chr == '_')) && i != len);
				
				tmpSQL = sql.substring( end, i);
				
				if ( beColumn == false){
					columnName.append( tmpSQL);
					beColumn = true;
				}
				
				else if ( tmpSQL.equalsIgnoreCase( "like")){
					if ( beConn)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					
					op.append( 6);
					beConn = true;
				}
				else if ( !(beConn) )
					throw new ADOException( 3001, "ADODB.RECORDSET");
				else if ( tmpSQL.equalsIgnoreCase( "null")){
					value.append( tmpSQL);
					beOperand = true;
					
					result = 0;
				}
				else
					throw new ADOException( 3001, "ADODB.RECORDSET");
			}
			else if ( chr == ' '){
				do{
					i++;
					if ( i == len)
						break;
					chr = sql.charAt( i);
				}while( (chr == ' ') && i != len);
			}
			else if ( chr == '=' && beConn == false){
				// A second '=' or '<' after an operator is not caught here and falls to the final
				// else, which throws 3001.
				if ( beColumn == false)
					throw new ADOException( 3001, "ADODB.RECORDSET");
				
				i++;
				op.append( 0);
				beConn = true;
			}
			else if ( chr == '<' && beConn == false){
				if ( beColumn == false)
					throw new ADOException( 3001, "ADODB.RECORDSET");

				i++;
				chr = sql.charAt( i);
				if ( chr == '='){
					i++;
					op.append( 1);
				}
				else if ( chr == '>'){
					i++;
					op.append( 3);
				}
				else{
					op.append( 4);
				}
					
				beConn = true;
			}
			else if ( chr == '>'){
				// '>' is checked for an earlier operator inside the branch, so "a <> >" fails here
				// too.
				if ( beColumn == false)
					throw new ADOException( 3001, "ADODB.RECORDSET");

				i++;
				chr = sql.charAt( i);
				if ( chr == '='){
					i++;
					if ( beConn)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					op.append( 2);
				}
				else{
					if ( beConn)
						throw new ADOException( 3001, "ADODB.RECORDSET");
					op.append( 5);
				}
					
				beConn = true;
			}
			else if ( num_char(chr) && !(beOperand)){
				if ( beColumn == false || beConn == false){
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}
				else{
					result = 10;
					tmpSQL = sql.substring( i, len);
					i = len;
					value.append( tmpSQL );
					beOperand = true;
				}
			}
			else if ( chr == '\'' && !(beOperand)){
				if ( beColumn == false || beConn == false){
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}
				else{
					i++;
					// The closing quote must be the last character; inner quotes are not undone,
					// so the value is everything between the first quote and the last.
					if ( sql.lastIndexOf( "'") != len-1)
						throw new ADOException( 3001, "ADODB.RECORDSET");

					result = 1;
					tmpSQL = sql.substring( i, len-1);
					i = len;
					value.append( tmpSQL);
					beOperand = true;
				}
			}
			else if ( chr == '#' && !(beOperand)){
				if ( beColumn == false || beConn == false){
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}
				else{
					i++;
					// Same rule as quotes: the closing '#' must end the string.
					if ( sql.lastIndexOf( "#") != len-1)
						throw new ADOException( 3001, "ADODB.RECORDSET");

					result = 2;
					tmpSQL = sql.substring( i, len-1);
					i = len;
					value.append( tmpSQL);
					beOperand = true;
				}
			}
			else if ( chr == '&' && !(beOperand)){
				if ( beColumn == false || beConn == false){
					throw new ADOException( 3001, "ADODB.RECORDSET");
				}
				else{
					// "&O17" and "&17" both give result 8 with value "17", and "&H1F" gives 16
					// with value "1F". The prefix letter is dropped so lexOct or lexHex can parse
					// the rest.
					result = 8;
					i++;
					chr = sql.charAt( i);

					if ( chr == 'o' || chr == 'O' || chr == 'h' || chr == 'H'){
						if ( chr == 'h' || chr == 'H')
							result = 16;
						i++;
						chr = sql.charAt( i);
					}

					tmpSQL = sql.substring( i, len);
					i = len;
					value.append( tmpSQL);
					beOperand = true;
				}
				
			}
			else
				throw new ADOException( 3001, "ADODB.RECORDSET");
		}

		return result;
	}


	/**
	 * Uses the op code and result kind from parseFindCriteria. Character and binary types compare
	 * as strings, type 11 never matches, types 7, 134 and 135 compare as Timestamps, and every
	 * other type compares as a double. A null field value matches only "= null", which is result 0
	 * with op 0.
	 */
	static	boolean		CompareValue( MysqlField field, StringBuffer opBuf, StringBuffer value, int result)
		throws ADOException{
		int op = Integer.parseInt( opBuf.toString());
		String compare_value = value.toString();

		if ( field.Type == 129 || field.Type == 200 || field.Type == 130 || field.Type == 202 || field.Type == 201
				|| field.Type == 203 || field.Type == 128 || field.Type == 204 || field.Type == 205){	// character and binary types
			// Octal, hex or plain numeric operands are refused for string-like fields with error
			// 3001.
			if (result == 8 || result == 10 || result == 16)
				throw new ADOException( 3001, "ADODB.RECORDSET");

			if ( field.Value == null){
			
				if ( result == 0 && op == 0)
					return true;
				else
					return	false;
			}
			
			String fd_value = null;
			// Long text and binary types hold byte[], decoded here with the platform default
			// charset.
			if ( 	field.Type == 201 || field.Type == 203 || field.Type == 128 || field.Type == 204 || field.Type == 205) {
				fd_value = new String( (byte[]) field.Value);
			}
			else{
				fd_value = field.Value.toString();
			}
			
			switch(op){
			case 0:		// equal
				// Equality and inequality ignore case, but the ordering tests use compareTo, which
				// does not. With "abc" against "ABC", op 1 is true through the equality test
				// alone.
				if ( fd_value.equalsIgnoreCase( compare_value) == true){
					return true;
				}
				break;
			case 1:		// less or equal
				if ( fd_value.compareTo( compare_value) < 0 || fd_value.equalsIgnoreCase( compare_value)){
					return true;
				}
				break;
			case 2:		// greater or equal
				if ( fd_value.compareTo( compare_value) > 0 || fd_value.equalsIgnoreCase( compare_value)){
					return true;
				}
				break;
			case 3:		// not equal
				if ( !( fd_value.equalsIgnoreCase( compare_value))){
					return true;
				}
				break;
			case 4:		// less
				if ( fd_value.compareTo( compare_value) < 0){
					return true;
				}
				break;
			case 5:		// greater
				if ( fd_value.compareTo( compare_value)> 0){
					return true;
				}
				break;
			case 6:		// like
				int	len, star, underline;

				// A like pattern allows a single '*' or '_', and only as the last character. That
				// character is removed and the rest must appear anywhere in the value: "Smi*"
				// matches "Old Smith". A wildcard in any other place gives no match.
				len = compare_value.length();
				star = compare_value.indexOf( "*");
				
				if ( star == -1 || star == len-1){
					underline = compare_value.indexOf( "_");
					if ( underline == -1 || underline == len-1){
						if ( star != -1 || underline != -1)
							compare_value = compare_value.substring( 0, len-1);
						
						if ( fd_value.indexOf( compare_value) != -1)
							return true;
					}
				}
				
				break;
			default:
				throw new ADOException( 3001, "ADODB.RECORDSET");
			}
		}
		else if (field.Type == 11) 	{		// adBoolean
			return false;
		}

		else if ( field.Type == 7 || field.Type == 134 || field.Type == 135){
			if (result == 8 || result == 10 || result == 16)
				throw new ADOException( 3001, "ADODB.RECORDSET");
		
			if ( field.Value == null){
				if ( result == 0 && op == 0)
					return true;
				else
					return	false;
			}
			
			Timestamp cmpDate, fdDate;
			
			// The operand goes through TimeStampFormat. A java.util.Date field value is turned
			// into a Timestamp by its milliseconds, so equality needs the same time of day as
			// well.
			cmpDate = TimeStampFormat( compare_value);
			fdDate = ( field.Value instanceof Timestamp) ? (Timestamp)field.Value : new Timestamp( ((java.util.Date)field.Value).getTime());

			switch(op){
			case 0: 
				if ( fdDate.equals( cmpDate))
					return true;
				break;
			case 1: 
				if ( fdDate.before( cmpDate) || fdDate.equals( cmpDate))
					return true;
				break;
			case 2: 
				if ( fdDate.after( cmpDate) || fdDate.equals( cmpDate))
					return true;
				break;
			case 3: 
				if ( !fdDate.equals( cmpDate))
					return true;
				break;
			case 4: 
				if ( fdDate.before( cmpDate))
					return true;
				break;
			case 5: 
				if ( fdDate.after( cmpDate))
					return true;
				break;
			case 6: 
				int len, star, underline;

				len = compare_value.length();
				star = compare_value.indexOf( "*");
				// For dates, a '*' before the end gives false, a '_' before the end throws, no
				// wildcard means equality, and a trailing wildcard throws -2147352571.
				if ( star != -1 && star != len-1)		// wildcard only allowed at the end
					return false;
				
				underline = compare_value.indexOf( "_");
				if ( underline != -1 && underline != len-1)
					throw new ADOException( -2147352571, "ADODB.RECORDSET");
				
				if ( star == -1 && underline == -1){
					if ( fdDate.equals( cmpDate))
						return true;
					break;
				}
				
				throw new ADOException( -2147352571, "ADODB.RECORDSET");
			default:
				throw new ADOException( 3001, "ADODB.RECORDSET");
			}
			
		}
		else{
		
			if ( field.Value == null){
				if ( result == 0 && op == 0)
					return true;
				else
					return	false;
			}
			
			double compare_Double = 0, fd_Double = 0;
			
			try{
				// Both sides become doubles. A field value that does not parse throws 13, and
				// octal or hex operands go through lexOct or lexHex.
				fd_Double = new Double( field.Value.toString());
			}
			catch( Exception e){
				throw new ADOException( 13, "ADODB.RECORDSET");
			}

			if (result == 8)			// &O17
				compare_Double = lexOct( compare_value);
			else if ( result == 16)		// &H1F
				compare_Double = lexHex( compare_value);
			else{
				try{
					compare_Double = new Double( compare_value);
				}
				catch( Exception e){
					throw new ADOException( 13, "ADODB.RECORDSET");
				}
			}

			switch(op){
			case 0: 
				if ( fd_Double == compare_Double)
					return true;
				break;
			case 1: 
				if ( fd_Double <= compare_Double)
					return true;
				break;
			case 2: 
				if ( fd_Double >= compare_Double)
					return true;
				break;
			case 3: 
				if ( fd_Double != compare_Double)
					return true;
				break;
			case 4: 
				if ( fd_Double < compare_Double)
					return true;
				break;
			case 5: 
				if ( fd_Double > compare_Double)
					return true;
				break;
			case 6: 
				// like is not defined for numbers and throws 13.
				throw new ADOException( 13, "ADODB.RECORDSET");
			default:
				throw new ADOException( 3001, "ADODB.RECORDSET");
			}
			
			
		}
		
		return false;
	}

	void	Filter( String sql)
		throws ADOException
	{
		// Blank text or "0" removes the filter by restoring every hidden node after the BOF node;
		// anything else is matched with find in delete mode.
		if ( sql.trim().equals( "") || sql.trim().equals( "0")){
			clearFilter( rec.CursorLink.BofNode.Next);
			return;
		}

		// Delete mode hides nodes for which the compiled expression gives a nonzero result and
		// leaves the cursor on the first node.
		find( rec.CursorLink.BofNode.Next, sql, true, true);
	}

	/**
	 * Adds exactly one alias entry, possibly null, per non-empty item, and one tbName entry per
	 * dotted qualifier plus one for the bare name. Empty input adds nothing.
	 */
	static	void	getRealTbname( String tb_name, Vector tbName, Vector tbAlias){
		int		start, end;
		String		tmpName;

		if ( tb_name.length() < 1)
			return;
		
		char chr = tb_name.charAt( 0);
		
		String	tmpStr;
		// For an item in double quotes or brackets the name ends at the closing quote or ']'. "[my
		// tab] t" gives name "my tab" and alias "t".
		if ( chr == '\"' || chr == '['){	// quoted table name
			tmpStr = tb_name.substring( 1);
			int n1 = tmpStr.indexOf( "\"");
			if ( n1 == -1)
				n1 = tmpStr.indexOf( "]");

			// The length test is above one because the rest still starts with the closing quote
			// itself.
			if ( tmpStr.substring( n1).trim().length() > 1){
				String al = tmpStr.substring( n1+1).trim();
				tbAlias.addElement( al);
			}
			else
				tbAlias.addElement( null);

			tb_name = tmpStr.substring( 0, n1);
		}
		else{
			tmpStr = tb_name;
			// An unquoted item splits at its first blank: "orders o" gives name "orders" and alias
			// "o".
			if ( (start = tmpStr.indexOf( " ")) != -1){
				if ( (tmpStr.substring( start).trim()).length() > 0)
					tbAlias.addElement( (tmpStr.substring( start)).trim());
				else
					tbAlias.addElement( null);

				tb_name = tmpStr.substring( 0, start);
			}
			else{
				tbAlias.addElement( null);
			}
		}

		// Each dotted qualifier is stored with its dot as a separate entry before the bare name:
		// "db.dbo.t" adds "db.", "dbo." and "t". An empty qualifier, as in ".t", is dropped.
		while ( (end = tb_name.indexOf( ".")) != -1){
			tmpName = tb_name.substring( 0, end);
			tb_name = tb_name.substring( end+1);
			
			if ( end > 0){
				start = 0;
				// Leading and trailing blanks and semicolons are stripped from each part.
				while ( (chr = tmpName.charAt( start)) == ' ' || chr == ';')		// drop leading blanks
					start++;
				tmpName = tmpName.substring( start);

				end = tmpName.length()-1;
				while ( (chr = tmpName.charAt( end)) == ' ' || chr == ';')		// drop trailing blanks
					end--;
				tmpName = tmpName.substring( 0, end+1);

				tbName.addElement( tmpName + ".");
			}
		}

		start = 0;
		while ( (chr = tb_name.charAt( start)) == ' ' || chr == ';')		// drop leading blanks
			start++;
		tb_name = tb_name.substring( start);
		
		end = tb_name.length()-1;
		while ( (chr = tb_name.charAt( end)) == ' ' || chr == ';')		// drop trailing blanks
			end--;
		tb_name = tb_name.substring( 0, end+1);
		tbName.addElement( tb_name);
	}
	
	
	// accepts a timestamp, a free-form date/time text or a serial day number
	static	Timestamp	TimeStampFormat( String date)
			throws ADOException
	{
		// Every failure is reported as ADOException -2147352571, including null or empty input.
		if ( date == null || date.equals( ""))
			throw new ADOException( -2147352571, "ADODB.RECORDSET");
		
		date = date.trim();

		try{
			// Text already in Timestamp.valueOf form, such as "2001-03-20 10:00:00", is returned
			// at once.
			return Timestamp.valueOf( date);
		}
		catch( Exception e){
			try{
				boolean		notNumber = false;
				Double		lastData = null;
				StringBuffer 	buf = new StringBuffer();
				
				try{
					lastData = new Double( date);
				}
				catch( NumberFormatException e1){
					notNumber = true;
				}


				// Free text may carry an AM or PM suffix, which must be the last two characters.
				// The rest is a date part of two or three pieces, with a month name allowed, and a
				// time part h:mm or h:mm:ss.
				if ( notNumber){
					int		start, len;
					int		amPm = -1;		// -1 : none, 0 : AM, 1 : PM
					int		h = 0, min = 0, s = 0;
					String	tmpStr;
					
					date = date.toUpperCase();
					len = date.length();
					if ( (start = date.indexOf( "AM")) != -1){
						if ( start != len -2)
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						
						amPm = 0;
						date = date.substring( 0, len-2);
					}
					else if ( (start = date.indexOf( "PM")) != -1){
						if ( start != len -2)
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						
						amPm = 1;
						date = date.substring( 0, len-2);
					}

					// The suffix is already gone, so this substring keeps the whole text and the
					// trim removes the blank that stood before "AM" or "PM".
					if ( amPm != -1)
						date = date.substring( 0, len-2).trim();

					String tmpDate = null, tmpTime = null;

					//--------------------------- split date and time ---------------
					if ( (start = date.indexOf( ":")) != -1){
						if ( start == 0)
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						
						if ( start <= 2)
							tmpTime = date;
						else{
							if ( start < 5 || start == len -1)
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							
							int end;
							if ( (end = date.substring( 0, start).trim().lastIndexOf( " ")) == -1)
								tmpTime = date;
							else{
								tmpDate = date.substring( 0, end).trim();
								tmpTime = date.substring( end+1).trim();
							}
						}
					}
					else
						tmpDate = date;

					//--------------------------- parse date ---------------
					if ( tmpDate != null){
						// drop blanks around the separators
						StringBuffer sepBuf = new StringBuffer();
						// Blanks around '/', '-' and ',' are removed so the split below sees
						// single separators: "MAR 20, 2001" becomes "MAR 20,2001".
						while( (start = tmpDate.indexOf( "/")) != -1){
							sepBuf.append( tmpDate.substring( 0, start).trim() + "/");
							tmpDate = tmpDate.substring( start+1).trim();
						}
						sepBuf.append( tmpDate);
						tmpDate = sepBuf.toString();
						
						sepBuf = new StringBuffer();
						while( (start = tmpDate.indexOf( "-")) != -1){
							sepBuf.append( tmpDate.substring( 0, start).trim() + "-");
							tmpDate = tmpDate.substring( start+1).trim();
						}
						sepBuf.append( tmpDate);
						tmpDate = sepBuf.toString();
								
						sepBuf = new StringBuffer();
						while( (start = tmpDate.indexOf( ",")) != -1){
							sepBuf.append( tmpDate.substring( 0, start).trim() + ",");
							tmpDate = tmpDate.substring( start+1).trim();
						}
						sepBuf.append( tmpDate);
						tmpDate = sepBuf.toString();
						
						if ( amPm != -1 && tmpTime == null){	// hour only, ex : '8/04/2000 5 PM'
							// An hour with an AM or PM suffix but no colon is the last
							// blank-separated piece, and no separator may follow that blank.
							// "8/04/2000 5 PM" gives date "8/04/2000" and hour 5.
							int blank = tmpDate.lastIndexOf( " ");
							int slash = tmpDate.lastIndexOf( "/");
							int dash = tmpDate.lastIndexOf( "-");
							int comma = tmpDate.lastIndexOf( ",");
															
							if ( blank == -1)
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							if ( Math.max( blank, slash) > blank)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
							if ( Math.max( blank, dash) > blank)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
							if ( Math.max( blank, comma) > blank)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");

							tmpStr = tmpDate.substring( blank+1).trim();
							tmpDate = tmpDate.substring( 0, blank);
							try{
								h = Integer.parseInt( tmpStr);
							}
							catch( NumberFormatException e2){
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							}
							
							if ( h < 0 || h > 23)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
					  			
							if ( h == 0)
								h = 12;
							else if ( h > 12)
								h -= 12;
						}
						
						String	tt = tmpDate.toUpperCase();
						Vector	dataPart = new Vector();
						
						// The date is cut at the earliest of '/', '-', ',' or blank. The min/max
						// pairs step over -1 results from indexOf, and each piece is trimmed and
						// stored in dataPart.
						int f1 = tt.indexOf( "/");
						int f2 = tt.indexOf( "-");
						int f3 = tt.indexOf( ",");
						int f4 = tt.indexOf( " ");
						int minSep = Math.min(f4, f1);
						if ( minSep == -1)
							minSep = Math.max( f4, f1);
							
						int minSep2 = Math.min(f2, f3);
						if ( minSep2 == -1)
							minSep2 = Math.max( f2, f3);
							
						int index = Math.min(minSep, minSep2);
						if ( index == -1)
							index = Math.max(minSep, minSep2);
							
						while( index > 0){
							dataPart.addElement( tt.substring( 0, index).trim());
							tt = tt.substring( index+1).trim();
							f4 = tt.indexOf( " ");
							f1 = tt.indexOf( "/");
							f2 = tt.indexOf( "-");
							f3 = tt.indexOf( ",");

							minSep = Math.min(f4, f1);
							if ( minSep == -1)
								minSep = Math.max( f4, f1);
						
							minSep2 = Math.min(f2, f3);
							if ( minSep2 == -1)
								minSep2 = Math.max( f2, f3);
						
							index = Math.min(minSep, minSep2);
							if ( index == -1)
								index = Math.max(minSep, minSep2);
						}
									
						// A separator at index 0 means an empty piece, which is an error.
						if ( index == 0)
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						
						dataPart.addElement( tt);
						
						int partNum = dataPart.size();
						if ( partNum < 2 || partNum > 3)
				  			throw new ADOException( -2147352571, "ADODB.RECORDSET");

						int mIndex = -1;		// position of a month name
						int dataTmp[] = new int[partNum];
						for ( int i = 0; i < partNum; i++){
							tmpStr = (dataPart.elementAt( i)).toString();
							try{
								dataTmp[i] = Integer.parseInt( tmpStr);
							}
							catch( NumberFormatException e2){
								// At most one piece may be a month name, and never the third
								// piece. ConverToNumericMonth turns it into 1 to 12 and mIndex
								// records its place.
								if ( mIndex != -1 || i == 2)
									throw new ADOException( -2147352571, "ADODB.RECORDSET");

								dataTmp[i] = ConverToNumericMonth( tmpStr);
								mIndex = i;
							}
						}

						// With two pieces the current year is used. A first number above 12 is
						// read as day then month, otherwise as month then day: "20/3" and "3/20"
						// both give "<this year>-3-20". February allows 29 days when the year
						// divides by four.
						if ( partNum == 2){		// no year, the current one is used
			  				if ( dataTmp[0] < 1 || dataTmp[1] < 1)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");

							int y = new GregorianCalendar().get( Calendar.YEAR);
							buf.append( y);

							if ( mIndex == -1){
								if ( dataTmp[0] > 12){		// day first
									if ( dataTmp[1] > 12)
						  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
									
									if ( dataTmp[1] == 2){
										if ( y % 4 == 0){
											if ( dataTmp[0] > 29)
								  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[0] > 28)
							  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[1] == 1 || dataTmp[1] == 3 || dataTmp[1] == 5 ||
												  dataTmp[1] == 7 || dataTmp[1] == 8 || dataTmp[1] == 10 || dataTmp[1] == 12){
							  			if ( dataTmp[0] > 31)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[0] > 30)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
									buf.append( "-");
									buf.append( dataTmp[1]);
									buf.append( "-");
									buf.append( dataTmp[0]);
								}
								else{		// month first
									if ( dataTmp[0] == 2){
										if ( y % 4 == 0){
											if ( dataTmp[1] > 29)
								  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[1] > 28)
							  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[0] == 1 || dataTmp[0] == 3 || dataTmp[0] == 5 ||
												  dataTmp[0] == 7 || dataTmp[0] == 8 || dataTmp[0] == 10 || dataTmp[0] == 12){
							  			if ( dataTmp[1] > 31)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[1] > 30)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
									buf.append( "-");
									buf.append( dataTmp[0]);
									buf.append( "-");
									buf.append( dataTmp[1]);
								}
							}
							else if ( mIndex == 0){
								if ( dataTmp[0] == 2){
									if ( y % 4 == 0){
										if ( dataTmp[1] > 29)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[1] > 28)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
								}
								else if ( dataTmp[0] == 1 || dataTmp[0] == 3 || dataTmp[0] == 5 ||
											  dataTmp[0] == 7 || dataTmp[0] == 8 || dataTmp[0] == 10 || dataTmp[0] == 12){
									if ( dataTmp[1] > 31)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
								}
								else if ( dataTmp[1] > 30)
						  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									
								buf.append( "-");
								buf.append( dataTmp[0]);
								buf.append( "-");
								buf.append( dataTmp[1]);
							}
							else if ( mIndex == 1){
								if ( dataTmp[1] == 2){
									if ( y % 4 == 0){
										if ( dataTmp[0] > 29)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[0] > 28)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
								}
								else if ( dataTmp[1] == 1 || dataTmp[1] == 3 || dataTmp[1] == 5 ||
											  dataTmp[1] == 7 || dataTmp[1] == 8 || dataTmp[1] == 10 || dataTmp[1] == 12){
									if ( dataTmp[0] > 31)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
								}
								else if ( dataTmp[0] > 30)
						  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									
								buf.append( "-");
								buf.append( dataTmp[1]);
								buf.append( "-");
								buf.append( dataTmp[0]);
							}
						}
						else{	// three parts, ex : 3/20/01
			  				if ( dataTmp[0] < 0 || dataTmp[1] < 0 || dataTmp[2] < 0)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
					  	
							// With all-numeric pieces, the last piece decides the order. Up to 31,
							// a first piece above 31 means year-month-day, a first piece up to 12
							// means month-day-year with 1900 added to the year, and 13 to 31 is
							// read as day-month-year unless the day cannot exist. Above 31, the
							// last piece is the year: "3/20/99" gives 1999-3-20.
							if ( mIndex == -1){
								if ( dataTmp[2] != 0 && dataTmp[2] <= 31){
									if ( dataTmp[0] != 0 && dataTmp[0] <= 31){
										if ( dataTmp[0] > 12){
											if ( dataTmp[1] == 0 || dataTmp[1] > 12)
									  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
												
											if ( dataTmp[1] == 2){
												// In February a first piece above 29 cannot be a
												// day, so it is taken as the year and 1900 is added.
												if ( dataTmp[0] > 29){		// first part is the year
													if ( dataTmp[2] > 28)
											  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
													
													buf.append( 1900 + dataTmp[0]);
													buf.append( "-");
													buf.append( dataTmp[1]);
													buf.append( "-");
													buf.append( dataTmp[2]);
												}
												else{
													if ( dataTmp[0] == 29 && (dataTmp[2] + 1900) % 4 != 0) 
														throw new ADOException( -2147352571, "ADODB.RECORDSET");
													
													buf.append( 1900 + dataTmp[2]);
													buf.append( "-");
													buf.append( dataTmp[1]);
													buf.append( "-");
													buf.append( dataTmp[0]);
												}
											}
											else if ( dataTmp[1] != 1 && dataTmp[1] != 3 && dataTmp[1] != 5 && dataTmp[1] != 7
													&& dataTmp[1] != 8 && dataTmp[1] != 10 && dataTmp[1] != 12){
									  			if ( dataTmp[0] == 31){		// no day 31, first part is the year
									  				buf.append( 1900 + dataTmp[0]);
									  				buf.append( "-");
									  				buf.append( dataTmp[1]);
									  				buf.append( "-");
									  				buf.append( dataTmp[2]);
									  			}
									  			else{
									  				buf.append( 1900 + dataTmp[2]);
									  				buf.append( "-");
									  				buf.append( dataTmp[1]);
									  				buf.append( "-");
									  				buf.append( dataTmp[0]);
									  			}
											}
											else{
												buf.append( 1900 + dataTmp[2]);
												buf.append( "-");
												buf.append( dataTmp[1]);
												buf.append( "-");
												buf.append( dataTmp[0]);
											}
										}
										else{	// month day year
											if ( dataTmp[1] < 1 || dataTmp[1] > 31)
									  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
											
											dataTmp[2] += 1900;
											if ( dataTmp[1] > 12){
												if ( dataTmp[0] == 2){
													if ( dataTmp[2] % 4 == 0){
														if ( dataTmp[1] > 29)
											  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
													}
													else if ( dataTmp[1] > 28)
										  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
												}
												else if ( dataTmp[0] != 1 && dataTmp[0] != 3 && dataTmp[0] != 5 && dataTmp[0] != 7
														&& dataTmp[0] != 8 && dataTmp[0] != 10 && dataTmp[0] != 12){
										  			if ( dataTmp[1] > 30)
											  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
												}
												else if ( dataTmp[1] > 31)
										  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
											}
											
											buf.append( dataTmp[2]);
											buf.append( "-");
											buf.append( dataTmp[0]);
											buf.append( "-");
											buf.append( dataTmp[1]);
										}
									}
									else{	// year month day
										if ( dataTmp[1] == 0 || dataTmp[1] > 12 || dataTmp[0] > 9999)
											throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
										// Two-digit years get 1900 added; years up to 9999 are
										// accepted.
										if ( dataTmp[0] < 100)
											dataTmp[0] += 1900;
										
										buf.append( dataTmp[0]);
										if ( dataTmp[1] == 2){
											if ( dataTmp[0] % 4 == 0){
												if ( dataTmp[2] > 29)
									  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
											}
											else if ( dataTmp[2] > 28)
								  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[1] != 1 && dataTmp[1] != 3 && dataTmp[1] != 5 && dataTmp[1] != 7
												&& dataTmp[1] != 8 && dataTmp[1] != 10 && dataTmp[1] != 12){
								  			if ( dataTmp[2] > 30)
									  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[2] > 31)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
										buf.append( "-");
										buf.append( dataTmp[1]);
										buf.append( "-");
										buf.append( dataTmp[2]);
									}
								}
								else{	// last part is the year
									if ( dataTmp[0] == 0 || dataTmp[1] == 0 || dataTmp[2] > 9999)
										throw new ADOException( -2147352571, "ADODB.RECORDSET");
									
									if ( dataTmp[2] < 100)
										dataTmp[2] += 1900;
									
									buf.append( dataTmp[2]);
									if ( dataTmp[1] > 12){
										if ( dataTmp[0] > 12)
											throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
										if ( dataTmp[0] == 2){
											if ( dataTmp[2] % 4 == 0){
												if ( dataTmp[1] > 29)
									  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
											}
											else if ( dataTmp[1] > 28)
								  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[0] != 1 && dataTmp[0] != 3 && dataTmp[0] != 5 && dataTmp[0] != 7
												&& dataTmp[0] != 8 && dataTmp[0] != 10 && dataTmp[0] != 12){
								  			if ( dataTmp[1] > 30)
									  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[1] > 31)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
										buf.append( "-");
										buf.append( dataTmp[0]);
										buf.append( "-");
										buf.append( dataTmp[1]);
									}
									else if ( dataTmp[0] <= 12){
										buf.append( "-");
										buf.append( dataTmp[0]);
										buf.append( "-");
										buf.append( dataTmp[1]);
									}
									else{
										if ( dataTmp[1] == 2){
											if ( dataTmp[2] % 4 == 0){
												if ( dataTmp[0] > 29)
									  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
											}
											else if ( dataTmp[0] > 28)
								  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[1] != 1 && dataTmp[1] != 3 && dataTmp[1] != 5 && dataTmp[1] != 7
												&& dataTmp[1] != 8 && dataTmp[1] != 10 && dataTmp[1] != 12){
								  			if ( dataTmp[0] > 30)
									  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[0] > 31)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
										buf.append( "-");
										buf.append( dataTmp[1]);
										buf.append( "-");
										buf.append( dataTmp[0]);
									}
								}
							}
							else if ( mIndex == 0){		// month name first
								// "MAR 20, 2001" takes this path and gives 2001-3-20. The year is
								// last and a two-digit year gets 1900.
								if ( dataTmp[2] > 9999 || dataTmp[1] < 1)
									throw new ADOException( -2147352571, "ADODB.RECORDSET");
								
								if ( dataTmp[2] < 100)
									dataTmp[2] += 1900;
								
								buf.append( dataTmp[2]);
								buf.append( "-");
								buf.append( dataTmp[0]);
								if ( dataTmp[0] == 2){
									if ( dataTmp[2] % 4 == 0){
										if ( dataTmp[1] > 29)
							  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[1] > 28)
						  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
								}
								else if ( dataTmp[0] != 1 && dataTmp[0] != 3 && dataTmp[0] != 5 && dataTmp[0] != 7
										&& dataTmp[0] != 8 && dataTmp[0] != 10 && dataTmp[0] != 12){
						  			if ( dataTmp[1] > 30)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
								}
								else if ( dataTmp[1] > 31)
						  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
								
								buf.append( "-");
								buf.append( dataTmp[1]);
							}
							else if ( mIndex == 1){		// month name in the middle
								// With the month name in the middle, a first number above 31 is
								// the year ("2001-MAR-20"), otherwise it is the day ("20 MAR
								// 2001").
								if ( dataTmp[0] > 31){		// year first
									if ( dataTmp[0] > 9999 || dataTmp[2] < 1)
										throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
									if ( dataTmp[0] < 100)
										dataTmp[0] += 1900;
										
									buf.append( dataTmp[0]);
									buf.append( "-");
									buf.append( dataTmp[1]);
									
									if ( dataTmp[1] == 2){
										if ( dataTmp[0] % 4 == 0){
											if ( dataTmp[2] > 29)
								  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[2] > 28)
							  				throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[1] != 1 && dataTmp[1] != 3 && dataTmp[1] != 5 && dataTmp[1] != 7
											&& dataTmp[1] != 8 && dataTmp[1] != 10 && dataTmp[1] != 12){
							  			if ( dataTmp[2] > 30)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[2] > 31)
							  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
										
									buf.append( "-");
									buf.append( dataTmp[2]);	// dd
								}
								else{		// year last
									if ( dataTmp[2] > 9999 || dataTmp[0] < 1)
										throw new ADOException( -2147352571, "ADODB.RECORDSET");
									
									if ( dataTmp[2] < 100)
										dataTmp[2] += 1900;
										
									buf.append( dataTmp[2]);
									buf.append( "-");
									buf.append( dataTmp[1]);
									
									if ( dataTmp[1] == 2){
										if ( dataTmp[2] % 4 == 0){
											if ( dataTmp[0] > 29)
												throw new ADOException( -2147352571, "ADODB.RECORDSET");
										}
										else if ( dataTmp[0] > 28)
											throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[1] != 1 && dataTmp[1] != 3 && dataTmp[1] != 5 && dataTmp[1] != 7
											&& dataTmp[1] != 8 && dataTmp[1] != 10 && dataTmp[1] != 12){
										if ( dataTmp[0] > 30)
								  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
									}
									else if ( dataTmp[0] > 31)
								  		throw new ADOException( -2147352571, "ADODB.RECORDSET");
									
									buf.append( "-");
									buf.append( dataTmp[0]);	// dd
								}
							}
						}
					}
					
					//--------------------------- parse time ---------------
					if ( tmpTime != null){
						// tmpTime always has a colon here, so the hour is the text before it and
						// must be 0 to 23.
						int end = tmpTime.indexOf( ":");
						tmpStr = tmpTime.substring( 0, end).trim();

						try{
							h = Integer.parseInt( tmpStr);
						}
						catch( NumberFormatException e2){
							throw new ADOException( -2147352571, "ADODB.RECORDSET");
						}
						
						if ( h < 0 || h > 23)
				  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
				  			
						// The hour is kept on a 12-hour clock with amPm holding the half. Hours
						// 12..23 switch to PM when no suffix was given, and PM adds 12 back when
						// the text is built.
						if ( h == 0)
							h = 12;
						else if ( h >= 12){
							h -= 12;
							if ( amPm == -1)
								amPm = 1;
						}
						
						tmpTime = (tmpTime.substring( end+1)).trim();

						String secPart;
						// Minutes end at a second colon, which must not be the last character;
						// seconds are optional and default to zero.
						if ( (end = tmpTime.indexOf( ":")) != -1){
							if ( end == tmpTime.length()-1)	// must not end with ':'
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							
							tmpStr = tmpTime.substring( 0, end).trim();
							try{
								min = Integer.parseInt( tmpStr);
							}
							catch( NumberFormatException e2){
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							}
	
							if ( min < 0 || min > 59)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");

							secPart = tmpTime.substring( end+1);
						}
						else{		// no seconds
							try{
								min = Integer.parseInt( tmpTime);
							}
							catch( NumberFormatException e2){
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							}
	
							if ( min < 0 || min > 59)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");

							secPart = null;
						}

						if ( secPart != null){
							try{
								s = Integer.parseInt( secPart);
							}
							catch( NumberFormatException e2){
								throw new ADOException( -2147352571, "ADODB.RECORDSET");
							}
	
							if ( s < 0 || s > 59)
					  			throw new ADOException( -2147352571, "ADODB.RECORDSET");
						}
					}
						
					// The 12-hour value is turned back into 24-hour time. "9:30 PM" gives 21:30,
					// "12:15" gives 12:15, "12:15 AM" gives 0:15 and "0:10" gives 0:10. Minutes
					// and seconds are written without padding, which Timestamp.valueOf below
					// accepts.
					buf.append( " ");
					if ( amPm == 1)
						buf.append( h % 12 + 12);
					else
						buf.append( h % 12);
						
					buf.append( ":");
					buf.append( min);
					buf.append( ":");
					buf.append( s);
					buf.append( ".0");
				}
				else{		// serial day number, 1 : 1900/01/01
					// February is listed with 29 days, but the walk below takes 28 off in years
					// that are not leap years by its years % 4 == 3 test.
					int[]	DoM = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
					int 	mns = 1, dds, hs, mins, ss;
					double	mss = lastData.doubleValue();
					int		days = lastData.intValue() - 1;
					// years starts as the number of whole 365-day years after the base day, and
					// leapDays as one leap day for every four of them. When the remainder is too small
					// to absorb those leap days, one year is taken back and its length is added to
					// the remainder.
					int		years = days / 365;		// years since 1900
					int		rest = days % 365;
					int		leapDays = years / 4;		// leap days

					// For day numbers at or after the base, the remainder after leap days is
					// walked month by month, and each whole month raises mns and removes its
					// length.
					if ( days >= 0){
						if ( rest > leapDays)
							dds = rest - leapDays;
						else{
							years--;
							dds = rest + (365 - years / 4);
						}

						int leap = years % 4;
						for ( int m = 0; m < 12; m++){
							if ( dds >= DoM[m]){
								mns++;
								if ( leap != 3 && m == 1)
									dds -= 28;
								else
									dds -= DoM[m];
							}
							else{
								if ( leap == 3 || m != 1 || dds != 28)
									break;
								dds -= 28;
							}
						}
						
						if ( mns == 0)
							mns = 12;
						
						// A day count that lands on zero is replaced by the length of the month
						// reached.
						if ( dds == 0){
							if ( mns == 1 || mns == 3 || mns == 5 || mns == 7 || mns == 8 || mns == 10 || mns == 12)
								dds = 31;		
							else if ( mns == 2){
								if ( leap == 3)
									dds = 29;
								else
									dds = 28;
							}
							else 
								dds = 30;
						}

						buf.append( 1900 + years);
						// Only the fractional part of the number becomes the time: 2.5 has a
						// fraction of 0.5, which gives 12 hours, 0 minutes and 0 seconds.
						float f = (float)((mss - (days + 1)) * 24.0);		// fraction of the day to hours
						hs = (int) f;
						float f1 = (f - hs) * 60.0F;
						mins = (int) f1;
						float f2 = (f1 - mins) * 60.0F;
						ss = (int) f2;
					}
					else{
						// Day numbers before the base walk backward from December. The day is then
						// counted back from the month's end, and the year is based on 1899.
						int absRest = Math.abs( rest);
						int absLeapDays = Math.abs( leapDays);

						if ( absRest > absLeapDays)
							dds = absRest - absLeapDays;
						else{
							years++;
							dds = absRest + (365 - Math.abs( years / 4));
						}

						int leap = Math.abs( years % 4);
						mns = 12;
						for ( int m = 11; m > 0; m--){
							if ( dds >= DoM[m]){
								mns--;
								if ( leap != 3 && m == 1)
									dds -= 28;
								else
									dds -= DoM[m];
							}
							else{
								if ( leap == 3 || m != 1 || dds != 28)
									break;
								dds -= 28;
							}
						}

						if ( mns == 1 || mns == 3 || mns == 5 || mns == 7 || mns == 8 || mns == 10 || mns == 12)
							dds = 31 - dds;
						else if ( mns == 2){
							if ( leap == 3)
								dds = 29 - dds;
							else
								dds = 28 - dds;
						}
						else
							dds = 30 - dds;

						buf.append( 1899 + years);
						float f = (float)((mss - (days + 1)) * 24.0);
						int hour = (int) f;
						float f1 = f - hour;
						hs = Math.abs( hour);
						float f2 = f1 * 60.0F;
						int minute = (int) f2;
						float f3 = f2 - minute;
						mins = Math.abs( minute);
						float f4 = f3 * 60.0F;
						int second = (int) f4;
						ss = Math.abs( second);
					}

					buf.append( "-");
					buf.append( mns);
					buf.append( "-");
					buf.append( dds);
					buf.append( " ");
					buf.append( hs);
					buf.append( ":");
					buf.append( mins);
					buf.append( ":");
					buf.append( ss);
					buf.append( ".0");
				}
				
				try{
					// The built text is parsed by Timestamp.valueOf, so a month or day out of
					// range at this point still becomes -2147352571.
					return Timestamp.valueOf( buf.toString());
				}
				catch( Exception e1){
					throw new ADOException( -2147352571, "ADODB.RECORDSET");
				}				
			}
			catch( ADOException ae){
				// The ADOException is printed and rethrown unchanged, so the caller still gets it.
				ae.printStackTrace();
				throw ae;
			}
		}
	}

	private static	int	ConverToNumericMonth( String month) throws ADOException{
		// The caller passes upper-case text, and both tables are upper case.
		String[] longMonth = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
		String[] shortMonth = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
		int i;
		
		for ( i = 0; i < 12; i++){
			// the name must start with the short form and be a prefix of the long form
			if ( month.indexOf( shortMonth[i]) == 0 && (longMonth[i]).indexOf( month) == 0){
				return i+1;
			}
		}
		
		throw new ADOException( -2147352571, "ADODB.RECORDSET");
	}

	static	Vector		getVals( MysqlFields rec)
		throws ADOException
	{
		Object			fldValue = null;
		MysqlField		fd = null;
		Vector			tmpVec = new Vector();
		// Reads the whole Field array, not fields.Count, and keeps each Value object, nulls
		// included, in field order.
		int				len = rec.Field.length;
		
		for ( int i = 0; i < len; i++){
			fd = rec.Field[i];
			fldValue = fd.Value;
			
			tmpVec.addElement( fldValue);
		}

		return	tmpVec;
	}

	// returns the column name as written in the select list of the source
	private static	String		change_col_name( String selectList, String key){		
		// Every step works on the lower-cased list with a blank appended, so a key at the very end
		// of the list can still match the " key " and " key," patterns.
		int i, i2, asEnd;
		String		tt, tmpName;
		
		// Here selectList is the one passed by parseFilter, and the key is compared
		// lower-cased. A qualified match comes back with its leading blank: list "select a.id,
		// b.nm" with key "ID" gives " a.id". "x.col as key" gives "x.col". An unqualified match,
		// no match or any index error gives the key.
		try{
			tt = selectList.toLowerCase() + " ";
			key = key.toLowerCase();
			key = key.trim();
			
			if ( (i = tt.indexOf( "." + key)) != -1){	// qualified column name
				// Walks back from the dot to the blank or comma before the qualifier, which is why
				// that separator ends up at the front of the result.
				for ( i2 = i-1; tt.charAt( i2) != ' ' && tt.charAt( i2) != ','; i2--){}

				return tt.substring( i2, i+1) + key;
			}
			
			// For " key " the word before it is taken, and if that word is "as", the expression
			// before "as" is taken instead. Only a qualified expression is returned, otherwise the
			// key.
			if ( ( i = tt.indexOf( " " + key + " ")) != -1){
				for ( i2 = i-1; tt.charAt( i2) != ' ' && tt.charAt( i2) != ',' && i2 != 0; i2--){}
				tmpName = tt.substring( i2+1, i);

				if ( tmpName.trim().equalsIgnoreCase( "as")){	// take the expression before "as"
					asEnd = i2--;
					for ( ; tt.charAt( i2) != ' ' && tt.charAt( i2) != ',' && i2 != 0; i2--){}
					tmpName = tt.substring( i2+1, asEnd);
				}

				if ( tmpName.indexOf( ".") == -1)
					return key;
				return tmpName;
			}
			
			// Same as above for an alias written in single quotes, as in "x.col as 'key'".
			if ( ( i = tt.indexOf( " '" + key + "'")) != -1){
				for ( i2 = i-1; tt.charAt( i2) != ' ' && tt.charAt( i2) != ',' && i2 != 0; i2--){}
				tmpName = tt.substring( i2+1, i);

				if ( tmpName.trim().equalsIgnoreCase( "as")){
					asEnd = i2--;
					for ( ; tt.charAt( i2) != ' ' && tt.charAt( i2) != ',' && i2 != 0; i2--){}
					tmpName = tt.substring( i2+1, asEnd);
				}

				if ( tmpName.indexOf( ".") == -1)
					return key;
				return tmpName;
			}
			
			// Same again for a key followed by a comma, which is a list item that is not the last.
			if ( ( i = tt.indexOf( " " + key + ",")) != -1){
				for ( i2 = i-1; tt.charAt( i2) != ' ' && tt.charAt( i2) != ',' && i2 != 0; i2--){}
				tmpName = tt.substring( i2+1, i);

				if ( tmpName.trim().equalsIgnoreCase( "as")){
					asEnd = i2--;
					for ( ; tt.charAt( i2) != ' ' && tt.charAt( i2) != ',' && i2 != 0; i2--){}
					tmpName = tt.substring( i2+1, asEnd);
				}

				if ( tmpName.indexOf( ".") == -1)
					return key;
				return tmpName;
			}
			
			return key;
		}
		catch( Exception e){
			return key;
		}
	}

	static	String		ridDollarChar( String tmp){		
		// Removes one '$' from the start, or else one from the end, after trimming: "$12.50" gives
		// "12.50" and "12$" gives "12". Text shorter than two characters is returned trimmed, so
		// "$" stays.
		int len;
		char		chr;
		String		tt = tmp.trim();
		
		len = tt.length();
		if ( len < 2)
			return tt;
		
		chr = tt.charAt( 0);
		if (  chr == '$')
			tt = tt.substring( 1);
		else{
			chr = tt.charAt( len-1);
			if ( chr == '$')
				tt = tt.substring( 0, len-1);
		}
			
		return tt;
	}

	static void GetData( ResultSet result, MysqlFields fields) throws SQLException{		
		int i,len;
		MysqlField fd;
		
		// Fields are read by position i+1, so the field order has to match the result set's column
		// order. Each field is reset to unchanged and OriginalValue records the fetched value for
		// later change checks.
		len = fields.Count;
		for ( i = 0; i < len; i++){
			fd = fields.Field[i];
			fd.isChanged = false;
			
			// Long binary, long text and long wide text are read from streams into byte[]. An
			// empty stream is stored as null with size 0, and CurrentChunkPos is reset so chunked
			// reads start over.
			if (	fd.Type == 205)	{		// adLongVarBinary
				InputStream fin = result.getBinaryStream( i+1);
				if ( fin != null){
					fd.Value = getBLOBbytes( fin);
					fd.ActualSize = ((byte[])fd.Value).length;

					if ( fd.ActualSize == 0)
						fd.Value = null;
				}
				else{
					fd.Value = null;
					fd.ActualSize = 0;
				}

				fd.CurrentChunkPos = 0;
			}
			else if ( fd.Type == 201)		{		// adLongVarChar
				InputStream fin = result.getAsciiStream( i+1);
				if ( fin != null){
					fd.Value = getBLOBbytes( fin);
					fd.ActualSize = ((byte[])fd.Value).length;

					if ( fd.ActualSize == 0)
						fd.Value = null;
				}
				else{
					fd.Value = null;
					fd.ActualSize = 0;
				}
				
				fd.CurrentChunkPos = 0;
			}
			else if ( fd.Type == 203) {		// adLongVarWChar
				InputStream fin = result.getUnicodeStream( i+1);
				if ( fin != null){
					fd.Value = getBLOBbytes( fin);
					fd.ActualSize = ((byte[])fd.Value).length;

					if ( fd.ActualSize == 0)
						fd.Value = null;
				}
				else{
					fd.Value = null;
					fd.ActualSize = 0;
				}
				
				fd.CurrentChunkPos = 0;
			}
			else if ( fd.Type == 204 || fd.Type == 128 || fd.Type == 72){	// binary types
				try{
					fd.Value = result.getBytes( i+1);
					
					if ( fd.Value != null)
						fd.ActualSize = ((byte[])fd.Value).length;
					else
						fd.ActualSize = 0;
				}
				catch( NegativeArraySizeException e){
					fd.ActualSize = 0;
				}
			}
			else if (fd.Type == 7 || fd.Type == 133)
				fd.Value = result.getDate( i+1);
			else if (fd.Type == 134)
				fd.Value = result.getTime( i+1);
			else if (fd.Type == 135)
				fd.Value = result.getTimestamp( i+1);	
			else
				fd.Value = result.getString( i+1);

			fd.OriginalValue = fd.Value;
		}
	}

	static	byte[]		getBLOBbytes( InputStream fin) throws SQLException{
		// The stream is read in 1024-byte pieces, each copied into its own MysqlBLOB, and dataSize
		// tracks the total so one array of the exact size can be filled afterwards. An empty
		// stream gives a zero-length array.
		Vector		vec = new Vector();
		byte[]		cach = new byte[1024];
		byte[]		retbts = null;
		int			dataSize = 0;
		
		try{
			for ( int s; (s = fin.read( cach)) != -1;){
				MysqlBLOB blob = new MysqlBLOB();
				blob.cach = new byte[s];
				System.arraycopy( cach, 0, blob.cach, 0, s);
				blob.size = s;
				
				vec.addElement( blob);
				dataSize += s;
			}
			
			fin.close();
			retbts = new byte[dataSize];

			// join the chunks
			int begin = 0;
			for ( int i = 0; i < vec.size(); i++){
				MysqlBLOB tmp = (MysqlBLOB)vec.elementAt( i);
				System.arraycopy( tmp.cach, 0, retbts, begin, tmp.size);
				begin += tmp.size;
			}
		}
		catch( IOException e){
			// On a read failure the stream is closed, errors from close are ignored, and the
			// IOException message is passed on in a SQLException.
			try{
				fin.close();
			}
			catch( IOException ee){}
			
			throw new SQLException( e.getMessage());
		}
		
		return	retbts;
	}

	// binds one value according to its ADO type
	static void BindParams( PreparedStatement ps, int type, int index, Object val) throws SQLException{
		// A null value is bound as SQL NULL of the matching JDBC type. Numeric text goes through
		// ridDollarChar first, so "$12" binds as 12. Text that still does not parse throws
		// NumberFormatException rather than SQLException. Date, time and timestamp values must be
		// in the valueOf forms of java.sql.
		switch ( type) {
		case 2:		// adSmallInt
			if ( val == null)
				ps.setNull( index, Types.SMALLINT);
			else
				ps.setShort( index, Short.valueOf( ridDollarChar( val.toString())));
			break;
		case 3:		// adInteger
			if ( val == null)
				ps.setNull( index, Types.INTEGER);
			else
				ps.setInt( index, Integer.valueOf( ridDollarChar( val.toString())));
			break;
		case 4:		// adSingle
			if ( val == null)
				ps.setNull( index, Types.FLOAT);
			else
				ps.setFloat( index, Float.valueOf( ridDollarChar( val.toString())));
			break;
		case 5:		// adDouble
		case 6:		// adCurrency
			if ( val == null)
				ps.setNull( index, Types.DOUBLE);
			else
				ps.setDouble( index, Double.valueOf( ridDollarChar( val.toString())));
			break;
		case 7:		// adDate
			if ( val == null)
				ps.setNull( index, Types.DATE);
			else
				ps.setDate( index, Date.valueOf( val.toString()));
			break;
		case 11:	// adBoolean
			if ( val == null)
				ps.setNull( index, Types.BIT);
			else if ( ridDollarChar( val.toString()).trim().equals( "0") || val.toString().trim().equalsIgnoreCase( "false"))
				ps.setBoolean( index, false);
			else
				ps.setBoolean( index, true);
			break;
		case 14:	// adDecimal
		case 131:	// adNumeric
			// A null decimal or numeric is bound with Types.DOUBLE, not NUMERIC.
			if ( val == null)
				ps.setNull( index, Types.DOUBLE);
			else
				ps.setBigDecimal( index, new BigDecimal( ridDollarChar( val.toString())));
			break;
		case 16:	// adTinyInt
			if ( val == null)
				ps.setNull( index, Types.TINYINT);
			else
				ps.setByte( index, Byte.parseByte( ridDollarChar( val.toString())));
			break;
		case 20:	// adBigInt
			if ( val == null)
				ps.setNull( index, Types.BIGINT);
			else
				ps.setLong( index, Long.valueOf( ridDollarChar( val.toString())));
			break;
		case 128:	// adBinary
		case 204:	// adVarBinary
			if ( val == null){
				if ( type == 128)
					ps.setNull( index, Types.BINARY);
				else
					ps.setNull( index, Types.VARBINARY);
			}
			else
				ps.setBytes( index, (byte[]) val);
			break;
		case 129:	// adChar
		case 200:	// adVarChar
			if ( val == null){
				if ( type == 129)
					ps.setNull( index, Types.CHAR);
				else
					ps.setNull( index, Types.VARCHAR);
			}
			else
				ps.setString( index, val.toString());
			break;
		case 134:	// adDBTime
			if ( val == null)
				ps.setNull( index, Types.TIME);
			else
				ps.setTime( index, Time.valueOf( val.toString()));
			break;
		case 135:	// adDBTimeStamp
			if ( val == null)
				ps.setNull( index, Types.TIMESTAMP);
			else
				ps.setTimestamp( index, Timestamp.valueOf( val.toString()));
			break;
		case 201:{	// adLongVarChar
			if ( val == null)
				ps.setNull( index, Types.LONGVARCHAR);
			else{
				// Long text and long binary values must already be byte[]; they are streamed with
				// their exact length through MysqlInpubStream.
				byte[] bytes = (byte[]) val;
				ps.setAsciiStream( index, new MysqlInpubStream( bytes), bytes.length);
			}
			break;
		}
		case 205:{	// adLongVarBinary
			if ( val == null)
				ps.setNull( index, Types.LONGVARBINARY);
			else{
				byte[] bytes = (byte[]) val;
				ps.setBinaryStream( index, new MysqlInpubStream( bytes), bytes.length);
			}
			break;
		}
		default:
			// Any other type code, for example 133 or 72, is left to setObject with the value as
			// it is.
			ps.setObject( index, val);
			break;
		}
	}
	
	// binds all columns for an insert
	static void bindParams_AllCols( PreparedStatement ps, MysqlFields fields) throws SQLException{
		// Auto-increment columns are skipped and n counts only the bound ones from 1. With fields
		// id (auto), name and age, name binds to 1 and age to 2, so the insert's placeholders must
		// follow that order.
		int i, n, len;
		MysqlField fd;
		
		for ( i = 0, n = 0, len = fields.Count ; i < len; i++) {
			fd = fields.Field[i];
			if ( fd.isAutoInc == true)
				continue;
				
			BindParams( ps, fd.Type, ++n, fd.Value);
		}
	}
	
	

	// binds changed columns for an update
	static void bindParams_ChgCols( PreparedStatement ps, MysqlFields fields) throws SQLException{
		// Only fields marked changed, and not auto-increment, are bound, in field order from
		// parameter 1. The update text must list the same columns in the same order.
		int i, n, len;
		MysqlField fd;
		
		for ( i = 0, n = 0, len = fields.Count ; i < len; i++) {
			fd = fields.Field[i];
			
			if ( fd.isChanged == false || fd.isAutoInc == true)
				continue;

			BindParams( ps, fd.Type, ++n, fd.Value);
		}
	}

	// binds key columns for an update
	static void bindParams_KeyCols( PreparedStatement ps, MysqlCursor cursorLink, int begin) throws SQLException{
		// Binds the current node's key values, with no replacement vector.
		bindParams_KeyCols( ps, cursorLink, begin, null);
	}
	/**
	 * Key values come from the current node's Oid unless m supplies a Vector. Parameters continue
	 * after begin: with begin 2 and keys [5, null, "x"], 5 binds to 3 and "x" to 4. Null keys and
	 * long text or binary columns are skipped, so the WHERE text must leave them out in the same
	 * way.
	 */
	static void bindParams_KeyCols( PreparedStatement ps, MysqlCursor cursorLink, int begin, Object m) throws SQLException{
		int i, n;
		Object nodeKey;
		Vector	vec = cursorLink.CurrentNode.Oid;

		if ( m != null)
			vec = (Vector) m;

		int len = cursorLink.ColType.length;
		for ( i = 0, n = 0; i < len; i++) {
			// null keys and long text/binary columns are not part of the key condition
			if ( (nodeKey = vec.elementAt( i)) == null || cursorLink.ColType[i] == 201 || cursorLink.ColType[i] == 203 || cursorLink.ColType[i] == 205)
				continue;

			BindParams( ps, cursorLink.ColType[i], ++n + begin, nodeKey);
		}
	}
	
	/**
	 * The expression is built once by find.binary_tree and prepared with midtrav_FindIndex. Then
	 * each node from the given one is tested with midtrav. In delete mode a nonzero result hides
	 * the node and zero moves on. Otherwise a nonzero result steps forward or back, and zero stops
	 * on that node.
	 */
	void	find( MysqlNode node, String value, boolean beDelete, boolean moves2nodeNext) throws ADOException{
		int			requiredNumberOfFields;
		MysqlCursor	cursorLink = rec.CursorLink;
		String		value1, value2;
		boolean		beFound;
		ResultSet	tmpResult;
		
		// An empty list, or no recordset cursor, returns with nothing changed.
		if ( cursorLink == null || cursorLink.BofNode.Next == null)
			return;
		
		find find = new find();

		find.link cmp = find.binary_tree( value);
		find.midtrav_FindIndex( rec, cmp);

		while ( node != null){
			// Every node the walk visits is first made visible again, so a new filter starts from
			// the full list rather than narrowing the old one.
			if ( node.beFiltered){
				rec.RecordCount ++;
				node.beFiltered = false;
			}

			Vector oid = node.Oid;
				
			// A node with an empty Oid ends the walk.
			if ( oid.size() == 0)
				break;
			
			// A node holding fewer values than there are fields carries only its key, so the
			// source query is run again. The first row whose leading columns equal those values,
			// compared as case-insensitive strings, supplies the full row for the test. Errors are
			// printed and the key-only vector is used.
			if ( oid.size() < (requiredNumberOfFields = rec.Fields.getCount()) ){		// key only, fetch the whole row
				Statement tmpStmt = null;
				try{
					tmpStmt = rec.createStmt();
					tmpResult = tmpStmt.executeQuery( rec.Source);
					int k;
					
					while( tmpResult.next()){
						beFound = true;
						for ( k = 0; k < oid.size(); k++){
							value1 = tmpResult.getObject( rec.CursorLink.ColName[k]).toString();
							value2 = oid.elementAt( k).toString();
							if ( value1.equalsIgnoreCase( value2) == false){
								beFound = false;
								break;
							}
						}
						
						if ( beFound)
							break;
					}

					int fieldsCount = tmpResult.getMetaData().getColumnCount();
					oid = new Vector();

					tmpResult.getMetaData();
					for (k = 0; k < fieldsCount; k++)
						oid.addElement( tmpResult.getObject( k+1));
					
					tmpResult.close();
				}
				catch ( Exception e2){
					e2.printStackTrace();
				}
				finally{
					try{
						if ( tmpStmt != null)
							tmpStmt.close();
					}
					catch( SQLException e3){}
				}
			}
			
			if ( (find.midtrav( oid, cmp, rec)) != 0){
				if ( beDelete){
					node = DeleteNode( cursorLink, node);
					continue;			
				}
				else if ( moves2nodeNext)
					node = node.Next;
				else
					node = node.Prev;
			}
			else if ( beDelete)
				node = node.Next;
			else
				break;
		}

		// After delete mode the cursor goes back to the first node after BOF. It refers to a
		// hidden node when that node was filtered out, because DeleteNode does not unlink it.
		if ( beDelete){
			if ( cursorLink.BofNode.Next != null)
				cursorLink.CurrentNode = cursorLink.BofNode.Next;
		}
		else{
			// Running past either end sets Eof or Bof and leaves CurrentNode null.
			if ( moves2nodeNext && node == null)
				rec.Eof = true;

			if ( !moves2nodeNext && node == null)
				rec.Bof = true;
			
			cursorLink.CurrentNode = node;
		}
	}

	void	clearFilter( MysqlNode node){
		// Walks to the end of the list, making every hidden node visible again and adding it back
		// to RecordCount.
		while ( node != null){
			if (node.beFiltered){
				rec.RecordCount ++;
				node.beFiltered = false;
			}
			
			node = node.Next;
		}
	}

	MysqlNode	DeleteNode( MysqlCursor cursorLink, MysqlNode nodeToBeDeleted){
		MysqlNode	dnode, retNode;

		// The node stays linked in the list. It is only flagged as filtered, and RecordCount drops
		// by one, which clearFilter and find undo.
		nodeToBeDeleted.beFiltered = true;

		dnode = nodeToBeDeleted;
		// The next node is returned so the caller can go on. A node with no neighbours on either
		// side returns null.
		if ( dnode.Prev == null && dnode.Next ==  null)
			retNode = null;
		else
			retNode = dnode.Next;

		rec.RecordCount--;
		
		return	retNode;
	}			
}
