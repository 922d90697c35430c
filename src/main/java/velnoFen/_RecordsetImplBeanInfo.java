package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

// BeanInfo for velnoFen._RecordsetImpl
public class _RecordsetImplBeanInfo extends SimpleBeanInfo {
  /**
   * Runs before _RecordsetImplClass below is assigned, so the test always sees null and the class
   * is loaded and cached here. A load failure leaves this BeanInfo class unusable.
   */
  private static final Class  _RecordsetBeanClass=(_RecordsetImplBeanInfo._RecordsetImplClass!=null) ? _RecordsetImplBeanInfo._RecordsetImplClass : (_RecordsetImplClass=loadClass("velnoFen._RecordsetImpl"));
  static Class _RecordsetImplClass;

  /**
   * Wraps the checked ClassNotFoundException in an Error so it can be called from a static field
   * initializer.
   */
  static Class loadClass(String className) {
	try {
	  return Class.forName(className);
	}catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  
  // Property identified by the method Properties()
  static final int pidProperties=0;

  // Property identified by the method AbsolutePosition()
  static final int pidAbsolutePosition=1;

  // Property identified by the method ActiveConnection()
  static final int pidActiveConnection=2;

  // Property identified by the method BOF()
  static final int pidBOF=3;

  // Property identified by the method Bookmark()
  static final int pidBookmark=4;

  // Property identified by the method CacheSize()
  static final int pidCacheSize=5;

  // Property identified by the method CursorType()
  static final int pidCursorType=6;

  // Property identified by the method EOF()
  static final int pidEOF=7;

  // Property identified by the method Fields()
  static final int pidFields=8;

  // Property identified by the method LockType()
  static final int pidLockType=9;

  // Property identified by the method MaxRecords()
  static final int pidMaxRecords=10;

  // Property identified by the method RecordCount()
  static final int pidRecordCount=11;

  // Property identified by the method Source()
  static final int pidSource=12;

  // Property identified by the method AbsolutePage()
  static final int pidAbsolutePage=13;

  // Property identified by the method EditMode()
  static final int pidEditMode=14;

  // Property identified by the method Filter()
  static final int pidFilter=15;

  // Property identified by the method PageCount()
  static final int pidPageCount=16;

  // Property identified by the method PageSize()
  static final int pidPageSize=17;

  // Property identified by the method Sort()
  static final int pidSort=18;

  // Property identified by the method Status()
  static final int pidStatus=19;

  // Property identified by the method State()
  static final int pidState=20;

  // Property identified by the method CursorLocation()
  static final int pidCursorLocation=21;

  // Property identified by the method Collect()
  static final int pidCollect=22;

  // Property identified by the method MarshalOptions()
  static final int pidMarshalOptions=23;

  // Property identified by the method DataSource()
  static final int pidDataSource=24;

  // Property identified by the method ActiveCommand()
  static final int pidActiveCommand=25;

  // Property identified by the method StayInSync()
  static final int pidStayInSync=26;

  // Property identified by the method DataMember()
  static final int pidDataMember=27;

  // Property identified by the method Index()
  static final int pidIndex=28;

  // Property identified by the method Item()
  static final int pidItem=29;


  // Return a MethodDescriptor for each public method declared by the bean class
  public MethodDescriptor[] getMethodDescriptors() {
	MethodDescriptor[] mds=new MethodDescriptor[0];
	Method[] methods=null;
	try {
	  // Only methods declared on the bean class itself; inherited public methods are not listed.
	  methods=_RecordsetBeanClass.getDeclaredMethods();
	} catch (java.lang.SecurityException e) {
	  return null;
	}
	for(int i=0;i<methods.length;i++) {
	  if(Modifier.isPublic(methods[i].getModifiers())) {
		// Grows by one per public method, so the result never has null slots and is empty when
		// none match.
		MethodDescriptor[] mds1=new MethodDescriptor[mds.length+1];
		System.arraycopy(mds,0,mds1,0,mds.length);
		mds1[mds.length] = new MethodDescriptor(methods[i]);
		mds=mds1;
	  }
	}
	return mds;
  }


  // Return a PropertyDescriptor for each property, or null if one cannot be built
  public PropertyDescriptor[] getPropertyDescriptors() {
	// Thirty slots, one per pid constant from 0 to 29, so a new property needs a larger length. No
	// default property index is given, so the inherited -1 applies.
	PropertyDescriptor[] pd=new PropertyDescriptor[30];
	try {
	  // the constructor throws if a named accessor method is not found
	  pd[pidProperties] = new PropertyDescriptor("Properties", _RecordsetBeanClass, "getProperties", null);
	  pd[pidAbsolutePosition] = new PropertyDescriptor("AbsolutePosition", _RecordsetBeanClass, "getAbsolutePosition", "setAbsolutePosition");
	  pd[pidActiveConnection] = new PropertyDescriptor("ActiveConnection", _RecordsetBeanClass, "getActiveConnection", "setActiveConnection");
	  // A null setter name makes the property read-only. This applies to Properties, BOF, EOF,
	  // Fields, RecordCount, EditMode, PageCount, Status, State and ActiveCommand.
	  pd[pidBOF] = new PropertyDescriptor("BOF", _RecordsetBeanClass, "getBOF", null);
	  pd[pidBookmark] = new PropertyDescriptor("Bookmark", _RecordsetBeanClass, "getBookmark", "setBookmark");
	  pd[pidCacheSize] = new PropertyDescriptor("CacheSize", _RecordsetBeanClass, "getCacheSize", "setCacheSize");
	  pd[pidCursorType] = new PropertyDescriptor("CursorType", _RecordsetBeanClass, "getCursorType", "setCursorType");
	  pd[pidEOF] = new PropertyDescriptor("EOF", _RecordsetBeanClass, "getEOF", null);
	  pd[pidFields] = new PropertyDescriptor("Fields", _RecordsetBeanClass, "getFields", null);
	  pd[pidLockType] = new PropertyDescriptor("LockType", _RecordsetBeanClass, "getLockType", "setLockType");
	  pd[pidMaxRecords] = new PropertyDescriptor("MaxRecords", _RecordsetBeanClass, "getMaxRecords", "setMaxRecords");
	  pd[pidRecordCount] = new PropertyDescriptor("RecordCount", _RecordsetBeanClass, "getRecordCount", null);
	  pd[pidSource] = new PropertyDescriptor("Source", _RecordsetBeanClass, "getSource", "setSource");
	  pd[pidAbsolutePage] = new PropertyDescriptor("AbsolutePage", _RecordsetBeanClass, "getAbsolutePage", "setAbsolutePage");
	  pd[pidEditMode] = new PropertyDescriptor("EditMode", _RecordsetBeanClass, "getEditMode", null);
	  pd[pidFilter] = new PropertyDescriptor("Filter", _RecordsetBeanClass, "getFilter", "setFilter");
	  pd[pidPageCount] = new PropertyDescriptor("PageCount", _RecordsetBeanClass, "getPageCount", null);
	  pd[pidPageSize] = new PropertyDescriptor("PageSize", _RecordsetBeanClass, "getPageSize", "setPageSize");
	  pd[pidSort] = new PropertyDescriptor("Sort", _RecordsetBeanClass, "getSort", "setSort");
	  pd[pidStatus] = new PropertyDescriptor("Status", _RecordsetBeanClass, "getStatus", null);
	  pd[pidState] = new PropertyDescriptor("State", _RecordsetBeanClass, "getState", null);
	  pd[pidCursorLocation] = new PropertyDescriptor("CursorLocation", _RecordsetBeanClass, "getCursorLocation", "setCursorLocation");
	  // A read method must take no arguments and a write method one. For the overloaded Collect,
	  // Item and Properties accessors, only the unindexed forms are bound.
	  pd[pidCollect] = new PropertyDescriptor("Collect", _RecordsetBeanClass, "getCollect", "setCollect");
	  pd[pidMarshalOptions] = new PropertyDescriptor("MarshalOptions", _RecordsetBeanClass, "getMarshalOptions", "setMarshalOptions");
	  pd[pidDataSource] = new PropertyDescriptor("DataSource", _RecordsetBeanClass, "getDataSource", "setDataSource");
	  pd[pidActiveCommand] = new PropertyDescriptor("ActiveCommand", _RecordsetBeanClass, "getActiveCommand", null);
	  pd[pidStayInSync] = new PropertyDescriptor("StayInSync", _RecordsetBeanClass, "getStayInSync", "setStayInSync");
	  pd[pidDataMember] = new PropertyDescriptor("DataMember", _RecordsetBeanClass, "getDataMember", "setDataMember");
	  pd[pidIndex] = new PropertyDescriptor("Index", _RecordsetBeanClass, "getIndex", "setIndex");
	  pd[pidItem] = new PropertyDescriptor("Item", _RecordsetBeanClass, "getItem", "setItem");
	   
	} catch (Exception e) {
	  // A null result makes the Introspector fall back to plain reflection, so one accessor name
	  // that cannot be resolved discards all thirty descriptors.
	  return null;
	}
	return pd;
  }


}
