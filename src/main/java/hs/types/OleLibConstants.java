/*
 * Type codes that Variant, which implements this interface, uses to tag its values and pick their
 * wire form. The plain codes sit in the low bits, and the two flag bits are ORed onto them.
 */
package hs.types;

/**
 * Variant type codes (VARTYPE). 0x2000 marks an array and 0x4000 a value passed by reference.
 */
public interface OleLibConstants
{
   public static final short VT_EMPTY = 0;
   public static final short VT_NULL = 1;
   public static final short VT_I2 = 2;
   public static final short VT_I4 = 3;
   public static final short VT_R4 = 4;
   public static final short VT_R8 = 5;
   public static final short VT_CY = 6;
   public static final short VT_DATE = 7;
   public static final short VT_BSTR = 8;
   public static final short VT_DISPATCH = 9;
   public static final short VT_ERROR = 10;
   public static final short VT_BOOL = 11;
   public static final short VT_VARIANT = 12;
   public static final short VT_UNKNOWN = 13;
   public static final short VT_UI1 = 17;
   /**
    * Combines with an element type, e.g. VT_ARRAY | VT_I4 is 0x2003.
    */
   public static final short VT_ARRAY = 0x2000;
   public static final short VT_BYREF = 0x4000;
}
