/*
 * Bridges script values of type HalcType and Java reflection: it picks, among overloaded methods
 * or constructors, the one that best fits a list of script arguments, converts those arguments to
 * Java values for the call, and turns Java results back into HalcType. setMethods or
 * setConstructors stores the candidate array that find later reads, so the matching setter must
 * run before findMethod or findConstructor. find keeps the candidates of the right arity, scores
 * them per argument through matchtype, and converts the winner's arguments with ChangeDataType,
 * which hands script arrays to processArr. CreateHalcType and generalHalcArray run the other way,
 * wrapping other objects in EJBWrapper. The static class tables and cached Class fields are shared
 * by all instances.
 */
package com.soltarex.ejb;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import runtime.datatype.DataConst;
import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;

/**
 * Inherits the type codes (V_BOL, V_INT and the like) that the whole class uses unqualified.
 */
public class MatchMethod extends DataConst {
	/**
	 * Codes for char and long parameters and arrays, used in standardTypes, vctype and
	 * ChangeDataType; values sent back to script never carry them, since CreateHalcType and
	 * generalHalcArray store char as V_SHT and long as V_INT.
	 */
	private static final byte V_CHR = 18;

	private static final byte V_LONG = 19;
    
    /**
     * Parallel to standardTypes: findClass returns an index here, and standardTypes at that index
     * is the code; Object.class maps to V_HALCWRAP, as does any class not listed.
     */
    private static Class []standardClasses = {
                                                Boolean.TYPE,Byte.TYPE,
                                                Short.TYPE, Integer.TYPE,Float.TYPE,
                                                Double.TYPE, String.class,Character.TYPE,
                                                Long.TYPE, Object.class
                                             };
    
    private static int []standardTypes ={
                                            V_BOL, V_BYT,
                                            V_SHT, V_INT,V_FLOAT,
                                            V_DOUBLE, V_STR,V_CHR,
                                            V_LONG,V_HALCWRAP
                                        };
    
    /**
     * Parallel to vctype, in an order different from standardClasses (char and long come
     * before String here). Keep both arrays in step when editing either.
     */
    public static String []carr ={"[Z","[B","[S","[I","[F","[D","[C","[J","[Ljava.lang.String;","[Ljava.lang.Object;"};
    public static int []vctype ={V_BOL, V_BYT,V_SHT, V_INT,V_FLOAT,V_DOUBLE,V_CHR,V_LONG,V_STR,V_HALCWRAP};
    
    /**
     * Linear search by equality; -1 tells callers to treat the class as V_HALCWRAP.
     */
    private int findClass(Class cls){
    	int len = standardClasses.length;
    	for(int i=0;i<len;i++){
    		if(standardClasses[i].equals(cls)) return i;
    	}
    	return -1;
    }
    /**
     * Turns a script array argument into Java form: a long byte array yields its raw byte[], a
     * one-dimensional HalcArray yields an Object[] boxed by each item's own type, and any other
     * dimension yields null. Items whose type matches no case stay null. A boolean item is true
     * for any nonzero value, e.g. 2.5 gives true; numeric items pass through double and are
     * narrowed, so 300 as a byte becomes 44.
     */
    public Object processArr(HalcType args) throws HalcExcep{
		if(PublicOpt.getTrueType(args)== V_HALCLONGBYTEARR)
			return (byte[])args.obj;
			
		HalcArray harr =(HalcArray)args.obj;
		HalcType[] arg = harr.array;
				
		if(harr.dim==1){
			int len = harr.array.length;
			Object[] param = new Object[len];
			for (int i=0;i<len;i++){
				byte type = PublicOpt.getTrueType(arg[i]);
				switch (type){
					case V_BOL:
							double d =PublicOpt.toDouble(arg[i]);
							if(d ==0.0) param[i] =new Boolean(false);
							else param[i] =new Boolean(true);
							break;
					case V_BYT:
							param[i] = new Byte((byte)PublicOpt.toDouble(arg[i]));
							break;
					case V_SHT:
							param[i] = new Short((short)PublicOpt.toDouble(arg[i]));
							break;
					case V_INT:
							param[i] = new Integer((int)PublicOpt.toDouble(arg[i]));
							break;
					case V_FLOAT:
							param[i] = new Float((float)PublicOpt.toDouble(arg[i]));
							break;
					case V_DOUBLE:
							param[i] = new Double(PublicOpt.toDouble(arg[i]));
							break;
					case 6:
							param[i] = new Double(PublicOpt.toDouble(arg[i]));
							break;
					case V_STR:
							param[i] = PublicOpt.toString(arg[i]);
							break;
					case 8:
							param[i] = PublicOpt.toString(arg[i]);
							break;		
					case V_HALCWRAP:
							// A null wrapped object passes through as null instead of being
							// unwrapped.
							param[i] = arg[i].obj==null?null:((HalcWrap)arg[i].obj).getObject();
							break;
					default:
							break;
				}
			}
			return param;
		}
		return null;
	}

    /**
     * Stores the array that find reads when isConstructor is true; must precede findConstructor.
     */
    public void setConstructors(Constructor[] constructors){
    	cons = constructors;
    }
    
    /**
     * Collects every method whose name equals methName ignoring case, in array order; the Vector
     * is empty when none match.
     */
    public Vector findmeth(Method[] methods,String methName){
    	int l = methods.length;
    	Vector v = new Vector();  
    	for(int i=0;i<l;i++){
    		 if (methods[i].getName().equalsIgnoreCase(methName)){
    		 	 v.addElement(methods[i]);
    	     }
    	}
    	return v; 
    }
    
     /**
      * Read by find, which dereferences the array selected by isConstructor, so the matching
      * setter must be called first.
      */
     private Constructor[] cons =null;
     private Method []meths =null;
     
   //change java basic data type value to HalcType(java class and object value)
    public void CreateHalcType(HalcType halc,Object valueobj){
    	// Writes the result into halc in place, setting type and one of l, d or obj; fields it
    	// does not set keep their earlier values. Character becomes V_SHT holding its char code,
    	// Long becomes V_INT, and Boolean becomes -1 for true and 0 for false, the same encoding
    	// generalHalcArray uses. Null becomes V_HALCWRAP holding null.
    	if (valueobj!=null){
    		Class tmp= valueobj.getClass();
    		// Each boxed class is loaded once through loadClass and cached in its static field;
    		// the ternary reloads only while the field is still null.
    		if (tmp.equals(byteClass!=null?byteClass:(byteClass=loadClass("java.lang.Byte")))){
    			halc.type=V_BYT;
    			halc.l=((Byte)valueobj).byteValue();
    		}else if (tmp.equals(characterClass!=null?characterClass:(characterClass=loadClass("java.lang.Character")))){
    			halc.type=V_SHT;
    			halc.l=((Character)valueobj).charValue();
            }else if (tmp.equals(shortClass!=null?shortClass:(shortClass=loadClass("java.lang.Short")))){
            	halc.type=V_SHT;
                halc.l=((Short)valueobj).shortValue();
            }else if (tmp.equals(integerClass!=null?integerClass:(integerClass=loadClass("java.lang.Integer")))){
                halc.type=V_INT;
                halc.l=((Integer)valueobj).intValue();
            }else if (tmp.equals(longClass!=null?longClass:(longClass=loadClass("java.lang.Long")))){
                halc.type=V_INT;
                halc.l=((Long)valueobj).longValue();
            }else if (tmp.equals(floatClass!=null?floatClass:(floatClass=loadClass("java.lang.Float")))){
                halc.type=V_FLOAT;
                halc.d=((Float)valueobj).floatValue();
            }else if (tmp.equals(doubleClass!=null?doubleClass:(doubleClass=loadClass("java.lang.Double")))){
            	halc.type=V_DOUBLE;
                halc.d=((Double)valueobj).doubleValue();
            }else if (tmp.equals(booleanClass!=null?booleanClass:(booleanClass=loadClass("java.lang.Boolean")))){
           	 	halc.type=V_BOL;
                halc.l=((Boolean) valueobj).booleanValue()?-1:0;
            }  else if (tmp.equals(stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String")))){
                halc.type=V_STR;
                halc.obj=(String)valueobj;
            }  else {
            	halc.type=V_HALCWRAP;
		        // Java array class names start with '['; e.g. int[] is named "[I", which matches
		        // carr index 3 and so gives vctype V_INT.
		        if(valueobj.getClass().getName().startsWith("[")){
		        	halc.type=V_HALCARRAY;
		        	int count = carr.length;
		        	int i;
		        	String classname = valueobj.getClass().getName();
		        	for(i=0;i<count;i++)
		        		if(classname.equals(carr[i])) break;
		        	// An array class not in carr, such as Integer[] or int[][], falls
		        	// back to V_HALCWRAP and is handled as an Object[].
		        	int classtype = i< count?vctype[i]:V_HALCWRAP;
		        	if(classtype == V_BYT){
		        		byte bl[] = (byte[])valueobj;
		        		// A byte[] longer than 200, e.g. length 201, is kept as the raw array
		        		// under V_HALCLONGBYTEARR instead of one HalcType per byte, and processArr
		        		// returns it unchanged when it comes back as an argument; length 200 or
		        		// less goes through generalHalcArray.
		        		if(bl.length>200){
		        			halc.type =V_HALCLONGBYTEARR;
		        			halc.obj = (byte[])bl;
		        			return;
		        		}
		        	}
		        	halc.obj = generalHalcArray(valueobj, classtype);
		        } else 
		            halc.obj=new EJBWrapper(valueobj); //EJB refer type for EJB element
            }
    	} else {
    		halc.type=V_HALCWRAP;
    		halc.obj =null;
    	}
    }
    
    /**
     * Needs setMethods first; fills pbasic with the converted arguments for the method returned,
     * or returns null when none fits.
     */
    public Method findMethod(HalcType []param,Object []pbasic)throws HalcExcep{
    	return (Method)find(false, param, pbasic);
    }
    
    public void setMethods(Method []methods){
    	this.meths = methods;
    }
    
    /**
     * Needs setConstructors first; fills pbasic like findMethod and returns null when no
     * constructor fits.
     */
    public Constructor findConstructor(HalcType []param,Object []pbasic)throws HalcExcep{
         return (Constructor)find(true, param, pbasic);
    }
      
    /**
     * Lazily filled caches for CreateHalcType, static so every instance shares them.
     */
    private static Class byteClass,characterClass,shortClass,integerClass,longClass,
    floatClass,doubleClass,booleanClass,stringClass;
     
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * checked handler.
     */
    private static Class loadClass (String className)
    { try { return Class.forName (className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError (e.getMessage ()); } }
    
    /**
     * Converts one script argument to a value for a parameter of class cls. For a non-array
     * V_HALCWRAP argument, obj must be a HalcWrap or null, or the cast throws. The last pass of find
     * relies on that exception to reject a candidate.
     */
    private Object ChangeDataType(Class cls,HalcType arg)throws HalcExcep{
        Object obj =null;
        int ctype = findClass(cls);
        // Same mapping find uses when scoring, so the class that scored a match is converted under
        // the same code here.
        ctype = ctype==-1?V_HALCWRAP:standardTypes[ctype];
        switch(ctype){
        	case V_BOL:
        	   obj =new Boolean(PublicOpt.toDouble(arg)!=0.0);
        	   break;
        	case V_BYT:
        	   obj =new Byte((byte)PublicOpt.toDouble(arg));
        	   break;
        	case V_SHT:
        	   obj =new Short((short)PublicOpt.toDouble(arg));
        	   break;
        	case V_INT:
        	   obj =new Integer(PublicOpt.toInt(arg));
        	   break;
        	case V_LONG:
         	   obj =new Long(PublicOpt.toLong(arg));
         	   break;
        	case V_FLOAT:
        	   obj =new Float((float)PublicOpt.toDouble(arg));
        	   break;
        	case V_DOUBLE:
        	   obj =new Double(PublicOpt.toDouble(arg));
        	   break;
         	case V_STR:
        	   obj =PublicOpt.toString(arg);
        	   break;
         	case V_CHR:
        	   obj =new Character((char)PublicOpt.toInt(arg));
        	   break;	              
        	case V_HALCWRAP:{
        	   byte ptype = PublicOpt.getTrueType(arg);
        	   // A script array is converted by processArr whatever the parameter class, giving an
        	   // Object[], a byte[] or null.
        	   if(ptype == V_HALCARRAY){
        		   obj = processArr(arg);
        	   } else if(cls == Object.class && ptype != V_HALCWRAP){
        		   // an Object parameter takes any other value but an object as processArr converts an item
        		   HalcArray one = new HalcArray();
        		   one.dim = 1;
        		   one.array = new HalcType[]{arg};
        		   HalcType arr = new HalcType();
        		   arr.type = V_HALCARRAY;
        		   arr.obj = one;
        		   // Reads back the single item; an item type that processArr has no case for
        		   // yields null.
        		   obj = ((Object[])processArr(arr))[0];
        	   } else
        	   obj =arg.obj==null?null:((HalcWrap)arg.obj).getObject();
        	   break;
        	}
        	default:
        	     break;
        	
        }
        return obj;
    }
  
   /**
    * Builds a one-dimensional HalcArray from a Java array of the kind classtype names, which must
    * be the vctype code paired with the array's class name in carr. sub[0] holds the last index,
    * e.g. 4 for five items and -1 for an empty array. Items of an Object[] are each wrapped in
    * EJBWrapper, nulls included, whereas CreateHalcType stores a null object directly.
    */
   public HalcArray generalHalcArray(Object vobj, int classtype){
	   HalcArray ha = new HalcArray();
	   int l = 0;
	   HalcType[] ht = null;
	   int i;
	   switch(classtype){
	   case V_BOL:
		   boolean[] values = (boolean[])vobj;
		   l = values.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_BOL;
			   ht[i].l = values[i]?-1:0;
		   }
		   break;
	   case V_BYT:
		   byte[] bods = (byte[])vobj;
		   l = bods.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_BYT;
			   ht[i].l = bods[i];
		   }
		   break;
	   case V_SHT:
		   short[] vshort = (short[])vobj;
		   l = vshort.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_SHT;
			   ht[i].l = vshort[i];
		   }
		   break;		   
	   case V_INT:
		   int[] vint = (int[])vobj;
		   l = vint.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_INT;
			   ht[i].l = vint[i];
		   }
		   break;	
	   case V_FLOAT:
		   float[] vfloat = (float[])vobj;
		   l = vfloat.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_FLOAT;
			   ht[i].d = vfloat[i];
		   }
		   break;		    
	   case V_DOUBLE:
		   double[] vdouble = (double[])vobj;
		   l = vdouble.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_DOUBLE;
			   ht[i].d = vdouble[i];
		   }
		   break;	   
	   case V_CHR:
		   char[] vchar = (char[])vobj;
		   l = vchar.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   // A char item becomes V_SHT holding its char code, as in CreateHalcType.
			   ht[i].type = V_SHT;
			   ht[i].l = vchar[i];
		   }
		   break;
	   case V_LONG:
		   long[] vlong = (long[])vobj;
		   l = vlong.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   // A long item becomes V_INT, as in CreateHalcType.
			   ht[i].type = V_INT;
			   ht[i].l = vlong[i];
		   }
		   break;
	   case V_STR:
		   String[] vstr = (String[])vobj;
		   l = vstr.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_STR;
			   ht[i].obj = vstr[i];
		   }
		   break;
	   case V_HALCWRAP:
		   Object[] vob = (Object[])vobj;
		   l = vob.length;
		   ht = new HalcType[l];
		   for(i=0;i<l;i++){
			   ht[i] = new HalcType();
			   ht[i].type = V_HALCWRAP;
			   ht[i].obj = new EJBWrapper(vob[i]);
		   }
		   break;		   
	   }
	   ha.dim = 1;
	   ha.array = ht;
	   ha.sub = new int[1];
	   ha.sub[0] = l-1;
	   return ha;

   }
  
   /**
    * Loose compatibility test for scoring: equal codes always match. A boolean parameter accepts
    * argument codes from V_BYT to V_DOUBLE; char, long, short, byte and int parameters accept
    * codes from V_BYT to V_INT; float and double accept V_FLOAT to V_DOUBLE. String and object
    * parameters match only their own code. The ranges depend on the numeric order of the inherited
    * codes.
    */
   private boolean matchtype(int ptype, int ctype){
	   if(ptype == ctype) return true;
	   switch(ctype){
	   case V_BOL:
		   if(ptype>= V_BYT && ptype<= V_DOUBLE) return true;
		   break;
	   case V_CHR:			   	 	
	   case V_LONG:	
	   case V_SHT:
	   case V_BYT:
	   case V_INT:
		   if(ptype>= V_BYT && ptype<= V_INT) return true;
		   break;
	   case V_FLOAT:
	   case V_DOUBLE:		   
		   if(ptype>= V_FLOAT && ptype<= V_DOUBLE) return true;
		   break;
	   }
	   return false;
   }
    
   /**
    * Picks a candidate in three steps. With exactly one candidate in total and the right arity, it
    * is taken at once. Otherwise the same-arity candidates are scored, and the highest score wins.
    * If all score zero, each is tried in order until every argument converts without an exception.
    * pbasic receives the converted arguments and must hold at least param.length slots.
    */
   public Object find(boolean isConstructor, HalcType []param,Object []pbasic)throws HalcExcep{
       Object found = null;
       Class []paramTypes =null;
       Vector sameArity =new Vector();
   	   int clen = isConstructor? cons.length : meths.length,j,i,slen;	
   	   int plen = param.length;
	   if (clen==0) 
	       return null;
       else {
       		for (i=0;i<clen;i++){
           	paramTypes = isConstructor?cons[i].getParameterTypes(): meths[i].getParameterTypes();
   			if (paramTypes.length == plen){
       			// Tests the total count, not the same-arity count, so a lone candidate is never
       			// scored; a lone candidate of the wrong arity leaves sameArity empty and find
       			// returns null.
       			if(clen == 1){
       			    for(j=0;j<plen;j++)
       					pbasic[j]=ChangeDataType(paramTypes[j], param[j]); 
       				return isConstructor?cons[0]:meths[0];
       			}else if (isConstructor) sameArity.addElement(cons[i]);
       				  else sameArity.addElement(meths[i]);
   	    	}
       	}
   	    slen = sameArity.size();
   	    int num[] = new int[slen];
   	    int times=0,index=-1;
   	    // num[j] counts the positions where an argument matches candidate j; e.g. arguments of
   	    // type V_INT and V_STR score 2 against (int, String) and 1 against (String, String).
   	    for (i=0;i<plen;i++){
   	    	for(j=0;j<slen;j++){
   		       	paramTypes = isConstructor? ((Constructor)sameArity.elementAt(j)).getParameterTypes(): 
   						 ((Method)sameArity.elementAt(j)).getParameterTypes(); 
   		       	int ptype = PublicOpt.getTrueType(param[i]);
   		       	int ctype = findClass(paramTypes[i]);
   		       	ctype = ctype==-1?V_HALCWRAP:standardTypes[ctype];
   		       	if(matchtype(ptype, ctype)){
   		       		num[j] ++;   		
   		       	}
   	    	}
   	    }
   	    for(j=0;j<slen;j++){
   	    	// Strict comparison keeps the earliest candidate on a tie, and with times starting at
   	    	// 0 index stays -1 when nothing matches, including when there are no arguments.
   	    	if(num[j] > times){
   	    		index = j;
   	    		times = num[j];
   	    	}
   	    }
   	    
   	    if(index != -1){
   	    	found = sameArity.elementAt(index);
   		    paramTypes = isConstructor?((Constructor)found).getParameterTypes(): 										
   		    							((Method)found).getParameterTypes();
   	     	// Conversion errors here propagate to the caller; only the last pass catches them.
   	     	for(j=0;j<plen;j++)
   	    		pbasic[j]=ChangeDataType(paramTypes[j], param[j]);
   	     	return found;
   	    }
   	    // Reached only when no candidate scored, e.g. with zero arguments, where the first
   	    // candidate converts nothing and is returned. A failed attempt may leave earlier slots of
   	    // pbasic written; the next attempt overwrites them.
   	    for(j=0;j<slen;j++){
   	       	found = sameArity.elementAt(j);
   	       	paramTypes = isConstructor?((Constructor)found).getParameterTypes(): 										
   	    							   ((Method)found).getParameterTypes();
   	       	boolean ismatch =true;
   	 		try{
   	 	       	for(i=0;i<plen;i++){
   	 	       		pbasic[i]=ChangeDataType(paramTypes[i], param[i]);
   	 	       	}
   	        }catch(Exception e){
   	 		      ismatch =false;
   		    }
   			if(ismatch) return found;
   		}
   	    // Null when sameArity is empty or every conversion attempt threw.
   	    return null;
     }
    }
}
