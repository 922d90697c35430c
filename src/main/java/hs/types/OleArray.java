/*
 * Stores a typed multi-dimensional array of OLE element types in nested Java arrays: each
 * dimension but the last is an Object[], and the last is an array whose element class is chosen by
 * dataType. The constructors and setDim record dataType and bounds, then init and redim build the
 * nesting. Each setArrayElement overload checks the type and that the index has one entry per
 * dimension, walks to the innermost array with get and stores there. elementAt walks the same way
 * and createObject turns the slot into an object, with dispatch elements becoming ActiveX objects
 * through rjax or Integer handles when isServer is set.
 */
package hs.types;

import halcyon.rjax.ActiveX;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXData;

import java.io.Serializable;

public class OleArray implements Serializable
{
   public short dataType;
   /**
    * Root of the nesting built by redim, or the caller's byte array for the byte[] constructor.
    */
   public Object data;
   /**
    * One length per dimension; its length is the number of indices every accessor requires.
    */
   public int bounds[];
   /**
    * Transient, so it is null after deserialization until setRJAX is called again.
    */
   private transient Object rjax=null;
   /**
    * Chooses the leaf class for VT_DISPATCH: false gives int[] handles and true gives RJAXData[].
    * Only the private constructor reached through the three-argument OleArrayCreate sets it.
    */
   private  boolean flag=false;
   static final long serialVersionUID = 6126542929182285254L;
   /**
    * Chooses how createObject returns dispatch elements held as RJAXData: Integer handles when
    * true, ActiveX objects when false.
    */
   public boolean isServer = false;

   public OleArray(){}
   
   /**
    * Rebuilds the array in place with a new type and shape; earlier contents are dropped because
    * init allocates fresh arrays.
    */
   public void setDim(short vartype, int dim[]) throws TypeMismatchException
   {
      if (vartype == Variant.VT_EMPTY || vartype ==  Variant.VT_NULL)
         throw new TypeMismatchException(
            "VT_EMPTY and VT_NULL are not allowed data type for OleArray element");
      dataType = vartype;
      bounds = dim;
      init();
   }
   public OleArray(short vartype, int dim[]) throws TypeMismatchException
   {
      System.out.println("OLEARRAY ctor ... short, dims[]");
      if (vartype == Variant.VT_EMPTY || vartype ==  Variant.VT_NULL)
         throw new TypeMismatchException("VT_EMPTY and VT_NULL are not allowed data type for OleArray element");
      dataType = vartype;
      bounds = dim;
      init();
   }
   
   private OleArray(short vartype, int dim[], boolean b) throws TypeMismatchException
   {
      System.out.println("OLEARRAY ctor ... short, dims[],bool");
      if (vartype == Variant.VT_EMPTY || vartype ==  Variant.VT_NULL)
         throw new TypeMismatchException("VT_EMPTY and VT_NULL are not allowed data type for OleArray element");
      dataType = vartype;
      bounds = dim;
      flag=true;
      init();
   }
   /**
    * Wraps arr itself as a one-dimensional VT_UI1 array, so later changes through either reference
    * are seen by both and byteArray returns the same array.
    */
   public OleArray(byte[] arr)
   {
      System.out.println("OLEARRAY ctor... byte[]");
      
      dataType = Variant.VT_UI1;
      data = arr;
      bounds = new int[1];
      bounds[0] = arr.length;
   }
   /**
    * Returns null instead of throwing when vartype is VT_EMPTY or VT_NULL, because the exception
    * is caught and a stays null.
    */
   public static OleArray OleArrayCreate(short vartype, int dim[])
   {
      System.out.println("In OleArrayCreate ... short, int[] .. Type is "+vartype);
      OleArray a = null;
      try
      {
         a = new OleArray(vartype, dim); 
         }
      catch(TypeMismatchException e){}
      return a;
   }
   /**
    * Same as the other factory, but uses the private constructor that sets flag, so dispatch
    * leaves are RJAXData[].
    */
   public static OleArray OleArrayCreate(short vartype, int dim[], int ver)
   {
      System.out.println("In OleArrayCreate ... short, int[], int  .. Type is "+vartype);
      OleArray a = null; 
      try
      {
         a = new OleArray(vartype, dim, true);
         }
      catch(TypeMismatchException e){} 
      return a;
   }
   /**
    * For VT_I4 and bounds {2,3}, redim at level 0 puts an Object[2] in o[0], then level 1 fills
    * both slots with int[3], so data is an Object[2] of int[3]. With bounds {5}, data is the
    * int[5] itself; with no dimensions, redim returns at once and data stays null.
    */
   void init()
   {
      Object o[] = new Object[1];
      redim(o, 0);
      data = o[0];
   }
   void redim(int dim[])
   {
      bounds = dim;
      init();
   }
   /**
    * Fills every slot of o with the arrays for dimension level, recursing until the last
    * dimension, where the leaf type depends on dataType.
    */
   void redim(Object o[], int level)
   {
      if (level > bounds.length - 1) return;
      if (level == bounds.length - 1)
      {
         //intialize with proper type
         int i ;
         switch (dataType)
         {
            case Variant.VT_I2:
               for (i = 0; i < o.length; i++)
                  o[i] = new short[bounds[level]];
               return ;
            case Variant.VT_I4:
               for (i = 0; i < o.length; i++)
                  o[i] = new int[bounds[level]];
               return ;
            case Variant.VT_R4:
               for (i = 0; i < o.length; i++)
                  o[i] = new float[bounds[level]];
               return ;
            case Variant.VT_R8:
               for (i = 0; i < o.length; i++)
                  o[i] = new double[bounds[level]];
               return;
            case Variant.VT_CY:
               for (i = 0; i < o.length; i++)
                  o[i] = new HsCurrency[bounds[level]];
               return ;
            case Variant.VT_DATE:
               for (i = 0; i < o.length; i++)
                  o[i] = new HsDate[bounds[level]];
               return ;
            case Variant.VT_BSTR:
               for (i = 0; i < o.length; i++)
                  o[i] = new String[bounds[level]];
               return ;
            // With flag false, dispatch handles are stored as ints, which is why isNumber treats
            // VT_DISPATCH as numeric.
            case Variant.VT_DISPATCH:
               if(!flag)
			   {
                   for (i = 0; i < o.length; i++)
                      o[i] = new int[bounds[level]];
			   }
               else
               {
                     for (i = 0; i < o.length; i++)
                     o[i] = new RJAXData[bounds[level]];
               
               }
				
    		 return;  
            // No leaf arrays are made, so the slots stay null and element access for VT_ERROR has
            // nothing to walk into.
            case Variant.VT_ERROR:  break;
            case Variant.VT_BOOL:
               for (i = 0; i < o.length; i++)
                  o[i] = new boolean[bounds[level]];
               return ;
            case Variant.VT_VARIANT:
               for (i = 0; i < o.length; i++)
                  o[i] = new Variant[bounds[level]];
               return ;
            // The break reaches the return after the switch, so it ends the call like the other
            // cases.
            case Variant.VT_UNKNOWN:
               for (i = 0; i < o.length; i++)
                  o[i] = new int[bounds[level]];
               break;
            case Variant.VT_UI1:
               for (i = 0; i < o.length; i++)
                  o[i] = new byte[bounds[level]];
               return ;
            // Types without a case here, such as VT_EMPTY or VT_NULL when set through setType, get
            // plain Object[] leaves.
            default:
               for (i = 0; i < o.length; i++)
                  o[i] = new Object[bounds[level]];
               return ;
         }
         return;
      }
      // Inner dimensions always get an Object[] sized by this level's bound, and each of them is
      // filled one level deeper.
      int i=0;
      for (i = 0; i < o.length; i++)
      {
         o[i] = new Object[bounds[level]];
         redim((Object[])o[i], level+1);
      }
   }
   public int[] getDimension(){return bounds;}
   public short getType() //returns Variant.VT_XXXX value;
   {
      short s=0;
      try
      {
         s= dataType;
         }catch(Exception e){}
      return s;
   }
   boolean isElementPrimitive()
   {
      if (!isNumber() && dataType != Variant.VT_BOOL) return false;
      return true;
   }
   /**
    * Includes VT_UNKNOWN and VT_DISPATCH because their leaves are int arrays in the default
    * layout.
    */
   boolean isNumber()
   {
      if (dataType != Variant.VT_I2 && dataType != Variant.VT_I4 && dataType != Variant.VT_R4 && dataType != Variant.VT_R8 &&
         dataType != Variant.VT_UI1 && dataType != Variant.VT_UNKNOWN && dataType != Variant.VT_DISPATCH) return false;
      return true;
   }
	
   
   /**
    * Follows every index but the last through the Object[] levels and returns the innermost array,
    * leaving the last index to the caller. For bounds {2,3} and index {1,2}, count is 1, obj
    * becomes data[1] (an int[3]) and the caller uses slot 2. With one dimension, the loop does not
    * run and data is returned. An index entry outside its bound raises
    * ArrayIndexOutOfBoundsException.
    */
   Object get(int index[])
   {
      Object obj = data;
      int count = bounds.length -1 ;
      
      for (int i = 0; i < count; i++)
         obj = ((Object[])obj)[index[i]];
      return obj;
   }

   
   /**
    * Every setter follows this pattern: the element type must match and index must have exactly
    * one entry per dimension, otherwise TypeMismatchException is thrown.
    */
   public void setArrayElement(short value, int index[]) throws TypeMismatchException
   {
      if ((dataType == Variant.VT_I2 || dataType == Variant.VT_UI1) && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         // VT_UI1 keeps only the low eight bits, so a value of 300 is stored as the byte 44.
         if (dataType == Variant.VT_UI1) ((byte[])obj)[l] = (byte)value;
         else ((short[])obj)[l] = value;
         return ;
      }
      throw new TypeMismatchException("not a short value");
   }
   
  
    
   /**
    * Valid for VT_DISPATCH only while the leaves are int[], that is, when flag is false; otherwise
    * the cast throws ClassCastException.
    */
   public void setArrayElement(int value, int index[]) throws TypeMismatchException
   {
      if ((dataType == Variant.VT_I4 || dataType == Variant.VT_UNKNOWN || dataType == Variant.VT_DISPATCH) && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1]; 
         ((int[])obj)[l] = value;
         return ;
      }
      throw new TypeMismatchException("not a int value");
   }
  
   
   public void setArrayElement(float value, int index[]) throws TypeMismatchException
   {
      if (dataType == Variant.VT_R4 && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((float[])obj)[l] = value;
         return ;
      }
      throw new TypeMismatchException("not a float value");
   }
   
   public void setArrayElement(double value, int index[]) throws TypeMismatchException
   {
      if (dataType == Variant.VT_R8 && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((double[])obj)[l] = value;
         return ;
      }
      throw new TypeMismatchException("not a double value");
   }
   
   public void setArrayElement(boolean value, int index[]) throws TypeMismatchException
   {
      if (dataType == Variant.VT_BOOL && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((boolean[])obj)[l] = value;
         return ;
      }
      throw new TypeMismatchException("not a boolean value");
   }
   public void setArrayElement(String value, int index[]) 
                      throws TypeMismatchException
   {
      if (dataType == Variant.VT_BSTR && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((String[])obj)[l] = value;
         return ;
      }
      throw new TypeMismatchException("not a String value");
   }
   public void setArrayElement(Variant value, int index[]) 
                      throws TypeMismatchException
   {
      System.out.println("OLEArray setArrayElement(Variant, int[]) called ...");
      System.out.println("Variant is ... " + value);
      System.out.println("Type is  ..."+value.getType());
      System.out.println("array length is ..."+index.length);
      // value must be non-null, since its type is read for the log lines above and for the
      // dispatch check below.
      if (dataType == Variant.VT_VARIANT && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1]; 
         ((Variant[])obj)[l] = value; 
         // A dispatch Variant is replaced by a new Variant built from value, so the slot does not
         // hold the caller's instance.
         if( ((Variant[])obj)[l].getType() == Variant.VT_DISPATCH){
            ((Variant[])obj)[l] = new Variant(value);     
         
         }
         return ;
      }
      throw new TypeMismatchException("not a Variant value");
   }
   /**
    * Needs RJAXData[] leaves, which only the flag-setting factory creates; with int[] leaves the
    * cast throws ClassCastException.
    */
   public void setArrayElement(RJAXData value, int index[]) 
                      throws TypeMismatchException
   {
      if (dataType == Variant.VT_DISPATCH && index.length ==  bounds.length)
      {
         Object obj = get(index);
       
         int l = index[index.length -1];
         ((RJAXData[])obj)[l] = value; 
         return ;
      }
      throw new TypeMismatchException("not a valid IDISPATCH value");
   }
   /**
    * Stores only the object's dispatch handle, so elementAt later returns it as an Integer.
    */
   public void setArrayElement(ActiveX value, int index[]) 
                        throws TypeMismatchException
   {
      if (dataType == Variant.VT_DISPATCH && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((int[])obj)[l] = value.getDispatch(); 
         return ;
      }
      throw new TypeMismatchException("not a Variant value");
   }
   public void setArrayElement(HsDate value, int index[]) 
                        throws TypeMismatchException
   {
      if (dataType == Variant.VT_DATE && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((HsDate[])obj)[l] = value; 
         return ;
      }
      throw new TypeMismatchException("not a Hsdate value");
   }
   public void setArrayElement(HsCurrency value, int index[]) 
               throws TypeMismatchException
   {
      if (dataType == Variant.VT_CY && index.length ==  bounds.length)
      {
         Object obj = get(index);
         int l = index[index.length -1];
         ((HsCurrency[])obj)[l] = value; 
         return ;
      }
      throw new TypeMismatchException("not a Currency value");
   }

   /**
    * Returns null when the index does not name a single element, rather than throwing.
    */
   public Object elementAt(int index[])
   {
      if (index.length != bounds.length) return null;
      Object obj = get(index);
      int l = index[index.length - 1];
      return createObject(obj, l);
   }
   /**
    * Works only when data is itself a byte[], as with a one-dimensional VT_UI1 array; otherwise
    * the cast throws ClassCastException.
    */
   public byte[] byteArray() // need to check type
   {
      return (byte[])data;
   }
   /**
    * Boxes primitive slots into their wrapper objects; other types not handled by a case come back
    * as the stored object itself.
    */
   Object createObject(Object array, int index)
   {
      Object obj = null;
      switch (dataType)
      {
         case Variant.VT_I2: obj = new Short(((short[])array)[index]);break;
         case Variant.VT_I4: obj = new Integer(((int[])array)[index]);break;
         case Variant.VT_R4: obj = new Float(((float[])array)[index]);break;
         case Variant.VT_R8: obj = new Double(((double[])array)[index]);break;
         case Variant.VT_UI1: obj = new Byte(((byte[])array)[index]);break;
         case Variant.VT_BOOL: obj = new Boolean(((boolean[])array)[index]);break;
         case Variant.VT_DISPATCH: 
            // The cast to RJAXData[] fails on int[] leaves, and the catch then returns the int
            // handle as an Integer.
            try
            {
               // An empty dispatch slot yields null.
               if (((RJAXData [])array)[index] == null) break;
               // On the client, the stored RJAXData is rebuilt into an ActiveX object bound to
               // rjax, which must have been set through setRJAX.
               if (!isServer)
               {
                  RJAXData d = ((RJAXData [])array)[index];
                  obj = new ActiveX((RJAX)rjax, d.getRoot(),
                                    d.getObjectName(), d.getObjectID(),
                                    d.isGlobalObject(),d.isChildOfGlobalObj(),
                                    d.isLocalObject(), d.isChildOfLocalObj(),
                                    d.isTraCreated(), d.isContainer(),
                                    d.getDispatch());
               }
               else
               {
                  RJAXData d = ((RJAXData [])array)[index];
                  obj = new Integer(d.getDispatch());
               }
            }catch (ClassCastException c){obj = new Integer(((int[])array)[index]);}
         
            break;
   			case Variant.VT_UNKNOWN:
            // Unknown elements are int handles wrapped through Variant.newUnknown.
            obj = Variant.newUnknown(((int [])array)[index],false);break;
         // VT_ERROR elements always read as null, matching the unallocated leaves from redim.
         case Variant.VT_ERROR: break;
         default : obj = ((Object[])array)[index];
      }
      return obj;
   }
   public void setRJAX(RJAX rjax) {this.rjax = rjax;} 
   public void setIsServer(boolean isServer){this.isServer = isServer;}
   /**
    * Changes only the tag, not the existing leaf arrays, so later setters and reads cast with the
    * new type.
    */
   public void setType(short d){dataType = d;}
   
}
