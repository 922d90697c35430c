/*
 * Bridges script values held in HalcType and Java reflection, in both directions. After
 * setConstructors or setMethods has supplied the candidates, find (through findConstructor or
 * findMethod) keeps the candidates whose parameter count equals the argument count, scores them
 * per parameter with matchtype and matchObj, and fills the caller's Object[] through
 * ChangeDataType. CreateHalcType goes the other way, turning boxed values, strings, dates, arrays
 * and other objects into typed HalcType slots. generalHalcarr and Handle2Array flatten Java arrays
 * into HalcArray, and processArr rebuilds Java arrays from them. The tables stdcls/stdtypes and
 * carr/vctype are parallel arrays read by index, and the shared static calendar is only touched
 * under its own lock.
 */
package runtime.objects.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.js.object.JNewArr;
import runtime.util.PublicOpt;

/**
 * Instance state is only the candidate constructor and method arrays; the conversion tables and
 * the class caches are static and shared by every instance.
 */
public class MatchMethod
{
  /**
   * Internal codes that classify char and long targets and array element types. When values are
   * written into a HalcType, char becomes code 3 and long becomes code 4, so these two codes only
   * steer the conversion switches and never end up in a HalcType.
   */
  private static final byte V_CHR = 18;
  private static final byte V_LONG = 19;
  /**
   * Parallel to stdtypes by index: findClass returns a position here and stdtypes at that position
   * gives the conversion code. The entries are primitive TYPE classes, so a boxed parameter such
   * as java.lang.Integer finds no entry and is handled as code 32. Reordering either array without
   * the other breaks every conversion.
   */
  private static Class[] stdcls = { Boolean.TYPE, Byte.TYPE, Short.TYPE, Integer.TYPE, Float.TYPE, Double.TYPE, MatchMethod.stringClass != null ? MatchMethod.stringClass : (MatchMethod.stringClass = loadClass("java.lang.String")), Character.TYPE, Long.TYPE, MatchMethod.objectClass != null ? MatchMethod.objectClass : (MatchMethod.objectClass = loadClass("java.lang.Object")) };

  private static int[] stdtypes = { 1, 2, 3, 4, 5, 7, 9, V_CHR, V_LONG, 32 };
  /**
   * Parallel to vctype by index, in a different order from stdcls: "[C" sits at position 6 and
   * vctype[6] is 18, while "[Ljava.lang.String;" sits at position 8 and vctype[8] is 9. Names not
   * listed, such as "[[I", give -1 and are treated as code 32.
   */
  public static String[] carr = { "[Z", "[B", "[S", "[I", "[F", "[D", "[C", "[J", "[Ljava.lang.String;", "[Ljava.lang.Object;" };

  public static int[] vctype = { 1, 2, 3, 4, 5, 7, V_CHR, V_LONG, 9, 32 };

  /**
   * A single Calendar shared across threads, read only inside a block synchronized on this
   * instance, because setTime followed by get is not atomic.
   */
  public static Calendar calendar = Calendar.getInstance();
  /**
   * Filled by setConstructors and setMethods; find reads cons when its flag is true and meths
   * otherwise, so the matching setter has to be called before find is used.
   */
  private Constructor[] cons = null;
  private Method[] meths = null;

  /**
   * Class caches filled lazily by the expression "x != null ? x : (x = loadClass(name))" at each
   * use site; a cache is null until its first comparison.
   */
  static Class stringClass;
  static Class objectClass;
  static Class halcTypeClass;
  static Class byteClass;
  static Class charClass;
  static Class shortClass;
  static Class integerClass;
  static Class longClass;
  static Class floatClass;
  static Class doubleClass;
  static Class booleanClass;
  static Class dateClass;

  /**
   * Converts one script argument into the Java value passed reflectively for a parameter of class
   * paramclass. Primitive parameters receive boxed wrappers, which reflection unboxes. When the
   * parameter is Object or a class not in stdcls, the argument's own type chooses the Java value
   * instead of the parameter.
   */
  private Object ChangeDataType(Class paramclass, HalcType paramHalcType)
    throws HalcExcep
  {
    Object localObject1 = null;

    int i = findClass(paramclass);
    // A HalcType parameter receives the script value itself, with no conversion at all.
    if (paramclass.equals(halcTypeClass != null ? halcTypeClass : (halcTypeClass = loadClass("runtime.datatype.HalcType"))))
      return paramHalcType;

    // Any class not in stdcls falls into the object branch (32), and so does Object itself, whose
    // table code is also 32.
    int j = i == -1 ? 32 : stdtypes[i];

    switch (j)
    {
    case 1:
      // Boolean targets test for non-zero, so 0.5 gives true and 0 gives false; this matches the
      // -1/0 encoding written by CreateHalcType.
      localObject1 = new Boolean(PublicOpt.toDouble(paramHalcType) != 0D);
      break;
    case 2:
      // The value goes through int before byte, so 300.7 becomes 300 and then wraps to 44; the
      // same two-step narrowing applies to short.
      localObject1 = new Byte((byte)(int)PublicOpt.toDouble(paramHalcType));
      break;
    case 3:
      localObject1 = new Short((short)(int)PublicOpt.toDouble(paramHalcType));
      break;
    case 4:
      localObject1 = new Integer(PublicOpt.toInt(paramHalcType));
      break;
    case 5:
      localObject1 = new Float((float)PublicOpt.toDouble(paramHalcType));
      break;
    case 7:
      localObject1 = new Double(PublicOpt.toDouble(paramHalcType));
      break;
    case 9:
      localObject1 = PublicOpt.toString(paramHalcType);
      break;
    case V_CHR:
      localObject1 = new Character((char)PublicOpt.toInt(paramHalcType));
      break;
    case V_LONG:
      localObject1 = new Long(PublicOpt.toLong(paramHalcType));
      break;
    // Object or unknown parameter class: the argument's true type decides the Java value.
    case 32:
      switch (PublicOpt.getTrueType(paramHalcType))
      {
      case 1:
        localObject1 = new Boolean(PublicOpt.toDouble(paramHalcType) != 0D);
        break;
      case 2:
        localObject1 = new Byte((byte)PublicOpt.toInt(paramHalcType));
        break;
      case 3:
        localObject1 = new Short((short)PublicOpt.toInt(paramHalcType));
        break;
      case 4:
        localObject1 = new Integer(PublicOpt.toInt(paramHalcType));
        break;
      case 5:
        localObject1 = new Float((float)PublicOpt.toDouble(paramHalcType));
        break;
      case 6:
      case 7:
        localObject1 = new Double(PublicOpt.toDouble(paramHalcType));
        break;
      // These argument type codes all yield a null reference.
      case 0:
      case 10:
      case 11:
      case 12:
      case 17:
        localObject1 = null;
        break;
      case 13:
        // Arrays are rebuilt for the parameter class. An Object parameter has no entry in carr, so
        // processArr builds an Object[].
        localObject1 = processArr(paramclass, paramHalcType);
        break;
      case 8:
        // Reverses the local-time shift made by CreateHalcType. In a UTC+1 zone with no daylight
        // saving, an l of 3,600,000 becomes Date(0).
        localObject1 = new Date(paramHalcType.l - java.util.TimeZone.getDefault().getOffset(paramHalcType.l));
        break;
      case 9:
        // A string argument is passed as the String held in obj, without calling toString.
        localObject1 = paramHalcType.obj;
        break;
      default:
        try
        {
          // a wrapper that does not fit the parameter is replaced by its default property
          if ((matchObj(paramHalcType.obj.getClass(), paramclass)) || (!((HalcWrap)paramHalcType.obj).hasDefProp()))
          {
            // The wrapped Java object is passed when the wrapper's own class fits the parameter or
            // when the wrapper has no default property.
            localObject1 = ((HalcWrap)paramHalcType.obj).getObject();
          }
          else
          {
            HalcType localHalcType = ((HalcWrap)paramHalcType.obj).getDeftProp();

            // A default property of type 0 is passed as null; any other type passes its obj field
            // unchanged.
            localObject1 = localHalcType.type == 0 ? null : localHalcType.obj;
          }
        }
        catch (Exception localException)
        {
          // Any failure here is swallowed and turns into a null argument; this includes an obj
          // that is not a HalcWrap and a null obj.
          localObject1 = null;
        }

      }

    }

    return localObject1;
  }

  /**
   * Sets only the type code a HalcType should have for values of the boxed class paramClass; the
   * value fields are left alone, apart from strings. Primitive TYPE classes match none of the
   * boxed branches and get code 10, unless they are arrays.
   */
  public void CreateHalcType(HalcType paramHalcType, Class paramClass)
  {
    if (paramClass.equals(halcTypeClass != null ? halcTypeClass : (halcTypeClass = loadClass("runtime.datatype.HalcType"))))
    {
      // The HalcType class maps to 64 and returns at once, skipping the chain below.
      paramHalcType.type = 64;
      return;
    }if (paramClass.equals(byteClass != null ? byteClass : (byteClass = loadClass("java.lang.Byte"))))
    {
      paramHalcType.type = 2;
    }
    else if (paramClass.equals(charClass != null ? charClass : (charClass = loadClass("java.lang.Character"))))
    {
      // Character shares code 3 with Short, just as Long shares code 4 with Integer.
      paramHalcType.type = 3;
    }
    else if (paramClass.equals(shortClass != null ? shortClass : (shortClass = loadClass("java.lang.Short"))))
    {
      paramHalcType.type = 3;
    }
    else if (paramClass.equals(integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))))
    {
      paramHalcType.type = 4;
    }
    else if (paramClass.equals(longClass != null ? longClass : (longClass = loadClass("java.lang.Long"))))
    {
      paramHalcType.type = 4;
    }
    else if (paramClass.equals(floatClass != null ? floatClass : (floatClass = loadClass("java.lang.Float"))))
    {
      paramHalcType.type = 5;
    }
    else if (paramClass.equals(doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double"))))
    {
      paramHalcType.type = 7;
    }
    else if (paramClass.equals(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))))
    {
      paramHalcType.type = 1;
    }
    else if (paramClass.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
    {
      paramHalcType.type = 9;
      // Strings also get an empty obj so that later reads of obj see a String rather than null.
      paramHalcType.obj = "";
    }
    else if (paramClass.getName().startsWith("["))
    {
      // Array classes get code 13 but no HalcArray; obj is not touched here.
      paramHalcType.type = 13;
    }
    else {
      // Any other class gets code 10, the same code CreateHalcType(Object) uses for null.
      paramHalcType.type = 10;
    }
  }

  /**
   * Stores a Java value into paramHalcType, choosing the type code from the value's runtime class
   * and filling l, d or obj. Integral values go into l and floating values into d. A null value
   * gives code 10 and leaves the other fields as they were.
   */
  public void CreateHalcType(HalcType paramHalcType, Object paramObject)
  {
    if (paramObject != null)
    {
      Class localClass = paramObject.getClass();
      if (localClass.equals(halcTypeClass != null ? halcTypeClass : (halcTypeClass = loadClass("runtime.datatype.HalcType"))))
      {
        // A HalcType value is copied field by field into the target, not shared; only obj may end
        // up shared.
        HalcType localHalcType = (HalcType)paramObject;
        paramHalcType.type = localHalcType.type;
        paramHalcType.d = localHalcType.d;
        paramHalcType.l = localHalcType.l;
        // Code 32 objects are re-wrapped unless they are already a recognised wrapper, so the
        // target's obj is a wrapper the script side can drive.
        if ((localHalcType.type == 32) && (localHalcType.obj != null))
        {
          // Objects of this exact class name are kept as they are.
          if (localHalcType.obj.getClass().getName().equals("halcyon.rjax.iasp.ActiveXWrapper"))
          {
            paramHalcType.obj = localHalcType.obj;
          }
          else if (((localHalcType.obj instanceof BeanWrap)) || ((localHalcType.obj instanceof ClassWrap)))
          {
            paramHalcType.obj = localHalcType.obj;
          }
          else
          {
            try
            {
              String str = localHalcType.obj.getClass().getName();

              // Probes for a companion class named by appending "BeanInfo" to the class name, so a
              // class Foo looks for FooBeanInfo. If it loads, the object is wrapped in a BeanWrap;
              // any exception selects a ClassWrap.
              Class.forName(new StringBuffer(String.valueOf(str)).append("BeanInfo").toString());
              paramHalcType.obj = new BeanWrap(localHalcType.obj);
            }
            catch (Exception localException1)
            {
              paramHalcType.obj = new ClassWrap(localHalcType.obj);
            }

          }

        }
        else {
          // Non-object values and null objects share the source's obj reference.
          paramHalcType.obj = localHalcType.obj;
        }
        return;
      }if (localClass.equals(byteClass != null ? byteClass : (byteClass = loadClass("java.lang.Byte"))))
      {
        paramHalcType.type = 2;
        // The sign is kept: (byte)-1 stores l = -1.
        paramHalcType.l = ((Byte)paramObject).byteValue();
      }
      else if (localClass.equals(charClass != null ? charClass : (charClass = loadClass("java.lang.Character"))))
      {
        paramHalcType.type = 3;
        // A char is stored as its unsigned code in a short slot, so 'A' stores l = 65.
        paramHalcType.l = ((Character)paramObject).charValue();
      }
      else if (localClass.equals(shortClass != null ? shortClass : (shortClass = loadClass("java.lang.Short"))))
      {
        paramHalcType.type = 3;
        paramHalcType.l = ((Short)paramObject).shortValue();
      }
      else if (localClass.equals(integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))))
      {
        paramHalcType.type = 4;
        paramHalcType.l = ((Integer)paramObject).intValue();
      }
      else if (localClass.equals(longClass != null ? longClass : (longClass = loadClass("java.lang.Long"))))
      {
        // The full 64-bit value is kept in l even though the type code is the one used for
        // Integer.
        paramHalcType.type = 4;
        paramHalcType.l = ((Long)paramObject).longValue();
      }
      else if (localClass.equals(floatClass != null ? floatClass : (floatClass = loadClass("java.lang.Float"))))
      {
        paramHalcType.type = 5;
        paramHalcType.d = ((Float)paramObject).floatValue();
      }
      else if (localClass.equals(doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double"))))
      {
        paramHalcType.type = 7;
        paramHalcType.d = ((Double)paramObject).doubleValue();
      }
      else if (localClass.equals(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))))
      {
        paramHalcType.type = 1;
        // true is stored as -1 and false as 0; ChangeDataType reads any non-zero value back as
        // true.
        paramHalcType.l = (((Boolean)paramObject).booleanValue() ? -1 : 0);
      }
      else if (localClass.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
      {
        paramHalcType.type = 9;
        paramHalcType.obj = ((String)paramObject);
      }
      else if (localClass.equals(dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))))
      {
        paramHalcType.type = 8;
        // The lock covers both setTime and the reads that follow, because calendar is shared
        // static state.
        synchronized (calendar)
        {
          calendar.setTime((Date)paramObject);

          // shift to local time: zone offset plus daylight saving offset
          int j = calendar.get(15) + calendar.get(16);

          // Worked example: a zone offset of +1h and a daylight saving offset of +1h add
          // 7,200,000, so epoch 0 is stored as l = 7,200,000.
          paramHalcType.l = (((Date)paramObject).getTime() + j);
        }
      }
      else {
        // Objects start as code 32; array objects are switched to 13 just below.
        paramHalcType.type = 32;
        if (paramObject.getClass().getName().startsWith("[")) {
          paramHalcType.type = 13;
          int i = carr.length;
          String str = paramObject.getClass().getName();
          int l = 0;
          // Linear search of carr by the exact class name; k falls back to 32 for names not in the
          // table, which sends any reference array and any 2-D array to the object branch of
          // generalHalcarr.
          while ((l < i) && (!str.equals(carr[l])))
            l++;
          int k = l < i ? vctype[l] : 32;

          if (k == 2)
          {
            byte[] arrayOfByte = (byte[])paramObject;

            // large byte arrays are kept raw instead of being converted element by element
            if (arrayOfByte.length > 200) {
              // Code 14 keeps the byte[] itself as obj. The test is strictly greater than 200, so
              // an array of exactly 200 bytes is still converted element by element.
              paramHalcType.type = 14;
              paramHalcType.obj = arrayOfByte;
              return;
            }
          }
          paramHalcType.obj = generalHalcarr(paramObject, k);
        }
        else
        {
          try
          {
            // An object that already implements HalcWrap is stored as it is; any other class
            // throws ClassCastException and goes to the BeanInfo probe below.
            paramHalcType.obj = ((HalcWrap)paramObject);
          }
          catch (ClassCastException localClassCastException)
          {
            try
            {
              String str = paramObject.getClass().getName();

              Class.forName(new StringBuffer(String.valueOf(str)).append("BeanInfo").toString());

              paramHalcType.obj = new BeanWrap(paramObject);
            } catch (Exception localException2) {
              paramHalcType.obj = new ClassWrap(paramObject);
            }

          }

        }

      }

    }
    else
    {
      // A null Java value is represented by code 10.
      paramHalcType.type = 10;
    }
  }

  /**
   * Flattens a 2-D Java array, chosen by its class name, into a HalcArray of dim 2 whose sub holds
   * each dimension's upper bound. Only String, int, short, double, float, byte, boolean and Object
   * element types are handled; any other name returns null.
   */
  private HalcArray Handle2Array(Object paramObject, String paramString)
  {
    int[] arrayOfInt = new int[2];

    int i = 0;
    // Matched by substring, so "[[Ljava.lang.String;" takes this branch.
    if (paramString.indexOf("java.lang.String") != -1)
    {
      String[][] arrayOfString = (String[][])paramObject;

      // The column count comes from row 0 alone, so rows are expected to be equal in length. An
      // empty outer array throws ArrayIndexOutOfBoundsException here, at row 0.
      arrayOfInt[0] = (arrayOfString.length - 1);
      arrayOfInt[1] = (arrayOfString[0].length - 1);

      i = 1;
      // Size is the product of (bound + 1) over both dimensions: a 3 by 4 array has bounds {2, 3}
      // and holds (2+1)*(3+1) = 12 slots.
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject4 = null;
      int j = 0;

      int[] arrayOfInt1 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt1[0] = m;
          arrayOfInt1[1] = n;
          // getIndex decides where each element goes, so the flat order follows its layout and not
          // plain row order.
          j = getIndex(localHalcArray, arrayOfInt1);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 9;
          localHalcArray.array[j].obj = arrayOfString[m][n];
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[I"))
    {
      int[][] arrayOfInt9 = (int[][])paramObject;
      arrayOfInt[0] = (arrayOfInt9.length - 1);
      arrayOfInt[1] = (arrayOfInt9[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject5 = null;
      int j = 0;

      int[] arrayOfInt2 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt2[0] = m;
          arrayOfInt2[1] = n;
          j = getIndex(localHalcArray, arrayOfInt2);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 4;
          localHalcArray.array[j].l = arrayOfInt9[m][n];
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[S"))
    {
      short[][] arrayOfShort = (short[][])paramObject;
      arrayOfInt[0] = (arrayOfShort.length - 1);
      arrayOfInt[1] = (arrayOfShort[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject6 = null;
      int j = 0;

      int[] arrayOfInt3 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt3[0] = m;
          arrayOfInt3[1] = n;
          j = getIndex(localHalcArray, arrayOfInt3);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 3;
          localHalcArray.array[j].l = arrayOfShort[m][n];
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[D"))
    {
      double[][] arrayOfDouble = (double[][])paramObject;
      arrayOfInt[0] = (arrayOfDouble.length - 1);
      arrayOfInt[1] = (arrayOfDouble[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject7 = null;
      int j = 0;

      int[] arrayOfInt4 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt4[0] = m;
          arrayOfInt4[1] = n;
          j = getIndex(localHalcArray, arrayOfInt4);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 7;
          localHalcArray.array[j].d = arrayOfDouble[m][n];
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[F"))
    {
      float[][] arrayOfFloat = (float[][])paramObject;
      arrayOfInt[0] = (arrayOfFloat.length - 1);
      arrayOfInt[1] = (arrayOfFloat[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject8 = null;
      int j = 0;

      int[] arrayOfInt5 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt5[0] = m;
          arrayOfInt5[1] = n;
          j = getIndex(localHalcArray, arrayOfInt5);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 5;
          localHalcArray.array[j].d = arrayOfFloat[m][n];
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[B"))
    {
      byte[][] arrayOfByte = (byte[][])paramObject;
      arrayOfInt[0] = (arrayOfByte.length - 1);
      arrayOfInt[1] = (arrayOfByte[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject9 = null;
      int j = 0;

      int[] arrayOfInt6 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt6[0] = m;
          arrayOfInt6[1] = n;
          j = getIndex(localHalcArray, arrayOfInt6);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 2;
          localHalcArray.array[j].l = arrayOfByte[m][n];
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[Z"))
    {
      boolean[][] arrayOfBoolean = (boolean[][])paramObject;
      arrayOfInt[0] = (arrayOfBoolean.length - 1);
      arrayOfInt[1] = (arrayOfBoolean[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject10 = null;
      int j = 0;

      int[] arrayOfInt7 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt7[0] = m;
          arrayOfInt7[1] = n;
          j = getIndex(localHalcArray, arrayOfInt7);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 1;
          // Booleans use the same -1/0 encoding as single values.
          localHalcArray.array[j].l = (arrayOfBoolean[m][n] ? -1 : 0);
        }
      }

      return localHalcArray;
    }if (paramString.equals("[[Ljava.lang.Object;"))
    {
      Object[][] arrayOfObject = (Object[][])paramObject;
      arrayOfInt[0] = (arrayOfObject.length - 1);
      arrayOfInt[1] = (arrayOfObject[0].length - 1);

      i = 1;
      for (int l = 0; l < arrayOfInt.length; l++) {
        i *= arrayOfInt[l] + 1;
      }
      HalcArray localHalcArray = new HalcArray();
      localHalcArray.array = new HalcType[i];
      localHalcArray.dim = arrayOfInt.length;
      localHalcArray.sub = arrayOfInt;

      Object localObject11 = null;
      int j = 0;

      int[] arrayOfInt8 = new int[2];
      for (int m = 0; m < arrayOfInt[0] + 1; m++) {
        for (int n = 0; n < arrayOfInt[1] + 1; n++) {
          arrayOfInt8[0] = m;
          arrayOfInt8[1] = n;
          j = getIndex(localHalcArray, arrayOfInt8);
          localHalcArray.array[j] = new HalcType();
          localHalcArray.array[j].type = 32;
          try
          {
            // A null element passes the cast and leaves obj null with type 32; only a non-null,
            // non-HalcWrap element reaches the BeanInfo probe.
            localHalcArray.array[j].obj = ((HalcWrap)arrayOfObject[m][n]);
          }
          catch (ClassCastException localClassCastException)
          {
            try
            {
              String str = arrayOfObject[m][n].getClass().getName();

              Class.forName(new StringBuffer(String.valueOf(str)).append("BeanInfo").toString());

              localHalcArray.array[j].obj = new BeanWrap(arrayOfObject[m][n]);
            } catch (Exception localException1) {
              localHalcArray.array[j].obj = new ClassWrap(arrayOfObject[m][n]);
            }

          }

        }

      }

      return localHalcArray;
    }

    // Any other 2-D element type yields null, which then becomes the array's obj.
    return null;
  }

  /**
   * Wraps Class.forName and rethrows ClassNotFoundException as the unchecked NoClassDefFoundError,
   * so the lazy cache expressions can be used inside field initialisers and conditions.
   */
  static Class loadClass(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  /**
   * Chooses a constructor (paramBoolean true) or a method from the stored candidates, writing the
   * converted arguments into paramArrayOfObject, which must hold at least as many slots as there
   * are arguments. It returns the chosen Constructor or Method, or null when there are no
   * candidates or none fits.
   */
  public Object find(boolean paramBoolean, HalcType[] paramArrayOfHalcType, Object[] paramArrayOfObject)
    throws HalcExcep
  {
    Object localObject1 = null;
    Object localObject2 = null;
    Vector localVector = new Vector();
    int i = paramBoolean ? this.cons.length : this.meths.length;

    int j = paramArrayOfHalcType.length;

    // No candidates returns null before any argument is converted.
    if (i == 0)
      return null;
    int k;
    for (int l = 0; l < i; l++) {
      Class[] arrayOfClass1 = paramBoolean ? this.cons[l].getParameterTypes() : this.meths[l].getParameterTypes();

      // Only candidates whose parameter count equals the argument count are considered.
      if (arrayOfClass1.length == j)
      {
        // With exactly one candidate in total, an arity match returns it at once without scoring,
        // and any exception from ChangeDataType reaches the caller. With a mismatched arity
        // nothing is collected, and the method ends up returning null.
        if (i == 1) {
          for (int m = 0; m < j; m++) {
            paramArrayOfObject[m] = ChangeDataType(arrayOfClass1[m], paramArrayOfHalcType[m]);
          }
          if (paramBoolean)
            return this.cons[0];
          return this.meths[0];
        }

        if (paramBoolean)
          localVector.addElement(this.cons[l]);
        else {
          localVector.addElement(this.meths[l]);
        }
      }
    }
    int n = localVector.size();
    int[] arrayOfInt = new int[n];
    int i1 = 0;
    int i2 = -1;
    for (int i3 = 0; i3 < n; i3++)
      arrayOfInt[i3] = 0;
    // score every candidate by the number of parameters the arguments fit
    for (int m = 0; m < j; m++) {
      for (int i4 = 0; i4 < n; i4++) {
        Class[] arrayOfClass2 = paramBoolean ? ((Constructor)localVector.elementAt(i4)).getParameterTypes() : ((Method)localVector.elementAt(i4)).getParameterTypes();

        byte b = PublicOpt.getTrueType(paramArrayOfHalcType[m]);
        k = findClass(arrayOfClass2[m]);
        int i5 = k == -1 ? 32 : stdtypes[k];
        // When both sides are objects (32), the score depends on the class of the argument's obj
        // matching the parameter class; matchtype handles every other pairing.
        if ((i5 == b) && (b == 32)) {
          if (matchObj(paramArrayOfHalcType[m].obj.getClass(), arrayOfClass2[m]))
            arrayOfInt[i4] += 1;
        } else if (matchtype(b, i5)) {
          arrayOfInt[i4] += 1;
        }
      }

    }

    // The highest score wins. The comparison is strict, so ties keep the earliest candidate:
    // scores {1, 2, 2} pick index 1. Example: arguments (int 4, string 9) score 2 against (int,
    // String) and 0 against (double, Object).
    int i5 = n > 0 ? arrayOfInt[0] : 0;
    int i3 = 0;

    for (k = 0; k < n - 1; k++) {
      if (i5 < arrayOfInt[(k + 1)]) {
        i5 = arrayOfInt[(k + 1)];
        i3 = k + 1;
      }

    }

    // A best score of zero means no parameter matched at all, so the conversion-based fallback
    // below is used instead.
    if (i5 == 0) { i3 = -1;
    }
    if (i3 > -1) {
      Object localObject3 = localVector.elementAt(i3);
      Class[] arrayOfClass3 = paramBoolean ? ((Constructor)localObject3).getParameterTypes() : ((Method)localObject3).getParameterTypes();

      for (k = 0; k < j; k++) {
        // Conversions for the winner are written in place; exceptions from ChangeDataType
        // propagate here.
        paramArrayOfObject[k] = ChangeDataType(arrayOfClass3[k], paramArrayOfHalcType[k]);
      }
      return localObject3;
    }

    // no candidate scored: take the first one whose parameters all convert
    for (int m = 0; m < n; m++) {
      // A candidate that fails part way may leave some slots filled; the next candidate overwrites
      // all of them. With zero arguments every score is zero, so the first zero-parameter
      // candidate is returned from this loop.
      Object localObject4 = localVector.elementAt(m);
      Class[] arrayOfClass4 = paramBoolean ? ((Constructor)localObject4).getParameterTypes() : ((Method)localObject4).getParameterTypes();

      i1 = 1;
      for (int i6 = 0; i6 < j; i6++) {
        try {
          paramArrayOfObject[i6] = ChangeDataType(arrayOfClass4[i6], paramArrayOfHalcType[i6]);
        } catch (Exception localException) {
          i1 = 0;
          break;
        }
      }

      if (i1 != 0) {
        return localObject4;
      }
    }
    // Reached when every remaining candidate failed a conversion, or when there were no candidates
    // of the right arity.
    return null;
  }

  /**
   * Returns the position of the exact array class name in carr, or -1; the result indexes vctype.
   */
  private int findArrClass(Class paramClass)
  {
    int i = carr.length;

    String str = paramClass.getName();

    for (int j = 0; j < i; j++) {
      if (carr[j].equals(str)) {
        return j;
      }
    }
    return -1;
  }

  /**
   * Returns the index in stdcls equal to the class, or -1 for boxed types, arrays and every other
   * class.
   */
  private int findClass(Class paramClass)
  {
    int i = stdcls.length;
    for (int j = 0; j < i; j++) {
      if (stdcls[j].equals(paramClass)) {
        return j;
      }
    }
    return -1;
  }

  /**
   * Typed entry to find for the constructors given to setConstructors; paramArrayOfObject receives
   * the converted arguments.
   */
  public Constructor findConstructor(HalcType[] paramArrayOfHalcType, Object[] paramArrayOfObject)
    throws HalcExcep
  {
    return (Constructor)find(true, paramArrayOfHalcType, paramArrayOfObject);
  }

  /**
   * Typed entry to find for the methods given to setMethods; paramArrayOfObject receives the
   * converted arguments.
   */
  public Method findMethod(HalcType[] paramArrayOfHalcType, Object[] paramArrayOfObject)
    throws HalcExcep
  {
    return (Method)find(false, paramArrayOfHalcType, paramArrayOfObject);
  }

  /**
   * Collects, in array order, the methods whose name equals paramString ignoring case, so
   * "getvalue" also matches "getValue"; with no match it returns an empty Vector.
   */
  public Vector findmeth(Method[] paramArrayOfMethod, String paramString)
  {
    int i = paramArrayOfMethod.length;
    Vector localVector = new Vector();
    for (int j = 0; j < i; j++) {
      if (paramArrayOfMethod[j].getName().equalsIgnoreCase(paramString))
        localVector.addElement(paramArrayOfMethod[j]);
    }
    return localVector;
  }

  /**
   * Turns a Java array into a one-dimensional HalcArray, picking the element conversion from
   * paramInt, which is a vctype code; reference arrays whose name starts with "[[" are handed to
   * Handle2Array instead.
   */
  public HalcArray generalHalcarr(Object paramObject, int paramInt) {
    HalcArray localHalcArray = new HalcArray();

    int i = 0;
    HalcType[] arrayOfHalcType = null;
    int j;
    switch (paramInt)
    {
    case 1:
      boolean[] arrayOfBoolean = (boolean[])paramObject;
      i = arrayOfBoolean.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 1;
        arrayOfHalcType[j].l = (arrayOfBoolean[j] ? -1 : 0);
      }

      break;
    case 2:
      byte[] arrayOfByte = (byte[])paramObject;
      i = arrayOfByte.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 2;
        arrayOfHalcType[j].l = arrayOfByte[j];
      }

      break;
    case 3:
      short[] arrayOfShort = (short[])paramObject;
      i = arrayOfShort.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 3;
        arrayOfHalcType[j].l = arrayOfShort[j];
      }

      break;
    case 4:
      int[] arrayOfInt1 = (int[])paramObject;
      i = arrayOfInt1.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 4;
        arrayOfHalcType[j].l = arrayOfInt1[j];
      }

      break;
    case V_LONG:
      long[] arrayOfLong = (long[])paramObject;
      i = arrayOfLong.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 4;
        // long elements are stored with the Integer code 4, keeping all 64 bits in l.
        arrayOfHalcType[j].l = arrayOfLong[j];
      }

      break;
    case 5:
      float[] arrayOfFloat = (float[])paramObject;
      i = arrayOfFloat.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 5;
        arrayOfHalcType[j].d = arrayOfFloat[j];
      }

      break;
    case 7:
      double[] arrayOfDouble = (double[])paramObject;
      i = arrayOfDouble.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 7;
        arrayOfHalcType[j].d = arrayOfDouble[j];
      }

      break;
    case V_CHR:
      char[] arrayOfChar = (char[])paramObject;
      i = arrayOfChar.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        // char elements become code 3 holding their unsigned value.
        arrayOfHalcType[j].type = 3;
        arrayOfHalcType[j].l = arrayOfChar[j];
      }

      break;
    case 9:
      String[] arrayOfString = (String[])paramObject;
      i = arrayOfString.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 9;
        arrayOfHalcType[j].obj = arrayOfString[j];
      }

      break;
    case 32:
      String str = paramObject.getClass().getName();
      // Any 2-D name goes to Handle2Array, including primitive 2-D arrays, because their names are
      // not in carr.
      if (str.startsWith("[["))
        return Handle2Array(paramObject, str);
      // The Object[] cast accepts any reference array, for example Date[].
      Object[] arrayOfObject = (Object[])paramObject;
      i = arrayOfObject.length;
      arrayOfHalcType = new HalcType[i];
      for (j = 0; j < i; j++) {
        arrayOfHalcType[j] = new HalcType();
        arrayOfHalcType[j].type = 32;
        try
        {
          // Null elements pass the cast and stay null with type 32; non-HalcWrap objects go to the
          // BeanInfo probe.
          arrayOfHalcType[j].obj = ((HalcWrap)arrayOfObject[j]);
        }
        catch (ClassCastException localClassCastException)
        {
          try {
            String str1 = arrayOfObject[j].getClass().getName();

            Class.forName(new StringBuffer(String.valueOf(str1)).append("BeanInfo").toString());

            arrayOfHalcType[j].obj = new BeanWrap(arrayOfObject[j]);
          } catch (Exception localException) {
            arrayOfHalcType[j].obj = new ClassWrap(arrayOfObject[j]);
          }
        }
      }

    }

    // sub holds the upper bound, length - 1, so an empty array gives sub[0] = -1 and an empty
    // element array.
    localHalcArray.dim = 1;
    localHalcArray.array = arrayOfHalcType;
    localHalcArray.sub = new int[1];
    localHalcArray.sub[0] = (i - 1);

    return localHalcArray;
  }

  /**
   * Maps index tuple paramArrayOfInt to a flat position using the upper bounds in sub, with the
   * first index varying fastest. Both arrays are reversed, then folded Horner-style. For bounds
   * {R-1, C-1} and index {m, n} the result is m + R*n: with 2 rows and 3 columns, {1, 2} gives 1 +
   * 2*2 = 5, the last of 6 slots.
   */
  private static int getIndex(HalcArray paramHalcArray, int[] paramArrayOfInt)
  {
    int[] arrayOfInt1 = paramHalcArray.sub;

    int i = arrayOfInt1.length - 1;
    int j = paramArrayOfInt.length - 1;

    int[] arrayOfInt2 = new int[j + 1];
    int[] arrayOfInt3 = new int[i + 1];

    for (int k = 0; k <= j; k++) {
      arrayOfInt2[k] = paramArrayOfInt[(j - k)];
      arrayOfInt3[k] = arrayOfInt1[(j - k)];
    }
    arrayOfInt1 = arrayOfInt3;

    int k = arrayOfInt2[0];
    for (int l = 0; l < i; l++) {
      k = arrayOfInt2[(l + 1)] + (arrayOfInt1[(l + 1)] + 1) * k;
    }
    return k;
  }

  /**
   * True when paramClass2 has the same name as paramClass1 or as any of its superclasses or
   * interfaces, searched depth-first by recursion. The comparison is by name, so classes with
   * equal names match whatever loaded them.
   */
  public boolean matchObj(Class paramClass1, Class paramClass2)
  {
    if (paramClass2.getName().equals(paramClass1.getName()))
      return true;

    Class localClass = paramClass1.getSuperclass();
    if ((localClass != null) && (matchObj(localClass, paramClass2)))
      return true;
    Class[] arrayOfClass = paramClass1.getInterfaces();
    if ((arrayOfClass == null) || (arrayOfClass.length == 0))
      return false;
    for (int i = 0; i < arrayOfClass.length; i++) {
      if (matchObj(arrayOfClass[i], paramClass2))
        return true;
    }
    return false;
  }

  /**
   * Decides whether an argument of true type paramInt1 can fill a parameter of code paramInt2.
   * Equal codes match; a boolean parameter accepts codes 2 to 7; byte, short, int, char and long
   * parameters accept codes 2 to 4; float and double accept codes 5 to 7. A boolean or string
   * argument only matches its own code.
   */
  private boolean matchtype(int paramInt1, int paramInt2)
  {
    if (paramInt1 == paramInt2) {
      return true;
    }

    switch (paramInt2)
    {
    case 1:
      if ((paramInt1 >= 2) && (paramInt1 <= 7))
        return true;
      break;
    case V_CHR:
    case V_LONG:
    case 2:
    case 3:
    case 4:
      if ((paramInt1 >= 2) && (paramInt1 <= 4))
        return true;
      break;
    case 5:
    case 7:
      if ((paramInt1 >= 5) && (paramInt1 <= 7))
        return true;
      break;
    }
    return false;
  }

  /**
   * Rebuilds a Java array for the array class paramClass from a script array: raw bytes (code 14),
   * a HalcArray of dim 1, or a JNewArr. Element types not in carr produce Object[], and
   * multi-dimensional or unrecognised sources return null.
   */
  public Object processArr(Class paramClass, HalcType paramHalcType)
    throws HalcExcep
  {
    // Code 14 holds a byte[] kept unconverted by CreateHalcType, and it is returned as it is
    // whatever paramClass is.
    if (PublicOpt.getTrueType(paramHalcType) == 14)
      return (byte[])paramHalcType.obj;
    HalcType[] arrayOfHalcType = null;
    int i = 0;
    try
    {
      // A HalcArray supplies its elements and dim. If the cast fails, a JNewArr is read as
      // one-dimensional; anything else leaves dim 0 and leads to null.
      HalcArray localHalcArray = (HalcArray)paramHalcType.obj;
      arrayOfHalcType = localHalcArray.array;
      i = localHalcArray.dim;
    } catch (Exception localException) {
      if ((paramHalcType.obj instanceof JNewArr)) {
        arrayOfHalcType = ((JNewArr)paramHalcType.obj).elements;
        i = 1;
      }
    }

    int j = findArrClass(paramClass);
    int k = j == -1 ? 32 : vctype[j];

    // Only one-dimensional data is converted; every other dim falls through to the final null.
    if (i == 1) {
      int l = arrayOfHalcType.length;
      int m;
      switch (k)
      {
      case 1:
        boolean[] arrayOfBoolean = new boolean[l];

        for (m = 0; m < l; m++) {
          // Null elements become the Java default: false, zero, or "" for strings.
          if (arrayOfHalcType[m] != null)
            arrayOfBoolean[m] = (PublicOpt.toDouble(arrayOfHalcType[m]) != 0D);
          else
            arrayOfBoolean[m] = false;
        }
        return arrayOfBoolean;
      case 2:
        byte[] arrayOfByte = new byte[l];

        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfByte[m] = (byte)(int)PublicOpt.toDouble(arrayOfHalcType[m]);
          else {
            arrayOfByte[m] = 0;
          }
        }
        return arrayOfByte;
      case V_CHR:
        char[] arrayOfChar = new char[l];
        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfChar[m] = (char)PublicOpt.toInt(arrayOfHalcType[m]);
          else {
            arrayOfChar[m] = 0;
          }
        }
        return arrayOfChar;
      case 3:
        short[] arrayOfShort = new short[l];

        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfShort[m] = (short)(int)PublicOpt.toDouble(arrayOfHalcType[m]);
          else {
            arrayOfShort[m] = 0;
          }
        }
        return arrayOfShort;
      case 4:
        int[] arrayOfInt = new int[l];
        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfInt[m] = PublicOpt.toInt(arrayOfHalcType[m]);
          else {
            arrayOfInt[m] = 0;
          }
        }
        return arrayOfInt;
      case V_LONG:
        long[] arrayOfLong = new long[l];
        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfLong[m] = PublicOpt.toLong(arrayOfHalcType[m]);
          else {
            arrayOfLong[m] = 0L;
          }
        }
        return arrayOfLong;
      case 5:
        float[] arrayOfFloat = new float[l];
        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfFloat[m] = (float)PublicOpt.toDouble(arrayOfHalcType[m]);
          else {
            arrayOfFloat[m] = 0.0F;
          }
        }
        return arrayOfFloat;
      case 7:
        double[] arrayOfDouble = new double[l];
        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfDouble[m] = PublicOpt.toDouble(arrayOfHalcType[m]);
          else {
            arrayOfDouble[m] = 0.0D;
          }
        }
        return arrayOfDouble;
      case 9:
        String[] arrayOfString = new String[l];
        for (m = 0; m < l; m++) {
          if (arrayOfHalcType[m] != null)
            arrayOfString[m] = PublicOpt.toString(arrayOfHalcType[m]);
          else {
            arrayOfString[m] = "";
          }
        }
        return arrayOfString;
      case 32:
        Object[] arrayOfObject = new Object[l];
        for (m = 0; m < l; m++) {
          // Object[] elements are chosen by each element's own type, mirroring the object branch
          // of ChangeDataType.
          switch (PublicOpt.getTrueType(arrayOfHalcType[m]))
          {
          case 0:
          case 11:
          case 17:
            arrayOfObject[m] = null;
            break;
          case 1:
            arrayOfObject[m] = new Boolean(PublicOpt.toDouble(arrayOfHalcType[m]) != 0D);
            break;
          case 2:
            arrayOfObject[m] = new Byte((byte)PublicOpt.toInt(arrayOfHalcType[m]));
            break;
          case 3:
            arrayOfObject[m] = new Short((short)PublicOpt.toInt(arrayOfHalcType[m]));
            break;
          case 4:
            arrayOfObject[m] = new Integer(PublicOpt.toInt(arrayOfHalcType[m]));
            break;
          case 5:
            arrayOfObject[m] = new Float((float)PublicOpt.toDouble(arrayOfHalcType[m]));
            break;
          case 6:
          case 7:
            arrayOfObject[m] = new Double(PublicOpt.toDouble(arrayOfHalcType[m]));
            break;
          case 8:
            arrayOfObject[m] = new Date(arrayOfHalcType[m].l - java.util.TimeZone.getDefault().getOffset(arrayOfHalcType[m].l));
            break;
          case 9:
            arrayOfObject[m] = arrayOfHalcType[m].obj;
            break;
          case 13:
            // Nested arrays recurse with the same paramClass, so under an Object[] target they
            // come back as Object[] too.
            arrayOfObject[m] = processArr(paramClass, arrayOfHalcType[m]);

            break;
          default:
            try
            {
              // Wrapped objects are unwrapped through HalcWrap.getObject; a failure leaves null in
              // that slot.
              arrayOfObject[m] = ((HalcWrap)arrayOfHalcType[m].obj).getObject();
            }
            catch (Exception localException1) {
              arrayOfObject[m] = null;
            }

          }

        }

        return arrayOfObject;
      }
    }

    // Reached for dim other than 1 and for sources that were neither HalcArray nor JNewArr.
    return null;
  }

  /**
   * Stores the candidates read by find when its flag is true; the array is kept by reference.
   */
  public void setConstructors(Constructor[] paramArrayOfConstructor)
  {
    this.cons = paramArrayOfConstructor;
  }

  /**
   * Stores the candidates read by find when its flag is false, for example a list filtered by
   * findmeth and converted to an array.
   */
  public void setMethods(Method[] paramArrayOfMethod)
  {
    this.meths = paramArrayOfMethod;
  }
}
