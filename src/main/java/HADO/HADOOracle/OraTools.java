/*
 * Static helpers for the Oracle record set code. They reset field state, find a field's position
 * by plain or dot-qualified name, and pick table names out of a SELECT's FROM clause. They also
 * detect select lists that contain compound queries or function names, and bind one value to a
 * PreparedStatement parameter according to a numeric type code. The only shared state is the
 * is_jdbcodbc_driver flag, which decides whether fixed-length character values are padded when
 * bound.
 */
package HADO.HADOOracle;

import ADOInterface.ADOException;

import HADO.ADOTools;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public class OraTools
{
   /**
    * When true, values of type 129 are bound without padding to their defined length.
    */
   public static boolean is_jdbcodbc_driver=false;

/**
 * Resets every field of the record set to no value and size 0, with both isGotval and isChanged
 * false.
 */
static void ClearData(OraRecordSet rs) throws ADOException
{
	int i=0,len=0;
   len=rs.fields.Count;
   OraField fd=null;
   for(i=0;i<len;i++)
   {
   	fd=(OraField)rs.fields.Item(i);
    fd.isGotval=false;
    fd.isChanged=false;
    fd.Value=null;
    fd.ActualSize=0;
   }
}

/**
 * Returns -10 for null, blank or FROM-less text, and copies FROM-less text into ins. A FROM
 * followed by '(' is handled by recursing into the bracketed subquery, and any other FROM goes to
 * Distin_NumoftbsA; a subquery naming several tables is reported as -20 instead of its count.
 */
public static int Distin_Numoftbs(String sql,StringBuffer ins)
{
	if( sql==null )
		return -10;
	sql=sql.trim();
	if( sql.equals("") )
		return -10;
	String sql_1=sql.toUpperCase();
	int iswhere=sql_1.indexOf(" FROM");
	if( iswhere==-1 )
	{
		ins.append(sql);
		return -10;
	}
	// Skips the five characters of " FROM" and any spaces to reach the first character of the
	// clause.
	iswhere+=5;
	while( sql_1.charAt(iswhere)==' ' )
		iswhere++;
	if( sql_1.charAt(iswhere)=='(' )
	{
		int tempnum=Distin_Numoftbs(Strinfo(sql.substring(iswhere)),ins);
		if( tempnum==0 || tempnum==-20 || tempnum==-10 )
			return tempnum;
		return -20;
	}
	return Distin_NumoftbsA(sql,ins);
}
/**
 * Finds where the FROM clause ends by checking " WHERE ", then " GROUP ", " HAVING " and " ORDER "
 * in that priority, or uses the end of the text when none occur. A single table returns -10 with
 * the clause text in ins; several tables return their count, with the names joined by commas.
 */
static int Distin_NumoftbsA(String sql,StringBuffer ins)
{
	int iswhere=-1;
	int  tempiswhere=-1;
	int oldposition=0;
	String sql_1=sql.toUpperCase();
	iswhere=sql_1.indexOf(" WHERE ");
	if( iswhere==-1 )
	{
		iswhere=sql_1.indexOf(" GROUP ");
		if( iswhere==-1 )
		{
			iswhere=sql_1.indexOf(" HAVING ");
			if( iswhere==-1 )
				iswhere=sql_1.indexOf(" ORDER ");
		}
	}
	if( iswhere==-1 )
		iswhere=sql_1.length()-1;

	String sql_whstring=sql_1.substring(0,iswhere+1);
	oldposition=iswhere;
	int IsThic=-1;
	tempiswhere=sql_whstring.indexOf(" FROM ");
	if( tempiswhere==-1 )
		return -10;
	iswhere=tempiswhere+6;
	while( sql_whstring.charAt(iswhere)==' ' )
		iswhere++;
	// Only commas inside the cut-off prefix are seen, so a comma in a WHERE clause does not count
	// as an extra table.
	if( sql_whstring.indexOf(",",iswhere)!=-1)
		IsThic=-20;
	else
		IsThic=-10;
	if( IsThic==-20 )
	{
		int tableCount=1;
		tempiswhere=iswhere;
		String sql_from= sql.substring(iswhere,oldposition+1);
		int e=sql_from.indexOf(",");
		iswhere=0;
		// For "SELECT * FROM A , B WHERE x=1" the clause text is "A , B ". The first comma yields
		// "A," after trimming spaces, and the remainder "B " is trimmed. ins gets "A,B" and 2 is
		// returned.
		while( e!=-1 )
		{
			tempiswhere=e+1;
			e--;
			while( sql_from.charAt(e)==' ' )
				e--;
			ins.append(sql_from.substring(iswhere,e+1)+",");
			while( sql_from.charAt(tempiswhere)==' ' )
				tempiswhere++;
			e=sql_from.indexOf(",",tempiswhere);
			iswhere=tempiswhere;
			tableCount++;
		}
		ins.append(sql_from.substring(iswhere).trim());
		return tableCount;
	}
	// The slice runs through the boundary character, so the space before WHERE stays in ins.
	ins.append(sql.substring(iswhere,oldposition+1));
	return IsThic;
}

/**
 * Returns -1 when the record set or its fields are missing, or when no name matches; otherwise it
 * tries the full name ignoring case, then the part after the last dot.
 */
static int GetFdNo(OraRecordSet rs,String Name) throws ADOException
{
	int r=-1;
	if(rs==null||rs.fields==null)
		return r;
	Name=Name.trim();
	int len=rs.fields.Count;
	for(int i=0;i<len;i++)
	{
		if(((OraField)rs.fields.Item(i)).Name.equalsIgnoreCase(Name))
			return i;
	}
	int q1=Name.indexOf('.');
	while(q1!=-1)
	{
		Name=Name.substring(q1+1);
		q1=Name.indexOf('.');
	}
	for(int i=0;i<len;i++)
	{
		if(((OraField)rs.fields.Item(i)).Name.equalsIgnoreCase(Name))
			return i;
	}
	return r;
}

/**
 * Same two-pass lookup as GetFdNo, but it searches a fields collection directly instead of going
 * through a record set.
 */
static int MakeFdIn(OraFields fields,String Name) throws ADOException
{
	int r=-1;
	Name=Name.trim();
	int len=fields.Count;
	for(int i=0;i<len;i++)
	{
		if(((OraField)fields.Item(i)).Name.equalsIgnoreCase(Name))
			return i;
	}
	int q1=Name.indexOf('.');
	while(q1!=-1)
	{
		Name=Name.substring(q1+1);
		q1=Name.indexOf('.');
	}
	for(int i=0;i<len;i++)
	{
		if(((OraField)fields.Item(i)).Name.equalsIgnoreCase(Name))
			return i;
	}
	return r;
}

/**
 * Expects text that opens with '(' and returns what lies between it and the matching ')'; "(SELECT
 * a FROM t) x" gives "SELECT a FROM t". Unbalanced text comes back unchanged.
 */
static String Strinfo(String sql)
{
	int leftnum=0;
	int rightnum=0;
	int len=sql.length();
	char temp;

	for(int i=0;i<len;i++)
	{
		temp=sql.charAt(i);
		switch(temp)
		{
			case '(':
				leftnum++;
				break;
			case ')':
				rightnum++;
				if(leftnum==rightnum)
				{
					return sql.substring(1,i);
				}
				break;
		}
	}
	return sql;
}

public static boolean VerifyFUNC(String sql)
{
	// 复合查询，或选择列表(去掉引号内容后)含有函数名时返回true
	if(sql.indexOf(" UNION ")!=-1||sql.indexOf(" INTERSECT ")!=-1||sql.indexOf(" MINUS ")!=-1)
		return true;
	// These searches are case-sensitive, so only uppercase SELECT and FROM are recognised; the
	// select list is the text between them.
	int start=sql.indexOf("SELECT ");
	int end=sql.indexOf(" FROM ");
	if( start==-1||end==-1||end<start )
		return false;
	String substr1=null;
	int s=start+7;
	if( s<sql.length() )
		substr1=sql.substring(s,end).trim();
	// Double-quoted and then single-quoted segments are cut out so aliases and literals cannot
	// match a function name; an unterminated quote stops the stripping and leaves the rest in
	// place.
	start=substr1.indexOf('"');
	end=0;
	while( start!=-1 )
	{
		s=start;
		end=substr1.indexOf('"',s+1);
		if( end==-1 )
			break;
		String	 a=substr1.substring(0,s);
		String b=substr1.substring(end+1);
		substr1=a+b;
		start=substr1.indexOf('"');
	}
	start=substr1.indexOf("'");
	end=0;
	while( start!=-1 )
	{
		s=start;
		end=substr1.indexOf("'",s+1);
		if( end==-1 )
			break;
		String	 a=substr1.substring(0,s);
		String b=substr1.substring(end+1);
		substr1=a+b;
		start=substr1.indexOf("'");
	}
	if( substr1.equals("") )
		return false;
	String[] funs={"ABS","CEIL","COS","COSH","EXP","FLOOR","LN","LOG","MOD","POWER","ROUND","SIGN","SIN","SINH","SQRT","TAN","TANH","TRUNC","AVG","COUNT","GLB","LUB","MAX","MIN","STDDEV","SUM","VARIANCE"};
	// This is a plain substring search, so a column named DISCOUNT counts as containing COUNT and
	// returns true.
	for(int i=0;i<27;i++ )
	{
		if(substr1.indexOf(funs[i])!=-1)
		{
			return true;
		}
	}
    return false;
}

static void bind_one_Param(PreparedStatement m_statemet,int posi,int type,Object val,int ood) throws SQLException,ADOException
{
	// Each case binds a non-null value with a typed setter and a null with the matching
	// java.sql.Types code; numeric text passes through ADOTools.check_data and is rounded before
	// integer binding.
	switch(type)
	{
		case 2:
		case 3:
			// Type 3 rounds as a double and binds an int; type 2 rounds as a float and narrows to
			// short, so "12.6" binds 13.
			if(val!=null && type==3)
				m_statemet.setInt(posi,(int)Math.round( Double.valueOf(ADOTools.check_data(val.toString()).toString()).doubleValue() ) );
			else if(val!=null)
				m_statemet.setShort(posi,(short)Math.round( Double.valueOf(ADOTools.check_data(val.toString()).toString()).floatValue() ) );
			else
				m_statemet.setNull(posi, type==3 ? Types.INTEGER : Types.SMALLINT );
			break;
		case 4:
		case 5:
		case 6:
			// ridDollarChar removes one leading or trailing '$', so "$12.5" binds 12.5.
			if(val!=null)
				m_statemet.setDouble(posi,Double.valueOf(ridDollarChar(val.toString())) );
			else
				m_statemet.setNull(posi,Types.DOUBLE);
			break;
		case 7:
			if(val!=null)
				m_statemet.setDate(posi,Date.valueOf(val.toString()) );
			else
				m_statemet.setNull(posi,Types.DATE);
			break;
		case 11:
			// Text that is empty after check_data binds NULL. An integer string binds false for 0
			// and true for anything else, and "true" or "false" is accepted in any case; any other
			// text raises error 13.
			String sval=val==null?null:val.toString();
			if(sval!=null)
			{
				sval=ADOTools.check_data(sval);
				if(sval.equals(""))
				{
					m_statemet.setNull(posi,Types.BIT );
					break;
				}
				boolean isbool;
				try
				{
					Integer num=new Integer(sval);
					if( num.intValue()==0 )
						isbool=false;
					else
						isbool=true;

				}catch( java.lang.Exception s )
				{
					if(  sval.equalsIgnoreCase("false") )
						isbool=false;
					else
						if(  sval.equalsIgnoreCase("true") )
							isbool=true;
						else
							throw new ADOException(13,null);
				}
				m_statemet.setBoolean(posi,isbool );
			}
			else
				m_statemet.setNull(posi,Types.BIT );
		   	break;
		case 16:
			if(val!=null)
			{
				double bb=Double.valueOf(ADOTools.check_data(val.toString()).toString());
			   // The accepted range is -1 to 255.5, and the cast truncates toward zero, so 255.4
			   // binds 255 and -0.5 binds 0.
			   if( bb>255.5 || bb<-1 )
			   		throw new ADOException(3421,"Data type conversion error.");
				m_statemet.setShort(posi,(short)bb );
			}
			else
				m_statemet.setNull(posi, Types.TINYINT );
			break;
		case 20:
				if(val!=null)
				m_statemet.setLong(posi,Math.round( Double.valueOf(ADOTools.check_data(val.toString()).toString()).doubleValue() ) );
			else
				m_statemet.setNull(posi,Types.BIGINT);
			break;
		case 200:
			if(val!=null)
				m_statemet.setString(posi,val.toString());
			else
				m_statemet.setNull(posi,Types.VARCHAR);
			break;
		case 129:
			if(val!=null)
			{
				String temp=val.toString();
				// 定长字符按定义长度补空格
				if( !is_jdbcodbc_driver && ood!=-1 )
				{
					if( temp.length()<ood )
					{
						StringBuffer z=new StringBuffer(temp);
						while(true)
						{
							z.append(" ");
							if( z.length()==ood )
								break;
						}
						m_statemet.setString(posi,z.toString() );
					}
					else
						m_statemet.setString(posi,val.toString());
				}
				else
					m_statemet.setString(posi,val.toString());
			}
			else
				m_statemet.setNull(posi,Types.CHAR);
			break;
		case 131:
			if(val!=null)
				m_statemet.setObject(posi, val);
			else
				m_statemet.setNull(posi,Types.NUMERIC);
			break;
		case 134:
			if(val!=null)
				m_statemet.setTime(posi, Time.valueOf( ADOTools.ConverVBTimetoJava(val.toString()) ) );
			else
				m_statemet.setNull(posi, Types.TIME);
			break;
		case 128:
		case 204:
			if(val!=null)
				m_statemet.setBytes(posi, (byte[])val);
			else
			{
				if(type==128)
					m_statemet.setNull(posi, Types.BINARY);
				else
					m_statemet.setNull(posi, Types.VARBINARY);
			}
			break;
		case 135:
			// Null or blank binds NULL; otherwise the text is tried as a timestamp, then as a
			// date, then as a time after ADOTools.ConverVBTimetoJava.
			if( val==null || val.toString().equals("") )
			{
				m_statemet.setNull(posi, Types.CHAR);
				break;
			}
			try
			{
				m_statemet.setTimestamp(posi, Timestamp.valueOf(val.toString()) );
			}
			catch(java.lang.Exception t)
			{
				try
				{
					m_statemet.setDate(posi, Date.valueOf(val.toString()) );
				}
				catch(java.lang.Exception t1)
				{
					m_statemet.setTime(posi, Time.valueOf( ADOTools.ConverVBTimetoJava(val.toString()).toString() ) );
				}
			}
			break;
		case 201:
		case 205:
			if(val!=null)
			{
				 // The value must be a byte array. Type 205 streams it, and type 201 decodes it
				 // into a String with the platform default charset.
				 byte[] bb=(byte[])val;
				 ByteArrayInputStream bi=new ByteArrayInputStream(bb);
				 if(type==205)
					 m_statemet.setBinaryStream(posi, bi, bb.length );
				 else
					 m_statemet.setString(posi, new String(bb) );
			}
			else
			{
				if(type==205)
					m_statemet.setNull(posi, Types.LONGVARBINARY);
				else
					m_statemet.setNull(posi, Types.LONGVARCHAR );
			}
			break;
		default:
			m_statemet.setObject(posi, val);
	}
}

/**
 * Clears only the isChanged flags and leaves values and sizes, unlike ClearData.
 */
static void clrchgindx(OraRecordSet rss) throws ADOException
{
	int len=rss.fields.Count;

	for(int i=0;i<len;i++)
		((OraField)rss.fields.Item(i)).isChanged=false;
}

/**
 * Sets ActualSize for the listed type codes (-1 for four of them) and leaves other types
 * untouched; the return value is always 0.
 */
static int makedatatype(OraField fd)
{
		  int r=0;
		  switch(fd.Type)
		  {
				 case 2:
                 case 16:
						fd.ActualSize=2;break;
                 case 3:
                 case 4:
						fd.ActualSize=4;break;
                 case 5:
                 case 6:
                 case 20:
                 case 131:
						fd.ActualSize=8;break;
                 case 7:
                 case 134:
                 case 135:
						fd.ActualSize=16;break;
                 case 11:
						fd.ActualSize=1;break;
                 case 128:
                 case 201:
                 case 204:
                 case 205:
						fd.ActualSize=-1;break;
		  }
	return r;
}



/**
 * Trims, then strips one '$' from the front or, failing that, from the back. Strings under two
 * characters come back as they are, and "$5$" becomes "5$".
 */
static String ridDollarChar(String val)
{
	val=val.trim();
    int num=val.length();
    if(num<2)
    	return val;
    if( val.charAt(0)=='$' )
    	val=val.substring(1);
    else if( val.charAt(num-1)=='$' )
   		 val=val.substring(0,num-1);
   return val;
}
}
