/*
 * Converts values between a script type system and Java objects so that script calls can reach
 * Java constructors and methods by reflection. Callers first load candidates with setConstructors
 * or setMethods (findmeth can narrow methods by name), then call findConstructor or findMethod,
 * which go through find. find picks a candidate whose parameter count equals the argument count
 * and fills the caller's param array through ChangeDataType. CreateHalctype and generalHalcarr go
 * the other way, turning a Java result into a halctype. The boxed-type Class fields are static
 * caches shared by all instances and filled lazily on first use.
 */
package halcyon.iasp.ejb;

import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import script.dT.basicData;

/**
 * Matches script values against Java constructor and method signatures
 * and converts between script values and Java objects.
 */
public class MatchMethod implements basicData {
    /**
     * Type codes for char and long, used only in the lookup tables below. Script values built by
     * this class store char as 4 and long as 5, so a script value never carries these codes.
     */
    private static final byte V_CHR=18;
    private static final byte V_LONG=19;
    /**
     * Parallel to stdtypes: index i of this array pairs with index i there, so int.class at index
     * 3 maps to code 5. String and Object are looked up here because this initializer runs before
     * the later static declarations; those fields are still null at this point, and the assignment
     * made here is kept.
     */
    private static Class[] stdcls={
                    boolean.class, byte.class, short.class, int.class, float.class,
                    double.class, MatchMethod.stringClass!=null ? MatchMethod.stringClass : (stringClass=classForName("java.lang.String")),
                    char.class, long.class, MatchMethod.objectClass!=null ? MatchMethod.objectClass : (objectClass=classForName("java.lang.Object"))};
    private static int[] stdtypes={2, 3, 4, 5, 6, 7, 12, V_CHR, V_LONG, 32};
    /**
     * Parallel to vctype, mapping JVM array class names to element type codes; for example "[C" at
     * index 6 maps to V_CHR and "[Ljava.lang.String;" to 12.
     */
    public static String[] carr={"[Z","[B","[S","[I","[F","[D","[C","[J", "[Ljava.lang.String;", "[Ljava.lang.Object;"};
    public static int[] vctype={2, 3, 4, 5, 6, 7, V_CHR, V_LONG, 12, 32};
    /**
     * Candidate lists for find. The matching setter must be called before findConstructor or
     * findMethod, or the length read in find fails on null.
     */
    private Constructor[] cons=null;
    private Method[] meths=null;
    private static Class byteClass;
    private static Class characterClass;
    private static Class shortClass;
    private static Class integerClass;
    private static Class longClass;
    private static Class floatClass;
    private static Class doubleClass;
    private static Class booleanClass;
    private static Class stringClass;
    private static Class objectClass;
    /**
     * Linear search by exact Class equality, so subclasses and interfaces are never matched;
     * callers treat -1 as the object code 32.
     */
    private int findClass(Class cl) {
        int len=stdcls.length;

        for(int i=0;i<len;i++) {
            if(stdcls[i].equals(cl)) return i;
        }
        return -1;
    }
    /**
     * Builds a one-dimensional script array from a Java primitive, String or Object array. For
     * int[]{7,8,9} it yields three type-5 items, dim 1 and sub[0]=2. An empty array gives
     * sub[0]=-1. A classtype not handled by the switch leaves array null.
     */
    public halcarr generalHalcarr(Object o, int classtype) {
        halcarr obj=new halcarr();
        int len=0;
        halctype[] items=null;
        switch(classtype) {
            case 2:
                boolean[] arg2=(boolean[])o;
                len=arg2.length;
                items=new halctype[len];
                for(int i=0;i<len;i++) {
                   items[i]=new halctype();
                   items[i].type=2;
                   // Java true is stored as -1 and false as 0; CreateHalctype uses the same
                   // convention.
                   items[i].d=arg2[i] ? -1: 0;
                }
                break;
           case 3:
                byte[] arg3=(byte[])o;
                len=arg3.length;
                items=new halctype[len];
                for(int i=0;i<len;i++) {
                   items[i]=new halctype();
                   items[i].type=3;
                   items[i].d=arg3[i];
                }
               break;
           case 4:
               short[] arg4=(short[])o;
               len=arg4.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=4;
                  items[i].d=arg4[i];
               }
               break;
           case V_CHR:
               char[] arg41=(char[])o;
               len=arg41.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=4;
                  items[i].d=arg41[i];
               }
              break;
           case 5:
               int[] arg5=(int[])o;
               len=arg5.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=5;
                  items[i].d=arg5[i];
               }
               break;
           case V_LONG:
               long[] arg6=(long[])o;
               len=arg6.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=5;
                  items[i].d=arg6[i];
               }
              break;
           case 6:
               float[] a1=(float[])o;
               len=a1.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=6;
                  items[i].d=a1[i];
               }
               break;
           case 7:
               double[] a2=(double[])o;
               len=a2.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=7;
                  items[i].d=a2[i];
               }
               break;
           case 12:
               String[] a3=(String[])o;
               len=a3.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=12;
                  items[i].s=a3[i];
               }
               break;
           case 32:
               Object[] a4=(Object[])o;
               len=a4.length;
               items=new halctype[len];
               for(int i=0;i<len;i++) {
                  items[i]=new halctype();
                  items[i].type=32;
                  // Each element, null included, is wrapped in EJBWrapper so that scripts receive
                  // type 32 values.
                  items[i].obj=new EJBWrapper(a4[i]);
               }
               break;
           }
       obj.dim=1;
       obj.array=items;
       obj.sub=new int[1];
       obj.sub[0]=len-1;
       return obj;
    }

    /**
     * Reverses CreateHalctype for array arguments. A type-17 value is the raw byte[] it was stored
     * as, and a one-dimensional halcarr becomes an Object[] of boxed values. Any other dimension
     * count returns null.
     */
    public Object processArr(halctype p) throws halcexcep {
        if(pubopt.getTrueType(p.type)==17) return (byte[])p.obj;

        halcarr a=(halcarr)p.obj;
        halctype[] m=a.array;
        if(a.dim==1) {
            int len=a.array.length;
            Object[] blist=new Object[len];
            for(int i=0; i<len; i++) {
                byte type=pubopt.getTrueType(m[i].type);
                switch(type) {
                   case 2:
                       {
                           // Any nonzero value, including the -1 used for true, becomes
                           // Boolean.TRUE.
                           double bool = pubopt.toDouble(m[i]);
                           if (bool == 0.0) {
                               blist[i] = new Boolean(false);
                           }
                           else {
                               blist[i] = new Boolean(true);
                           }
                       }
                       break;
                   case 3: blist[i]=new Byte((byte)pubopt.toDouble(m[i])); break;
                   case 4: blist[i]=new Short((short)pubopt.toDouble(m[i])); break;
                   case 5: blist[i]=new Integer((int)pubopt.toDouble(m[i])); break;
                   case 6: blist[i]=new Float((float)pubopt.toDouble(m[i])); break;
                   case 7: blist[i]=new Double(pubopt.toDouble(m[i])); break;
                   case 8:
                       blist[i]=new Double(pubopt.toDouble(m[i]));
                       break;
                   case 12:
                       blist[i]=pubopt.toString(m[i]);
                       break;
                   case 9:
                       blist[i]=pubopt.toString(m[i]);
                       break;
                   // Element types not listed in this switch leave that slot of blist null.
                   case 32: blist[i]=m[i].obj==null?null:((halcwrap)m[i].obj).getObject(); break;
                }
            }
        return blist;
        }
    return null;
    }

    public void setConstructors(Constructor[] cons) {
        this.cons=cons;
    }

    /**
     * Matches names case-insensitively, so "GETNAME" finds getName. Every overload is collected,
     * in the order of the input array. An empty Vector means no match.
     */
    public Vector findmeth(Method[] meths,String methName) {
        int l=meths.length;
        Vector v=new Vector();

        for(int i=0;i<l;i++)
            if(meths[i].getName().equalsIgnoreCase(methName))
                v.addElement(meths[i]);
        return v;
    }

    /**
     * Fills hact in place from a Java value, testing the exact boxed class in turn and caching
     * each Class on first use. Unrecognised objects are wrapped in EJBWrapper as type 32, and null
     * becomes type 32 with a null obj.
     */
    public void CreateHalctype(halctype hact ,Object ob)  {
        if (ob != null) {
            Class cl=ob.getClass();
            if (cl.equals(byteClass!=null ? byteClass : (byteClass=classForName("java.lang.Byte")))) {
                hact.type = 3;
                hact.d = ((Byte) ob).byteValue();
            }
            else {
                if (cl.equals(characterClass!=null ? characterClass : (characterClass=classForName("java.lang.Character")))) {
                    hact.type = 4;
                    hact.d = ((Character) ob).charValue();
                }
                else {
                    if (cl.equals(shortClass!=null ? shortClass : (shortClass=classForName("java.lang.Short")))) {
                        hact.type = 4;
                        hact.d = ((Short) ob).shortValue();
                    }
                    else {
                        if (cl.equals(integerClass!=null ? integerClass : (integerClass=classForName("java.lang.Integer")))) {
                            hact.type = 5;
                            hact.d = ((Integer) ob).intValue();
                        }
                        else {
                            if (cl.equals(longClass!=null ? longClass : (longClass=classForName("java.lang.Long")))) {
                                hact.type = 5;
                                // Long is stored as a double under the int code 5, so values above
                                // 2^53 lose precision.
                                hact.d = ((Long) ob).doubleValue();
                            }
                            else {
                                if (cl.equals(floatClass!=null ? floatClass : (floatClass=classForName("java.lang.Float")))) {
                                    hact.type = 6;
                                    hact.d = ((Float) ob).floatValue();
                                }
                                else {
                                    if (cl.equals(doubleClass!=null ? doubleClass : (doubleClass=classForName("java.lang.Double")))) {
                                        hact.type = 7;
                                        hact.d = ((Double) ob).doubleValue();
                                    }
                                    else {
                                        if (cl.equals(booleanClass!=null ? booleanClass : (booleanClass=classForName("java.lang.Boolean")))) {
                                            hact.type = 2;
                                            hact.d = ((Boolean) ob).booleanValue() ? -1 : 0;
                                        }
                                        else {
                                            if (cl.equals(stringClass!=null ? stringClass : (stringClass=classForName("java.lang.String")))) {
                                                hact.type = 12;
                                                hact.s = (String) ob;
                                            }
                                            else {
                                                hact.type = 32;
                                                // Array class names start with "[" in the JVM, which
                                                // tells arrays apart from other objects before the
                                                // carr lookup.
                                                if (ob.getClass().getName().startsWith("[")) { // Java array
                                                    hact.type = 16;
                                                    String classname = ob.getClass().getName();
                                                    int l = carr.length;
                                                    int i;
                                                    for (i = 0; i < l; i++) {
                                                        if (classname.equals(carr[i])) break;
                                                    }
                                                    // Array classes missing from carr, such as "[[I" or
                                                    // arrays of other object types, fall back to 32 and
                                                    // are converted element by element as Object[].
                                                    int classtype = i < l ? vctype[i] : 32;
                                                        if (classtype == 3) { // large byte arrays are kept as raw data
                                                            byte[] bl = (byte[]) ob;
                                                            // A byte[] of 201 elements becomes type 17 holding
                                                            // the same array, while one of 200 elements becomes
                                                            // a 200-item halcarr.
                                                            if (bl.length > 200) {
                                                                hact.type = 17;
                                                                hact.obj = bl;
                                                                return;
                                                            }
                                                        }
                                                    hact.obj = generalHalcarr(ob, classtype);
                                                }
                                                else hact.obj = new EJBWrapper(ob);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            hact.type = 32;
            hact.obj=null;
        }
    }

    /**
     * Resolves among the methods given to setMethods and writes converted arguments into param,
     * which must hold at least hal.length slots.
     */
    public Method findMethod(halctype[] hal,Object[] param) throws halcexcep{
        return (Method)find(false,hal,param);
    }

    public void setMethods(Method[] meths) {
        this.meths=meths;
    }

    /**
     * Same as findMethod but over the constructors given to setConstructors.
     */
    public Constructor findConstructor(halctype[] hal,Object[] param) throws halcexcep{
        return (Constructor)find(true,hal,param);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so that lookups can sit inside field
     * initializers and conditional expressions without a throws clause.
     */
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Converts one script argument to the Java type of one parameter. The class is mapped to a
     * type code through stdcls and stdtypes, so int.class gives 5 and any class outside the table,
     * including Object, gives 32. Numeric targets narrow the double value by a cast, for example
     * 3.9 to an int parameter through toInt or (byte) truncation.
     */
    private Object ChangeDataType(Class cl,halctype hal) throws halcexcep {
        int ctype=findClass(cl);

        ctype= ctype==-1 ? 32 : stdtypes[ctype];
        Object o=null;
        switch (ctype) {
        case 3: o=new Byte((byte)pubopt.toDouble(hal)); break;
        case 4: o=new Short((short)pubopt.toDouble(hal)); break;
        case 5: o=new Integer(pubopt.toInt(hal)); break;
        case V_LONG: o=new Long(pubopt.toLong(hal)); break;
        case 2: o=new Boolean(pubopt.toDouble(hal) != 0.0); break;
        case 6: o=new Float((float)pubopt.toDouble(hal)); break;
        case 7: o=new Double(pubopt.toDouble(hal)); break;
        case V_CHR:
            o=new Character((char)pubopt.toInt(hal)); break;
        case 12: o=pubopt.toString(hal); break;
        case 32:
            // For Object-like targets, a script array (type 16) becomes an Object[] and raw byte
            // data (type 17) its byte[]; an Object
            // parameter takes any other value but an object as processArr converts an item, and
            // anything else is taken to be a halcwrap and unwrapped (Nothing gives null).
            byte ptype=pubopt.getTrueType(hal.type);
            if (ptype == 16 || ptype == 17) o = processArr(hal);
            else if (cl == objectClass && ptype != 32) {
                halcarr one=new halcarr();
                one.dim=1;
                one.array=new halctype[]{hal};
                halctype arr=new halctype();
                arr.type=16;
                arr.obj=one;
                o = ((Object[])processArr(arr))[0];
            }
            else {
                o = hal.obj==null?null:((halcwrap) hal.obj).getObject();
            }
        }
        return o;
    }

    /**
     * Decides whether a script type code can feed a parameter code. For example, int (5) fits a
     * boolean parameter (2) and a long parameter, but float (6) does not fit an int parameter (5).
     */
    private boolean matchtype(int ptype, int ctype) {
        if (ptype == ctype) return true;

        switch(ctype) {
        case 2:
            if(ptype>=3 && ptype<=7) return true; break;
        case 3:
        case 4:
        case 5:
        case V_CHR:
        case V_LONG:
            if(ptype>=3 && ptype<=5) return true; break;
        case 6:
        case 7:
            if(ptype>=6 && ptype<=7) return true; break;
        }
        return false;
    }

    /**
     * Returns the chosen Constructor or Method, or null when there are no candidates or none
     * accept the arguments. Conversion errors from ChangeDataType propagate out of the
     * single-candidate path and the scored path, but not out of the last fallback loop.
     */
    public Object find(boolean isConstructor, halctype[] hal,Object[] param) throws halcexcep{
        Object found=null;
        Class[] cls=null;
        Vector sameArity=new Vector();
        // isConstructor chooses the array; the other array is never read, so only the matching setter is
        // required.
        int clen=isConstructor ? cons.length : meths.length;
        int plen=hal.length;

        if(clen==0) return null;

        int i,j;

       for(i=0;i<clen;i++) {
            cls=(isConstructor ? cons[i].getParameterTypes() : meths[i].getParameterTypes());
            // Only candidates whose parameter count equals the argument count are kept, so a
            // varargs or overloaded member with a different count is never chosen.
            if(cls.length==plen) {
                // Here clen is the total number of candidates, so index i is 0 and the one member
                // is returned with no type check beyond its arity.
                if(clen==1) {   // only one candidate: use it directly
                    for(j=0;j<plen;j++)
                    param[j]=ChangeDataType(cls[j],hal[j]);
                    return isConstructor ? cons[0] : meths[0];
                }
                if(isConstructor) sameArity.addElement(cons[i]);
                else sameArity.addElement(meths[i]);
            }
        }

        // matches[j] accumulates a score per candidate in sameArity, and bestpos stays -1 unless some
        // score rises above zero.
        int slen=sameArity.size();
        int matches[]=new int[slen];
        int bestone=0;
        int bestpos=-1;

        // score candidates by the number of compatible parameter types
        for(i=0;i<plen;i++) {
            for(j=0;j<slen;j++) {
                cls=(isConstructor ? ((Constructor)sameArity.elementAt(j)).getParameterTypes() : ((Method)sameArity.elementAt(j)).getParameterTypes());
                int ptype=pubopt.getTrueType(hal[i].type);
                int ctype=findClass(cls[i]);
                ctype= ctype==-1 ? 32 : stdtypes[ctype];
                if (matchtype(ptype, ctype)) matches[j]++;
            }
        }
        for(j=0;j<slen;j++) {
            if (matches[j] > bestone) {
                bestpos=j;
                bestone=matches[j];
            }
        }
        // The selected candidate's declared parameter types drive the conversion of every argument
        // into param.
        if(bestpos!=-1) {
            found=sameArity.elementAt(bestpos);
            cls=(isConstructor ? ((Constructor)found).getParameterTypes() : ((Method)found).getParameterTypes());
            for(j=0;j<plen;j++)
                param[j]=ChangeDataType(cls[j],hal[j]);
            return found;
        }
        // no scored match: take the first candidate whose parameters convert
        for(j=0;j<slen;j++) {
            found=sameArity.elementAt(j);
            cls=(isConstructor ? ((Constructor)found).getParameterTypes() : ((Method)found).getParameterTypes());
            boolean ismatch=true;
            try {
                for (i = 0; i < plen; i++) {
                    param[i] = ChangeDataType(cls[i], hal[i]);
                }
            }
            catch(Exception e) {
                ismatch=false;
            }
            if(ismatch) return found;
        }
        return null;
    }
}
