/*
 * Finds a record that matches a criteria string and splits filter text into tokens. FindRecord
 * moves the start position by skipRows, starting from the current bookmark or from rowcount. It
 * then calls StaticFind or dynFind, which build a tree with the find helper and test the current
 * field values. They keep fetching forward or backward until midtrav returns 0 for a match or the
 * fetch reports end of data. compValue checks one field against one constant, and expinit splits
 * express into operator, field-name and value lists, sharing pointer with getc and raising the Hex
 * and Octal flags that compValue reads.
 */
package HADO.HADODB2;

import ADOInterface.ADOException;

import HADO.ADOTools;
import HADO.find;
import HADO.find.link;

import java.sql.Timestamp;
import java.util.Vector;

public class FINDER{
	/**
	 * Set by expinit when it reads an &H literal; compValue then rejects every non-numeric type
	 * with error 13 and reads numeric constants as base 16.
	 */
	boolean Hex = false;
	/**
	 * Set by expinit for & or &O followed by digits; numeric constants are then read as base 8.
	 */
	boolean Octal = false;
	String tmpfdName = null;
	/**
	 * Operator codes stored in OPERATOR_TOKEN.operator; in compValue, a code that has no case in
	 * the branch for the field's type, such as NE, ends in error 3001.
	 */
	final int AND=30;
	final int OR=31;
	final int LI=11;		//'<'
	final int BI=12;		//'>'
	//下面的就是用来比较一个字段的属性值的
	final int EQ=0;
	final int LE=1;
	final int GE=2;
	final int NE=3;
	final int LIKE=4;
	final int ADD=5;
	final int MINUS=6;
	final int STAR=7;
	final int UPARROW=8;
	final int SLASH=9;
	/**
	 * Index of the next character getc returns; scans step it back by one after reading one
	 * character too far.
	 */
	int pointer=0;
	/**
	 * Sentinel that getc returns once pointer reaches the end of express; every scanning loop
	 * stops on it.
	 */
	char EOF_CHAR = (char)0xf;
	public String express 		= null;
	DB2RecordSet recordset		= null;
	private find find_cls		= null;

	/**
	 * Moves skipRows rows back when direction is -1 and forward otherwise, then searches from
	 * there. Without SimpleAssign the base is the current node's bookmark: bookmark 5, skipRows 2,
	 * backward gives 3, and a result below 0 or above RecordCount sets Eof. With SimpleAssign the
	 * base is rowcount and only a negative result sets Eof.
	 */
	void FindRecord(String criteria, long skipRows, int direction) throws ADOException {
		if(recordset.EditMode==4){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		if(!recordset.SimpleAssign){
			try{
				int oid=(int)recordset.get_bookmark(recordset.CursorLib.CurrentOidNode);
				if (oid<0){
					recordset.Eof=true;
					return;
				}
				if(direction == -1){
					oid -= (int)skipRows; 
				}
				else{
					oid += (int)skipRows;
				}
				if(oid < 0 || oid > recordset.RecordCount){
					recordset.Eof=true;
					return;
				}
				// The cursor must sit on the target row first, because StaticFind tests the
				// current row before fetching.
				recordset.moveCursor_to_BookMark(new Integer(oid).toString());
				StaticFind(direction,criteria);
			}catch(ADOException e){
				throw e;
			}
		}
		else{
			long poi = recordset.rowcount;
			if(poi < 0){
				recordset.Eof = true;
				return;
			}
			if(direction==-1){
				poi -= skipRows;
			}
			else{
				poi += skipRows;
			}
			if(poi < 0){
				recordset.Eof = true;
				return;
			}
			dynFind(direction,(int)poi,criteria);
			return;
		}
	}

	/**
	 * Tests the current row and, if midtrav does not return 0, fetches with DMFetch code 14 when
	 * going backward or 13 when going forward, retesting after each fetch. A fetch status of 100
	 * is checked at the top of the next pass and sets Bof when going backward or Eof otherwise. On
	 * a match the cursor stays on that row.
	 */
	private void StaticFind(int direction,String criteria) throws ADOException{
		int match=0;
		int fetchStatus=0;
		find.link link;
		if(find_cls==null)
			find_cls = new find();
		link = find_cls.binary_tree(criteria);
		find_cls.midtrav_FindIndex(recordset,link);
		match=find_cls.midtrav(getVals(recordset.fields),link,recordset);
		if(match==0)
			return;
	    while(true){
	    	if (fetchStatus==100){
				if (direction==-1)					
					recordset.Bof = true;
				else					
					recordset.Eof = true;
				return;
	    	}
	    	else {
				if(direction==-1)
					fetchStatus=recordset.DMFetch(14,null);//反向
				else
					fetchStatus=recordset.DMFetch(13,null);//正向
	    	}
	    	if(find_cls.midtrav(getVals(recordset.fields),link,recordset)==0)
				return;
	    }
	}
	/**
	 * Returns 0 when the named field's current value, taken as text, meets operator against
	 * constValue, and -1 when it does not. The field's type code picks the rule: case-insensitive
	 * text, integer, date or string, or double.
	 */
	int compValue(int operator,String fieldName,String constValue) throws ADOException {
		String sVal=null;
		double dVal=0.0;
		int op=-1;
		int index = DB2Tools.MakeFdIn(recordset.fields,fieldName);//获得要比较的字段的索引
		sVal=recordset.fields.Field[index].getValue().toString();//字段的当前值存储在sVal中
		String constField = constValue;
		op=operator;
		//以下根据字段的类型来进行比较
		int t = recordset.fields.Field[index].Type;
			switch(t){
				case 201:
				case 128:
				case 204:
				case 205:
					if(Hex||Octal){
						throw new ADOException(13,null);
					}
					// Only the constant is upper-cased. EQ uses equalsIgnoreCase but the ordering
					// tests use compareTo, so field "abc" against constant "abc" matches EQ and
					// also BI, since "abc" sorts above "ABC".
					String rconstField = constField.toUpperCase();
					switch(op){
						case LI:
							if((sVal.compareTo(rconstField)<0))
								return 0;
							break;
						case BI:
							if((sVal.compareTo(rconstField)>0))
								return 0;
							break;
						case EQ://'='
							if(sVal.equalsIgnoreCase(rconstField))
								return 0;
							break;
						case GE://'>='
							if((sVal.compareTo(rconstField)>0) || (sVal.equalsIgnoreCase(rconstField)))
								return 0;
							break;
						case LE://'<='
							if((sVal.compareTo(rconstField)<0) || (sVal.equalsIgnoreCase(rconstField)))
								return 0;
							break;
						// One trailing '*' is dropped; with or without it, the rest matches when
						// it occurs anywhere in the field value, e.g. "AB*" matches "XABY".
						case LIKE:
							if(rconstField.charAt(rconstField.length()-1) != '*'){
								if(sVal.indexOf(rconstField)!=-1)//因为现在只允许使用*号
									return 0;
							}
							else {
								String beforeStar = rconstField.substring(0,rconstField.length()-1);
								if(sVal.indexOf(beforeStar)!=-1)
									return 0;
							}
							break;
						default:
							throw new ADOException(3001,
									"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
					}
					break;
				case 11:
					if(Hex||Octal){
						throw new ADOException(13,null);
					}
					// Neither parse is caught here, so non-integer text throws
					// NumberFormatException. Any positive constant becomes 1, so constant "5" with
					// field value "1" satisfies EQ.
					int iVal2 = Integer.parseInt(sVal);
					int iconstField = Integer.parseInt(constField);
					if(iconstField>0){
						iconstField = 1;
					}
					switch(op){
					case LI:
						if(iVal2<iconstField)
							return 0;
						return -1;
					case BI:
						if(iVal2>iconstField)
							return 0;
						return -1;
					case EQ://'='
						if(iVal2 == iconstField)
							return 0;
						return -1;
					case GE://'>='
						if(iVal2>=iconstField)
							return 0;
						return -1;
					case LE://'<='
						if(iVal2<=iconstField)
							return 0;
						//无break，继续执行LIKE的比较
					case LIKE:
						if(iVal2 == iconstField)
							return 0;
						return -1;
					default:
						break;
					}
					throw new ADOException(3001,
							"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
				case 129:
				case 200:
				case 7:
				case 134:
				case 135:
					if(Hex||Octal){
						throw new ADOException(13,null);
					}
					else{
						// Types 129 and 200 compare as plain strings. The other three are
						// upper-cased, trimmed and passed through ADOTools.vbTojava, then parsed
						// with Timestamp.valueOf, which throws IllegalArgumentException for text
						// not in its date-time form. bAfter means the constant is later than the
						// field value.
						boolean bEq = false;
						boolean bAfter = false;
						boolean isStr = (t==129)||(t==200);
						if(!isStr){
							Timestamp tiConstField; 
							Timestamp tiVal;

							sVal = sVal.toUpperCase().trim();
							sVal = new ADOTools().vbTojava(sVal);
							
							constField = constField.toUpperCase().trim();
							constField = new ADOTools().vbTojava(constField);
							
							tiConstField = Timestamp.valueOf(constField);
							tiVal = Timestamp.valueOf(sVal);
							bEq = tiConstField.equals(tiVal);
							bAfter = tiConstField.after(tiVal);
						}
						switch(op){
						// For dates, GE fails only when the constant is strictly later. For
						// strings, it fails when the field sorts below the constant and is not
						// equal ignoring case.
						case GE://'>='
							if(!isStr){
								if(!bEq && bAfter)
									return -1;
								return 0;
							}
							if(!(sVal.compareTo(constField)<=0 && !sVal.equalsIgnoreCase(constField)))
								return 0;
							return -1;
						case LE://'<='
							// For dates, LE fails only when the constant is strictly earlier; a
							// failing string comparison goes on to the LIKE test.
							if(!isStr){
								if(!bEq && !bAfter)
									return -1;
								return 0;
							}
							if((sVal.compareTo(constField)<0) || (sVal.equalsIgnoreCase(constField)))
								return 0;
							//无break，继续执行LIKE的比较
						case LIKE:
							// A trailing '_' compares all but the last character of each side:
							// "AB_" matches "ABC" but not "ABCD". With neither wildcard, LIKE
							// means containment.
							if(constField.charAt(constField.length()-1) == '*'){
								String beforeStar = constField.substring(0,( constField ).length() - 1);//返回除了最后一个有效字符之外的所有字符
								if(sVal.indexOf(beforeStar)!=-1){
									return 0;
								}
								return -1;
							}
							if(constField.charAt(constField.length()-1) == '_'){
								String str1 = constField.substring(0,(constField).length() - 1);
								String str2 = sVal.substring(0,( sVal ).length() - 1);
								if(str1.equals(str2)){//如果两个字符串相等
									return 0;
								}
								return -1;
							}
							if(sVal.indexOf(constField)!=-1)
								return 0;
							return -1;
						case LI:
							if(!isStr){
								if(bAfter)
									return 0;
								return -1;
							}
							if(sVal.compareTo(constField)<0)
								return 0;
							return -1;
						// For strings, a value that is not greater reaches the EQ test, so a value
						// equal to the constant ignoring case also returns 0.
						case BI:
							if(!isStr){
								if(!bEq && !bAfter)
									return 0;
								return -1;
							}
							if(sVal.compareTo(constField)>0)
								return 0;
							//无break，继续执行'='的比较
						case EQ://'='
							if(!isStr){
								if(bEq)
									return 0;
								return -1;
							}
							if(sVal.equalsIgnoreCase(constField))
								return 0;
							break;
						default:
							throw new ADOException(3001,
									"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
						}
					}
					break;
				// Every other type code is treated as numeric. The field text is parsed as a
				// double, and the constant is read as decimal, or through lexHex or lexOct when a
				// flag is set: stored "1F" under Hex becomes 31. LIKE gives error 13, as does
				// field text or a decimal constant that does not parse.
				default:
					try{
						dVal=new Double(sVal).doubleValue();
						if(!Hex&&!Octal){
							double dconstField = new Double(constField).doubleValue();
							switch(op){
							case LI:
								if(dVal<dconstField)
									return 0;
								break;
							case BI:
								if(dVal>dconstField)
									return 0;
								break;
							case EQ://'='
								if(dVal==dconstField)
									return 0;
								break;
							case GE://'>='
								if(dVal>=dconstField)
									return 0;
								break;
							case LE://'<='
								if(dVal<=dconstField)
									return 0;
								break;
							case LIKE:
								throw new ADOException(13,null);//13为类型不匹配错误
							default:
								throw new ADOException(3001,
										"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
							}
						}
						if(Hex){
							double dconstField = lexHex(constField);
							switch(op){
							case LI:
								if(dVal<dconstField)
									return 0;
								break;
							case BI:
								if(dVal>dconstField)
									return 0;
								break;
							case EQ://'='
								if(dVal==dconstField)
									return 0;
								break;
							case GE://'>='
								if(dVal>=dconstField)
									return 0;
								break;
							case LE://'<='
								if(dVal<=dconstField)
									return 0;
								break;
							case LIKE:
								throw new ADOException(13,null);
							default:
								throw new ADOException(3001,
										"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
							}
						}
						if(Octal){
							double dconstField = lexOct(constField);
							switch(op){
							case LI:
								if(dVal<dconstField)
									return 0;
								break;
							case BI:
								if(dVal>dconstField)
									return 0;
								break;
							case EQ://'='
								if(dVal==dconstField)
									return 0;
								break;
							case GE://'>='
								if(dVal>=dconstField)
									return 0;
								break;
							case LE://'<='
								if(dVal<=dconstField)
									return 0;
								break;
							case LIKE:
								throw new ADOException(13,null);
							default:
								throw new ADOException(3001,
										"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
							}
						}
					}catch(NumberFormatException e){
						throw new ADOException(13,null);
					}
					break;
			}//end switch
		return -1;
	}
	/**
	 * Same loop as StaticFind for the dynamic cursor. It first sets rowcount to the target row and
	 * fetches it with dynDMFetch code 10, then steps with code 14 or 13.
	 */
	private void dynFind(int direction, int rowcounts,String fd_K ) throws ADOException {
		int match=0;
		int fetchStatus=0;
		find.link link;
		if(find_cls==null)
			find_cls = new find();
		link = find_cls.binary_tree(fd_K);
		find_cls.midtrav_FindIndex(recordset,link);
		recordset.rowcount = rowcounts;
		recordset.dynDMFetch(10,null);
		match=find_cls.midtrav(getVals(recordset.fields),link,recordset);
		if(match==0)
			return;
	    while(true){
	    	if (fetchStatus==100){
				if (direction==-1)					
					recordset.Bof = true;
				else					
					recordset.Eof = true;
				return;
	    	}
	    	else {
				if(direction==-1)
					fetchStatus=recordset.dynDMFetch(14,null);//反向
				else
					fetchStatus=recordset.dynDMFetch(13,null);//正向
	    	}
	    	if(find_cls.midtrav(getVals(recordset.fields),link,recordset)==0)
				return;
	    }
	}
	/**
	 * Walks express left to right and appends to the lists in source order. "Age >= 18 and Name =
	 * 'Bob'" gives operators GE, AND and EQ, names Age and Name, and values 18 and Bob. Each
	 * branch leaves pointer after the token's last character, so the getc at the loop's end starts
	 * the next token. express must not be null.
	 */
	public void expinit(Vector oper_list,Vector fdName_list,Vector fdvalue_list){
    	OPERATOR_TOKEN o_p_t;
		int start;
		char c=' ';

		pointer=0;//表达式的当前位置初始化
		express = express.trim();
		c=getc();
		c=skip_whitespace(c);
		// The first character is already consumed, so start is set one position back.
		start=pointer-1;
		while(true){
			if (c==EOF_CHAR)
				break;
			else if (isletter(c)){
				// A word's start is set only at the beginning and after whitespace, so words are
				// expected to follow a space or begin the text.
				while (isletter(c)||isnum(c)||(c=='_')||(c=='\'')) {
					c=getc();
				}
				if(c!=EOF_CHAR)
					pointer--;
				String fdName = express.substring(start,pointer);
				// Keywords are matched ignoring case; any other word is taken as a field name.
				if (fdName.equalsIgnoreCase("like")){
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=LIKE;
					oper_list.addElement(o_p_t);
				}
				else if (fdName.equalsIgnoreCase("and")){
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=AND;
					oper_list.addElement(o_p_t);
				}
				else if(fdName.equalsIgnoreCase("OR")){
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=OR;
					oper_list.addElement(o_p_t);
				}
				else fdName_list.addElement(fdName);
			}
			else if (isspace(c)){
				c=skip_whitespace(c);
				if(c!=EOF_CHAR)
					pointer--;
				start=pointer;
			}
			else if (c=='('){
				start=pointer;
				while(c!=')'&&c!=EOF_CHAR){
					c=getc();
				}
				if (c!=EOF_CHAR) 
					pointer--;
				String value = express.substring(start,pointer).trim();
				if(value.charAt(0)=='\''){
					value = value.substring(1);
				}
				if(value.charAt(value.length()-1)=='\''){
					value = value.substring(0,value.length()-1);
				}
				fdvalue_list.addElement(value);
			}
			
			else if  (c=='='){
				o_p_t = new OPERATOR_TOKEN();
				o_p_t.operator=EQ;
				oper_list.addElement(o_p_t);
			}
			else if (c=='<'){
				// A following = or > makes <= or <>; any other character is pushed back and <
				// stands alone.
				c=getc();
				if (c=='='){
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=LE;
					oper_list.addElement(o_p_t);
				}
				else if (c=='>'){
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=NE;
					oper_list.addElement(o_p_t);
				}
				else {
					pointer--;
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=LI;
					oper_list.addElement(o_p_t);
				}
			}
			else if (c=='>'){
				c=getc();
				if (c=='='){
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=GE;
					oper_list.addElement(o_p_t);
				}
				else {
					pointer--;
					o_p_t = new OPERATOR_TOKEN();
					o_p_t.operator=BI;
					oper_list.addElement(o_p_t);
				}
			}
			else if (isnum(c)){
				// Digits, points and an exponent with an optional sign form one value text, e.g.
				// "1.5e-3"; it is not parsed here.
				start=pointer-1;
				Double d =null;
				while(isnum(c)||(c=='.')||(c=='e')||(c=='E')){
					if((c=='e')||(c=='E')){
						c=getc();
						if((c=='+')||(c=='-'))
							c=getc();
						else
							pointer--;
					}
					c=getc();
				}
				if(c!=EOF_CHAR)
					pointer--;
				
				fdvalue_list.addElement(express.substring(start,pointer));
			}
			else if (c=='#'){
				// Both # delimiters are kept in the stored value, so "#x#" is stored as written.
				start=pointer-1;
				c=getc();
				while(c!='#'&&c!=EOF_CHAR){
					c=getc();
				}
				fdvalue_list.addElement( express.substring(start,pointer) );
				if(c!=EOF_CHAR)
					pointer--;
				c=getc();
			}
			else if(c=='\''){
				// Stored without quotes, and the last getc consumes the closing quote; an
				// unterminated quote takes the rest of the text.
				start = pointer;
				c=getc();
				while((c!='\'')&&(c!=EOF_CHAR)){
					c=getc();//继续获取字符 
				}
				if(c!=EOF_CHAR){
					pointer--;
				}
				fdvalue_list.addElement( express.substring(start,pointer) );
				c=getc();
			}
			else if(c=='&'){
				// The stored value drops the prefix, so "&H1F" gives "1F". If no digit follows O
				// or H, the text from that letter on, spaces included, becomes a value and no flag
				// is set.
				c=getc();
				if(isnum(c)){
					start = pointer-1;
					Octal = true;
					while (isnum(c)) {
						c=getc();
					}
					if(c!=EOF_CHAR){
						pointer--;
					}
					fdvalue_list.addElement( express.substring(start,pointer) );
				}
				else if((c=='o')||(c=='O')){
					c=getc();
					if(isnum(c)){
						Octal = true;
						start = pointer-1;
						while (isnum(c)) {
							c=getc();
						}
						if(c!=EOF_CHAR){
							pointer--;
						}
						fdvalue_list.addElement(express.substring(start,pointer));
					}
					else{
						pointer--;
						start = pointer-1;
						c=getc();
						while(isletter(c)||isnum(c)||(c=='_')||(c=='\'')||(isspace(c))){
							c=getc();
						}
						if(c!=EOF_CHAR)
							pointer--;
						fdvalue_list.addElement( express.substring(start,pointer) );
					}
				}
				else if((c=='H')||(c=='h')){
					c=getc();
					if(ishex(c)){
						Hex = true;
						start = pointer-1;
						while (ishex(c)) {
							c=getc();
						}
						if(c!=EOF_CHAR){
							pointer--;
						}
						fdvalue_list.addElement( express.substring(start,pointer) );
					}
					else{
						pointer--;
						start = pointer-1;
						c=getc();
						while(isletter(c)||isnum(c)||(c=='_')||(c=='\'')||(isspace(c))){
							c=getc();
						}
						if(c!=EOF_CHAR)
							pointer--;
						fdvalue_list.addElement( express.substring(start,pointer) );
					}

				}
			}
			c=getc();
		}
	}	//end expinit******************************************************************//

	/**
	 * Collects each field's Value, in field order, for midtrav.
	 */
	private Vector getVals(DB2Fields fds) throws ADOException {
		Vector values = new Vector();
		int size = fds.Field.length;
		for(int i = 0;i<size;i++){
			values.addElement( fds.Field[i].Value );	
		}
		return values;
	}

	char getc() {
		if (pointer == express.length())
			return EOF_CHAR;
		else
			return express.charAt(pointer++);
	}
	boolean isletter(char c) {
		if((c>='a'&&c<='z')||(c>='A'&&c<='Z'))
			return true;
		else
			return false;
	}
	boolean isnum(char c) {
		if(c>='0'&&c<='9')
			return true;
		else
			return false;
	}
	boolean ishex(char c) {
		return isnum(c)||(c>='a'&&c<='f')||(c>='A'&&c<='F');
	}
	/**
	 * Newline does not count as whitespace.
	 */
	boolean isspace(char c) {
		if((c==' ')||(c=='\t')||(c=='\r'))
			return true;
		else
			return false;
	}
	/**
	 * Returns -1 instead of throwing for text that is not base 16 or exceeds int range, e.g. "1G";
	 * compValue compares that -1 like any constant.
	 */
	int lexHex(String c) throws ADOException {
		try{
			return Integer.parseInt(c,16);
		}catch(Exception e){
			return -1;
		}
	}
	int lexOct(String c) throws ADOException {
		try{
			return Integer.parseInt(c,8);
		}catch(Exception e){
			return -1;
		}
	}
	/**
	 * Returns the first non-space character, with pointer already past it.
	 */
	char skip_whitespace(char c) {
		while (isspace(c))
			c=getc();
		return c;
	}
}
