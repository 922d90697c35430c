/*
 * Supplies the JavaBeans Introspector with hand-built descriptors for velnoFen.Recordset15Impl,
 * whose Class object is resolved once in the static initialiser and held in Recordset15BeanClass.
 * getMethodDescriptors reflects over that class and keeps its public declared methods, while
 * getPropertyDescriptors names 24 properties with fixed getter and setter names. Both methods read
 * the same static Class, so if the target class cannot be found, loading this class fails with
 * NoClassDefFoundError before either method can run. A null return from either method tells the
 * Introspector to analyse that aspect of the class itself.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Describes velnoFen.Recordset15Impl to the JavaBeans Introspector. The target class is looked up
 * by name when this class is initialised.
 */
public class Recordset15ImplBeanInfo extends SimpleBeanInfo
{

    public Recordset15ImplBeanInfo()
    {
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        MethodDescriptor allMethods[] = new MethodDescriptor[0];
        Method m[] = null;
        try
        {
            // getDeclaredMethods covers only methods declared by the target class itself, not
            // inherited ones, and the order of its array is unspecified; a SecurityException from
            // the reflection check yields null instead of an empty array.
            m = Recordset15BeanClass.getDeclaredMethods();
        }
        catch(SecurityException e) { return null; }
        for(int i = 0; i < m.length; i++)
            if(Modifier.isPublic(m[i].getModifiers()))
            {
                // The result grows by exactly one slot per public method: with five declared
                // methods of which three are public, the array goes from length 0 to 1, 2 and 3,
                // and the two non-public methods are skipped.
                MethodDescriptor newAll[] = new MethodDescriptor[allMethods.length + 1];
                System.arraycopy(allMethods, 0, newAll, 0, allMethods.length);
                newAll[allMethods.length] = new MethodDescriptor(m[i]);
                allMethods = newAll;
            }

        return allMethods;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Indexes 0 to 23 are filled in order; a null setter name, as for Properties, BOF, EOF
            // or RecordCount, makes that property read-only.
            PropertyDescriptor rv[] = new PropertyDescriptor[24];
            rv[0] = new PropertyDescriptor("Properties", Recordset15BeanClass, "getProperties", null);
            rv[1] = new PropertyDescriptor("AbsolutePosition", Recordset15BeanClass, "getAbsolutePosition", "setAbsolutePosition");
            rv[2] = new PropertyDescriptor("ActiveConnection", Recordset15BeanClass, "getActiveConnection", "setActiveConnection");
            rv[3] = new PropertyDescriptor("BOF", Recordset15BeanClass, "getBOF", null);
            rv[4] = new PropertyDescriptor("Bookmark", Recordset15BeanClass, "getBookmark", "setBookmark");
            rv[5] = new PropertyDescriptor("CacheSize", Recordset15BeanClass, "getCacheSize", "setCacheSize");
            rv[6] = new PropertyDescriptor("CursorType", Recordset15BeanClass, "getCursorType", "setCursorType");
            rv[7] = new PropertyDescriptor("EOF", Recordset15BeanClass, "getEOF", null);
            rv[8] = new PropertyDescriptor("Fields", Recordset15BeanClass, "getFields", null);
            rv[9] = new PropertyDescriptor("LockType", Recordset15BeanClass, "getLockType", "setLockType");
            rv[10] = new PropertyDescriptor("MaxRecords", Recordset15BeanClass, "getMaxRecords", "setMaxRecords");
            rv[11] = new PropertyDescriptor("RecordCount", Recordset15BeanClass, "getRecordCount", null);
            rv[12] = new PropertyDescriptor("Source", Recordset15BeanClass, "getSource", "setSource");
            rv[13] = new PropertyDescriptor("AbsolutePage", Recordset15BeanClass, "getAbsolutePage", "setAbsolutePage");
            rv[14] = new PropertyDescriptor("EditMode", Recordset15BeanClass, "getEditMode", null);
            rv[15] = new PropertyDescriptor("Filter", Recordset15BeanClass, "getFilter", "setFilter");
            rv[16] = new PropertyDescriptor("PageCount", Recordset15BeanClass, "getPageCount", null);
            rv[17] = new PropertyDescriptor("PageSize", Recordset15BeanClass, "getPageSize", "setPageSize");
            rv[18] = new PropertyDescriptor("Sort", Recordset15BeanClass, "getSort", "setSort");
            rv[19] = new PropertyDescriptor("Status", Recordset15BeanClass, "getStatus", null);
            rv[20] = new PropertyDescriptor("State", Recordset15BeanClass, "getState", null);
            rv[21] = new PropertyDescriptor("CursorLocation", Recordset15BeanClass, "getCursorLocation", "setCursorLocation");
            rv[22] = new PropertyDescriptor("Collect", Recordset15BeanClass, "getCollect", "setCollect");
            rv[23] = new PropertyDescriptor("MarshalOptions", Recordset15BeanClass, "getMarshalOptions", "setMarshalOptions");
            return rv;
        }
        catch(Exception e) { }
        // Reached when any descriptor cannot be built, for instance when a named accessor is not
        // found on the target; the whole array is discarded, so the caller receives null rather
        // than a partial list.
        return null;
    }

    // Loads a class by name, turning a missing class into a linkage error
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static final Class Recordset15BeanClass;

    static 
    {
        // The cache field is checked first and filled by the same expression, so the name lookup
        // runs only when recordset15ImplClass is still null, which it is on first initialisation
        // because its declaration has no initializer.
        Recordset15BeanClass = Recordset15ImplBeanInfo.recordset15ImplClass == null ? (recordset15ImplClass = classForName("velnoFen.Recordset15Impl")) : Recordset15ImplBeanInfo.recordset15ImplClass;
    }

    static Class recordset15ImplClass;
}
