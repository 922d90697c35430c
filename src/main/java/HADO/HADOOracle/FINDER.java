/*
 * Evaluates search criteria against the rows of recordset. expinit splits express into operator
 * tokens, column names and literal values, and sets Hex or Octal when it meets an & literal.
 * FindRecord chooses a static or dynamic path from recordset.SimpleAssign and moves SkipRows away
 * from the current row. StaticFind or dynFind then compile the criteria with find and test row
 * after row until midtrav returns 0 or a fetch returns 100. compValue tests one field against one
 * literal, and recordset must be assigned before any search.
 */
package HADO.HADOOracle;

import ADOInterface.ADOException;

import HADO.ADOTools;
import HADO.find;
import HADO.find.link;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Tokenizes a find expression and moves recordset to the next row it matches, scanning forward or
 * backward.
 */
public class FINDER{
/**
 * Set by expinit for &H, & or &O literals and never reset in this class. While either is set,
 * compValue reads the criterion in that radix, or rejects text and timestamp fields with error 13.
 */
boolean Hex=false;
boolean Octal=false;

String tmpfdName=null;
/**
 * Operator codes kept in OPERATOR_TOKEN.operator and switched on by compValue. LI and BI are the
 * strict less-than and greater-than that expinit emits for a lone < or >.
 */
final int AND=30,OR=31,LI=11,BI=12,EQ=0,LE=1,GE=2,NE=3,LIKE=4,ADD=5,MINUS=6,STAR=7,UPARROW=8,SLASH=9;

int pointer=0;
/**
 * Value getc returns at the end of express, so a 0x0F character inside the expression also ends
 * the scan.
 */
char EOF_CHAR=0xf;
public String express=null;


OraRecordSet recordset=null;


/**
 * Created on the first search and reused after that; each search still rebuilds its tree from the
 * criteria string.
 */
private HADO.find find_cls=null;

	/**
	 * Starts SkipRows rows from the current row, going backwards when SearchDirection is -1 and
	 * forwards otherwise. When the start falls out of range it sets Eof, even for a backward
	 * search, and does not scan.
	 */
	void FindRecord(String criteria,long SkipRows, int SearchDirection) throws ADOException{
   
if (!(recordset.Eof || recordset.Bof ) )   {}

if (recordset.EditMode==4)   
{
	throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
}	


if(!recordset.SimpleAssign)
{

try{

		    int a = (int)recordset.get_bookmark(recordset.CursorLib.CurrentOidNode);
	        if ( a<0 ) 
	        {
	        	recordset.Eof=true;
	        	return;
	        }
			int i;	    	        	
	        if ( SearchDirection == -1) i=a-(int)SkipRows;
	        else i=a+(int)SkipRows;
	        // Example: bookmark 3, SkipRows 5, backward gives -2, so Eof is set. RecordCount
	        // itself is still accepted.
	        if (i<0 || i>recordset.RecordCount ) {recordset.Eof=true;return;}			
			recordset.moveCursor_to_BookMark(new Integer(i).toString());
				
			StaticFind(SearchDirection,criteria);

}catch(ADOException e1){throw e1;}
        
}//Static Tree


else
{

// The dynamic path counts from rowcount instead of a bookmark, and dynFind does the repositioning.
long i=recordset.rowcount;
if (i<0) 
{
	recordset.Eof=true;
	return;
}
if (SearchDirection==-1) i-=SkipRows;
else i+=SkipRows;
if (i<0) 
{
	recordset.Eof=true;
	return;
}
dynFind(SearchDirection,(int)i,criteria);


}//Dynamic Tree

	}//end of FindRecord




/**
 * Builds a find.link tree from the criteria, tests the row under the cursor, then fetches one row
 * at a time in direction dir. The cursor stays on the first row for which midtrav returns 0.
 */
private void StaticFind(int dir,String fields) throws ADOException{
 
if(find_cls==null) find_cls=new find();

find.link s;
s=find_cls.binary_tree(fields);
find_cls.midtrav_FindIndex(recordset,s);

	int iii;
// The starting row is tested first, so SkipRows 0 can stop on the current row.
if ((iii=find_cls.midtrav(getVals(recordset.fields),s,recordset))==0) 
{	
return;
}


int t=0;	

// The row returned by the fetch that yields 100 is still tested before the loop ends.
while (t!=100)
{	
	 if (dir==-1)
	 	t=recordset.DMFetch(14,null);
	 else	
	 	t=recordset.DMFetch(13,null);

if ((iii=find_cls.midtrav(getVals(recordset.fields),s,recordset))==0) 
{
return;
}

}
if (dir==-1) recordset.Bof=true;
else recordset.Eof=true;
return;

}






/**
 * Compares field fd of the current row, as text, with val and returns 0 on a match, -1 otherwise.
 * The Type code picks how. Code 11 compares integers. Codes 201, 128, 204 and 205 compare text
 * against an upper-cased criterion. Codes 129 and 200 compare text, codes 7, 134 and 135 compare
 * timestamps, and any other code compares doubles. An operator that no switch handles, NE
 * included, raises 3001.
 */
int compValue(int the_operator,String fd,String val) throws ADOException
{
int fdIn=OraTools.MakeFdIn(recordset.fields,fd);
String vl=recordset.fields.Field[fdIn].getValue().toString();
String tvl=val;
int op=the_operator;


int Fld_type=recordset.fields.Field[fdIn].Type;


if (Fld_type!=129 && Fld_type!=200 && Fld_type!=7 && Fld_type!=134 && Fld_type!=135)
{
	if (Fld_type==11)
	{
		if (Hex || Octal) 
			throw new ADOException(13,null);
		// Both sides must be integer text, because NumberFormatException is not caught here. Any
		// positive criterion becomes 1, so criterion 5 matches field value 1 under EQ.
		int intvl=Integer.parseInt(vl);
		int inttvl=Integer.parseInt(tvl);
		if( inttvl >0)
			inttvl=1;//True
		switch (op) {
		case EQ:
		    if (intvl==inttvl) return 0;
		    return -1;
		
		case LE:
		    if (intvl<=inttvl) return 0;
		    return -1;
		
		case LIKE:
		    if (intvl==inttvl) return 0;
		    return -1;
		
		case GE: 
		    if (intvl>=inttvl) return 0;
		    return -1;
		
		case LI:
			if (intvl<inttvl) return 0;
			return -1;
		case BI:
		    if (intvl>inttvl) return 0;
		    return -1;
		
		default: 
		    break;
	       }
		throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}

	if (Fld_type==201 || Fld_type==128 || Fld_type==204 || Fld_type==205)
	                {
	                	if (Hex || Octal) 
	                	{ 
	                		throw new ADOException(13,null);
	                	}
	                // the criterion is compared in upper case
	                String utvl=tvl.toUpperCase();

	                switch (op)
	                {
	                	case EQ:
							if (vl.equalsIgnoreCase(utvl)) {return 0;}
	                		break;
	                	case LE:
							// Only the criterion is upper-cased. EQ ignores case, but the ordering
							// tests compare the stored field text with the upper-cased criterion.
							if ((vl.compareTo(utvl)<0)||(vl.equalsIgnoreCase(utvl))) {return 0;}	
	                		break;
	                	case GE:
							if ((vl.compareTo(utvl)>0)||(vl.equalsIgnoreCase(utvl))) {return 0;}	
	                		break;
	                		
	                	case LIKE:
	                		// A trailing * is dropped and the rest is searched for anywhere in the
	                		// field, so ab* looks for AB. Without a *, LIKE is still a substring
	                		// search.
	                		if ( utvl.charAt(utvl.length()-1)=='*')
							{
								if ((vl.indexOf(utvl.substring(0,utvl.length()-1)))!=-1) return 0;						
							}
							else
							if ((vl.indexOf(utvl))!=-1) return 0;
							break;
							
						case LI:
	                    	if (vl.compareTo(utvl)<0) {return 0;}
	                		break;
	                	case BI:
	                		if (vl.compareTo(utvl)>0) {return 0;}
	                		break;                		
	                		
	                	default:
							throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	                }
	                return -1;
	}

	// any other type is compared as a number
	try{
		// Field text or a decimal criterion that is not a number raises error 13 through the catch
		// below. LIKE is refused with 13 on numeric fields.
		double dvl=new Double(vl);
		if (!Hex && !Octal)
		{
			double dtvl=new Double(tvl);
			switch (op) {
			case EQ:
			    if (dvl==dtvl) return 0;
			    break;
			case LE:
			    if (dvl<=dtvl) return 0;
			    break;
			case GE:
			    if (dvl>=dtvl) return 0;
			    break;
			case LIKE:
			    throw new ADOException(13,null);
			case LI:
			    if (dvl<dtvl) return 0;
			    break;
			case BI:
			    if (dvl>dtvl) return 0;
			    break;
			default:
			    throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
		}
		if (Hex)
		{
			// lexHex gives -1 for text it cannot parse, so a bad hex literal is compared as -1.
			// For example, 1F compares as 31.
			double dtvl=lexHex(tvl);
			switch (op) {
			case EQ:
			    if (dvl==dtvl) return 0;
			    break;
			case LE:
			    if (dvl<=dtvl) return 0;
			    break;
			case GE:
			    if (dvl>=dtvl) return 0;
			    break;
			case LIKE:
			    throw new ADOException(13,null);
			case LI:
			    if (dvl<dtvl) return 0;
			    break;
			case BI:
			    if (dvl>dtvl) return 0;
			    break;
			default:
			    throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
		}
		if (Octal)
		{
			double dtvl=lexOct(tvl);
			switch (op) {
			case EQ:
			    if (dvl==dtvl) return 0;
			    break;
			case LE:
			    if (dvl<=dtvl) return 0;
			    break;
			case GE:
			    if (dvl>=dtvl) return 0;
			    break;
			case LIKE:
			    throw new ADOException(13,null);
			case LI:
			    if (dvl<dtvl) return 0;
			    break;
			case BI:
			    if (dvl>dtvl) return 0;
			    break;
			default:
			    throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
		}
	}catch(NumberFormatException e){throw new ADOException(13,null);}
}
else
{
		if (Hex || Octal) throw new ADOException(13,null);
	
	
	    // samedate and tvl_after_vl stay false for the text codes 129 and 200.
	    boolean samedate=false,tvl_after_vl=false;
			
		if (Fld_type== 7 || Fld_type== 134 || Fld_type== 135 )
		{
		 // Both sides pass through vbTojava before Timestamp.valueOf. Text not in JDBC timestamp
		 // form makes valueOf throw IllegalArgumentException, which is not caught here.
		 vl=vl.toUpperCase().trim();

		 vl=new ADOTools().vbTojava(vl);

		 
		 tvl=tvl.toUpperCase().trim();
		 tvl=new ADOTools().vbTojava(tvl);


		 Timestamp date1=null;
		 Timestamp date2=null;
		 date1=Timestamp.valueOf(tvl);	
		 date2=Timestamp.valueOf(vl);		 
		 				 
		
		samedate=date1.equals(date2);
		// date1 holds the criterion and date2 the field, so tvl_after_vl means the field is
		// earlier than the criterion. LE, GE, LI and BI below read it that way.
		tvl_after_vl=date1.after(date2);
		}
	
	
		//Date type here, we just use SAMEDATE or tvl_after_vl
		switch (op) 
		{
		case EQ:
		    if (Fld_type== 129 || Fld_type== 200 ) {
		if (vl.equalsIgnoreCase(tvl)) return 0;
		    }else
		{    if (samedate) return 0;	
		    }
		    break;	
		
		case LE:			
		    if (Fld_type== 129 || Fld_type== 200) {
		if (vl.compareTo(tvl)<0 || vl.equalsIgnoreCase(tvl)) return 0;
		    } else if (samedate || tvl_after_vl) return 0;	
		    break;
		
		case GE: 			
		    if (Fld_type== 129 || Fld_type== 200) {
		if (vl.compareTo(tvl)>0  || vl.equalsIgnoreCase(tvl))return 0;
		    } else if (samedate || !tvl_after_vl) return 0;	
		    break;
		
		case LIKE: 
			if (tvl.charAt(tvl.length()-1)=='*')
			{
				if (vl.indexOf(tvl.substring(0,tvl.length()-1))!=-1) return 0;
				return -1;
			}
			// A trailing _ compares all but the last character of both sides, so AB_ matches ABC.
			// For timestamp fields these are the converted texts.
			if (tvl.charAt(tvl.length()-1)=='_')
			{
				if (tvl.substring(0,tvl.length()-1).equals(vl.substring(0,vl.length()-1))) return 0;
				return -1;
			}
		    if (vl.indexOf(tvl)!=-1) return 0;
		    break;
		case LI: 
		    if (Fld_type== 129 ||  Fld_type== 200 ) {
		if (vl.compareTo(tvl)<0){return 0;}
		    } else if (tvl_after_vl)return 0;	
		    break;
		case BI: 
		    if (Fld_type== 129 || Fld_type== 200) {
		if (vl.compareTo(tvl)>0)return 0;
		    } else if (!samedate && !tvl_after_vl)return 0;	
		    break;
		
		default:
		throw new ADOException(3001,
		"The Application is using arguments that are of the wrong" +
		" type ,are out of acceptable range,or are in conflict" +
		" with one another.");
	}//switch
	
}

	return -1;
	
	}//compValue





/**
 * Runs the same scan as StaticFind with the dynamic fetches. pos is stored in recordset.rowcount,
 * and fetch code 10 loads that row before the first test.
 */
private void dynFind(int dir,int pos,String fields) throws ADOException{

 
if(find_cls==null) find_cls=new find();
find.link s;
s=find_cls.binary_tree(fields);
find_cls.midtrav_FindIndex(recordset,s);

recordset.rowcount=pos;
recordset.dynDMFetch(10,null);
int iii;
if ((iii=find_cls.midtrav(getVals(recordset.fields),s,recordset))==0) 
{	
return;
}

int t=0;	

while (t!=100)
{
	 if (dir==-1)
		t=recordset.dynDMFetch(14,null);
	 else
	 	t=recordset.dynDMFetch(13,null);

if ((iii=find_cls.midtrav(getVals(recordset.fields),s,recordset))==0) 
{
return;
}

}//whileEnd
if (dir==-1)
	recordset.Bof=true;
	else
	recordset.Eof=true;
return;

}




/**
 * Appends operators to prest1, column names to col and literals to val, keeping whatever the
 * Vectors already hold. A branch that reads one character too far steps pointer back, so the getc
 * at the loop end rereads it. express must be non-null.
 */
public void expinit(Vector prest1, Vector col,Vector val){
pointer=0;
char c;
express=express.trim();
int start;
String tok;
		
	    c=skip_whitespace(getc());
	    start=pointer-1;
	while (c!=EOF_CHAR){
	
		
	    // A run of letters, digits, _ and ' forms one word. The words like, and and or, in any
	    // case, become operators; any other word becomes a column name.
	    if (isletter(c))  {
		while (isletter(c)||isnum(c)||c=='_'||c=='\'')c=getc();

		if (c!=EOF_CHAR) pointer--;
		tok=express.substring(start,pointer);
		if (tok.equalsIgnoreCase("like")){	
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=LIKE;
			prest1.addElement(tk);    
		}
		else 
		if (tok.equalsIgnoreCase("and")){
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=AND;
			prest1.addElement(tk);    
		}
		else 
		if (tok.equalsIgnoreCase("or")){
			
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=OR;
			prest1.addElement(tk);    
			
		}
		else{
			col.addElement(tok);
		} 
	    } else if (isspace(c))  {
	
		if (skip_whitespace(c)!=EOF_CHAR)pointer--;
		start=pointer;
	    } else if (c=='(')  {
	    	// The text up to ) is trimmed and loses one quote at each end, so ( 'abc' ) yields
	    	// abc.
	    	start=pointer;
			while (c!=')' && c!=EOF_CHAR)c=getc();
			
			if (c!=EOF_CHAR)pointer--;			
			tok=express.substring(start,pointer);
			tok=tok.trim();
			if (tok.charAt(0)=='\'') tok=tok.substring(1);
			if (tok.charAt(tok.length()-1)=='\'')
				tok=tok.substring(0,tok.length()-1);
			val.addElement(tok);
			
	    } else if (c=='=')  {
		
		OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
		tk.operator=EQ;
		prest1.addElement(tk);
	
	    } else if (c=='<')  {
		char t;
		if ((t=getc())=='=') {
			
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=LE;
			prest1.addElement(tk);
	
		 } 
		 else if (t=='>') {			
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=NE;
			prest1.addElement(tk);
	
		} 
		else {
			// No = or > follows, so this is strict less-than and the lookahead is pushed back.
			pointer--;
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=LI;
			prest1.addElement(tk);
	
		}
	
	    } else if (c=='>')  {
		char t;
		if ((t=getc())=='=') {
			
		OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
		tk.operator=GE;
		prest1.addElement(tk);
	
		} else {
			pointer--;//because the next char is not '='
	
			
			
			OPERATOR_TOKEN tk=new OPERATOR_TOKEN();
			tk.operator=BI;
			prest1.addElement(tk);
	
		}
	
	    }  //end of operator
	
	
	    else if (isnum(c))  {
		
		// Digits, dots and an exponent with an optional sign stay one value, so 1.5e-3 is kept
		// whole.
		start=pointer-1;
		while (isnum(c)||c=='.'||c=='e'|| c=='E'){
		    if (c=='e' || c=='E') {//processing e or E
			char t=getc();
			if (t=='+' || t=='-')
				getc();
			else
			pointer--;
		    }
		    c=getc();
		}//end of while;
		if (c!=EOF_CHAR) pointer--;
		val.addElement(express.substring(start,pointer));
	    }	 
	    else if (c=='#') {
	
	    // The value keeps its # delimiters.
	    start=pointer-1;
	    char b;
	    while ( (b=getc())!='#'&& b!=EOF_CHAR);
	    val.addElement(express.substring(start,pointer));
	    c=getc();   
	    
	    }
	    else if(c=='\'') {
		start=pointer;
		char b;
		while ( (b=getc())!='\''&& b!=EOF_CHAR);
		if (b!=EOF_CHAR) pointer--;
		val.addElement(express.substring(start,pointer));
		c=getc();
	    }
	    else    if (c=='&') {
		// &17 and &O17 store 17 and set Octal, and &H1F stores 1F and sets Hex. compValue later
		// reads these as 15 and 31. The scan accepts 8 and 9 as octal digits, which lexOct then
		// turns into -1.
		char t=getc();
		if (isnum(t)) {
		    start=pointer-1;	    	   
	    	    Octal=true;
	    	    
		    while (isnum(t))  t=getc();
		    if (t!=EOF_CHAR)pointer--;
		    val.addElement(express.substring(start,pointer));
		    
		}//Octal
		else if (t=='o' || t=='O') {
		    char t1=getc();
		    if (isnum(t1)) {
	    	    Octal=true;
		       	start=pointer-1;
		       	while (isnum(t1)) t1=getc();
		       	if (t1!=EOF_CHAR)pointer--;
		       	   val.addElement(express.substring(start,pointer));
		    
		    }else {
	    	    // An &O with no digit after it is stored as a word starting at the O, and that
	    	    // word may run on through spaces.
	    	    pointer--;	
		    	start=pointer-1;
		    	t1=getc();
		    	while (isletter(t1) || isnum(t1) || t1=='_' || t1=='\'' || isspace(t1)){ t1=getc();}
		    	if (t1!=EOF_CHAR)pointer--;
		    	val.addElement(express.substring(start,pointer));
		    
		    }
		} else if (t=='H' || t=='h') {
		    char t1=getc();
		    if (ishex(t1)) {
		       	Hex=true;
		    	start=pointer-1;
		    	while (ishex(t1)){ t1=getc();}
		    	if (t1!=EOF_CHAR)pointer--;
		    	   val.addElement(express.substring(start,pointer));
		    
		    } else {
	    	    pointer--;	
		    	start=pointer-1;
		    	t1=getc();
		    	while (isletter(t1) || isnum(t1) || t1=='_' || t1=='\'' || isspace(t1)) 
			    t1=getc();
		    	if (t1!=EOF_CHAR)pointer--;

		    	val.addElement(express.substring(start,pointer));
		    	
		    }//not_hex
		}//hex
	    }
	
		
		// Reads the next character, which is the one just pushed back if a branch stepped pointer
		// back.
		c=getc();
		
		
	    
	    
	}// end of while
        }  //end of expinit

/**
 * Field values in field order, which is the form midtrav expects for the current row.
 */
private Vector getVals(OraFields fields) throws ADOException
{
		Vector v=new Vector();
		int len=fields.Field.length;
		for(int i=0;i<len;i++)
		v.addElement(fields.Field[i].Value);
		
		return v;
}

/**
 * At the end it returns EOF_CHAR without advancing, so repeated calls keep returning it.
 */
char getc() {
    if (pointer==express.length()) return EOF_CHAR;
    return express.charAt(pointer++);
}


boolean isletter(char c) {
    return ((c>='a'&&c<='z') || (c>='A'&&c<='Z'));
}

boolean isnum(char c){
    return (c>='0'&&c<='9');
}

private boolean ishex(char c){
    return (isnum(c) || (c>='a'&&c<='f') || (c>='A'&&c<='F'));
}

/**
 * A newline is not whitespace here; it matches no token branch and is passed over by the loop's
 * getc.
 */
boolean isspace(char c){
    return((c==' ')||(c=='\t')||(c=='\r'));
}


//----------------------------------------------------------------------------
int lexHex(String n)  throws ADOException
{
try{
	// Radix-16 parse that returns -1 on any failure instead of throwing.
	return ((java.lang.Integer.parseInt(n,16)));
}catch(Exception e)
{
	return (-1);	
}
}


//----------------------------------------------------------------------------
int lexOct(String n)   throws ADOException
{
	try{
    // Radix-8 parse that returns -1 on any failure, for example on a digit 8 or 9.
    return ((java.lang.Integer.parseInt(n,8)));}
	catch(Exception e){return -1;} 

}




char skip_whitespace(char c){
    while (isspace(c)) c=getc();
    return c;
}

}
