/*
 * Provides explicit bean metadata for velnoFen.Recordset itself. The target Class is loaded once
 * by the static initialiser into RecordsetBeanClass, and both descriptor methods read it: one
 * collects the target's public declared methods through reflection, and the other lists 30 named
 * properties with their accessors. Either method returns null when reflection or descriptor
 * construction fails, and the Introspector then derives that information itself.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Describes velnoFen.Recordset to the JavaBeans Introspector. Unlike the two classes above, the
 * target is not an Impl class.
 */
public class RecordsetBeanInfo extends SimpleBeanInfo
{

    public RecordsetBeanInfo()
    {
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        MethodDescriptor allMethods[] = new MethodDescriptor[0];
        Method m[] = null;
        try
        {
            // Only methods declared directly by the target are returned; a SecurityException ends
            // the method early with null.
            m = RecordsetBeanClass.getDeclaredMethods();
        }
        catch(SecurityException e) { return null; }
        // The loop keeps only public methods and appends each to a freshly copied array, so
        // afterwards allMethods.length equals the number of public declared methods; when none is
        // public, the result is an empty array, not null.
        for(int i = 0; i < m.length; i++)
            if(Modifier.isPublic(m[i].getModifiers()))
            {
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
            // Entries 0 to 27 repeat the table in Recordset20ImplBeanInfo, and 28 and 29 add Index
            // and Item, both with getter and setter. Ten entries pass a null setter name and are
            // read-only: Properties, BOF, EOF, Fields, RecordCount, EditMode, PageCount, Status,
            // State and ActiveCommand.
            PropertyDescriptor rv[] = new PropertyDescriptor[30];
            rv[0] = new PropertyDescriptor("Properties", RecordsetBeanClass, "getProperties", null);
            rv[1] = new PropertyDescriptor("AbsolutePosition", RecordsetBeanClass, "getAbsolutePosition", "setAbsolutePosition");
            rv[2] = new PropertyDescriptor("ActiveConnection", RecordsetBeanClass, "getActiveConnection", "setActiveConnection");
            rv[3] = new PropertyDescriptor("BOF", RecordsetBeanClass, "getBOF", null);
            rv[4] = new PropertyDescriptor("Bookmark", RecordsetBeanClass, "getBookmark", "setBookmark");
            rv[5] = new PropertyDescriptor("CacheSize", RecordsetBeanClass, "getCacheSize", "setCacheSize");
            rv[6] = new PropertyDescriptor("CursorType", RecordsetBeanClass, "getCursorType", "setCursorType");
            rv[7] = new PropertyDescriptor("EOF", RecordsetBeanClass, "getEOF", null);
            rv[8] = new PropertyDescriptor("Fields", RecordsetBeanClass, "getFields", null);
            rv[9] = new PropertyDescriptor("LockType", RecordsetBeanClass, "getLockType", "setLockType");
            rv[10] = new PropertyDescriptor("MaxRecords", RecordsetBeanClass, "getMaxRecords", "setMaxRecords");
            rv[11] = new PropertyDescriptor("RecordCount", RecordsetBeanClass, "getRecordCount", null);
            rv[12] = new PropertyDescriptor("Source", RecordsetBeanClass, "getSource", "setSource");
            rv[13] = new PropertyDescriptor("AbsolutePage", RecordsetBeanClass, "getAbsolutePage", "setAbsolutePage");
            rv[14] = new PropertyDescriptor("EditMode", RecordsetBeanClass, "getEditMode", null);
            rv[15] = new PropertyDescriptor("Filter", RecordsetBeanClass, "getFilter", "setFilter");
            rv[16] = new PropertyDescriptor("PageCount", RecordsetBeanClass, "getPageCount", null);
            rv[17] = new PropertyDescriptor("PageSize", RecordsetBeanClass, "getPageSize", "setPageSize");
            rv[18] = new PropertyDescriptor("Sort", RecordsetBeanClass, "getSort", "setSort");
            rv[19] = new PropertyDescriptor("Status", RecordsetBeanClass, "getStatus", null);
            rv[20] = new PropertyDescriptor("State", RecordsetBeanClass, "getState", null);
            rv[21] = new PropertyDescriptor("CursorLocation", RecordsetBeanClass, "getCursorLocation", "setCursorLocation");
            rv[22] = new PropertyDescriptor("Collect", RecordsetBeanClass, "getCollect", "setCollect");
            rv[23] = new PropertyDescriptor("MarshalOptions", RecordsetBeanClass, "getMarshalOptions", "setMarshalOptions");
            rv[24] = new PropertyDescriptor("DataSource", RecordsetBeanClass, "getDataSource", "setDataSource");
            rv[25] = new PropertyDescriptor("ActiveCommand", RecordsetBeanClass, "getActiveCommand", null);
            rv[26] = new PropertyDescriptor("StayInSync", RecordsetBeanClass, "getStayInSync", "setStayInSync");
            rv[27] = new PropertyDescriptor("DataMember", RecordsetBeanClass, "getDataMember", "setDataMember");
            rv[28] = new PropertyDescriptor("Index", RecordsetBeanClass, "getIndex", "setIndex");
            rv[29] = new PropertyDescriptor("Item", RecordsetBeanClass, "getItem", "setItem");
            return rv;
        }
        catch(Exception e) { }
        // A failing descriptor, such as one whose getter or setter name is absent from the target,
        // abandons all 30 entries and yields null.
        return null;
    }

    // Loads a class by name, turning a missing class into a linkage error
    static Class classForName(String name)
    {
        try
        {
            // The single-argument forName resolves the name through the class loader that defined
            // this class.
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static final Class RecordsetBeanClass;

    /**
     * Loads velnoFen.Recordset once. If the class is missing, NoClassDefFoundError stops this
     * class from initialising.
     */
    static 
    {
        RecordsetBeanClass = RecordsetBeanInfo.recordsetClass == null ? (recordsetClass = classForName("velnoFen.Recordset")) : RecordsetBeanInfo.recordsetClass;
    }

    /**
     * Written by the static block on first initialisation; because this declaration has no
     * initializer, the value assigned there is not overwritten.
     */
    static Class recordsetClass;
}
