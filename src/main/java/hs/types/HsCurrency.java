package hs.types;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * Also written by hand through send and receive, which handle fields[0], fields[1] and then the
 * text, always in that order.
 */
public class HsCurrency implements Serializable
{
   static final long serialVersionUID = -7644646542463774479L;
   // serialVersionUID should change when the member items are changed
   private String currency;
   public int fields[]= new int [2];
   
   public HsCurrency(){}
   
   public HsCurrency(int field1,int field2)
   {
      fields[0] = field1;
      // A fractional part longer than four characters keeps only its first four, so 123456 becomes
      // 1234. The currency text still holds the untruncated value.
      if (new Integer(field2).toString().length() > 4)
      {
         fields[1]=truncate(new Integer(field2).toString());
      }
      else
         fields[1] = field2;
      currency=""+field1+'.'+field2;
   }
   public int getfield(int i)
   {
      return fields[i];
   }
   private int equalize(String str)
   {
      while (str.length() < 4)
          str = str.concat("0");
      return new Integer(str).intValue();
   }
   private int truncate(String str)
   {
      while (str.length() > 4)
          str = str.substring(0,4);
      return new Integer(str).intValue();
   }
   
   
   public HsCurrency(String  strCurr)
   {
      try
      {
         int i;
         // Null input leaves currency null and both fields zero.
         if (strCurr == null) return ;
         currency = strCurr;
         // Splits at the last dot and reads the part after it as a plain integer, so "12.5" gives
         // 12 and 5, not 50.
         if ((i = strCurr.lastIndexOf('.')) != -1)
         {
            
            fields[0] = new Integer(strCurr.substring(0, i)).intValue();
            fields[1] = new Integer(strCurr.substring(i+1)).intValue();
         }
         else
         {
            fields[0] = new Integer(strCurr);
            fields[1]=0;
         } 
      }
      catch(Exception e)
      {
         // A parse failure is printed. A number the fields cannot hold, such as a long fraction or
         // an exponent as Double.toString writes them, keeps its exact text for strVal, which the
         // readers use; text that is no number is refused.
         System.out.println("Exception in HsCurrency "+e.getMessage());
         try
         {
            new java.math.BigDecimal(strCurr.trim());
         }
         catch(NumberFormatException n)
         {
            throw new IllegalArgumentException("Exception in HsCurrency "+e.getMessage(), e);
         }
      }
               
   }
   public String strVal()
   {
      return currency;
   }
         
   public void send(ObjectOutput str) throws IOException
   {
      str.writeInt(fields[0]);
      str.writeInt(fields[1]);
      // writeUTF does not take null, so a missing text is sent as empty and comes back as ""
      // rather than null.
      if (currency==null) currency = "";
      str.writeUTF(currency);
   }
   public void receive(ObjectInput str) throws IOException, ClassNotFoundException
   {
      fields[0] = str.readInt();
      fields[1] = str.readInt();
      currency = str.readUTF();
   }
}
