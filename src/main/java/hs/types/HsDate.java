package hs.types;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * A date and time as six fields: year, month (1-12), day, hour (0-23), minute, second.
 * Written by hand through send and receive as the six ints in that order.
 */
public class HsDate implements Serializable
{
   static final long serialVersionUID = 3417032146538813281L;
   public int fields[] = new int[6];

   public HsDate(){}

   public HsDate(int year, int month, int day, int hour, int minute, int second)
   {
      fields[0] = year;
      fields[1] = month;
      fields[2] = day;
      fields[3] = hour;
      fields[4] = minute;
      fields[5] = second;
   }
   public int getfield(int i)
   {
      return fields[i];
   }
   public void send(ObjectOutput str) throws IOException
   {
      for (int i = 0; i < 6; i++)
         str.writeInt(fields[i]);
   }
   public void receive(ObjectInput str) throws IOException
   {
      for (int i = 0; i < 6; i++)
         fields[i] = str.readInt();
   }
}
