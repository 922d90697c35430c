/*
 * Forwards calls to an automation Field object held by an ActiveX handle. Getters read the
 * property of the same name and convert the result with lVal, bVal, strVal or getData. Setters
 * wrap their argument in a one-element Variant array and set the property. AppendChunk, DataFormat
 * and GetChunk invoke remote methods of the same name. The three value getters turn an HsDate into
 * a java.util.Date, an HsCurrency into a Double parsed from its text, an OleArray into its bytes,
 * and null into an empty string.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.HsCurrency;
import hs.types.HsDate;
import hs.types.IDispatchImpl;
import hs.types.OleArray;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

import java.util.Calendar;

public class FieldImpl extends IDispatchImpl implements Field {
	
	
	public FieldImpl(ActiveX ax) throws ActiveXException{
		super(ax);
	}

	/**
	 * Accepts any object; VariantHelper picks the Variant type from the object, so no conversion
	 * happens on the Java side.
	 */
	public void AppendChunk ( Object Data) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = VariantHelper.wrapInVariant(Data,false);
		
		super.getActiveX().invokeMethod("AppendChunk",args);
		
		}


	/**
	 * Invokes DataFormat as a method, whereas getDataFormat reads a property of the same name.
	 */
	public void DataFormat ( Object Data) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = VariantHelper.wrapInVariant(Data,false);
		
		super.getActiveX().invokeMethod("DataFormat",args);
		
		}


	public Object GetChunk ( int Length) throws ActiveXException, TypeMismatchException{
	
		Variant[] args = new Variant[1];
		
		args[0] = new Variant(Length,false);
		
		Variant rv = super.getActiveX().invokeMethod("GetChunk",args);
		
		// The result is read as an array variant and returned as its raw bytes.
		return rv.parray().byteArray();
		}


	public void destroy() throws ActiveXException{
		super.getActiveX().destroyObject();
	}



	/**
	 * lVal reads the property as a 32-bit int; getAttributes and getDefinedSize read their
	 * properties the same way.
	 */
	public int getActualSize() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("ActualSize",null).lVal();
	}

	public int getAttributes() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("Attributes",null).lVal();
	}

	public Object getDataFormat() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("DataFormat",null).getData();
	}

	public int getDefinedSize() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("DefinedSize",null).lVal();
	}

	public String getName() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("Name",null).strVal();
	}

	/**
	 * bVal narrows the result to a Java byte, which is signed, so values above 127 come back
	 * negative; getPrecision reads its property the same way.
	 */
	public byte getNumericScale() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("NumericScale",null).bVal();
	}

	/**
	 * Uses the same type-based conversion as getUnderlyingValue; every other type is returned as
	 * getData produced it.
	 */
	public Object getOriginalValue() throws ActiveXException,TypeMismatchException{
		Object ovr = super.getActiveX().getProperty("OriginalValue",null).getData();
        
        if (ovr instanceof HsDate) { // Convert to a java.util.Date
                      
              	HsDate hsd = (HsDate) ovr;
              	
				int[] params = new int[6];
              
				// Slots 0 to 5 are passed to Calendar.set as year, month, day, hour, minute and
				// second, in that order.
				for (int slot=0;slot<6;slot++)
					params[slot] = hsd.getfield(slot);
              
				Calendar date = Calendar.getInstance();
		                		
				// Calendar.getInstance starts at the current time, so clearing it stops the
				// current milliseconds from leaking into the result; the date is read in the
				// default time zone.
				date.clear();
				// The HsDate month is one-based and Calendar's is zero-based, so a month field of
				// 1 becomes Calendar month 0.
				date.set(params[0],(params[1]-1),params[2],params[3],params[4],params[5]);
              
				return date.getTime();
              
		} else if (ovr instanceof HsCurrency) {
			
		   	HsCurrency hSCurr = (HsCurrency) ovr;	   	

		   	String mainPart = "";
		   	
		   	// The amount is read from the text: the fields drop the fraction's leading zeros, so
		   	// 12.05 and 12.5 both have the fields 12 and 5.
		   	mainPart = hSCurr.strVal();
		   	
		   	// Text that does not parse as a number makes the Double constructor throw
		   	// NumberFormatException.
		   	return new Double(mainPart);
			
         
		} else  if (ovr instanceof OleArray) {
            // Return the array contents as a byte[]
			
            ovr = ((OleArray) ovr).byteArray();
            // Unlike getValue, array contents are returned as a byte[] rather than as a String.
            return ovr;
            
        } else if (ovr == null) {
			
        	// A null value is returned as an empty string.
        	ovr = "";
        	
		}

        
		return ovr;

		}
        
        
       
                  
	public byte getPrecision() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("Precision",null).bVal();
	}

	/**
	 * Each call wraps the returned automation object in a new PropertiesImpl.
	 */
	public velnoFen.Properties getProperties() throws ActiveXException,TypeMismatchException{
		return new PropertiesImpl(super.getActiveX().getProperty("Properties",null).activeX());
	}

	public Object getType() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("Type",null).getData();
	}

	/**
	 * Uses the same conversions as getOriginalValue, with arrays returned as byte[] and null
	 * returned as an empty string.
	 */
	public Object getUnderlyingValue() throws ActiveXException,TypeMismatchException{
		Object ovr = super.getActiveX().getProperty("UnderlyingValue",null).getData();
        
		if (ovr instanceof HsDate) { // Convert to a java.util.Date
        
			HsDate hsd = (HsDate) ovr;
        	
			int[] params = new int[6];
        
			for (int slot=0;slot<6;slot++)
				params[slot] = hsd.getfield(slot);
        
			Calendar date = Calendar.getInstance();
	                		
			date.clear();
			date.set(params[0],(params[1]-1),params[2],params[3],params[4],params[5]);
        
			return date.getTime();
        
		} else if (ovr instanceof HsCurrency) {
			
		   	HsCurrency hSCurr = (HsCurrency) ovr;	   	

		   	String mainPart = "";
		   	
		   	mainPart = hSCurr.strVal();
		   	
		   	return new Double(mainPart);

        } else  if (ovr instanceof OleArray) {
            // Return the array contents as a byte[]
			
            ovr = ((OleArray) ovr).byteArray();
            return ovr;
            
        } else if (ovr == null) {
			
        	ovr = "";
        	
		}

        
		return ovr;
        
	}
	
	
	
	/**
	 * Differs from the other two value getters only for arrays: the bytes are decoded into a
	 * String.
	 */
	public Object getValue() throws ActiveXException,TypeMismatchException{
        
        Object ovr = super.getActiveX().getProperty("Value",null).getData();
        
        if (ovr instanceof HsDate) { // Convert to a java.util.Date
                      
              	HsDate hsd = (HsDate) ovr;
              	
				int[] params = new int[6];
              
				for (int slot=0;slot<6;slot++)
					params[slot] = hsd.getfield(slot);
              
				Calendar date = Calendar.getInstance();
		                		
				date.clear();
				date.set(params[0],(params[1]-1),params[2],params[3],params[4],params[5]);
              
				return date.getTime();
              
		} else if (ovr instanceof HsCurrency) {
			
		   	HsCurrency hSCurr = (HsCurrency) ovr;	   	

		   	String mainPart = "";
		   	
		   	mainPart = hSCurr.strVal();
		   	
		   	return new Double(mainPart);
			
         
		} else  if (ovr instanceof OleArray) {
             
			// new String(byte[]) decodes with the platform default charset, and the result falls
			// through to the final return.
			ovr = new String(((OleArray) ovr).byteArray());
                
        } else if (ovr == null) {
        	
        	ovr = "";
        	
        }
        
		return ovr;

	}

	public void setAttributes(int attribs) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = new Variant(attribs,false);
		
		super.getActiveX().setProperty("Attributes",args);
		
		}

	public void setDefinedSize(int size) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = new Variant(size,false);
		
		super.getActiveX().setProperty("DefinedSize",args);
		
		}

	public void setNumericScale( byte scale) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = new Variant(scale,false);
		
		super.getActiveX().setProperty("NumericScale",args);
		
		}

	public void setPrecision( byte prec) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = new Variant(prec,false);
		
		super.getActiveX().setProperty("Precision",args);
		
		}

	/**
	 * setType and setValue take any object and let VariantHelper choose the Variant type; the int
	 * and byte setters build the Variant directly from the primitive.
	 */
	public void setType( Object type) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = VariantHelper.wrapInVariant(type,false);
		
		super.getActiveX().setProperty("Type",args);
		
		}

	public void setValue( Object val) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = VariantHelper.wrapInVariant(val,false);
		
		super.getActiveX().setProperty("Value",args);
		
		}
}
