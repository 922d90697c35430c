/*
 * Converts date and time text in both directions between a month/day/year form with an AM/PM
 * suffix and a year-month-day 24-hour form, and maps numeric type codes both ways between the two
 * numberings the method names call ADO and JDBC. vbTojava relies on ConvertABR both to turn month
 * names into numbers and to decide which field holds the month, while StampTovb builds the reverse
 * form. getTimeStampString fills in a missing date or time part. getTypeSize and isBinaryType
 * classify Sybase_Field type codes and agree on the same four variable-length codes. The class
 * holds no fields, so instances from getNew carry no shared state.
 */
package HADO.SybaseADO;

import java.sql.Timestamp;
import java.util.Date;

public class Sybase_Type
{
   /**
    * Turns a time with an AM/PM suffix into 24-hour form, for example "1:05:30 pm" becomes
    * "13:05:30" and "14:00:00 am" becomes "2:00:00". Input without a space, or without two colons
    * in its time part, comes back unchanged.
    */
   public String ConverVBTimetoJava(String s1)
    {
		
        int i1 = s1.indexOf(' ');
		
		if(i1 == -1)
           return s1;
		
        String s2 = s1.substring(0, i1).trim();
        String s3 = s1.substring(i1 + 1).trim();
        i1 = s2.indexOf(":");
		
		if(i1 != -1)
        {
           String s4, s5, s6, s7;
           s4 = s2.substring(0, i1);
           int i2 = s2.indexOf(":", i1 + 1);
           if(i2 != -1)
           {
              s5 = s2.substring(i1 + 1, i2);
              // Searching from i2 finds that same colon again, so this branch is taken whenever a
              // second colon exists; s6 then holds everything after it.
              i1 = s2.indexOf(":", i2);
              if(i1 != -1)
              {
                 s6 = s2.substring(i2 + 1);
                 if(s3.equalsIgnoreCase("pm") || s3.equalsIgnoreCase("p"))
                 {
                    // Only hours below 12 are shifted, so "12:10:00 pm" stays 12; a non-numeric
                    // hour throws NumberFormatException.
                    int i3 = Integer.valueOf(s4).intValue();
                    if(i3 < 12)
                       i3 += 12;
                    s4 = String.valueOf(i3);
                 }
                
				else if(s3.equalsIgnoreCase("am") || s3.equalsIgnoreCase("a"))
                 {
                    int i4 = Integer.valueOf(s4).intValue();
                    if(i4 > 12)
                       i4 -= 12;
                    s4 = String.valueOf(i4);
                 }
                 s7 = new String(s4 + ":" + s5 + ":" + s6);
               
			   return s7;
              }
           
		   }
      
	   }
		return s1;
   }
   
   /**
    * Returns the month number 1 to 12 when the text contains a three-letter abbreviation and is
    * itself part of the full name, so "Sept" gives "9" and "march" gives "3". Anything else comes
    * back lowercased, which callers compare with equalsIgnoreCase to see whether a month name was
    * found.
    */
   String ConvertABR(String s1)
   {
        String s6[] = {"january", "february", "march", "april",
                       "may", "june", "july", "august",
                       "september", "october", "november", "december"};
        String s7[] = {"jan", "feb", "mar", "apr",
                       "may", "jun", "jul", "aug",
                       "sep", "oct", "nov", "dec"};

        s1 = s1.toLowerCase();
        for(int i1 = 0; i1 < s7.length; i1++)
            if(s1.indexOf(s7[i1]) != -1 && s6[i1].indexOf(s1) != -1)
                return Integer.toString(i1 + 1);
        return s1;
    }
	
    /**
     * Rebuilds "year-month-day hour:minute:second[.fraction]" as "month/day/year h:mm:ss AM|PM".
     * Input missing any of the separators '-', '-', ' ', ':', ':' in that order makes substring
     * throw StringIndexOutOfBoundsException.
     */
    public static String StampTovb(String s1)    //convert a timestamp string to vb format
    {
        if(s1 != null && !s1.equals(""))
        {
           String s16 = "AM";
           StringBuffer stringbuffer = new StringBuffer();
           s1 = s1.trim();
           int i1 = 0, i2 = 0;    
           i2 = s1.indexOf('-',i1); /*i2 is the position of the first separator of the string*/
           String s2 = s1.substring(i1, i2);//Get the YEAR
           int year = new Integer(s2).intValue();
           // Years from 1930 to 1999 are shortened to two digits, so 1985 prints as 85, while 2005
           // or 1920 keep all four digits.
           if(year >= 1930 && year < 2000){
			  s2 = String.valueOf(year - 1900); 
           }
		   i1 = i2 + 1;
           i2 = s1.indexOf('-',i1); //Get the MONTH
           String s3 = s1.substring(i1, i2);
           i1 = i2 + 1;
           i2 = s1.indexOf(' ',i1); //Get the DAY
           String s4 = s1.substring(i1, i2); 
           i1 = i2 + 1;
           i2 = s1.indexOf(':',i1); //THE HOURS
           String s5 = s1.substring(i1, i2);
           int hours = new Integer(s5).intValue();
           
			// Hour 15 becomes 3 PM, hour 12 stays 12 PM, and hour 0 stays 0 with AM, since there
			// is no 12 AM case.
			if(hours >= 12)
            {
              if(hours > 12)
                 hours -= 12;
              s16 = "PM";
            }
            s5 = String.valueOf(hours);//The HOURS should be integer.
            i1 = i2 + 1;
            i2 = s1.indexOf(':',i1); //THE MINUTES
            String s6 = s1.substring(i1, i2);
            int minutes = new Integer(s6).intValue();
            i1 = i2 + 1;
            // The fractional part after '.' is dropped; without a dot the seconds run to the end
            // of the text.
            i2 = s1.indexOf('.',i1);//THE SECONDS, up to the decimal part when there is one
            if(i2 == -1)
            {
               i2 = s1.length();
            }
            String s7 = s1.substring(i1, i2);
            int seconds = new Integer(s7).intValue();
            stringbuffer = stringbuffer.append(s3).append('/').append(s4).append('/').append(s2);
            // The time is appended only when it is not exactly midnight; the minute and second
            // text keep their leading zeros, while the hour is printed without padding.
            if(hours != 0 || minutes != 0 || seconds != 0)
            {
              stringbuffer = stringbuffer.append(' ').append(s5).append(':').append(s6).append(':').append(s7).append(' ').append(s16);
            }
            return stringbuffer.toString();
    }
    else
    {
       return s1;
    }
}
   
   /**
    * Several inputs share an output, for example 3, 9, 13 and 19 all give 4, and every code not
    * listed gives 1111.
    */
   public static int convertADOTypeToJDBC(int ADOType)
    {
        int JDBCType;
        switch(ADOType)
        {
        default:
           JDBCType=1111;
           break;

        case 2: // '\002'
           JDBCType=5;
           break;

        case 3: // '\003'
        case 9: // '\t'
        case 13: // '\r'
        case 19: // '\023'
           JDBCType=4;
           break;

        case 5: // '\005'
           JDBCType=8;
           break;

        case 6: // '\006'
           JDBCType=3;
           break;

        case 4: // '\004'
        case 14: // '\016'
           JDBCType=6;
           break;

        case 17: // '\021'
           JDBCType=-6;
           break;

        case 18: // '\022'
           JDBCType=5;
           break;

        case 21: // '\025'
        case 20: // '\024'
           JDBCType=-5;
           break;

        case 16: // '\020'
           JDBCType=-6;
           break;

        case 11: // '\013'
           JDBCType=-7;
           break;

        case 0: // '\0'
           JDBCType=0;
           break;

        case 205: // '\315'
           JDBCType=-4;
           break;

        case 133: // '\205'
        case 7: // '\007'
        case 134: // '\206'
        case 135: // '\207'
           JDBCType=93;
           break;

        case 200: // '\310'
        case 202: // '\312'
        case 8: // '\b'
           JDBCType=12;
           break;

        case 204: // '\314'
           JDBCType=-3;
           break;

        case 128: // '\200'
           JDBCType=-2;
           break;

        case 131: 
           JDBCType=2;
           break;

        case 201: // '\311'
        case 203: // '\313'
           JDBCType=-1;
           break;

        case 129: // '\201'
        case 130: // '\202'
        {
          JDBCType=1;
         break;
        }
      }
     return JDBCType;
   }
   
   /**
    * Not an exact inverse of convertADOTypeToJDBC: 9 maps to 4 there, and 4 maps back to 3 here,
    * and any unlisted code gives -10.
    */
   public static int convertJDBCtoADOType(int JDBCType, int p_col_precision)
   {
      int ADOType;
      switch(JDBCType)
      {
      default:
        ADOType = -10;
		break;
    
      case 3: // '\003'
        // A precision of exactly 4 selects 6; every other precision for this code falls through to
        // 131, as for code 2.
        if(p_col_precision == 4)
        {
           ADOType=6;
           break;
         }
      	
		 ADOType=131;
		 break;

      case 7: // '\007'
        ADOType=4;
		break;

      case 5: // '\005'
        ADOType=2;
	    break;

      case 6: // '\006'
      case 8: // '\b'
        ADOType=5;
		break;

      case 2: // '\002'
        ADOType=131;
		break;

      case 4: // '\004'
        ADOType=3;
		break;

      case 1: // '\001'
        ADOType=129;
		break;

      case 12: // '\f'
        ADOType=200;
		break;

      case -3: 
        ADOType=204;
		break;

      case 93: 
        ADOType=135;
		break;

      case -2: 
        ADOType=128;
		break;

      case 0: // '\0'
        ADOType=0;
		break;

      case -1: 
        ADOType=201;
		break;

      case -4: 
        ADOType=205;
		break;

      case -5: 
        ADOType=20;
		break;

      case -6: 
        ADOType=16;
		break;

      case -7: 
        ADOType=11;
		break;
      }
      return ADOType;
    }   // end of convertJDBCtoADOType
    
    public static Sybase_Type getNew()
    {
        return new Sybase_Type();
    }
    
    
    /**
     * Normalises a date-time literal by turning '/' into '-'. Text with no '-' is treated as a
     * time alone and prefixed with today's date, taken from Timestamp.toString up to its first
     * space. Text with a date but no ':' gets " 12:00:00.00" appended, and text holding both parts
     * is returned with only the slashes replaced.
     */
    static String getTimeStampString(String strparam)
	{
		   strparam = strparam.trim();
		   String TSstring = null;
		   int i = 0;
		    
			TSstring = strparam.replace('/','-');
			i = TSstring.indexOf("-");
			
			if(i == -1)
			{
              long tlong = (new Date()).getTime();
              Timestamp ts = new Timestamp(tlong);
			  String s = ts.toString();
			  s = s.substring(0 , s.indexOf(" "));
			  TSstring = new StringBuffer(s + " " + TSstring).toString();
			}
			else
			{
			  i = TSstring.indexOf(":");
			
			  if(i== -1)
			  {
				TSstring = new StringBuffer(TSstring+" 12:00:00.00").toString();
			  }
			}
			
			return TSstring;
   }// End of getTimeStampString
    
   /**
    * Sets Param.ActualSize from Param.Type; -1 marks the four codes that isBinaryType accepts, and
    * any code not listed leaves ActualSize as it was.
    */
   static void getTypeSize(Sybase_Field Param)
   {
      switch(Param.Type)
      {
      case 128: // '\200'
      case 204: // '\314'
      case 205: // '\315'
      case 201: // '\311'
        Param.ActualSize = -1;
		break;

      case 4: // '\004'
        Param.ActualSize = 4;
		break;

      case 3: // '\003'
        Param.ActualSize = 4;
		break;

      case 7: 
      case 134: // '\206'
      case 135: // '\207'
        Param.ActualSize = 16;
        break;

      case 2: // '\002'
      case 16: // '\020'
        Param.ActualSize = 2;
        break;

      case 131: 
      case 20: // '\024'
      case 5: // '\005'
      case 6: // '\006'
        Param.ActualSize = 8;
        break;

      case 11: // '\013'
        Param.ActualSize = 1;
        break;
      }
    }  // End of getTypeSize
	
	/*
	** isBinaryType
	** This function is used to figure out 
	** if the column type is actually a binary
	** type such as varbinary(m), binary(m), text, or 
	** the deprecated image.
	*/
	static boolean isBinaryType(int sybtype)
	{
		switch(sybtype)
		{
			case 201:
			case 205:
			case 204:
			case 128:
		return true;
		
			default:
		return false;
		}
	}  //end of isBinaryType
	
/**
 * Parses a month/day/year or day-month-year style literal, optionally wrapped in '#', into
 * "year-month-day hour:minute:second", with each missing time part written as "00". Null or blank
 * input, or a date with fewer than two separators, comes back unchanged; a non-numeric field where
 * a number is expected throws NumberFormatException.
 */
public String vbTojava(String vbdate)
    {

        int i1 = 0, i2 = 0;
        String s2 = null, s3 = null, s4 = null;
        String s6 = "00", s7 = "00", s8 = "00";

        StringBuffer stringbuffer1 = new StringBuffer();
        if(vbdate == null || vbdate.equals(""))
            return vbdate;

        boolean flag1 = false;

	   String s9 = vbdate.trim();
	   if(s9.equals(""))
	       return vbdate;
	   
		// strip the surrounding # of a vb date literal
		if((s9.charAt(0)=='#') && (s9.charAt(s9.length()-1)=='#'))
		{
			int len = s9.length();
			s9 = s9.substring(1 , len - 1);
		}
		
		i1 = 0;
        i2 = 0;

		i2 = s9.indexOf("/", i1);
        if(i2 != -1)
        {
            // When the first field is a month name, flag1 records it so that the second field is
            // taken as the day as it stands.
            s2 = ConvertABR(s9.substring(i1, i2));
           if(!s2.equalsIgnoreCase(s9.substring(i1, i2))){
			 flag1 = true;
			 }
			i1 = i2 + 1;
            i2 = s9.indexOf("/", i1);
            if(i2 == -1){
			 return vbdate;
			}
            if(!flag1)
            {
                String replacementString = ConvertABR(s9.substring(i1, i2));
                // If the second field is a month name and the first is a number up to 31, the
                // fields swap, so "5/Mar/..." yields month 3 and day 5.
                if(replacementString.equalsIgnoreCase(s9.substring(i1, i2)) || new Integer(s2).intValue() > 31){
				 s3 = replacementString;
				}
				else
                {
                    s3 = s2;
                    s2 = replacementString;
                }
            } else{
			 s3 = s9.substring(i1, i2);
			}
			i1 = i2 + 1;
            i2 = s9.indexOf(" ", i1);
            if(i2 == -1){
			  i2 = s9.length();
			}
            s4 = s9.substring(i1, i2);
            int j1 = new Integer(s2).intValue();
            // A first field above 12 cannot be a month, so the fields are rotated: the first
            // becomes the year, and the second and third become month and day.
            if(j1 <= 12)
            {
                int k1 = new Integer(s4).intValue();
                // Two-digit years are expanded: 30 to 99 become 19xx, and values below 30 become
                // 20xx, so 45 gives 1945 and 07 gives 2007; values of 100 or more are left alone.
                if(k1 < 100 && k1 >= 30){
				s4 = new StringBuffer("19" + s4).toString();
				}
				else if(k1 < 30){
				 s4 = new StringBuffer("20" + s4).toString();
				}
			}
			else
            {
                String replacement = s2;
                s2 = s3;
                s3 = s4;
                s4 = replacement;
                int k1 = new Integer(s4).intValue();
                if(k1 < 100 && k1 >= 30){
				 s4 = new StringBuffer("19" + s4).toString();
				}
				else if(k1 < 30){
				 s4 = new StringBuffer("20" + s4).toString();
				 }

			}
			
		}        
		
		   else
        {
			
            // The dash form follows the same field rules as the slash branch above; text with
            // neither separator is returned unchanged.
            if(s9.indexOf('-', i1) == -1){
			 return vbdate;
			}
			i2 = s9.indexOf("-", i1);
            s2 = ConvertABR(s9.substring(i1, i2));
			
            if(!s2.equalsIgnoreCase(s9.substring(i1, i2))){
				flag1 = true;
			}
            
            i1 = i2 + 1;
            i2 = s9.indexOf("-", i1);
            if(i2 == -1){
			 return vbdate;
            }
            if(!flag1)
            {
                String s11 = ConvertABR(s9.substring(i1, i2));
                if(s11.equalsIgnoreCase(s9.substring(i1, i2)) || new Integer(s2).intValue() > 31){
				s3 = s11;
				} else
                {
                    s3 = s2;
                    s2 = s11;
                }
			} else{
			 s3 = s9.substring(i1, i2);
			}

            i1 = i2 + 1;
            i2 = s9.indexOf(" ", i1);
            if(i2 == -1){
			i2 = s9.length();
			}
            s4 = s9.substring(i1, i2);
            int k1 = new Integer(s2).intValue();
            if(k1 <= 12)
            {
                int l1 = new Integer(s4).intValue();
                if(l1 < 100 && l1 >= 30){
				s4 = new StringBuffer("19" + s4).toString();
				} else if(l1 < 30){
				s4 = new StringBuffer("20" + s4).toString();
				}
			}
            else
            {
                String replacement = s2;
                s2 = s3;
                s3 = s4;
                s4 = replacement;
                int i2Replacement = new Integer(s4).intValue();
                if(i2Replacement < 100 && i2Replacement >= 30){
				s4 = new StringBuffer("19" + s4).toString();
				}
				else if(i2Replacement < 30){
				s4 = new StringBuffer("20" + s4).toString();
				}
			}
        }

        int header = s9.length();
        // i2 is the end of the year field; when it equals the length no time follows, so the hour,
        // minute and second keep "00".
        if(header != i2)
        {
            s9 = s9.substring(i2, header);
            s9 = s9.trim();
            if(s9 != null)
            {
                i1 = 0;
                i2 = s9.indexOf(":", i1);
                if(i2 == -1){
				s6 = s9.substring(i1, s9.length());
				}
				else
                {
                    s6 = s9.substring(i1, i2);
                    i1 = i2 + 1;
                    i2 = s9.indexOf(":", i1);
                    if(i2 == -1)
                    {
                         String s10 = s9.substring(i1, s9.length());
                         s10 = s10.trim();
                         i1 = 0;
                        i2 = s10.indexOf(" ", i1);
                          if(i2 == -1){
						  s7 = s10;
						  }else
                        {
                            s7 = s10.substring(i1, i2);
                            String s13 = s10.substring(i2 + 1, s10.length());
                            s13 = s13.trim();
                            // A pm or p suffix adds 12 to hours below 12; an am suffix is not
                            // checked, so "12:30 am" keeps hour 12.
                            if(s13.equalsIgnoreCase("pm") || s13.equalsIgnoreCase("p"))
                            {
                                int l2 = Integer.valueOf(s6).intValue();
                                if(l2 < 12){
								 l2+=12;
								}
					s6=String.valueOf(l2);
				}
                        }
                    }
					  else 
                    {
                      s7 = s9.substring(i1, i2);
                       i1 = i2 + 1;
                       i2 = s9.indexOf(" ", i1);
                       if(i2 == -1){
						s8 = s9.substring(i1, s9.length()).trim();
					   }
					   else
                        {
                            s8 = s9.substring(i1, i2);
                            i1 = i2 + 1;
                             int m2 = s9.length();
                             // The AM/PM suffix is examined only when text remains after the
                             // seconds field.
                             if(m2 == i1);
                            else
                            {
                                String s12 = s9.substring(i1, m2);
                                s12 = s12.trim();
                                if(s12.equalsIgnoreCase("pm") || s12.equalsIgnoreCase("p"))
                                {
                                    int l3 = Integer.valueOf(s6).intValue();
                                    if(l3 < 12){
									 l3 += 12;
									}
					s6=String.valueOf(l3);
                                }
                            }
                        }
                    }
				}
			}
		}
        // The output is year-month-day, then hours, minutes and seconds exactly as parsed, so
        // "9:5" gives "9:5:00" without any padding.
        stringbuffer1 = stringbuffer1.append(s4);
        stringbuffer1 = stringbuffer1.append('-');
        stringbuffer1 = stringbuffer1.append(s2);
        stringbuffer1 = stringbuffer1.append('-');
        stringbuffer1 = stringbuffer1.append(s3);
        stringbuffer1 = stringbuffer1.append(' ');
        stringbuffer1 = stringbuffer1.append(s6);
        stringbuffer1 = stringbuffer1.append(':');
        stringbuffer1 = stringbuffer1.append(s7);
        stringbuffer1 = stringbuffer1.append(':');
        stringbuffer1 = stringbuffer1.append(s8);
 return stringbuffer1.toString();
}
}  // end of Sybase_Type
