/*
 * Converts values between the runtime's HalcType cells and the Variant, OleArray, date, currency
 * and ActiveX types of hs.types, in both directions. getHalcType and setHalcType build a HalcType
 * by setting its type code and its l, d or obj field, while convertToVariant and
 * setOleArrayElement turn one back into a Variant or array element. Arrays go through converter,
 * which walks every index tuple with the recursive putElement and either fills a HalcArray's flat
 * storage from an OleArray or writes HalcArray items into an OleArray. Nested array Variants loop
 * back through dataTypeConverter and setHalcType into converter. Most failures are printed and
 * leave null or partly set results.
 */
package halcyon.rjax.iasp;

import halcyon.rjax.ActiveX;

import hs.types.HsCurrency;
import hs.types.HsDate;
import hs.types.IDispatch;
import hs.types.OleArray;
import hs.types.Variant;
import hs.types.VariantHelper;

import java.util.Calendar;
import java.util.Date;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;

public class halctypeHelper  {

 /**
  * Writes one HalcType into oA at the given indices, choosing the Java value from ht.type;
  * exceptions are printed, not thrown.
  */
 public static void setOleArrayElement(OleArray oA, HalcType ht, int[] indices) {
	 System.out.println("halctypeHelper : set ole called "+ ht);
		try {
	// the element is stored as a wrapped Variant
	if (oA.getType() == Variant.VT_VARIANT)
	{
		Variant v = convertToVariant(ht, true, Variant.VT_VARIANT);
		oA.setArrayElement(v, indices);
		return;
	}
	switch (ht.type) {
		case 0 : // empty
			break;		       
		case 1 : // boolean
			// True is stored as -1 in l, as getHalcType and setHalcType do; any other value,
			// including 1, is written as false.
			if (ht.l == -1) 
				 oA.setArrayElement(true, indices);
			else
				oA.setArrayElement(false, indices);
			break;
		case 2 : // byte
				// The byte cast keeps the low eight bits as a signed value before widening, so an
				// l of 200 is written as -56.
				oA.setArrayElement((short)(byte)ht.l, indices);
				break;
		case 3 : // integer
			oA.setArrayElement((int)ht.l, indices);
			break;
		case 4 : // long
			// Long values are narrowed to int here, keeping only the low 32 bits.
			oA.setArrayElement((int)ht.l, indices);
			break;
		case 5 : // float
			oA.setArrayElement((float)ht.d, indices);
			break;
		case 6 : // currency
		  {
			   // Currency passes through the double's decimal text, so a d of 12.5 gives "12.5".
			   HsCurrency currency = new HsCurrency((new Double(ht.d)).toString());
			   oA.setArrayElement(currency, indices);
			   break;
		  }
		case 7 : // double
		   {		   
			  oA.setArrayElement(ht.d, indices);
			  break;
		   }
		case 8 : // date/time in milliseconds
	    {
			// The deprecated Date getters read the fields in the default time zone; the year is
			// stored minus 1900 and the month from zero, hence the offsets.
			Date d = new Date(ht.l);			
			int year = d.getYear() + 1900;
			int month = d.getMonth() + 1;
			int day = d.getDate();
			int hour = d.getHours();
			int minute = d.getMinutes();
			int second = d.getSeconds();			    		
			HsDate hsDate = new HsDate(year, month, day, hour, minute, second);
		    oA.setArrayElement(hsDate, indices);
			break;
	    }						
	    case 9 : // string
			   oA.setArrayElement((String) ht.obj, indices);
		break;
			default:
			// Unknown type codes fall back to the int value of l.
			oA.setArrayElement((int) ht.l, indices);
			break;
	

		}
		} catch (Exception ee) {
			System.out.println("halcctypeHelper : Exception E-120 ... "+ee.toString());
		}
		
	}									 

	/**
	 * Builds a new HalcType by testing the object's class in order; the first match wins, and any
	 * other object becomes type 32 holding the object itself.
	 */
	public static HalcType getHalcType(Object obj) {
		HalcType a = new HalcType();

		if (obj instanceof String) {
			a.type = 9;
			a.obj = (String) obj;
			
		} else if (obj instanceof Short) {
			a.type = 3;
			// Short and Integer both map to type 3.
			a.l = ((Short) obj).intValue();
			
		} else if (obj instanceof Integer) {
			a.type = 3;
			a.l = ((Integer) obj).intValue();
			
		} else if (obj instanceof Long) {
			a.type = 4;
			a.l = ((Long) obj).longValue();
			
		} else if (obj instanceof Float) {
			a.type = 5;
			a.d = ((Float) obj).floatValue();
		  
		} else if (obj instanceof Double) {
			a.type = 7;
			a.d = ((Double) obj).doubleValue();
		}else if (obj instanceof Boolean) {
			a.type = 1;
			if ( ((Boolean) obj).booleanValue() )
			a.l = -1; 
			else
			a.l = 0;
		}else if (obj instanceof Byte) {
			a.type = 2;
			a.l = ((Byte)obj).byteValue();
		}else if (obj instanceof HsDate) {
				HsDate hsDate = (HsDate)obj;
				// The six fields are read as year, 1-based month, day, hour, minute and second;
				// the month is lowered by one for Calendar and milliseconds are cleared so equal
				// dates give equal l values.
				int[] datFields = new int[6];
				for (int i =0; i< 6; i++)
					datFields[i] = hsDate.getfield(i);
				Calendar cal = Calendar.getInstance();	
				cal.set(datFields[0], datFields[1]-1, datFields[2], datFields[3], datFields[4], datFields[5]);
				cal.set(Calendar.MILLISECOND, 0);
				a.type = 8;
				a.l = cal.getTime().getTime();
				return a;
		}else if (obj instanceof HsCurrency) {
			HsCurrency currency= (HsCurrency)obj;			
			String cur = "";
			// the text holds the amount; the fields drop the fraction's leading zeros (12.05 gives 12 and 5)
			cur = currency.strVal();	
			a.type = 6;
			// The amount is parsed from the strVal text; text that Double cannot parse throws a
			// NumberFormatException out of this method.
			a.d = (new Double(cur)).doubleValue();
			
	   } else if (obj instanceof OleArray) {  
			a.type = 32;
			// An OleArray is kept as its byteArray() result under type 32, not converted to a
			// HalcArray.
			a.obj = ((OleArray) obj).byteArray();
		  } else
			if (obj instanceof IDispatch){
				a.type = 32;
				a.obj = obj;
			}else
			if (obj instanceof ActiveX)
			{   ActiveX tmpac = (ActiveX)obj;
				a.type = 32;
				a.obj = new ActiveXWrapper(tmpac);
			}else		
				if (obj instanceof HalcArray){
				a.type = 13;								
				a.obj = (HalcArray)obj;
					}
				else
					if (obj instanceof  Variant) {						  
						  try{
				   			  // The Variant is decoded into a by setHalcType; a failure leaves a
				   			  // partly set HalcType.
				   			  setHalcType(a, (Variant) obj);
						  } catch (Exception e) {
							  System.out.println("Exception .. getHalctType.. SetHalcType .."+ e.toString());
						  }
					}
			else		
		{   a.type = 32;	
			a.obj = obj;
		}
	    return a;
		
		
	}

	/**
	 * Copies in one direction chosen by retInd: true reads oA into harray and returns harray,
	 * false writes harray's items into oA and returns oA; null oA or any failure returns null.
	 */
	public static Object converter(OleArray oA, HalcArray harray, boolean retInd) {		
		Object obj = null;
		if (oA == null) return null;
		try {
		int[] dimension;
		if (retInd == false){
			 // harray.sub holds the highest index of each dimension, so extents are sub + 1; sub
			 // {2,3} gives extents {3,4}.
			 dimension = new int[harray.dim];
			 for (int dim =0; dim < harray.dim; dim++)
					dimension[dim] = harray.sub[dim] + 1;									
		}		
		else{
		  int dimArray[] = oA.getDimension();				 
		  dimension = new int[dimArray.length];			
		  for (int dim =0; dim < dimension.length; dim++)
			 dimension[dim] = dimArray[dim];									
        }			
		int p[] = new int[dimension.length];				
		// putElement is started at -1 because it increments the dimension before use; p is the
		// index buffer it fills in place.
		putElement(-1, p, dimension, oA, harray, retInd);
		if (retInd == true)
				obj = harray;
		else
				obj = oA;
		} catch (Exception ee) {
			System.out.println("Exeption in convertor()");
			ee.printStackTrace();
			return null;
		}
		return obj;
}
  /**
   * Recurses over every dimension but the last, fixing index[actualDim] on each pass, and handles
   * whole rows at the last one; extents {2,3} give two calls that each process a row of three.
   * Exceptions are printed and rethrown as RuntimeException.
   */
  public static void putElement(int actualDim, int []index, int[] dimension, OleArray rval, HalcArray room, boolean retInd) {
	    		
   try {
		int i;
		int lastDimSize;										
		actualDim = actualDim + 1;
		if (actualDim < dimension.length - 1) {							
		  for (i = 0; i < dimension[actualDim]; i++) {							
			index[actualDim] = i;
			putElement(actualDim, index, dimension, rval, room, retInd);
		  }
		} else {
			 lastDimSize = dimension[actualDim];
			 Object[] rv=null;									
			if (retInd == true)
			{
				// In read mode the whole row is fetched first so dataTypeConverter can turn nested
				// array Variants into HalcArrays before each element is converted.
				rv = new Object[lastDimSize];
			  for (i = 0; i < lastDimSize; i++) {
				index[actualDim] = i;											
				rv[i] = rval.elementAt(index);							 										
			  }				  
			  rv = dataTypeConverter(rval.getType(), rv,index, actualDim);
			}
	        for (i = 0; i < lastDimSize; i++) {
	      	 index[actualDim] = i;
		     if (retInd == true){
		        HalcType ht=getHalcType(rv[i]);												
		        // The flat slot is computed from room.sub, not from the OleArray's own bounds.
		        int ndx=getIndex(room, index);	
		        try{				
		        room.array[ndx] = getHalcType(rv[i]);
		        }catch(Exception exc){exc.printStackTrace();}
		     }
		     else
		    {
				int ndx=getIndex(room, index);	
				// In write mode the item is looked up by a type 3 HalcType holding the flat index.
				HalcType ht=new HalcType();
				ht.type=3;
				ht.l=ndx;
		        setOleArrayElement(rval,room.getItem(ht),index);
		    }
	    }
	}
  }catch (Exception ee){
	  System.out.println("Exception in putElement()");
	  ee.printStackTrace();
	  throw new RuntimeException(ee);
  }	
}

/**
 * Reverses index and room.sub and folds them so the first index varies fastest: offset = i0 +
 * (sub0+1) * i1 + ...; with sub {2,3} and index {1,2} the result is 1 + 3 * 2 = 7.
 */
private static int getIndex(HalcArray room, int[] index) {
	int[] dimen, dimension;
	dimension=room.sub;
	int maxDim, maxIndex;
	maxDim = dimension.length - 1;
	maxIndex = index.length - 1;
	dimen = new int[maxIndex + 1];
	int[] newDimen = new int[maxDim + 1];
	for (int i = 0; i <= maxIndex; i++) {
		dimen[i] = index[maxIndex - i];
		newDimen[i] = dimension[maxIndex - i];
	}
	int result = dimen[0];
	for (int i = 0; i < maxDim; i++) {
		result = dimen[i + 1] + (newDimen[i + 1] + 1) * result;
	}

	return result;
}

 /**
  * For VT_VARIANT rows, each element whose type has the array flag but not the by-ref flag becomes
  * a HalcArray read via converter; other elements and other array types pass through as they are.
  * Returns null on failure.
  */
 static Object[] dataTypeConverter(short type, Object [] object,int[] index,int actualDim) {
	
	try {
		Object[] obArr;
		
	switch (type) {
				case Variant.VT_VARIANT : // nested arrays become HalcArrays
						   obArr = new Object[object.length];						
				for (int i = 0; i < object.length; i++) {
						Variant vartmpObj = (Variant) object[i];
						// VT_ARRAY set, VT_BYREF not set
						if (vartmpObj.getType() >= Variant.VT_ARRAY	&& vartmpObj.getType() < Variant.VT_BYREF) {
							OleArray oa = (OleArray) vartmpObj.getData();
							int[] dimArray = oa.getDimension();	
							HalcArray harray = new HalcArray();
							harray.dim = dimArray.length;	
							harray.sub = new int[dimArray.length];
							for (int i1 =0; i1 < dimArray.length; i1++)
								harray.sub[i1] = dimArray[i1] -1;
							// cnt multiplies the extents to size the flat storage; extents {3,4}
							// give sub {2,3} and 12 cells.
							int cnt = 1;
							for (int i2 =0; i2 < dimArray.length;i2++)
								cnt = cnt *(harray.sub[i2] +1);
							harray.array= new HalcType[cnt];
							
							obArr[i] = (HalcArray)converter(oa, harray, true);					 								
						} else obArr[i] = object[i];
					 }
					break;
				default :obArr = object;
		}
		return obArr;
		}catch (Exception ee) {
			System.out.println("Exception in dataTypeConverter()");
			ee.printStackTrace();
		}
			return null;
	}
 /**
  * Takes the element type from array[0], so that element must be non-null; a differing non-null
  * element later on gives VT_VARIANT. Codes without a case here, such as 2 and 6, are returned
  * unchanged.
  */
 public static short getType(HalcArray harray)
 {   
	System.out.println("Getting type of HalcArray ...");
	HalcType ht = new HalcType();
	byte t = harray.array[0].type;
	System.out.println("First Type is .. "+t);
	boolean diffType = false;
	for (int i =1; i< harray.getCount(); i++) {
		if ((harray.array[i]!= null) && (harray.array[i].type != t)){ 
			diffType = true;
			break;
		}
			
	}
	// mixed element types: VT_VARIANT
	if (diffType ==true) 	return Variant.VT_VARIANT;
	switch (t) 
    {    case 1 : return Variant.VT_BOOL; // boolean
		case 3 : return Variant.VT_I4; // integer
		case 4 : return Variant.VT_I4; // long
		case 5 : return Variant.VT_R4; // float
		case 7 : return Variant.VT_R8; // double
		case 8 : return Variant.VT_DATE; // date
		case 9 : return Variant.VT_BSTR; // string
		case 32 : return Variant.VT_VARIANT; // object
		default:
				System.out.println("Unknown Type .. "+t);
				return t;			 							 				
	}
	
 }
 /**
  * Fills ht in place from the Variant's type; unhandled types set type 0, and exceptions are
  * printed, leaving ht partly set.
  */
 public static void setHalcType(HalcType ht, Variant variant) {
		 System.out.println("In setHalcType ... ht is. "+ ht +" and variant is .... "+variant);
    try{ 	
	int vt = variant.getType();
	// collapse any VT_ARRAY type and strip VT_BYREF
     if ((vt & Variant.VT_ARRAY) == Variant.VT_ARRAY) vt = Variant.VT_ARRAY;
	 if (vt > Variant.VT_BYREF) vt = vt - Variant.VT_BYREF;
	 
     switch (vt) {
		case Variant.VT_BOOL :
		  ht.type = 1;
		  if (variant.bool() == true)
			  ht.l = -1; 
		  else
			  ht.l = 0;
		  break;
		
		case Variant.VT_I2 :
		 ht.type = 3;
		 // VT_I2 and VT_I4 both map to type 3, matching getHalcType.
		 ht.l= variant.iVal();
		 break;
	  case Variant.VT_I4 :
	    ht.type = 3;
	    ht.l=variant.lVal();
		break;
	  case Variant.VT_R4 :
	    ht.type = 5;
	    ht.d= variant.fltVal();
		break;	
	   case Variant.VT_R8 :
	    ht.type = 7;
	    ht.d= variant.dblVal();
		break;
	   case Variant.VT_CY :
	    ht.type = 6;
	    ht.d= (new Double(variant.currency().strVal())).doubleValue();
		break;			
		case Variant.VT_BSTR :
		 ht.type = 9;
		 ht.obj = variant.strVal();	  
		 break;
		case Variant.VT_DISPATCH :
		 System.out.println("instanceof ActiveX...");
		 ht.type = 32;
		  ht.obj = new ActiveXWrapper(variant.activeX());
		  break;
		case Variant.VT_DATE :
		   // Uses the same field mapping and millisecond clearing as getHalcType's HsDate branch.
		   HsDate hs = (HsDate)variant.getData();
		   int[] datFields = new int[6];
		   for (int i =0; i< 6; i++)
			   datFields[i]= hs.getfield(i);
		   Calendar cal = Calendar.getInstance();
		   cal.set(datFields[0], datFields[1]-1, datFields[2], datFields[3], datFields[4], datFields[5]); 
		   cal.set(Calendar.MILLISECOND, 0);
		   ht.type = 8;
		   ht.l= cal.getTime().getTime();					 					   		   
		   break; 		   		  					 						  
	 	 case Variant.VT_VARIANT :
	 	 // Recurses on the inner Variant, so ht ends up with the inner value's type code.
	 	 setHalcType(ht,variant.varVal());
	 	 break;
	 	 // Array Variants become a type 13 HalcArray sized from the OleArray extents and filled by
	 	 // converter in read mode.
	 	 case Variant.VT_ARRAY :
		 OleArray oa = variant.parray();
		 int[] dimArray = oa.getDimension();
         HalcArray harray = new HalcArray();         
         harray.dim = dimArray.length;			
		 harray.sub = new int[dimArray.length];
		 for (int i =0; i < dimArray.length; i++)
			   harray.sub[i] = dimArray[i]-1;
		 int cnt = 1 ;
		 for (int i =0; i < dimArray.length; i++)
			 cnt = cnt *(harray.sub[i]+1);
		 harray.array = new HalcType[cnt];
		 harray = (HalcArray)converter(oa, harray, true);
		 ht.type = 13;
		 ht.obj = harray ;
		 break;
		 case Variant.VT_UI1 :
         ht.type = 2;
		 ht.l= variant.bVal();
		 break;
		default :
	    ht.type = 0;
}
    }catch (Exception e) {
    	System.out.println("Exception in setHalcType .."+ e.toString());
    }
}

 /**
  * Builds a Variant for one HalcType, passing isRef to each constructor; typ is used only by the
  * wrapInVariant cases. Returns null on exception.
  */
 public static Variant convertToVariant(HalcType t, boolean isRef, short typ) {
	try {	
   Variant v=null;
	Object o = null;
	switch (t.type) {  			
	case 1: // boolean
		// Any nonzero l counts as true here, while setOleArrayElement treats only -1 as true.
		if (t.l == 0)
			v = new Variant(false, isRef);
		else
			v = new Variant(true, isRef);
		break;
	case 2: // byte
		v = new Variant((byte) t.l, isRef);
		break;
	case 3: // integer
		v = new Variant((int) t.l, isRef);
		break;
	case 4: // long
		// Type 4 keeps the full long here, unlike setOleArrayElement, which narrows it to int.
		v = new Variant(t.l, isRef);
		break;
	case 5: // float
		v = new Variant((float) t.d, isRef);
		break;
	case 7: // double
		v = new Variant(t.d, isRef);
		break;
	case 6: // currency
		{
		Double dbl = (new Double(t.d));
		hs.types.HsCurrency hsCur = new HsCurrency(dbl.toString());
		v = new Variant(hsCur, isRef);
		break;
		}	
	case 8: // date/time in milliseconds
	    {
	   	  Date curDate = new Date(t.l);
		  Calendar cal = Calendar.getInstance();
		  cal.setTime(curDate);
		  int year = cal.get(Calendar.YEAR);
		  int month = cal.get(Calendar.MONTH);
		  int day = cal.get(Calendar.DAY_OF_MONTH);
		  int hour = cal.get(Calendar.HOUR_OF_DAY);
		  int minute = cal.get(Calendar.MINUTE);
		  int second = cal.get(Calendar.SECOND); 
    	  // Calendar months count from zero, so one is added for HsDate.
    	  hs.types.HsDate hsDate =  new HsDate(year, month +1, day, hour, minute, second);   
          v = new Variant(hsDate, isRef);          
	    }	
	    break;		
	case 9: // string
		v = new Variant((String) t.obj, isRef);              
		break;
	case 32:
      v = hs.types.VariantHelper.wrapInVariant(t.obj, isRef, true, typ);        
		break;
		
	case 13:
	case 14:
	case 64:
		// Array and object codes, like type 32 and unknown codes, are left to
		// VariantHelper.wrapInVariant with the requested typ.
		v = hs.types.VariantHelper.wrapInVariant(t.obj, isRef, true, typ);        
		break;
	default:
		System.out.println("default..."+t.obj);
		System.out.println("Type is ... "+t.type);
		v = hs.types.VariantHelper.wrapInVariant(t.obj, isRef, true, typ);
		break;
	}

	return v;
   } catch (Exception ee) {        	 
	   System.out.println("Exception in ConverToVariant ... "+ee.toString());
	   return null;
   }	
	}
 /**
  * Converts each element with the same isRef and vt; an element whose conversion fails, including
  * a null element, becomes null in the result.
  */
 public static Variant[] convertToVariantArray(HalcType[] hArray, boolean isRef, short vt) {
			
		Variant[] varArray = new Variant[hArray.length];
		for (int i = 0; i < hArray.length; i++) {
			varArray[i] = convertToVariant(hArray[i], isRef, vt);
		}
		return varArray;
	}
}
