package HADO.SybaseADO;

import java.util.Properties;
import java.util.Vector;

/*
** Explanation of each variable:
**------------
** call -- holds the call statement text for parseCall.
**
** props = new Properties(); props is a properties object it is used like
** select 
** from sad
** where sdfs
** each clause runs until the next keyword is seen
** and is put in props under its keyword, e.g.
** props.put("from ", text following the from keyword)
*/
class Sybase_SQLUtil
{
   String sql;
   Properties props;
   Properties select_list_props = null;
   boolean selectUpdatable = true;
   public  String schema;
   public  String tbName;
   
   String call = null;

   /**
    * Trims the statement and records in props under "select " whether it starts with "select". A
    * select in which two or more of the listed keywords occur outside quotes and parentheses is
    * marked not updatable. A single one of them leaves it updatable.
    */
   Sybase_SQLUtil(String src)
   {
	  sql = src.trim();
	  
	  props = new Properties();
	 
      if(isSelect(src))
      {
         props.put("select ", "True");
         String[] explode=
		 {
			"distinct ","into ","compute ","union ",
			"count("
		 };
		 int firstKeywordAt = -1;
		 // checking for illegal SELECT statment:
		 // a select using more than one of these keywords is not updatable
         String  sqlcc = src;
		 
         // The " END " tail lets a keyword at the very end of the text still match together with
         // its trailing space.
         sqlcc = new String(sqlcc + " END ");
         for(int d = 0; d < explode.length;d++)
		 {
            int iii = -1;
            iii = indexOf(sqlcc, explode[d]);
            if(iii != -1)
			{
			   // On the second keyword found the constructor stops at once, and props keeps only
			   // the "select " entry.
			   if(firstKeywordAt != -1)
			   {  
				  selectUpdatable = false;
				  return; 
			   }
			   firstKeywordAt = iii;
			}
			
		 }

	  }
	
	  else
	  {
		 props.put("select ", "False");
	  }
   }
	
   /*
   ** expose
   ** strips the surrounding brackets from a name
   */
   String expose(String p)
   {
	  String ret = p.trim();
      int len = ret.length();
      // Only the first character is checked, but the last character is then dropped whatever it
      // is, so "[abc]" becomes "abc". Blank input throws.
      if(ret.charAt(0) ==  '[')
         ret=ret.substring(1,len-1);
      
      return ret;
   }  // end of expose
   
	/**
	 * Clause keys are stored lower case with one trailing space, so "FROM" looks up "from ".
	 * Returns null when that clause was not found.
	 */
	public String get(String k) {
		k = k.toLowerCase().trim();
		k = new String(k + " ");
		return props.getProperty(k);
	}

   /*
   ** int getTables
   ** counts the tables listed in the from clause
   */
   int getTables()
   {
      if(props == null)
         return -1;
      String in = (String)props.get("from ");
      int count = 1;
      try
      {
         int comma;
         while((comma = in.indexOf(",")) != -1)
         {
            count++;
            in = in.substring(comma + 1);
         }
         return count;
      }
      catch(Exception e)
      {
         // no from clause
      }
      return count;
   }  // end getTables
	
   /*
   ** void getTables
   ** adds each comma separated table name to v
   */
   void getTables(String in,Vector v)
   {
      if(in == null)
         return;
      int from = 0;
      in = new String(in + ',');
      int loop = in.length();
      for(int m = 0; m < loop; m++)
         if(in.charAt(m) ==  ',')
         {
            String tn = in.substring(from,m);
            tn=tn.trim();
            
            v.addElement(tn);
            from = m + 1;
         }   
   }  // end getTables
   
   /**
    * Entries have the form "name&&alias", and the text before the first "&&" is returned. A name
    * holding '*' gives null. parseSelect must have stored entry indz first.
    */
   public String getTrueName(int indz)
   {
	  String x= select_list_props.get(String.valueOf(indz)).toString();
      String w =x.substring(0 , x.indexOf("&&"));
      if(w.indexOf("*") !=- 1)
         return null;
      else
         return w;
   }
   
	/*
	** indexOf
	** This form of indexOf behaves the same way the original indexOf behaves
	** except it will ignore all the positions that could cause the search to return false values
	** such as keywords inside quotes or parentheses.
	*/
   int indexOf(String main, String sub)
   {
	  // A match counts only when ' and " each occur an even number of times in the text before it,
	  // and every ( there is closed by a ). Each quote flag starts true and flips on every
	  // occurrence.
	  int index = indexOfIgnoreCase(main, sub, 0);
		if (index == -1)
			return -1;
		int curpos = 0;
		while (index != -1) {
			String block = main.substring(0, index);
			int len = block.length();
			boolean inquotes = true;
			boolean indqquotes = true;
			int depth = 0;
			for (int tabs = 0; tabs < len; tabs++) {
				char cur = block.charAt(tabs);
				if (cur == '\'')
					inquotes = !inquotes;
				else if (cur == '"')
					indqquotes = !indqquotes;
				else if (cur == '(')
					depth++;
				else if (cur == ')')
					depth--;

			}
			if (inquotes && indqquotes && depth == 0)
				return index;
			curpos = index + sub.length();
			index = indexOfIgnoreCase(main, sub, curpos);
		}
		return -1;
	}  // end of indexOf

   private int keyIndexOf(String main, String key)
   {
      int pos = indexOf(main, key);
      while (pos > 0)
      {
         char before = main.charAt(pos - 1);
         if (!Character.isLetterOrDigit(before) && before != '_')
            return pos;
         main = main.substring(0, pos) + ' ' + main.substring(pos + 1);
         pos = indexOf(main, key);
      }
      return pos;
   }
	
	int indexOfIgnoreCase(String src, String val, int sp)
   {
	  // Case-insensitive search starting at sp. Returns -1 once the rest of src is shorter than
	  // val.
	  int flen = src.length();
	  int slength = val.length(); 
	  for(int s = sp;; s++)
	  {
		if(s >= flen)
		   break;
		 
		else if(s == flen)
           break;
		 
		else if(s + slength <= flen)
		{
			 String tempString = src.substring(s, s + slength); // the piece of src the size of val at this position
			if(tempString.equalsIgnoreCase(val))
		 {
			return s;
		 }
		}
		 
		else
           break;
	  }
		
	  return -1;
   }  // End of the indexOfIgnoreCase
   
   /**
    * True when the first six characters equal "select" ignoring case, so "SELECT*" is true. Text
    * shorter than six characters is false.
    */
   public static boolean isSelect(String sqlc)
   {
	  sqlc = sqlc.trim();
	  String lowerSql = sqlc.toLowerCase();
      int len = lowerSql.length();
      if(len >= 6)
         sqlc = sqlc.substring(0, 6);
      else
         sqlc = sqlc.trim();
      if(sqlc.equalsIgnoreCase("select") )
         return true;
      else
         return false;
   }
   
   public boolean isUpdatableSelect()
   {
      return selectUpdatable;
   }
   
   /*
   ** check to see if it is a Call
   */
   boolean parseCall(boolean pb)
   {
	  // Returns true when pb is already true or when the trimmed statement is wrapped in { }.
	  // Empty sql throws.
	  String lowerSql = sql.toLowerCase().trim();
	  if(pb ==  false)
      {
         if(lowerSql.charAt(0) ==  '{' && lowerSql.charAt(lowerSql.length() - 1) ==  '}')
         {
            pb=true;
            call=sql;
         }
      }
      return pb;
   }  // end of the function parseCall
   
   /*
   ** parseQueryCount
   ** counts the ? parameter markers outside of quotes
   */
   int parseQueryCount()
   {
	  // Counts '?' markers outside single quotes, so "a = ? and b = '?'" gives 1. A doubled quote
	  // flips the state twice, leaving it unchanged.
	  String sqlText = sql;
      int len = sqlText.length();
      int qmc = 0;
      boolean inQuote = false;
      boolean isQuestion = false;
      
      for(int i = 0; i < len; ++i)
      {
		 char symbol = sqlText.charAt(i);
         switch(symbol)
         {
			 case '\'':
               inQuote =!inQuote;
               break;
            case '?':
               isQuestion = true;
               break;
            default:
            
               break;
         }
         if(!inQuote && isQuestion)
            ++qmc;
         
         isQuestion = false;
      }
      
      return qmc;
   }
   
	/**
	 * Splits the statement into clauses stored in props under each keyword. A found keyword ends
	 * the clause of the previous one, and the appended " END " ends the last. Keywords must occur
	 * in the order of keys, because the substring runs from the previous position. For example,
	 * "select a, b from t where x = 1" gives "a, b", "t" and "x = 1".
	 */
	public void parseSelect() {
		int[] fromv = {-1};
		
		Object focus = null;
		int tabs = -1;

		String[] keys = { "select ", "all ", "from ", "where ",
				"group by ", "having ", "order by ", "for ",
				"at isolation ", "END " };
		

		
		tabs = -1;
		fromv[0] = tabs;

		String sql_ = sql;
		sql_ = new String(sql_ + " END ");
		for (int m = 0; m < keys.length; m++) {
			int pos = -1;
			pos = keyIndexOf(sql_, keys[m]);
			if (pos != -1) {
				if (tabs != -1) {
					// The clause text starts at its own keyword, which is cut off here.
					int klen = keys[fromv[0]].length();
					String name_ = sql_.substring(tabs, pos);
					name_ = name_.substring(klen);
					name_ = name_.trim();
					props.put(keys[fromv[0]], name_.trim());
				}
				tabs = pos;
				fromv[0] = m;
			}
		}
	  
	  if(props.get("from ") == null)
	  {
		 selectUpdatable=false;
		 return;
	  }
	  
	  focus = props.get("select ");
	  String select_list=null;
	  if(focus!=null)
      select_list=focus.toString();   /* Get the list of columns from the select */
	  int len_ = 0;
	  
	  if(select_list == null)
		len_ = 0;
		
	  else
		len_ = select_list.length();
	  
      char prev = ' ';
      for(int i=0;i<len_;i++)
      {
         char c = select_list.charAt(i);
		 
		   
		   // Letters and digits become 'G' so that one case covers them. prev then holds 'G' too.
		   if (Character.isLetterOrDigit(c)  ) // treat letters and digits alike
		   {
				c = 'G';
		   }
		 
         switch(c)
         {
	     case 'G':
		 case '_':
		 case '*':
		 case ',':
		 case '[':
		 case ']':
		 case ' ':
			// After '*' even a normally allowed character falls into the check below. Only '.' can
			// then pass, so "*, a" is not updatable.
			if (prev != '*') /* after a wildcard these still need the check below */
				break;
			
		 // Any other character, '.' included, passes only if the from clause names exactly one
		 // table and that character is a '.'. The select list must also contain "table."
		 // somewhere, so "t.a" with from "t" passes while "x.a" does not.
		 default:
			Vector v= new Vector();
		   /* only a name qualified by the single table is allowed */
			getTables((props.get("from ").toString()),v);
			 if((v.size()==1)&&(c=='.'))
			 {
				String sds=v.elementAt(0).toString();
					if(indexOf(get("select "),(sds +"."))==-1)
					{
			
					   selectUpdatable=false;
					   return;
					}
			 }	
			 else
			 {
				selectUpdatable=false;
				return; 
			 }
		 }
		 prev = c;
      }
      // By here the select list holds only letters, digits, _ * , [ ] . and spaces, so splitting
      // on plain commas numbers the columns 0, 1, 2 and so on.
      select_list_props = new Properties();
      int from_of_=0;// where to parse the string from
      int ind=0; 
	  
	  ind=select_list.indexOf(",",from_of_);/* position of the next comma */
	  
	  int last_pos=0;
      if(ind!=-1)
      {
		  int tab=0; // keeps track of the real record number
          while(ind!=-1)
          {
			 String list_mem=select_list.substring(from_of_,ind);
             put_select_list_props(tab,list_mem);
             tab++;
             from_of_+=(list_mem.length()+1);
             ind=select_list.indexOf(",",from_of_);
          }
          String rest=select_list.substring(from_of_);
          // An empty piece after a final comma gets no entry.
          if(rest.trim().length()>0)
             put_select_list_props(tab,rest);
      }
      else
      {
		 put_select_list_props(last_pos,select_list);
      }
	}  // end of the function parseSelect
   
   void put_select_list_props(int tab,String in)
   {
     // A " as " (any case) is searched first and otherwise the first space. "a as b" is stored as
     // "a&&b", and a bare "x" as "x&&x".
     int skip=4;
     int si=indexOfIgnoreCase(in," as ",0);
      if(si==-1){
	 in=in.trim();
	 si=in.indexOf(" ");
	 skip=1;
	 }
		if(si == -1){
			select_list_props.put(String.valueOf(tab),
					new StringBuffer(String.valueOf(expose(in))).append("&&")
							.append(expose(in)).toString());
     }
      else
      {
         String name=in.substring(0,si);
         String alias=in.substring(si+skip);
         select_list_props.put(String.valueOf(tab),new StringBuffer(
			String.valueOf(expose(name))).append("&&").append(
				expose(alias)).toString());
      }
   }
   
   /**
    * Splits the from clause at its first '.', so "dbo.t" gives schema "dbo" and table "t". Without
    * a '.' schema is left as it was. Throws when there is no from clause.
    */
   public void setTab()
   {
	  String froms ;
      froms=get("from ");
      int a=-1; 
      a=froms.indexOf('.');
      if(a!=-1)
      {
		 schema=froms.substring(0,a);
         tbName=froms.substring(a+1);
      }
      else
      tbName = froms;
   } // end of the function setTab
   
   /**
    * Returns the first index at or after i whose character differs from skip, or -1 if none does.
    */
   int skipChar(String sql, int i, char skip)
    {
	  int len = sql.length();
       
	  for(int j = i; j < len; ++j)
         if(sql.charAt(j) != skip)
            return j;
       
	  return -1;
   }
}  // End of Sybase_SQLUtil
