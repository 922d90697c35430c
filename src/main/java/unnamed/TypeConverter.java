/*
 * Converts halctype values to boolean, number and string forms, and wraps plain Java values as
 * halctype. Each converter first reduces the value's tag with baseType and switches on the result,
 * setting the result's type last: 2 for booleans, 7 for numbers, 12 for strings. Object values are
 * converted through their getDeftProp value, recursing into the same converter.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;

import script.dT.basicData;

public class TypeConverter implements basicData
{
    // Reduces a type tag to its base kind by dropping its flag bits
    public static byte baseType(halctype value) 
    {
        byte type = value.type;
        
        if (type>64) return ((byte) (type & (byte)63));
        if (type>32) return ((byte) (type & (byte)31));
        if (type==16) return type;
        if (type>17 && type<32) return 15;
        return type;
    }

    private static halctype makeNumber(double number, byte type) 
    {
        halctype result = new halctype();
        result.d = number;
        result.type = type;
        return result;
    }

    /**
     * The cast throws ClassCastException for objects that don't implement halcwrap.
     */
    private static halctype wrapObject(Object object) 
    {
        halctype result = new halctype();
        result.obj = (halcwrap)object;
        result.type = 32;
        return result;
    }

    private static halctype makeString(String string) 
    {
        halctype result = new halctype();
        result.s = string;
        result.type = 12;
        return result;
    }

    public static halctype toBoolean(halctype value) {
        halctype result = new halctype();
        switch(baseType(value)) {
        case 1:
        case 13:
            result.d = 0.0D;
            break;
        case 2:
            // The argument itself becomes the result, so the final type assignment rewrites the
            // caller's tag as well; a tag of 66 becomes 2.
            result = value;
            break;
        case 3:
        case 4:
        case 5:
        case 7:
            if(!(value.d == 0.0D ^ String.valueOf(value.d).compareTo("NaN") == 0)) {
                result.d = 1.0D;
            } else {
                result.d = 0.0D;
            }
            break;
        case 12:
            // Only the empty string is false; "0" or "false" give 1.0. Tags with no case keep the
            // fresh result and are still tagged 2.
            result.d = value.s.compareTo("") == 0?0.0D:1.0D;
            break;
        case 32:
            result.d = 1.0D;
        }

        result.type = 2;
        return result;
    }

    public static halctype fromJava(Object object) 
    {
        // Classes are matched by exact name. Integer 5 becomes number 5.0 tagged 4, while a Short,
        // Double or any other class goes to wrapObject. A null argument throws at getClass.
        String className = object.getClass().getName();
        return className.compareTo("java.lang.Integer") == 0?makeNumber((double)((Integer)object).intValue(), (byte)4):(className.compareTo("java.lang.Long") == 0?makeNumber((double)((Long)object).longValue(), (byte)5):(className.compareTo("java.lang.String") == 0?makeString(((String)object).toString()):wrapObject(object)));
    }

    public static halctype toNumber(halctype value) {
        halctype result = new halctype();
        double number;
        JsArray array;
        switch(baseType(value)) {
        case 1:
            result.d = Double.NaN;
            break;
        case 2:
            result.d = value.d;
            break;
        case 3:
        case 4:
        case 5:
        case 7:
            // As in toBoolean, the argument is returned, so a tag 4 input leaves with its own tag
            // rewritten to 7.
            result = value;
            break;
        case 12:
            if(value.s.equals("")) {
                result.d = 0.0D;
            } else {
                try {
                    // Double.valueOf parses Java number syntax, so "12.5" gives 12.5, and "abc"
                    // reaches the catch and gives NaN.
                    number = Double.valueOf(value.s);
                } catch (NumberFormatException e) 
                {
                    number = Double.NaN;
                }

                result.d = number;
            }
            break;
        case 13:
            result.d = 0.0D;
            break;
        case 15:
        case 32:
            // Any failure here, including a null default value reaching baseType, is printed and
            // leaves the fresh result in place.
            try {
                result = toNumber(((halcwrap)value.obj).getDeftProp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 16:
            // An array whose string form is empty counts as 0. Otherwise only a one-element array
            // converts, by recursing on that element: a length-1 array holding 7 gives 7, and any
            // other length gives NaN.
            if(value.obj.toString().equals("")) {
                result.d = 0.0D;
            } else {
                array = (JsArray)value.obj;
                if(array.length == 1) {
                    result.d = toNumber(((JsArray)value.obj).elements[0]).d;
                } else {
                    result.d = Double.NaN;
                }
            }
        }

        result.type = 7;
        return result;
    }

    public static halctype toStringValue(halctype value) {
        halctype result = new halctype();
        switch(baseType(value)) {
        case 1:
            result.s = "undefined";
            break;
        case 2:
            if(value.d == 0.0D) {
                result.s = "false";
            } else {
                result.s = "true";
            }
            break;
        case 3:
        case 4:
        case 5:
        case 8:
            // These tags truncate toward zero through a long cast, so 2.9 prints as "2".
            result.s = String.valueOf((long)value.d);
            break;
        case 7:
            if(Double.isNaN(value.d)) {
                result.s = "NaN";
            } else if(value.d == (double)((long)value.d)) {
                result.s = String.valueOf((long)value.d);
            } else {
                result.s = String.valueOf(value.d);
            }
            break;
        case 9:
        case 15:
            result.s = value.obj.toString();
            break;
        case 12:
            result = (halctype)value.clone();
            break;
        case 13:
            result.s = "null";
            break;
        case 16:
            // A null object yields an empty string instead of throwing.
            if(value.obj != null) {
                result.s = value.obj.toString();
            } else {
                result.s = "";
            }
            break;
        case 32:
            try {
                // As in toNumber, a failure is printed and leaves an empty string result.
                result = toStringValue(((halcwrap)value.obj).getDeftProp());
            } catch (Exception e) {
                e.printStackTrace();
                result.s = "";
            }
        }

        result.type = 12;
        return result;
    }
}
