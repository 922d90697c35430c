/*
 * Builds JavaBeans descriptors for velnoFen.Recordset20Impl, resolved by name into the static
 * final Recordset20BeanClass when this class initialises. getMethodDescriptors exposes each public
 * method the target itself declares, and getPropertyDescriptors returns a fixed table of 28
 * properties, each bound to explicitly named accessors. Both methods depend on the static
 * initialiser having succeeded, and each returns null on failure so the Introspector falls back to
 * its own analysis.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Describes velnoFen.Recordset20Impl to the JavaBeans Introspector. The target class is resolved
 * by name once, when this class is initialised.
 */
public class Recordset20ImplBeanInfo extends SimpleBeanInfo
{

    public Recordset20ImplBeanInfo()
    {
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        MethodDescriptor allMethods[] = new MethodDescriptor[0];
        Method m[] = null;
        try
        {
            // Reflection sees only methods declared directly on the target, not those inherited
            // from supertypes or interfaces; a SecurityException here returns null, which the
            // Introspector treats as no explicit method information.
            m = Recordset20BeanClass.getDeclaredMethods();
        }
        catch(SecurityException e) { return null; }
        for(int i = 0; i < m.length; i++)
            if(Modifier.isPublic(m[i].getModifiers()))
            {
                // For each public method, the current array is copied into one that is one slot
                // longer, and the new descriptor goes at the end, so the result keeps
                // getDeclaredMethods order; n public methods cost n allocations.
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
            // The first 24 entries match the table in Recordset15ImplBeanInfo; indexes 24 to 27
            // add DataSource, ActiveCommand, StayInSync and DataMember, of which only
            // ActiveCommand is read-only. If the size changes, every index must still be filled,
            // or a null slot is handed to the Introspector.
            PropertyDescriptor rv[] = new PropertyDescriptor[28];
            rv[0] = new PropertyDescriptor("Properties", Recordset20BeanClass, "getProperties", null);
            rv[1] = new PropertyDescriptor("AbsolutePosition", Recordset20BeanClass, "getAbsolutePosition", "setAbsolutePosition");
            rv[2] = new PropertyDescriptor("ActiveConnection", Recordset20BeanClass, "getActiveConnection", "setActiveConnection");
            rv[3] = new PropertyDescriptor("BOF", Recordset20BeanClass, "getBOF", null);
            rv[4] = new PropertyDescriptor("Bookmark", Recordset20BeanClass, "getBookmark", "setBookmark");
            rv[5] = new PropertyDescriptor("CacheSize", Recordset20BeanClass, "getCacheSize", "setCacheSize");
            rv[6] = new PropertyDescriptor("CursorType", Recordset20BeanClass, "getCursorType", "setCursorType");
            rv[7] = new PropertyDescriptor("EOF", Recordset20BeanClass, "getEOF", null);
            rv[8] = new PropertyDescriptor("Fields", Recordset20BeanClass, "getFields", null);
            rv[9] = new PropertyDescriptor("LockType", Recordset20BeanClass, "getLockType", "setLockType");
            rv[10] = new PropertyDescriptor("MaxRecords", Recordset20BeanClass, "getMaxRecords", "setMaxRecords");
            rv[11] = new PropertyDescriptor("RecordCount", Recordset20BeanClass, "getRecordCount", null);
            rv[12] = new PropertyDescriptor("Source", Recordset20BeanClass, "getSource", "setSource");
            rv[13] = new PropertyDescriptor("AbsolutePage", Recordset20BeanClass, "getAbsolutePage", "setAbsolutePage");
            rv[14] = new PropertyDescriptor("EditMode", Recordset20BeanClass, "getEditMode", null);
            rv[15] = new PropertyDescriptor("Filter", Recordset20BeanClass, "getFilter", "setFilter");
            rv[16] = new PropertyDescriptor("PageCount", Recordset20BeanClass, "getPageCount", null);
            rv[17] = new PropertyDescriptor("PageSize", Recordset20BeanClass, "getPageSize", "setPageSize");
            rv[18] = new PropertyDescriptor("Sort", Recordset20BeanClass, "getSort", "setSort");
            rv[19] = new PropertyDescriptor("Status", Recordset20BeanClass, "getStatus", null);
            rv[20] = new PropertyDescriptor("State", Recordset20BeanClass, "getState", null);
            rv[21] = new PropertyDescriptor("CursorLocation", Recordset20BeanClass, "getCursorLocation", "setCursorLocation");
            rv[22] = new PropertyDescriptor("Collect", Recordset20BeanClass, "getCollect", "setCollect");
            rv[23] = new PropertyDescriptor("MarshalOptions", Recordset20BeanClass, "getMarshalOptions", "setMarshalOptions");
            rv[24] = new PropertyDescriptor("DataSource", Recordset20BeanClass, "getDataSource", "setDataSource");
            rv[25] = new PropertyDescriptor("ActiveCommand", Recordset20BeanClass, "getActiveCommand", null);
            rv[26] = new PropertyDescriptor("StayInSync", Recordset20BeanClass, "getStayInSync", "setStayInSync");
            rv[27] = new PropertyDescriptor("DataMember", Recordset20BeanClass, "getDataMember", "setDataMember");
            return rv;
        }
        catch(Exception e) { }
        // Reached only when a PropertyDescriptor constructor throws, for example because the
        // target lacks a method with one of the given names; the partly filled array is dropped.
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

    private static final Class Recordset20BeanClass;

    static 
    {
        // recordset20ImplClass is consulted before loading, so a value already stored there is
        // reused and Class.forName is skipped; otherwise the loaded class is stored in both
        // fields.
        Recordset20BeanClass = Recordset20ImplBeanInfo.recordset20ImplClass == null ? (recordset20ImplClass = classForName("velnoFen.Recordset20Impl")) : Recordset20ImplBeanInfo.recordset20ImplClass;
    }

    /**
     * Unlike Recordset20BeanClass, this field is neither final nor private; the static block
     * assigns it on first initialisation, and with no initializer here, that value is kept.
     */
    static Class recordset20ImplClass;
}
