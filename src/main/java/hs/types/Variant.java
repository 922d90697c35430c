/*
 * Wraps one typed value for automation calls. The constructors pick the type code from the Java
 * type, the accessors convert the held value through value() and number(), and send and receive
 * mirror each other, so receive restores the code and value that send wrote. A dispatch value
 * arrives only as server-side data, and receive clears any binding, so makeActiveX must run on a
 * received Variant before activeX() can return an object.
 */
package hs.types;

import halcyon.rjax.ActiveX;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * A COM VARIANT: a type code (VT_xxx, with 0x4000 for by-reference and 0x2000 for arrays) and its
 * value. A dispatch value travels as an RJAXData naming the object on the server; makeActiveX binds
 * it to a client RJAX. send and receive write the type code and then the value in its own form,
 * always in that order.
 */
public class Variant implements Serializable, OleLibConstants
{
   static final long serialVersionUID = -2473962093542166127L;
   /**
    * Starts as VT_EMPTY with null data, which send writes as the type code alone.
    */
   private short type = VT_EMPTY;
   private Object data;
   /**
    * Transient, so it is never serialized; it is set only by the ActiveX constructor or by
    * makeActiveX, and it is cleared by setData and receive.
    */
   private transient ActiveX activeX;

   public Variant(){}

   /**
    * Assigns the same data reference and binding rather than copying them, so changes to a mutable
    * value such as an OleArray show through both Variants.
    */
   public Variant(Variant v)
   {
      type = v.type;
      data = v.data;
      activeX = v.activeX;
   }
   public Variant(OleArray arr)
   {
      // The array flag is ORed onto arr.getType(); if that is VT_I4 the code becomes 0x2003.
      type = (short)(VT_ARRAY | arr.getType());
      data = arr;
   }
   private Variant(short vt, Object value, boolean byRef)
   {
      // byRef only adds the 0x4000 flag and the value is held the same way, e.g. an int with byRef
      // gives 0x4003.
      type = (short)(byRef ? vt | VT_BYREF : vt);
      data = value;
   }
   public Variant(short value, boolean byRef) { this(VT_I2, new Short(value), byRef); }
   public Variant(int value, boolean byRef) { this(VT_I4, new Integer(value), byRef); }
   /** There is no 64-bit type code: a value that does not fit VT_I4 goes as VT_R8. */
   public Variant(long value, boolean byRef)
   {
      // value == (int)value tests whether the cast loses bits: 5L stays VT_I4 as Integer 5, while
      // 3000000000L becomes VT_R8 as 3.0E9.
      this(value == (int)value ? VT_I4 : VT_R8,
           value == (int)value ? (Object)new Integer((int)value) : new Double(value), byRef);
   }
   public Variant(byte value, boolean byRef) { this(VT_UI1, new Byte(value), byRef); }
   public Variant(float value, boolean byRef) { this(VT_R4, new Float(value), byRef); }
   public Variant(double value, boolean byRef) { this(VT_R8, new Double(value), byRef); }
   public Variant(boolean value, boolean byRef) { this(VT_BOOL, new Boolean(value), byRef); }
   public Variant(String value, boolean byRef) { this(VT_BSTR, value, byRef); }
   public Variant(HsDate value, boolean byRef) { this(VT_DATE, value, byRef); }
   public Variant(HsCurrency value, boolean byRef) { this(VT_CY, value, byRef); }
   public Variant(ActiveX ax, boolean byRef)
   {
      // packet runs inside the this(...) call, which must come first, so activeX is set
      // afterwards; a null ax gives VT_DISPATCH with null data, which send writes as a single
      // false flag.
      this(VT_DISPATCH, packet(ax), byRef);
      activeX = ax;
   }

   private static RJAXData packet(ActiveX ax)
   {
      if (ax == null) return null;
      // The packet also carries the dispatch number and the creation flag, so makeActiveX on the
      // other side can rebuild an ActiveX with the same values.
      RJAXData d = ax.convertToPacket();
      d.setDispatch(ax.getDispatch());
      d.setIsTraCreated(ax.isTraCreated());
      return d;
   }
   public static Variant newOleArray(OleArray arr)
   {
      return new Variant(arr);
   }
   public static Variant newUnknown(int handle, boolean byRef)
   {
      return new Variant(VT_UNKNOWN, new Integer(handle), byRef);
   }

   public short getType() { return type; }
   public void setType(short type) { this.type = type; }
   public Object getData() { return data; }
   public void setData(Object data)
   {
      this.data = data;
      // Any bound ActiveX no longer matches the new data, so the binding is dropped; the type code
      // is left as it is.
      activeX = null;
   }
   /**
    * Strips only the by-reference flag and keeps the array flag, so an array code never matches a
    * plain type in the switches below.
    */
   private short vt() { return (short)(type & ~VT_BYREF); }

   /**
    * Binds a dispatch value received from the server to rjax, so that activeX() can return it;
    * arrays and inner variants are bound too.
    */
   public void makeActiveX(RJAX rjax)
   {
      // Arrays are tested first because their code keeps VT_ARRAY; only data of the expected class
      // is bound, so a dispatch with null data stays unbound.
      if ((type & VT_ARRAY) != 0 && data instanceof OleArray)
         ((OleArray)data).setRJAX(rjax);
      else if (vt() == VT_VARIANT && data instanceof Variant)
         ((Variant)data).makeActiveX(rjax);
      else if (vt() == VT_DISPATCH && data instanceof RJAXData)
      {
         RJAXData d = (RJAXData)data;
         activeX = new ActiveX(rjax, d.getRoot(), d.getObjectName(), d.getObjectID(),
                               d.isGlobalObject(), d.isChildOfGlobalObj(),
                               d.isLocalObject(), d.isChildOfLocalObj(),
                               d.isTraCreated(), d.isContainer(), d.getDispatch());
      }
   }
   public ActiveX activeX() throws TypeMismatchException
   {
      // Unwraps a VT_VARIANT that holds another Variant, recursively, so a dispatch nested inside
      // it is returned directly.
      if (vt() == VT_VARIANT && data instanceof Variant) return ((Variant)data).activeX();
      if (vt() != VT_DISPATCH || activeX == null)
         throw new TypeMismatchException("not a bound dispatch value");
      return activeX;
   }

   private Object value() throws TypeMismatchException
   {
      if (vt() == VT_VARIANT && data instanceof Variant) return ((Variant)data).value();
      // Arrays, null data such as VT_EMPTY or VT_NULL, and object handles have no scalar to
      // convert, so every accessor built on value() throws for them.
      if ((type & VT_ARRAY) != 0 || data == null || vt() == VT_DISPATCH || vt() == VT_UNKNOWN)
         throw new TypeMismatchException("variant of type " + type + " has no simple value");
      return data;
   }
   private double number() throws TypeMismatchException
   {
      Object v = value();
      if (v instanceof Number) return ((Number)v).doubleValue();
      // Uses the VARIANT_BOOL convention where true is -1, so lVal of true gives -1.
      if (v instanceof Boolean) return ((Boolean)v).booleanValue() ? -1 : 0;
      // Currency is converted through its string form and then parsed like any other text, with
      // surrounding spaces trimmed first.
      if (v instanceof HsCurrency) v = ((HsCurrency)v).strVal();
      try
      {
         return Double.parseDouble(v.toString().trim());
      }
      catch (NumberFormatException e)
      {
         throw new TypeMismatchException("not a number: " + v);
      }
   }
   /**
    * The casts truncate toward zero and wrap on overflow: 2.9 gives 2, and 70000.0 through iVal
    * gives 4464.
    */
   public int lVal() throws TypeMismatchException { return (int)number(); }
   public short iVal() throws TypeMismatchException { return (short)number(); }
   public byte bVal() throws TypeMismatchException { return (byte)number(); }
   public float fltVal() throws TypeMismatchException { return (float)number(); }
   public double dblVal() throws TypeMismatchException { return number(); }
   public boolean bool() throws TypeMismatchException
   {
      Object v = value();
      if (v instanceof Boolean) return ((Boolean)v).booleanValue();
      // Only these four spellings are read as words; other text such as "1" or "-1" goes through
      // number(), and non-numeric text throws.
      if (v instanceof String && (v.equals("True") || v.equals("False") || v.equals("true") || v.equals("false")))
         return Boolean.valueOf((String)v).booleanValue();
      return number() != 0;
   }
   public String strVal() throws TypeMismatchException
   {
      Object v = value();
      if (v instanceof HsCurrency) return ((HsCurrency)v).strVal();
      // Produces the words that bool() accepts, so a boolean survives a round trip through strVal
      // and then bool.
      if (v instanceof Boolean) return ((Boolean)v).booleanValue() ? "True" : "False";
      if (v instanceof HsDate) throw new TypeMismatchException("a date has no string form here");
      return v.toString();
   }
   public HsCurrency currency() throws TypeMismatchException
   {
      Object v = value();
      if (v instanceof HsCurrency) return (HsCurrency)v;
      // A numeric value becomes currency through the text of its double, e.g. Integer 5 gives
      // HsCurrency("5.0").
      return new HsCurrency(String.valueOf(number()));
   }
   public Variant varVal() throws TypeMismatchException
   {
      if (vt() != VT_VARIANT || !(data instanceof Variant))
         throw new TypeMismatchException("not a VT_VARIANT");
      return (Variant)data;
   }
   public OleArray parray() throws TypeMismatchException
   {
      if ((type & VT_ARRAY) == 0 || !(data instanceof OleArray))
         throw new TypeMismatchException("not an array");
      return (OleArray)data;
   }

   public void send(ObjectOutput out) throws IOException
   {
      // The type code goes first so that receive can choose how to read the rest of the value.
      out.writeShort(type);
      if ((type & VT_ARRAY) != 0)
      {
         // Arrays travel by Java serialization, whatever their element type.
         out.writeObject(data);
         return;
      }
      switch (vt())
      {
         case VT_I2: out.writeShort(((Number)data).shortValue()); break;
         case VT_I4:
         // An unknown-interface handle is written as the same int as VT_I4.
         case VT_UNKNOWN: out.writeInt(((Number)data).intValue()); break;
         case VT_R4: out.writeFloat(((Number)data).floatValue()); break;
         case VT_R8: out.writeDouble(((Number)data).doubleValue()); break;
         case VT_UI1: out.writeByte(((Number)data).byteValue()); break;
         case VT_BOOL: out.writeBoolean(((Boolean)data).booleanValue()); break;
         case VT_BSTR: out.writeObject(data); break;
         case VT_CY: ((HsCurrency)data).send(out); break;
         case VT_DATE: ((HsDate)data).send(out); break;
         case VT_VARIANT:
            (data == null ? new Variant() : (Variant)data).send(out);
            break;
         case VT_DISPATCH:
         {
            RJAXData d = (RJAXData)data;
            // A presence flag comes before the fields so that a null dispatch can be sent; receive
            // reads this flag first.
            out.writeBoolean(d != null);
            if (d == null) break;
            // writeUTF cannot take null, so a missing root or name is written as "" and comes back
            // as "", not as null.
            out.writeUTF(d.getRoot() == null ? "" : d.getRoot());
            out.writeUTF(d.getObjectName() == null ? "" : d.getObjectName());
            // The field order here must stay identical to the reads in receive, or every later
            // value in the stream is misread.
            out.writeInt(d.getObjectID());
            out.writeInt(d.getDispatch());
            out.writeBoolean(d.isGlobalObject());
            out.writeBoolean(d.isChildOfGlobalObj());
            out.writeBoolean(d.isLocalObject());
            out.writeBoolean(d.isChildOfLocalObj());
            out.writeBoolean(d.isTraCreated());
            out.writeBoolean(d.isContainer());
            break;
         }
         default: // VT_EMPTY, VT_NULL, VT_ERROR carry no value
            break;
      }
   }

   public void receive(ObjectInput in) throws IOException, ClassNotFoundException
   {
      type = in.readShort();
      // Clears the old value and binding first, so a type that has no payload leaves data null.
      activeX = null;
      data = null;
      if ((type & VT_ARRAY) != 0)
      {
         data = in.readObject();
         return;
      }
      switch (vt())
      {
         case VT_I2: data = new Short(in.readShort()); break;
         case VT_I4:
         case VT_UNKNOWN: data = new Integer(in.readInt()); break;
         case VT_R4: data = new Float(in.readFloat()); break;
         case VT_R8: data = new Double(in.readDouble()); break;
         case VT_UI1: data = new Byte(in.readByte()); break;
         case VT_BOOL: data = new Boolean(in.readBoolean()); break;
         case VT_BSTR: data = in.readObject(); break;
         case VT_CY: data = new HsCurrency(); ((HsCurrency)data).receive(in); break;
         case VT_DATE: data = new HsDate(); ((HsDate)data).receive(in); break;
         // Recurses to read the nested type code and value that send wrote.
         case VT_VARIANT: data = new Variant(); ((Variant)data).receive(in); break;
         case VT_DISPATCH:
         {
            // A false flag leaves data null, matching a null dispatch sent by send.
            if (!in.readBoolean()) break;
            RJAXData d = new RJAXData();
            d.setRoot(in.readUTF());
            d.setObjectName(in.readUTF());
            d.setObjectID(in.readInt());
            d.setDispatch(in.readInt());
            d.setAsGlobalObject(in.readBoolean());
            d.setAsChildOfGlobalObj(in.readBoolean());
            d.setAsLocalObject(in.readBoolean());
            d.setAsChildOfLocalObj(in.readBoolean());
            d.setIsTraCreated(in.readBoolean());
            d.setIsContainer(in.readBoolean());
            data = d;
            break;
         }
         default:
            break;
      }
   }
}
