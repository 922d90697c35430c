/*
 * Converts values between the halctype and halcarr representation and the hs.types Variant and
 * OleArray types, in both directions. getHalcType and setHalcType turn incoming objects and
 * Variants into a halctype, while getObjectArray, convertToVariant and setOleArrayElement turn
 * halctype values back into Java objects or Variants. For arrays, converter drives the recursive
 * putElement, which walks every position, maps it to a flat slot with getIndex, and per element
 * calls getHalcType when reading or setOleArrayElement when writing. dataTypeConverter turns
 * Variant elements that hold arrays into nested halcarr objects. All methods are static and share
 * no state, and most readers subtract 64 from type codes of 64 and above before choosing a case.
 */
package halcyon.rjax.iasp;

import halc.datatype.halcarr;
import halc.datatype.halctype;

import halcyon.rjax.ActiveX;

import hs.types.HsCurrency;
import hs.types.HsDate;
import hs.types.IDispatch;
import hs.types.OleArray;
import hs.types.Variant;
import hs.types.VariantHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static helpers, so no instance is needed.
 */
public class halctypeHelperInterp {
 
	/**
	 * A null obj (the empty result of a Sub) gives an empty value. Short and Integer both map to
	 * type 4, and types not listed here become type 32 with the object kept in obj.
	 */
	public static halctype getHalcType(Object obj){
		// A new halctype is built per call, and each branch below sets type plus one of d, s or
		// obj.
		halctype ht = new halctype();
		if (obj == null) {
			ht.type = 1;
			return ht;
		}
		System.out.println("inside getHalcType().........."+obj.getClass().getName());
		if (obj instanceof String){
                        ht.type = 12;
                        ht.s = (String)obj;
                }else if (obj instanceof Short){
                        ht.type = 4;
                        ht.d = (double)((Short)obj).shortValue();
                }else if (obj instanceof Integer){
                        ht.type = 4;
                        ht.d = (double)((Integer)obj).intValue();
                }else if (obj instanceof Long){
                        // Stored as a double, so longs above 2^53 lose precision: 2^53 + 1 comes
                        // back as 2^53.
                        ht.type = 5;
                        ht.d = (double)((Long)obj).longValue();
                }else if (obj instanceof Float){
                        ht.type = 6;
                        ht.d = (double)((Float)obj).floatValue();
                }else if (obj instanceof Double){
                        ht.type = 7;
                        ht.d = ((Double)obj).doubleValue();
                }else if(obj instanceof Boolean) {
			System.out.println("instanceof Boolean.......");
			ht.type = 2;
			System.out.println("Value is ... "+(((Boolean)obj).booleanValue()));
                        // True is stored as 1 here, while setHalcType stores -1; the readers in
                        // this class test only for nonzero, so both read back as true.
                        if(((Boolean)obj).booleanValue()==true)
				ht.d = 1;
			else
				ht.d = 0;
		}else if (obj instanceof Byte){
                        ht.type = 3;
                        ht.d = (double)((Byte)obj).byteValue();
                }else if(obj instanceof HsDate) { 
                        HsDate jd = (HsDate)obj; 
                        int[] dateArray = new int[6]; 
                        for(int i =0; i<6; i++) 
				dateArray[i] = jd.getfield(i); 
                        // Calendar.getInstance uses the default time zone, so the resulting Date
                        // depends on the host's zone.
                        java.util.Calendar gc = java.util.Calendar.getInstance();
			//HsDate months are 1-based, Calendar months are 0-based
			gc.set( dateArray[0], dateArray[1] - 1, dateArray[2], dateArray[3], dateArray[4], dateArray[5]);
			// set() leaves the millisecond from the current time in place, so it is cleared to
			// make equal HsDate values give equal Dates.
			gc.set(java.util.Calendar.MILLISECOND, 0);
			ht.type = 32;
			ht.obj = gc.getTime(); 
		}else if(obj instanceof HsCurrency) {
			HsCurrency hc = (HsCurrency)obj; 
			String sInt = ""; 
			// Reads the amount from the text: the fields drop the fraction's leading zeros, so
			// 12.05 and 12.5 both have the fields 12 and 5.
			String cTemp = hc.strVal();
			System.out.println("instanceof HsCurrency...");
			ht.type = 32;
			// A non-numeric strVal makes the Double constructor throw NumberFormatException, which
			// is not caught in this method.
			ht.obj = new Double(cTemp);
		}else if(obj instanceof OleArray) { 
			ht.type = 32;
			// The array is kept as the byte array it returns, not as a halcarr.
			ht.obj = ((OleArray)obj).byteArray();
		}else if(obj instanceof IDispatch) { 
			ht.type = 32;
			ht.obj = obj;
		}else if(obj instanceof ActiveX)  {
			ht.type = 32;
			ht.obj = new ActiveXWrapperInterp((ActiveX)obj); 
		}else if(obj instanceof Variant) { 
			// setHalcType fills the same ht in place, choosing its type from the Variant's own
			// type.
			setHalcType(ht, (Variant)obj);
		}else {
			ht.type = 32;
			ht.obj = obj;
		}
		System.out.println("Returning from getHalcType......."+ht);
		return ht;
	}
	public static Object[] getObjectArray(halcarr harray){
        // harray.array must be non-null; the result has exactly one entry per slot.
        halctype ht[] = harray.array;
        Object o[] = new Object[ht.length]; 
		for(int i=0; i<o.length; i++){
			if((ht[i])==null) {
				// Empty slots become a new empty Variant rather than null, so callers get no null
				// entries.
				o[i] = new Variant();
				continue;
			}
			int iTemp = ht[i].type;
			// Codes of 64 and above are read as their base code, for example 68 as 4.
			if(ht[i].type>=64)
				iTemp = ht[i].type - 64;
			switch(iTemp) { 
				case 12:
					o[i] = ht[i].s;
					break;
				case 2:
                                	// Any nonzero d gives true, so both 1 and -1 are accepted.
                                	if((ht[i].d)==0)
                                        	o[i] = new Boolean(false);
                                	else
                                        	o[i] = new Boolean(true);
					break;
				case 3:
					// The double is narrowed through the cast: 300.0 becomes the byte 44.
					o[i] = new Byte((byte)ht[i].d);
					break;	
				case 4:
					// The cast truncates toward zero, so -2.7 becomes -2.
					o[i] = new Integer((int)ht[i].d);
					break;
				case 5:
					o[i] = new Long((long)ht[i].d);
					break;
				case 6:
					o[i] = new Float(ht[i].d); 
					break;
				case 7:
					o[i] = new Double(ht[i].d);
					break;
				default:
					// Every other code, including 1 and 16, hands back whatever obj holds.
					o[i] = ht[i].obj;
			}//switch
		}
		return o;
	}
	/**
	 * isArray is passed to every Variant built here; type is used only by the wrapInVariant
	 * branches.
	 */
	public static Variant convertToVariant(halctype ht, boolean isArray, short type) {
		System.out.println("halctypehelper.converToVariant(...) called ..");
		Variant vt = null; 
		Object toRet = null; 
		System.out.println(" arg "+ht);
		int ih = ht.type;
		// Only 64 is removed, so a type of 64 becomes 0 and falls to the default case, while 128
		// becomes 64.
		if(ht.type>=64)
			ih = ht.type - 64;
		switch(ih) {
			case 3:
				vt = new Variant((byte)ht.d, isArray);
				break;
			case 4:
				vt = new Variant((int)ht.d, isArray);
				break;
			case 5:
                                vt = new Variant((long)ht.d, isArray);
				break;
			case 6:
                                vt = new Variant((float)ht.d, isArray); 
				break;
			case 7:
                                vt = new Variant(ht.d, isArray);
				break;
			case 8:
				System.out.println("V_CUR");
        			System.out.println("d : "+ht.d);
				// The amount reaches HsCurrency as Double text, for example 12.5 as "12.5".
				Double dd = new Double(ht.d);
        			HsCurrency curr = new HsCurrency(dd.toString());
				System.out.println("currency is : "+curr.strVal());
				vt = new Variant(curr, isArray);
				break;
			case 9:
        			// d is read as epoch milliseconds, the form setHalcType stores for dates, and
        			// split into fields in the default time zone.
        			Date d = new Date( (long)ht.d);
        			Calendar cal = Calendar.getInstance();
        			cal.setTime(d);
        			int year = cal.get(Calendar.YEAR);
        			int month = cal.get(Calendar.MONTH);
        			int day = cal.get(Calendar.DATE);
        			int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        			int minutes = cal.get(Calendar.MINUTE);
        			int seconds = cal.get(Calendar.SECOND);
        			// Calendar months count from 0 and HsDate months from 1, hence the +1.
        			HsDate hsd = new HsDate(year, month + 1, day, hourOfDay, minutes, seconds);
				vt = new Variant(hsd, isArray);
				break;	
			case 12:
				vt = new Variant(ht.s, isArray);
				break;
			case 2:
				// Nonzero means true, matching getObjectArray.
				if(ht.d==0) 
					vt = new Variant(false, isArray);
				else
					vt = new Variant(true, isArray);
				break;
			case 16:
				System.out.println("V_ARR...");
				// Cases 16, 18, 32 and 64 and the default all pass obj to wrapInVariant in the
				// same way.
				vt = VariantHelper.wrapInVariant(ht.obj,isArray,true,type);
				break;
			case 18: 
				vt = VariantHelper.wrapInVariant(ht.obj,isArray,true,type);
				break;
			case 32:
				vt = VariantHelper.wrapInVariant(ht.obj,isArray,true,type);
				break;
			case 64:
				vt = VariantHelper.wrapInVariant(ht.obj,isArray,true,type);
				break;
			default:
				System.out.println("default..."+ht.obj);
				System.out.println("Type is ... "+ht.type);
				vt = VariantHelper.wrapInVariant(ht.obj,isArray,true,type);
		}
		return vt;
	}

	/**
	 * Each element must be non-null, since convertToVariant reads its type at once; every element
	 * gets type 0.
	 */
	public static Variant[] convertToVariantArray(halctype[] ht, boolean isArray) {
		Variant[] va = new Variant[ht.length];
		for(int i = 0; i<ht.length; i++) { 
			va[i] = convertToVariant(ht[i], isArray, (short)0 );	
		}
		return va;
	}
	/**
	 * With ole true, fills harray from oa and returns harray; with ole false, fills oa from harray and
	 * returns oa. A null oa, or any exception, returns null.
	 */
	public static Object converter(hs.types.OleArray oa, 	halcarr harray, boolean ole) {
		Object o = null;
		if(oa==null)
            return o;
        
        try {
            int dim_index0;
            int i;
            int iTemp = -1;
            
            if(!ole) {
                // Writing direction: sizes come from harray.sub, which holds highest indices, so
                // sub [2,3] gives sizes [3,4] and oa must already have that shape.
                dim_index0 = harray.dim;
                int dim_array[] = new int[dim_index0];
                for(i = 0; i<dim_index0; i++)
                	dim_array[i] = harray.sub[i] + 1;
                // The fresh index array starts all zero and is overwritten in place by the
                // recursion.
                putElement(iTemp, new int[dim_array.length], dim_array, oa, harray, ole);
            }else {
				// Reading direction: sizes come from oa, and harray.array must already hold as
				// many slots as their product, as setHalcType and dataTypeConverter arrange.
				int dim_array[] = oa.getDimension();
				putElement(iTemp, new int[dim_array.length], dim_array, oa, harray, ole);
            }
            
            // The filled target is returned: harray when reading, oa when writing.
            if(ole)
                o = harray; 
            else o = oa; 
        }catch(Exception e) {
            System.out.println("Exeption in convertor()");
            e.printStackTrace();
        }
        return o;
	}
    /**
     * Only arrays whose element type is VT_VARIANT are changed; for any other type the same old
     * array is returned.
     */
    static Object[] dataTypeConverter(short oleType, Object old[], int[] index, int var_index){
        try {
            switch(oleType) {
                case Variant.VT_VARIANT: {
                    Object on[] = new Object[ old.length  ];
                    for( int i = 0; i< old.length; i++) {
						Variant of = (Variant)old[i];
                        // The range test picks Variants carrying an array flag but not the
                        // by-reference flag.
                        if(of.getType()>=Variant.VT_ARRAY && of.getType()<Variant.VT_BYREF) {
							//array of complex objects 
							OleArray oa = ((hs.types.OleArray)of.getData());
							// Sizing mirrors setHalcType: sub holds size minus one and the slot
							// count is the product of the sizes, for example dims [3,4] give 12
							// slots.
							int dim_arr[] = oa.getDimension();
							halcarr ha = new halcarr();
							ha.dim = dim_arr.length;
							ha.sub = new int[dim_arr.length];
							for( int z = 0; z < dim_arr.length; z++)
								ha.sub[z] = dim_arr[z] - 1;
							int c = 1;
							for(int k = 0; k < dim_arr.length; k++) {
								c = c * (1+ha.sub[k]);
							}
							ha.array = new halctype[c];
							// The nested halcarr replaces the Variant in the row; getHalcType
							// later stores it as type 32 with the halcarr in obj.
							on[i] = converter( oa, ha, true );
                        }else
							on[i] = old[i]; 
                     }
                     return on;
                }
                default: 
					return old;
            }
        }catch(Exception e) {
            System.out.println("Exception in dataTypeConverter()");
            e.printStackTrace();
        }
        return null;
    }
    
	/**
	 * Computes the flat slot in ha.array for a multi-dimensional position, with the first index
	 * varying fastest. sub holds the highest index per dimension, not the size, and pos must be as
	 * long as sub. Example: sub [2,3] (sizes 3 and 4), pos [1,2] gives 1 + 3*2 = 7.
	 */
	private static int getIndex(halcarr ha, int[] pos) {
        int[] sub = ha.sub;
        int sub_last = sub.length - 1;
        int last = pos.length-1; 
        int[] pos_rev = new int[last + 1];
        int[] sub_rev = new int[sub_last + 1]; 
        for(int i = 0; i<=last; i++) { 
            pos_rev[i] = pos[last - i ];
            sub_rev[i] = sub[last - i];
        }
        
        // The sum is built from the last index inward, Horner style, so the first index gets
        // stride 1.
        int value = pos_rev[0];
        for(int i=0; i<sub_last; i++){
            value = pos_rev[i+1] + (sub_rev[i+1] + 1) * value;
        }
        return value;
        
	}
	/**
	 * Walks every position of the array recursively, one dimension per level, reusing the same
	 * index array and overwriting each entry in place. With ole true it reads oa into harray.array;
	 * with ole false it writes harray.array into oa. Callers start with dim_index -1 because it is
	 * incremented before use.
	 */
	public static void putElement( int dim_index, int[] index, int[] dim_array, hs.types.OleArray oa, halcarr harray, boolean ole) {
		/** 
		 			Puts the next element to the object
		*/
		 try{
		      // Moves to the next dimension; the first call arrives with -1 and so starts at 0.
		      dim_index += 1;
		      // Every dimension but the last loops and recurses; the last one is handled in this
		      // call.
		      if( dim_index < dim_array.length-1){
			for( int i=0; i<dim_array[dim_index]; i++) {
			  index[dim_index] = i;
			  putElement( dim_index, index, dim_array, oa, harray , ole);
			}
			return;
		      }else { 
			Object[] objArr = null; 
			// count is the size of the innermost dimension, one row of the array.
			int count = dim_array[dim_index];
			if(ole) {
                            objArr = new Object[count]; 
                            for(int i=0;i<count;i++){
                            	index[dim_index] = i;
                            	// The whole row is read before any conversion so dataTypeConverter
                            	// can process it in one pass.
                            	objArr[i] = oa.elementAt(index);
                            }
                            objArr = (Object[])dataTypeConverter(oa.getType(), objArr,index,dim_index);
                        }
                        for(int i=0;i<count;i++){
                        index[dim_index] = i;
                            if(ole){
                                halctype ht = getHalcType(objArr[i]);
                                /** the object will be converted to  halctype*/
                                int ind = getIndex(harray, index);
                                harray.array[ind] = getHalcType(objArr[i]);
                            }else{
                            	int ind = getIndex(harray, index);
                            	halctype ht = new halctype();
                            	ht.type = 4;ht.d = (double)ind;
				/** the halctype will be converted to an OleArray element */
				setOleArrayElement( oa,harray.array[ind], index);
                            }
                        }
                        return; 
		      }
		    }catch(Exception e){
		    	System.out.println("Exception in putElement()");
		    	e.printStackTrace();
		    	// The exception is passed up through every level of the recursion to the caller,
		    	// which for converter means a null result.
		    	throw e;
		    }
		}

	/**
	 * ha.array[0] must be non-null. Later null slots are skipped. A mix of types returns 12, and
	 * otherwise the shared type is mapped to the codes named in setHalcType (2 to 11, 4 and 5 to
	 * 3, 6 to 4, 7 to 5, 8 to 6, 9 to 7, 12 to 8, 32 to 12).
	 */
	public static short getType(halcarr ha){
                halctype ht = new halctype();
		// The first element's code is the reference every later non-null slot is compared with.
		int look = ha.array[0].type;		
		boolean b = true;
                for(int i=1; i<ha.array.length;i++){
                	if(ha.array[i]==null)
                		continue;
                	// Codes are compared before 64 is removed, so 12 and 76 count as a mix.
                	if((ha.array[i].type)==look)
                    	b = true;
                	else {
                    		b = false; 
                    		break;
                	}
                }
                 if(!b)
                    return Variant.VT_VARIANT;
                // Only codes above 64 are reduced; 64 itself stays as is.
                look = (look>64)?look-64:look;
                switch(look){
                    case 2:
                        return Variant.VT_BOOL;
                   case 4:
                        return Variant.VT_I4;
                   case 12:
                        return Variant.VT_BSTR;
                   case 5:
                        return Variant.VT_I4;
                   case 6:
                        return Variant.VT_R4;
                   case 7:
                        return Variant.VT_R8;
                   case 8:
                        return Variant.VT_CY;
                   case 9:
                        return Variant.VT_DATE;
                   case 32:
                        return Variant.VT_VARIANT;
                    // Unlisted codes are returned unchanged, for example 16 returns 16.
                    default:
			System.out.println("Unknown Type .. "+look);	
                        return (short)look;
                }      
        }
    /**
     * Fills the given ht in place; fields a branch does not set keep their earlier values.
     */
    public static void setHalcType(halctype ht, Variant v) {
		try {
			System.out.println("setHalcType: Begin..."+v);
			if(v==null) { 
                               // null
			        ht.type = 13;
			} else {
        		int vI = v.getType(); 
			// The array flag takes priority over the element type, so VT_ARRAY combined with VT_I4
			// is treated as VT_ARRAY.
			if((vI & Variant.VT_ARRAY)==Variant.VT_ARRAY)
				vI = Variant.VT_ARRAY;
			// Scalars passed by reference lose the by-reference flag and are handled as their base
			// type.
			if(vI>Variant.VT_BYREF)
                vI = vI - Variant.VT_BYREF;
        		System.out.println("var type ... "+vI);
        		switch(vI) {
            			case Variant.VT_I2:
                			ht.type = 4;
                			ht.d = v.iVal(); 
					break;
            			case Variant.VT_I4:
                			ht.type = 5; 
                			// A four-byte Variant gets code 5 here, while getHalcType gives a Java
                			// Integer code 4.
                			ht.d = v.lVal();        
					break;
                		case Variant.VT_R4:
                            		ht.type = 6;
                            		ht.d = v.fltVal(); 
					break;
                		case Variant.VT_R8:
                            		ht.type = 7;
                            		ht.d = v.dblVal(); 
					break;
                		case Variant.VT_CY:
                            		ht.type = 8;
                            		// The currency is read through its text, so d holds the parsed
                            		// double.
                            		ht.d = new Double(v.currency().strVal()).doubleValue();
					break;
                		case Variant.VT_DATE: {
                            		// The payload of a VT_DATE Variant is cast to HsDate; any
                            		// other payload throws and is caught below.
                            		HsDate hsd = (HsDate)v.getData();
					int[] dateArray = new int[6]; 
                        		for(int i =0; i<6; i++) 
                                		dateArray[i] = hsd.getfield(i);
                        		java.util.Calendar gc = java.util.Calendar.getInstance();
                        		//HsDate months are 1-based, Calendar months are 0-based
                        		gc.set( dateArray[0], dateArray[1]-1 , dateArray[2], dateArray[3], dateArray[4], dateArray[5]);
                        		gc.set(java.util.Calendar.MILLISECOND, 0);
                            		ht.type = 9;
                            		// Stores the date as epoch milliseconds; convertToVariant case
                            		// 9 turns it back into an HsDate.
                            		ht.d = gc.getTime().getTime(); 
                            		break;
				}
                		case Variant.VT_BSTR: // use strVal()
                            		ht.type = 12;
                            		ht.s = v.strVal(); 
					break;
                		case Variant.VT_DISPATCH: {
                        		ht.type = 32;
                            		// Dispatch Variants are wrapped through their activeX() view
                            		// rather than stored raw.
                            		ht.obj = new halcyon.rjax.iasp.ActiveXWrapperInterp(v.activeX());
					break;
				}
                		case Variant.VT_BOOL:
                            		ht.type = 2;
                            		if(v.bool() == true)
                                		ht.d = -1; 
                            		else    
                                		ht.d = 0; 
					break;
                		case Variant.VT_VARIANT:
				{
					// The inner Variant is unwrapped by recursion into the same ht.
					setHalcType(ht, v.varVal()); 
					break;
				}
                		case Variant.VT_UI1: {
					ht.type = 3;
                            		ht.d =  v.bVal();        
					break;
				}
                		case Variant.VT_ARRAY: {
					System.out.println("setHalcType: VT_ARRAY...");
					hs.types.OleArray oa = v.parray();
					// For dims [3,4], sub becomes [2,3] and c becomes 12 slots.
					int dim_array[] = oa.getDimension();
					halcarr ha = new halcarr();
					ha.dim = dim_array.length;
                                       
					ha.sub = new int[dim_array.length];
                                        
					for(int z =0; z<dim_array.length; z++)
						ha.sub[z] = dim_array[z] - 1;
					int c = 1;
					for(int k=0; k<dim_array.length; k++) {
							c = c*(1+ha.sub[k]);
					}
                                       
					ha.array = new halctype[c];
					Object hao = null;
                                        
					// converter returns null on failure, which leaves obj null under type 16.
					hao = converter(oa, ha,true);//type array
					System.out.println("Successfully got halcArray .. ");
					ht.type = 16;
					ht.obj = hao;
					break;
				}
				default:
					// Unhandled Variant types get code 1, the same code getHalcType gives a null
					// object.
					ht.type = 1;
                		}
            		}
        	}catch(Exception e) {
                	System.out.println("Exception in setHalcType .."+e.toString());
			e.printStackTrace();
        	}
    	}
	
	/**
	 * Writes one halctype into oa at pos, converting it to oa's element type.
	 */
	public static void setOleArrayElement( hs.types.OleArray oa,  halctype ht, int[] pos) {
                System.out.println("set ole called "+ht);
		try {
                
                	// For VT_VARIANT arrays convertToVariant does the conversion, including its
                	// reduction of codes above 64.
                	if(oa.getType()==Variant.VT_VARIANT) { 
                        	oa.setArrayElement( convertToVariant(ht, false,Variant.VT_VARIANT), pos);
				return; 
				
			}
                	System.out.println("ht.type .. is "+ht.type);
		        // This switch uses the raw code, so 68 lands in the default case and is written as
		        // an int.
		        switch(ht.type) { 
                    		// Code 1 writes nothing, leaving that element as it was.
                    		case 1:
                        		break;
                    		case 2: 
                        		// Any nonzero value writes true, as in convertToVariant: a JScript
                        		// true holds 1.
                        		if(ht.d!=0)
                            			oa.setArrayElement(true,pos);
                        		else
                            			oa.setArrayElement(false,pos);
                        		break;
                    		case 3:
                        		// d is narrowed to a byte first, so 200.0 is written as -56.
                        		oa.setArrayElement((short)(byte)ht.d, pos);
                        		break;
                    		case 4:
                        		oa.setArrayElement((int)ht.d, pos);
                        		break;
                    		case 5:
                        		// Code 5 is written as a four-byte int, matching the VT_I4 mapping
                        		// in getType.
                        		oa.setArrayElement((int)ht.d, pos);
                        		break;
                    		case 6:
                                	oa.setArrayElement((float)ht.d, pos);
                        		break;
                    		case 7:
                        		oa.setArrayElement(ht.d,pos);
                        		break;
                    		case 8:
                        		oa.setArrayElement(new HsCurrency(new Double(ht.d).toString()),pos);
                        		break;
                    		case 9:
                        		java.util.Date dateDate = new Date((long)ht.d);
                        		// Date's getters use the default time zone; the year counts from
                        		// 1900 and the month from 0, hence the offsets.
                        		int year = dateDate.getYear() + 1900;
                        		int month = dateDate.getMonth() + 1;
                        		int day = dateDate.getDate();
                        		int hours = dateDate.getHours();
                        		int minutes = dateDate.getMinutes();
                        		int seconds = dateDate.getSeconds();
                        		oa.setArrayElement(new HsDate(year,month,day,hours,minutes,seconds),pos);
                        		break;
                    		case 12:
                        		oa.setArrayElement(ht.s,pos);
                        		break;  
                    		default:
					System.out.println("In default case ... "+"type is .. "+ht.type);
					// Unlisted codes write d as an int.
					oa.setArrayElement((int)ht.d,pos); 
                		}
		}catch(Exception e) {
                	System.out.println("halcctypeHelperInterp : Exception E-120 ... "+e.toString());
		}
	}
}
