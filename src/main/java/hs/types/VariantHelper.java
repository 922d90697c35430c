/*
 * Converts Java values into Variant objects and reads Variant objects back into boxed Java values.
 * The five-argument wrapInVariant does most of the work. A null input is first replaced by a typed
 * default. A Java array then becomes an OleArray: each dimension is sized from the first element
 * at that nesting level, the element type comes from the component type, and the recursive
 * setElements fills the elements. Any other value goes to the matching Variant constructor, and
 * extra host-runtime types are tried only when iASP support is on. The shorter overloads only fill
 * in flags, and failures are printed and turned into a null result instead of being thrown.
 */
package hs.types;

import halc.com.BeanWrap;
import halc.datatype.halcarr;

import halcyon.rjax.ActiveX;
import halcyon.rjax.iasp.ActiveXWrapper;
import halcyon.rjax.iasp.halctypeHelper;
import halcyon.rjax.iasp.halctypeHelperInterp;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.GregorianCalendar;

import object.buildin.multivalues;

import runtime.datatype.HalcArray;
import runtime.objects.buildin.cookie;

/**
 * Helper class for Variant class. <br>
 * It handles requests to convert an Object into a Variant type. <br>
 * Similarly it supports converting primitive data types available in Variant class to Object Type.
 *
 */
public class VariantHelper {
    /**
     * Returns a new array one slot longer than indices, with iToAdd in the last slot, and leaves
     * the input unchanged. For example, {2} plus 3 gives {2,3}, which is how wrapInVariant
     * collects one length per nested dimension.
     */
    private static int[] addInt(int[] indices,int iToAdd){
        int[] newDim = new int[indices.length+1];
        System.arraycopy(indices,0,newDim,0,indices.length);
        newDim[newDim.length-1] = iToAdd;
        return newDim;
    }
    /**
     * To convert Variant into an Object .<br>
     * @param vVrnt
     * @return The corresponding Object.
     */
    public static Object convertToObject(Variant vVrnt){
        // Reads the value through the accessor that matches the type code and boxes it. An
        // unlisted type code leaves the result null, and so does an exception from an accessor,
        // because the catch below only prints it.
        Object toReturn = null;
        System.out.println("Variant type is .."+vVrnt.getType());
        try{
            // Only the codes listed here produce a value; any other code leaves toReturn at its
            // initial null.
            switch(vVrnt.getType()){
                case OleLibConstants.VT_UI1 :
                {
                    toReturn = new Byte(vVrnt.bVal());
                    break;
                }
                case OleLibConstants.VT_I2:{
                    toReturn = new Short(vVrnt.iVal());
                    break;
                }
                case OleLibConstants.VT_I4 :{
                    toReturn = new Integer(vVrnt.lVal());
                    break;
                }
                case OleLibConstants.VT_BSTR :{
                    toReturn = vVrnt.strVal();
                    break;
                }
                case OleLibConstants.VT_R4 :{
                    toReturn = new Float(vVrnt.fltVal());
                    break;
                }
                case OleLibConstants.VT_R8 :{
                    toReturn = new Double(vVrnt.dblVal());
                    break;
                }
                // A VT_NULL Variant gives a fresh plain Object rather than null, so a caller can
                // tell it apart from an unlisted or failed conversion.
                case OleLibConstants.VT_NULL:{
                    toReturn = new Object();
                    break;
                }
                case OleLibConstants.VT_BOOL:{
                    toReturn = new Boolean(vVrnt.bool());
                    break;
                }
                case OleLibConstants.VT_EMPTY :{
                    toReturn = new Integer(500);
                    break;
                }
            }
        }catch(Exception e){
            // The exception is logged and swallowed, and the method still returns normally with
            // whatever toReturn holds.
            System.out.println("Exception in getting Object .."+e.toString());

        }
        return toReturn;
    }
    /**
     * Turns a multi-dimensional index into a flat offset in which the first index varies fastest,
     * using sub entry plus one as each dimension's length. For indices {1,2} with sub {3,4}: the
     * reversed indices are {2,1}, the running value starts at 2, and the loop gives 1 + (3+1)*2 =
     * 9. In general the offset for {a,b,c} is a + L0*b + L0*L1*c.
     */
    private static int getIndex(HalcArray hdr, int[] indices)
    {
	   int[] sub = hdr.sub;
	   int subLen = sub.length-1;
	   int indLen = indices.length-1;
	   int[] curInd = new int[indLen+1];
	   int[] curSub = new int[subLen+1];
	   // reverse the order of indices and bounds
	   for (int ik=0;ik<=indLen;ik++) {
			// Reversing the arrays puts the last index first, so the fold below treats it as the
			// most significant digit.
			curInd[ik] = indices[indLen-ik];
		curSub[ik] = sub[indLen-ik];
	   }
	   // The running value starts from the last original index and grows one dimension per step,
	   // like reading a mixed-radix number.
	   int tmpIndex = curInd[0];
	   for(int kk=0;kk<subLen;kk++){
		// Each step multiplies by the length of the next dimension in reversed order (sub entry
		// plus one) and adds that dimension's index.
		tmpIndex = curInd[kk+1] + ( (curSub[kk+1]+1) * tmpIndex);
	   }
	return tmpIndex;
    }
    /**
     * To determine the RunTime String Class name of the Object passed.<br>
     * @param obj
     * @return The corresponding class of the Object passed.
     *
     */
    private static String getRuntimeClassName(Object obj){
        // The first matching test wins, so order matters where types overlap. Boxed numbers give
        // primitive names such as "int", which wrapInVariant accepts alongside the boxed class
        // names. Null, Long and any other type fall through to "java.lang.Object", which makes
        // wrapInVariant build a Variant-element array.
        String tempReturn = "java.lang.Object";
        if(obj instanceof Variant)
            tempReturn = "hs.types.Variant";
        else if(obj instanceof OleArray)
            tempReturn = "hs.types.OleArray";
        else if(obj instanceof IDispatch)
            tempReturn = "hs.types.IDispatch";
        else if(obj instanceof HsCurrency)
            tempReturn = "hs.types.HsCurrency";
        else if(obj instanceof HsDate)
            tempReturn = "hs.types.HsDate";
        else if(obj instanceof java.util.Date)
            tempReturn = "java.util.Date";
        else if(obj instanceof java.util.Calendar)
            tempReturn = "java.util.Calendar";
        else if(obj instanceof String)
            tempReturn = "java.lang.String";
        else if(obj instanceof Short)
            tempReturn = "short";
        else if(obj instanceof Integer)
            tempReturn = "int";
        else if(obj instanceof Float)
            tempReturn = "float";
        else if(obj instanceof Double)
            tempReturn = "double";
        else if(obj instanceof Boolean)
            tempReturn = "boolean";
        else if(obj instanceof Byte)
            tempReturn = "byte";
        return tempReturn;
    }
    /**
     * Sets dim[0] to each value 0 to 4 in turn, then blocks until one byte can be read from
     * standard input, ignoring any read error.
     */
    public static void main(String[] args) {

        byte[] non = {1,2,3,4,5};
        int[] dim = null;
        try{
            dim = new int[1];
            for(int i=0;i<5;i++){
                dim[0] = i;
            }
        }catch(Exception e){
                e.printStackTrace();
        }
        try{
            System.in.read();
        }catch(Exception e){}

  }
  /**
   * use for handling ReDim Preserve
   * @param oldDim old dimensions
   * @param newDim new number of dimensions
   * @return final dimensions
   */
  private static int[] redimPreserve(int[] oldDim,int newDim){

        // Returns a new array of length newDim that starts with oldDim's entries and has zeros
        // after them, so ({2},2) gives {2,0}. newDim must be at least oldDim.length, or arraycopy
        // throws IndexOutOfBoundsException.
        int[] newdims = new int[newDim];
        System.arraycopy(oldDim,0,newdims,0,oldDim.length);
        return newdims;
  }

  /**
   * Walks one level of the Java array toTest, writing each element into arr at curDim. The last
   * slot of curDim is set to i before each write. A nested array recurses with a longer copy of
   * curDim, so the parent's index is not disturbed. For int[2][3], the top call uses {0} and {1},
   * and the inner calls write {0,0} to {0,2}, then {1,0} to {1,2}. Every element is stored using
   * arr's element type rather than its own class.
   */
  private static void setElements(OleArray arr,Object toTest,int[] curDim)
  throws TypeMismatchException{
        for(int i=0;i<Array.getLength(toTest);i++){
             Object toCheck = Array.get(toTest,i);
             Variant theType = null;
             // A null element is stored as an empty Variant only in a Variant-element array. In
             // any typed array it raises TypeMismatchException, which wrapInVariant turns into a
             // null result.
             if(toCheck==null){
                    //it may be null object
                    if(arr.getType()==OleLibConstants.VT_VARIANT){
                        curDim[curDim.length-1] = i;
                        arr.setArrayElement(new Variant(),curDim);
                    }else{
                        throw new TypeMismatchException("Null value is only supported in "+
                                                                        "Object array");
                    }
             }else{
                 if(toCheck.getClass().isArray()){
                    curDim[curDim.length-1] = i;
                    // The recursion passes a copy one slot longer, so the inner level's first
                    // index starts in the new trailing slot at zero.
                    setElements(arr,toCheck,redimPreserve(curDim,curDim.length+1));
                 }else{
                    curDim[curDim.length-1] = i;
                    switch(arr.getType()){
                        case OleLibConstants.VT_BOOL : {
                            try{
                                // Array.getBoolean works on a primitive boolean[] but throws
                                // IllegalArgumentException for an Object array such as Boolean[].
                                // The catch handles that case by fetching the element and unboxing
                                // it, and the same pattern repeats for the numeric cases below.
                                arr.setArrayElement(Array.getBoolean(toTest,i),curDim);
                            }catch(IllegalArgumentException e){
                                arr.setArrayElement(((Boolean)Array.get(toTest,i)).booleanValue(),curDim);
                            }
                            break;
                        }
                        case OleLibConstants.VT_VARIANT : {
                                // Each element becomes its own non-reference Variant. Long, dates,
                                // Variant objects and any other class raise TypeMismatchException,
                                // even though the scalar path converts some of them.
                                Object chk =Array.get(toTest,i);
                                if(chk instanceof String){
                                    theType = new Variant((String)chk,false);
                                }else if(chk instanceof Short){
                                    theType = new Variant(((Short)chk).shortValue(),false);
                                }else if(chk instanceof Integer){
                                    theType = new Variant(((Integer)chk).intValue(),false);
                                }else if(chk instanceof Float){
                                    theType = new Variant(((Float)chk).floatValue(),false);
                                }else if(chk instanceof Double){
                                    theType = new Variant(((Double)chk).doubleValue(),false);
                                }else if(chk instanceof Boolean){
                                    theType = new Variant(((Boolean)chk).booleanValue(),false);
                                }else if(chk instanceof Byte){
                                    theType = new Variant(((Byte)chk).byteValue(),false);
                                }else{
                                    throw new TypeMismatchException("rJAX only supports arrays of type "+
                                                                                "boolean, byte, short, int, float, double or String");
                                }
                                arr.setArrayElement(theType,curDim);
                                break;
                        }
                        case OleLibConstants.VT_UI1 : {
                            try{
                                // Bytes are widened to short before storing, and the cast
                                // sign-extends, so a byte of -1 is stored as -1.
                                arr.setArrayElement((short)Array.getByte(toTest,i),curDim);
                            }catch(IllegalArgumentException e){
                                arr.setArrayElement((short)((Byte)Array.get(toTest,i)).byteValue(),curDim);
                            }
                            break;
                        }
                        case OleLibConstants.VT_I2 : {
                            try{
                                arr.setArrayElement(Array.getShort(toTest,i),curDim);
                            }catch(IllegalArgumentException e){
                                arr.setArrayElement(((Short)Array.get(toTest,i)).shortValue(),curDim);
                            }
                            break;
                        }
                        case OleLibConstants.VT_I4 : {
                            try{
                                arr.setArrayElement(Array.getInt(toTest,i),curDim);
                            }catch(IllegalArgumentException e){
                                arr.setArrayElement(((Integer)Array.get(toTest,i)).intValue(),curDim);
                            }
                            break;
                        }
                        case OleLibConstants.VT_R4 : {
                            try{
                                arr.setArrayElement(Array.getFloat(toTest,i),curDim);
                            }catch(IllegalArgumentException e){
                                arr.setArrayElement(((Float)Array.get(toTest,i)).floatValue(),curDim);
                            }
                            break;
                        }
                        case OleLibConstants.VT_R8 : {
                            try{
                                arr.setArrayElement(Array.getDouble(toTest,i),curDim);
                            }catch(IllegalArgumentException e){
                                arr.setArrayElement(((Double)Array.get(toTest,i)).doubleValue(),curDim);
                            }
                            break;
                        }
                        case OleLibConstants.VT_BSTR : {
                          // The cast assumes every element of a String-typed array is a String;
                          // any other class makes it throw ClassCastException, which ends the
                          // conversion.
                          String ref = (String)Array.get(toTest,i);
                          arr.setArrayElement(ref,curDim);
                          break;
                       }
                    }
                 }
             }
        }//for
    }//set elements
  /**
   * To convert a Java Object into a Variant. <br>
   * @param vObj The Java Object to convert.
   * @param bRef Boolean value specifying if Variant is by reference or not.
   */
  public static Variant wrapInVariant(Object vObj , boolean bRef){

        // Passes false for array-as-Variant, so arrays keep their element type here. The
        // four-argument overload would choose Variant elements when the type is VT_VARIANT.
        return wrapInVariant(vObj , bRef , false,false , OleLibConstants.VT_VARIANT);

  }
  /**
   * To convert a Java Object into a Variant. <br>
   * @param vObj  The Java Object to convert.
   * @param bRef  Boolean value indicating if Variant is by reference or not.
   * @param bIaspSupport Boolean value indicating if iASP types are to be converted as well.
   * @param iVariantType Type of Variant; 12 makes arrays of Variant elements.
   * @return Converted Variant.
   */
  public static Variant wrapInVariant(Object vObj, boolean bRef,boolean bIaspSupport,
                                                            short iVariantType){

       // A VT_VARIANT type turns arrays into Variant-element arrays. Any other type keeps typed
       // arrays, and for scalars it only changes the default chosen when vObj is null.
       if(iVariantType == OleLibConstants.VT_VARIANT){ //  this is for specifying Type of Array
            return wrapInVariant(vObj,bRef,true,bIaspSupport,iVariantType);
       }else{
    	   return wrapInVariant(vObj, bRef, false,bIaspSupport,iVariantType);
       }
  }
  /**
   * iVariantType matters only when vObj is null, and bIsArrayAsVariant only for arrays of the
   * listed element types. Every failure, and every non-array input that no branch matches, returns
   * null.
   */
  public static Variant wrapInVariant(Object vObj , boolean bRef , boolean bIsArrayAsVariant ,boolean bIaspSupport,
																short iVariantType){
	  System.out.println("wrapInVariant...");
    Variant vVrnt=null;
	// A null input is replaced by a zero, empty or false value of iVariantType so the result still
	// carries a type; for example, null with VT_I4 becomes Integer 0 and then an int Variant. Any
	// other type, including VT_VARIANT, becomes a copy of an empty Variant marked VT_NULL, which
	// the Variant branch below returns as is.
	if(vObj==null){
	    //if vObj is null
		System.out.println("Object is null ... "+iVariantType);
		vVrnt=new Variant();
		switch(iVariantType){
		case OleLibConstants.VT_I2:vObj=new Short((short)0);break;
		case OleLibConstants.VT_I4:vObj=new Integer(0);break;
		case OleLibConstants.VT_R4:vObj=new Float(0.0F);break;
		case OleLibConstants.VT_R8:vObj=new Double(0.0);break;
		case OleLibConstants.VT_BSTR:vObj=new String("");break;
		case OleLibConstants.VT_BOOL:vObj=new Boolean(false);break;
		case OleLibConstants.VT_UI1:vObj=new Byte((byte)0);break;
		default : System.out.println("Default .... "); vVrnt.setType(OleLibConstants.VT_NULL); vObj=new Variant(vVrnt);
		}

	}

    try{

      if((vObj.getClass()).isArray() ){
          // The outer length goes first, and the loop below appends one length for each deeper
          // level.
          int[]  oleArrDim = new int[1]; // for Array dimension
          oleArrDim[0] = Array.getLength(vObj);

          // curDim begins with one slot; setElements lengthens it for each nested level it enters.
          int[] curDim = new int[1]; // local only

             String runtimeString = null;
    		 Class componentType = vObj.getClass().getComponentType();
    		 Object objNew = vObj;

            // collect the length of every nested dimension from the first elements
            while(componentType.isArray()){
             	// Only the first element is followed at each level, so int[2][3] gives {2,3}. An
             	// empty level, or a null first element, throws here, and the catch below turns
             	// that into a null result.
             	objNew = Array.get(objNew,0);
                oleArrDim = addInt(oleArrDim,Array.getLength(objNew));
                componentType = objNew.getClass().getComponentType();
            }

    		 // For an Object array the declared type says nothing, so the first element's class
    		 // decides. Object[]{"a","b"} resolves to "java.lang.String", while an empty array
    		 // resolves to "java.lang.Object".
    		 if(componentType.getName().equals("java.lang.Object")){
    			 runtimeString= getRuntimeClassName(Array.getLength(objNew)==0 ? null : Array.get(objNew,0));
    		 }else{
				// Primitive arrays give names such as "int" and boxed arrays give
				// "java.lang.Integer", which is why each test below accepts both forms.
				runtimeString = componentType.getName();
    		 }
             OleArray oleArr = null;
             // Each supported element type maps to its OLE type, or to VT_VARIANT when
             // bIsArrayAsVariant is set. long, Long and any other element type reach the throw.
             if(runtimeString.equals("boolean") || runtimeString.equals("java.lang.Boolean")){
	                 if(bIsArrayAsVariant)
	                     oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
	                 else
	                     oleArr = new OleArray(OleLibConstants.VT_BOOL,oleArrDim);

             }else if(runtimeString.equals("byte")|| runtimeString.equals("java.lang.Byte")){
							if(bIsArrayAsVariant)
				                        oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
				                else
							oleArr = new OleArray(OleLibConstants.VT_UI1,oleArrDim);
			 }else if(runtimeString.equals("short")|| runtimeString.equals("java.lang.Short")){
							if(bIsArrayAsVariant)
				                        oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
				                else
							oleArr = new OleArray(OleLibConstants.VT_I2,oleArrDim);
             }else if(runtimeString.equals("int")|| runtimeString.equals("java.lang.Integer")){
    			 if(bIsArrayAsVariant)
                                oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
                            else
    			 oleArr = new OleArray(OleLibConstants.VT_I4,oleArrDim);
             }else if(runtimeString.equals("float")|| runtimeString.equals("java.lang.Float")){
							if(bIsArrayAsVariant)
                                oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
                            else
				                        oleArr = new OleArray(OleLibConstants.VT_R4,oleArrDim);
             }else if(runtimeString.equals("double")|| runtimeString.equals("java.lang.Double")){
							if(bIsArrayAsVariant)
                                oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
                            else
                                oleArr = new OleArray(OleLibConstants.VT_R8,oleArrDim);
             }else if(runtimeString.equals("java.lang.String")){
					 	if(bIsArrayAsVariant)
                                oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
                        else
						oleArr = new OleArray(OleLibConstants.VT_BSTR,oleArrDim);
              }else if(runtimeString.equals("java.lang.Object")){
				     // When the element type resolves to java.lang.Object, the array is a
				     // Variant-element array whatever bIsArrayAsVariant says.
				     oleArr = new OleArray(OleLibConstants.VT_VARIANT,oleArrDim);
              }
            else {
                throw new TypeMismatchException("rJAX only supports arrays of type "+
                                                                                "boolean, byte, short, int, float, double or String");
            }
             // Filling starts at index {0}. setElements writes into oleArr, which must already
             // have the final dimensions and element type.
             setElements(oleArr,vObj,curDim);
             vVrnt = new Variant(oleArr);

    }else{
			// The first matching instanceof test wins. A non-null input that matches none of them
			// leaves vVrnt null unless the iASP block below sets it.
			System.out.println("not an array..."+vObj.getClass().getName());
                         if(vObj instanceof Variant){
				                         System.out.println("Instance of variant ... ");
				                         // The same instance is returned, so changes to the result
				                         // also affect the caller's Variant.
				                         vVrnt = (Variant)vObj;
			                }else if(vObj instanceof OleArray){
			                        vVrnt = new Variant((OleArray)vObj);
			                    }else if(vObj instanceof IDispatch){
			                        // An IDispatch is unwrapped to its ActiveX object before
			                        // wrapping.
			                        vVrnt = new Variant(((IDispatch)vObj).getActiveX(),bRef);
			                    }else if(vObj instanceof ActiveX){
			                    vVrnt = new Variant((ActiveX)vObj,bRef);
			                    }else if(vObj instanceof HsCurrency){
			                        vVrnt = new Variant((HsCurrency)vObj,bRef);
			                    }else if(vObj instanceof HsDate){
			                        vVrnt = new Variant((HsDate)vObj,bRef);
			                      }else if(vObj instanceof java.util.Date){
			                        // The Date is read in the default time zone. MONTH is
			                        // zero-based in Calendar, so a March date gives 2 + 1 = 3.
			                        // Milliseconds are dropped.
			                        java.util.Calendar cal = new GregorianCalendar();
			                        cal.setTime((java.util.Date)vObj);
			                        int year = cal.get(Calendar.YEAR);
			                        int month = cal.get(Calendar.MONTH)+1;
			                        int day = cal.get(Calendar.DATE);
			                        int hr = cal.get(Calendar.HOUR_OF_DAY);
			                        int min = cal.get(Calendar.MINUTE);
			                        int sec = cal.get(Calendar.SECOND);
			                        HsDate hsD = new HsDate(year,month,day,hr,min,sec);
			                        vVrnt = new Variant(hsD,bRef);
			                    }else if(vObj instanceof java.util.Calendar){
			                        // The given calendar is read directly in its own time zone,
			                        // with the same field handling as for Date.
			                        java.util.Calendar cal = (java.util.Calendar)vObj;
			                        int year = cal.get(Calendar.YEAR);
			                        int month = cal.get(Calendar.MONTH)+1;
			                        int day = cal.get(Calendar.DATE);
			                        int hr = cal.get(Calendar.HOUR_OF_DAY);
			                        int min = cal.get(Calendar.MINUTE);
			                        int sec = cal.get(Calendar.SECOND);
			                        HsDate hsD = new HsDate(year,month,day,hr,min,sec);
			                        vVrnt = new Variant(hsD,bRef);
			                    }else if(vObj instanceof String){
			                    	
			                        vVrnt = new Variant((String)vObj,bRef);
									System.out.println("Converted into String .... ");
			                    }else if(vObj instanceof Short){
			                        vVrnt = new Variant(((Short)vObj).shortValue(),bRef);
			                    }else if(vObj instanceof Integer){
			                        vVrnt = new Variant(((Integer)vObj).intValue(),bRef);
			                    }else if(vObj instanceof Float){
			                        vVrnt = new Variant(((Float)vObj).floatValue(),bRef);
			                    }else if(vObj instanceof Double){
			                        vVrnt = new Variant(((Double)vObj).doubleValue(),bRef);
			                    }else if(vObj instanceof Boolean){
			                        vVrnt = new Variant(((Boolean)vObj).booleanValue(),bRef);
			                    }else if(vObj instanceof Byte){
			                        vVrnt = new Variant(((Byte)vObj).byteValue(),bRef);
			                    }else if(vObj instanceof Long){
			                        // Long is converted only on this scalar path; Long arrays are
			                        // rejected in the array branch.
			                        vVrnt = new Variant(((Long)vObj).longValue(),bRef);
			                    }
                                        // Runs after the chain above, so when an input also
                                        // matched there, the Variant built here replaces it.
                                        if(bIaspSupport){
                                            System.out.println("iASPSupport is enabled .. ");
                                            if(vObj instanceof halcarr) {
                                                halcarr hcr = (halcarr)vObj;
                                                // Each OleArray length is one more than the matching
                                                // sub entry, so sub {2,4} gives dimensions {3,5}.
                                                int[] dim = new int[hcr.sub.length];
                                                for(int i=0;i<dim.length;i++) {
                                                    dim[i] = hcr.sub[i]+1;
                                                }
                                                short type=0;
                                                type = halctypeHelperInterp.getType(hcr);
                                          OleArray oleArray = new OleArray(type,dim);
                                          // The converter fills the freshly sized array from hcr,
                                          // and its result is cast back to OleArray before
                                          // wrapping.
                                          OleArray oleRet = (OleArray)halctypeHelperInterp.converter(oleArray,hcr,false);
                                          System.out.println("Got HalcArray ... ");
                                          vVrnt = new Variant(oleRet);
                                            }else if (vObj instanceof multivalues){
						System.out.println("Instance of object.buildin.multivalues ..");
		                                // The Variant is built from the value returned by
		                                // getValue, not from the wrapper itself.
		                                vVrnt = new Variant(((multivalues)vObj).getValue(),bRef);
                                            }
                                            else if(vObj instanceof ActiveXWrapper){
                                            // The wrapper is passed as an ActiveX, so it must be
                                            // one; otherwise the cast throws and the method
                                            // returns null.
                                            vVrnt = new Variant((ActiveX)vObj,bRef);
                                            }else if(vObj instanceof BeanWrap){
                                            System.out.println("Instance of BeanWrap .. ***********");
                                            Object obj = ((BeanWrap) vObj).getObject();
                                            // The bean's wrapped object must be an IDispatch, or
                                            // the cast throws and the method returns null.
                                            vVrnt = new Variant(((IDispatch) obj).getActiveX(),bRef);
                                            }else if (vObj instanceof runtime.objects.buildin.multivalues){
						System.out.println("Instance of runtime.objects.buildin.multivalues ..");
		                                // This multivalues class comes from a different package
		                                // than the one above, so it needs its own test, but it is
		                                // handled the same way.
		                                vVrnt = new Variant(((runtime.objects.buildin.multivalues)vObj).getValue(),bRef);
                                            }
                                        else if(vObj instanceof HalcArray) {
                                            System.out.println("Instance of runtime.datatype.HalcArray ..");
                                            // Handled like halcarr above, with dimensions from sub
                                            // plus one, but the type lookup and copy use
                                            // halctypeHelper instead of halctypeHelperInterp.
                                            HalcArray hcr = (HalcArray)vObj;
                                            System.out.println("Got array .. "+hcr);
                                            System.out.println("Total elements ... "+hcr.getCount());
                                            int[] dim = new int[hcr.sub.length];
                                            for(int i=0;i<dim.length;i++) {
                                                dim[i] = hcr.sub[i]+1;
                                            }
                                            short type=0;
                                            type = halctypeHelper.getType(hcr);
                                            System.out.println("Got Type ... "+type);
                                            OleArray oleArray = new OleArray(type,dim);
                                            System.out.println("total Dimensions are .. "+dim.length);
                                            OleArray oleRet = (OleArray)halctypeHelper.converter(oleArray,hcr,false);
                                            System.out.println("Got HalcArray ... ");
                                            vVrnt = new Variant(oleRet);
                                        }
                                            //added for cookie
                                            else if(vObj instanceof cookie){
                                              // The cookie's default property value must be a
                                              // String; anything else makes the cast throw and the
                                              // method return null.
                                              Object obj = ((cookie)vObj).getDeftProp().obj;
                                              vVrnt = new Variant((String)obj,bRef);
                                            }

                                      }/*END IF*/
                            }/*END ELSE*/
          System.out.println("Return Variant is ... "+vVrnt);
          return vVrnt;

        }catch(Exception e){
            // Any checked or runtime exception, including TypeMismatchException from the array
            // path, is printed and leads to a null result.
            System.out.println("Exception occured: " + e.getMessage());
            e.printStackTrace();
        }catch(NoClassDefFoundError err){
			// NoClassDefFoundError is raised when a class used in the tests above cannot be loaded
			// at run time. It, and any other Throwable below, is logged with the input's class
			// name instead of escaping.
			System.out.println("In This case rr .. : ");
			if(vObj!=null){
			 System.out.println(" . : "+vObj.getClass().getName());
			}
	    }catch(Throwable t){
			System.out.println("In This case .. : ");
			if(vObj!=null){
			 System.out.println(" . : "+vObj.getClass().getName());
			}
	    }
        // Reached only after one of the catches, so callers must treat null as a failed
        // conversion.
        return null;
  }// Variant's Conversion ends here
}
