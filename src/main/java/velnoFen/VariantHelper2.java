/*
 * Converts Java values into Variants, including Java arrays of any depth, which it turns into
 * VARIANT-typed OleArrays. wrapInVariant is the entry point. For an array, it derives the
 * dimensions from the first element at each nesting level and takes a type name from the component
 * class, or from the first element's runtime class for Object arrays. It then creates the OleArray
 * and lets setElements fill it recursively. Scalars, dates and dispatch objects map straight to
 * Variant constructors, and any exception in wrapInVariant is printed and turned into a null
 * result.
 */
package velnoFen;

import halcyon.rjax.ActiveX;

import hs.types.HsCurrency;
import hs.types.HsDate;
import hs.types.IDispatch;
import hs.types.OleArray;
import hs.types.TypeMismatchException;
import hs.types.Variant;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/// <summary>
/// Helper class for wrapping objects as Variants. Use this to create Variants from
/// simple Java types, e.g. Integer. Once wrapped as a Variant, pass the Variant as a 
/// parameter to a call of a method or property setter.
/// </summary>
public class VariantHelper2
{
	/**
	 * Returns a new array one longer than int0 with i appended, e.g. {2} and 3 give {2, 3}; int0
	 * itself is not changed.
	 */
	private static int[] addInt(int[] int0, int i)  {
		int[] int1 = new int[int0.length + 1];
		
		System.arraycopy(int0, 0, int1, 0, int0.length);
		
		int1[int1.length - 1] = i;
		
		return int1;
	}

	/**
	 * Maps a boxed value to the name a primitive array's component type would give, so an Integer
	 * yields "int" and reaches the same branch as an int[]. The tests run in order, and any
	 * unlisted class becomes "java.lang.Object".
	 */
	private static String getRuntimeClassName(Object object)  {
		if (object instanceof Variant)
			return "hs.types.Variant";

		if (object instanceof hs.types.OleArray)
			return "hs.types.OleArray";

		if (object instanceof hs.types.IDispatch)
			return "hs.types.IDispatch";

		if (object instanceof hs.types.HsCurrency)
			return "hs.types.HsCurrency";

		if (object instanceof hs.types.HsDate)
			return "hs.types.HsDate";

		if (object instanceof Date)
			return "java.util.Date";

		if (object instanceof Calendar)
			return "java.util.Calendar";

		if (object instanceof String)
			return "java.lang.String";

		if (object instanceof Short)
			return "short";

		if (object instanceof Integer)
			return "int";

		if (object instanceof Float)
			return "float";

		if (object instanceof Double)
			return "double";

		if (object instanceof Boolean)
			return "boolean";

		if (object instanceof Byte)
			return "byte";

		return "java.lang.Object";
	}
	
	/**
	 * Demonstration: wraps a five-byte array, reads each element back through parray and
	 * elementAt, then waits for one byte on standard input.
	 */
	public static void main(String[] args) {
		byte[] test = new byte[]{1,2,3,4,5};
		
		try {
			Variant var = VariantHelper2.wrapInVariant(test, false);

			OleArray oa = var.parray();

			int[] indx = new int[1];

			for (int i = 0; i < 5; i++) {
				indx[0] = i;
				System.out.println("Value at (" + i + "): " + oa.elementAt(indx));
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}		
		
		System.out.println("Done.");		
		
		try {
			System.in.read();
		}
		catch(Exception e) {
		}		
	}

	/**
	 * Copies old_indices into a zero-filled array of the given length, e.g. {1} with length 2
	 * gives {1, 0}. A length shorter than old_indices throws ArrayIndexOutOfBoundsException.
	 */
	private static int [] redimPreserve(int[] old_indices, int length) {
		int[] indices = new int[length];
		System.arraycopy(old_indices, 0, indices, 0, old_indices.length);
		return indices;
	}
	
	/**
	 * Writes each element of the Java array object into oleArray. The leading entries of indices
	 * give the position at outer levels. The last entry is set to i before each write, so one call
	 * covers exactly one dimension.
	 */
	private static void setElements(OleArray oleArray, Object object, int[] indices) throws TypeMismatchException  {
		Object object0 = null;
		
		for (int i = 0; i < java.lang.reflect.Array.getLength(object); i++) {
			object0 = java.lang.reflect.Array.get(object, i);
			// Array.get boxes primitive elements, so null can come only from reference-typed
			// arrays.
			if (object0 == null) {  // null is only supported in Object array
				if (oleArray.getType() != hs.types.OleLibConstants.VT_VARIANT) {
					throw new TypeMismatchException("Null value is only supported in Object array");
				}
			
				indices[indices.length - 1] = i;
				oleArray.setArrayElement(new Variant(), indices);	// set null value							
			}
			else if (object0.getClass().isArray() == false) {
				indices[indices.length - 1] = i;
				
				switch (oleArray.getType()) {
					case hs.types.OleLibConstants.VT_I2: // short
						try { // assume primitive
							// Array.getShort works on a short[] but throws
							// IllegalArgumentException for a Short[], which the catch handles by
							// unboxing the wrapper. The numeric and boolean cases below repeat
							// this pattern.
							oleArray.setArrayElement(java.lang.reflect.Array.getShort(object, i), indices);
						}
						catch (IllegalArgumentException iae) { // assume native wrapper
							oleArray.setArrayElement(((Short)java.lang.reflect.Array.get(object, i)).shortValue(), indices);
						}
						break;
					case hs.types.OleLibConstants.VT_I4:		// int
						try { // assume primitive
							oleArray.setArrayElement(java.lang.reflect.Array.getInt(object, i), indices);
						}
						catch (IllegalArgumentException iae) { // assume native wrapper
							oleArray.setArrayElement(((Integer)java.lang.reflect.Array.get(object, i)).intValue(), indices);
						}
						break;
					case hs.types.OleLibConstants.VT_R4:		// float
						try { // assume primitive
							oleArray.setArrayElement(java.lang.reflect.Array.getFloat(object, i), indices);
						}
						catch (IllegalArgumentException iae) { // assume native wrapper
							oleArray.setArrayElement(((Float)java.lang.reflect.Array.get(object, i)).floatValue(), indices);
						}
						break;
					case hs.types.OleLibConstants.VT_R8:		// double
						try { // assume primitive
							oleArray.setArrayElement(java.lang.reflect.Array.getDouble(object, i), indices);
						}
						catch (IllegalArgumentException iae) { // assume native wrapper
							oleArray.setArrayElement(((Double)java.lang.reflect.Array.get(object, i)).doubleValue(), indices);
						}
						break;
					case hs.types.OleLibConstants.VT_BOOL:	// boolean
						try { // assume primitive
							oleArray.setArrayElement(java.lang.reflect.Array.getBoolean(object, i), indices);
						}
						catch (IllegalArgumentException iae) { // assume native wrapper
							oleArray.setArrayElement(((Boolean)java.lang.reflect.Array.get(object, i)).booleanValue(), indices);
						}
						break;
					case hs.types.OleLibConstants.VT_UI1:		// byte, stored as short
						try { // assume primitive
							// The byte is widened to short with sign extension, so a byte of -1 is
							// stored as -1.
							oleArray.setArrayElement((short)java.lang.reflect.Array.getByte(object, i), indices);
						}
						catch (IllegalArgumentException iae) { // assume native wrapper
							oleArray.setArrayElement((short)((Byte)java.lang.reflect.Array.get(object, i)).byteValue(), indices);
						}
						break;
					case hs.types.OleLibConstants.VT_BSTR:	// String
						oleArray.setArrayElement((String)java.lang.reflect.Array.get(object, i), indices);
						break;
					case hs.types.OleLibConstants.VT_VARIANT:
						// Array.get returns primitives boxed, so an int[] element arrives as an
						// Integer and takes the Integer branch. Any other class, such as a Date or
						// a Variant, throws TypeMismatchException.
						Object object1 = java.lang.reflect.Array.get(object, i);
						
						Variant var = null;
						
						if (object1 instanceof String) {
							var = new Variant((String)object1, false);
						}
						else if (object1 instanceof Short) { 
							var = new Variant((short)((Short)object1).shortValue(), false);
						}
						else if (object1 instanceof Integer) {
							var = new Variant((int)((Integer)object1).intValue(), false);
						}
						else if (object1 instanceof Float) {
							var = new Variant((float)((Float)object1).floatValue(), false);
						}
						else if (object1 instanceof Double) {
							var = new Variant((double)((Double)object1).doubleValue(), false);							
						}
						else if (object1 instanceof Boolean) {
							var = new Variant((boolean)((Boolean)object1).booleanValue(), false);							
						}
						else if (object1 instanceof Byte) {
							var = new Variant((byte)((Byte)object1).byteValue(), false);							
						}
						else {
							throw new TypeMismatchException("rJAX only supports arrays of type boolean, byte, short, int, float, double or String");
						}
						
						oleArray.setArrayElement(var, indices);
						break;
				}
			}
			else {
				indices[indices.length - 1] = i;
				// A nested array recurses with indices extended by one slot, and redimPreserve
				// builds a fresh array, so this level's indices stay intact. For int[2][3], i = 0
				// recurses with {0, 0} and writes {0,0}, {0,1} and {0,2}; i = 1 then does the same
				// under {1, ...}.
				setElements(oleArray, object0, redimPreserve(indices, indices.length + 1));
			}
		}
	}
	
    /**
     * Returns null for null data, because the NullPointerException from getClass is caught. It
     * also returns null for any type not listed below and whenever a conversion throws. byRef has
     * no effect on arrays, Variants or OleArrays.
     */
    public static Variant wrapInVariant(Object data, boolean byRef) {
        
        try {
        	Variant variant = null;
        
		    if (data.getClass().isArray() == true) { // Support direct transfer of arrays
		    	OleArray opa = null;
		    	
				int[] indices = new int[]{java.lang.reflect.Array.getLength(data)};
				
		    	Class targetType = data.getClass().getComponentType();

        		Object firstElement = data;
				
        		while (targetType.isArray()) {
        			// For new int[2][3], indices starts as {2}. The component type int[] is an
        			// array, so the loop reads data[0], appends its length to give {2, 3} and
        			// moves on to int. Only the first element at each level is measured, and an
        			// empty level throws here, which gives a null result.
        			firstElement = java.lang.reflect.Array.get(firstElement, 0);
        			
        			indices = addInt(indices, java.lang.reflect.Array.getLength(firstElement));
        			
        			targetType = firstElement.getClass().getComponentType();
				}
				
				String className = null;
				
				if (targetType.getName().equals("java.lang.Object")) {					
					// For Object arrays the first leaf decides the type name. An empty Object[]
					// throws here and yields null, and later elements of other types are checked
					// only in setElements.
					Object firstObject = java.lang.reflect.Array.get(firstElement, 0);
					
					if (firstObject == null) { // First element is null.
						className = "java.lang.Object";
				}
					else {
						className = getRuntimeClassName(firstObject);
					}
				}
				else {
					className = targetType.getName();
				}
				
				// Every supported element type is stored in a VARIANT array.
				if (className.equals("boolean") || className.equals("java.lang.Boolean")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else if (className.equals("byte") || className.equals("java.lang.Byte")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}				
				else if (className.equals("short") || className.equals("java.lang.Short")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else if (className.equals("int") || className.equals("java.lang.Integer")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else if (className.equals("float") || className.equals("java.lang.Float")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else if (className.equals("double") || className.equals("java.lang.Double")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else if (className.equals("java.lang.String")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else if (className.equals("java.lang.Object")) {
					opa = new OleArray(hs.types.OleLibConstants.VT_VARIANT, indices);
				}
				else {
					// Reached for other component or first-element classes, such as Date or
					// Variant; the exception is caught below, so the caller gets null.
					throw new TypeMismatchException("rJAX only supports arrays of type boolean, byte, short, int, float, double or String");
				}
				
				// The single leading index slot starts at zero; setElements sets it for each
				// element and extends it for deeper levels.
				setElements(opa, data, new int[1]);

				variant = new Variant(opa);
		    }
		    else if (data instanceof Variant)
		    {
		        // A Variant is returned as it is, and byRef is ignored.
		        variant = (Variant)data;
		    }
		    else if (data instanceof OleArray)
		    {
			variant = new Variant((OleArray)data);
		    }
		    else if (data instanceof IDispatch)
		    {
			variant = new Variant(((IDispatch)data).getActiveX(), byRef);
		    }
		    else if (data instanceof ActiveX) 
		    {
			variant = new Variant((ActiveX)data, byRef);
		    }
		    else if (data instanceof HsCurrency)
		    {
			variant = new Variant((HsCurrency)data, byRef);
		    }
		    else if (data instanceof HsDate)
		    {
			variant = new Variant((HsDate)data, byRef);
		    }
		    else if (data instanceof Date) {
		        // The Date is read through a GregorianCalendar in the default time zone, so the
		        // same instant can give different fields on machines with different zones.
		        java.util.Calendar calendar = new GregorianCalendar();
				calendar.setTime((Date)data);
				
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero (January is 0) and is passed to HsDate
				// unchanged, as in the Calendar branch below; milliseconds are dropped.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				int sec = calendar.get(Calendar.SECOND);
		        
		        HsDate hsDate = new HsDate(year, month, day, hour, min, sec);
				
				variant = new Variant(hsDate, byRef);					
		    }
		    else if (data instanceof Calendar)
		    {
		        Calendar cal = (Calendar)data;
		        int year = cal.get(Calendar.YEAR);
		        int month = cal.get(Calendar.MONTH);
		        int day = cal.get(Calendar.DATE);
		        int hour = cal.get(Calendar.HOUR_OF_DAY);
		        int minute = cal.get(Calendar.MINUTE);
		        int second = cal.get(Calendar.SECOND);
		        
		        HsDate date = new HsDate(year, month, day, hour, minute, second);
		        variant = new Variant(date, byRef);
		    }
		    else if (data instanceof String)
		    {
		        variant = new Variant((String)data, byRef);
		    }
		    else if (data instanceof Short) // short
		    {
		        variant = new Variant((short)((Short)data).shortValue(), byRef);
		    }
		    else if (data instanceof Integer) // int
		    {
		        variant = new Variant((int)((Integer)data).intValue(), byRef);
		    }
		    else if (data instanceof Float) //float
		    {
		        variant = new Variant((float)((Float)data).floatValue(), byRef);
		    }
		    else if (data instanceof Double) // double
		    {
		        variant = new Variant((double)((Double)data).doubleValue(), byRef);
		    }
		    else if (data instanceof Boolean) // boolean
		    {
		        variant = new Variant((boolean)((Boolean)data).booleanValue(), byRef);
		    }		
		    else if (data instanceof Byte) // byte
		    {
		        variant = new Variant((byte)((Byte)data).byteValue(), byRef);
		    }
		    // variant is still null here if data matched no branch, for example a Long or a
		    // Character.
		    return variant;
        } 
        catch (Exception e) { 
            // Only the message is printed, to standard output, and the method then returns null
            // instead of rethrowing.
            System.out.println("Exception occured: " + e.getMessage());
        }
        
        return null;
    }
}
