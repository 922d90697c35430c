/*
 * Exposes a plain Java object through HalcWrap using reflection. The constructor caches the
 * object's public methods and public fields. Properties are read and written through public fields
 * matched by name, ignoring case, and getProp falls back to a no-argument method of that name.
 * invokeM asks MatchMethod for candidate methods by name, installs them with setMethods, and lets
 * MatchMethod pick one from the HalcType arguments. MatchMethod then converts the return value
 * back into a HalcType.
 */
package com.soltarex.ejb;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;

import util.StrFunc;

public class EJBWrapper implements HalcWrap
{
	/**
	 * Target of every reflective call; getObject returns it.
	 */
	Object obj;   //EJB对象
	Class cl;     //对象类型
	/**
	 * Per-wrapper helper whose candidate list invokeM replaces on every call through setMethods.
	 */
	MatchMethod mm = new MatchMethod();
	/**
	 * Public members only, including inherited ones, as given by getMethods and getFields. Both
	 * stay null if the constructor's lookup threw.
	 */
	Method[] methods = null;  //对象的所有方法
	Field[] fields = null;
	/**
	 * Loaded on first use to recognise String fields.
	 */
	static private Class stringClass;
	
	
	public String getTypeName() {
		return " ";
	}
	/**
	 * @return runtime.datatype.HalcType
	 * @param propName java.lang.String
	 */
	public HalcType getProp(String propName)
		throws HalcExcep
		{
			HalcType halc = new HalcType();
			// Fields take precedence over methods of the same name.
			int index = findprop(propName);
			Field f = null;
			if(index == -1)
			{
				for(int i = 0;i < methods.length;i++)
				{
					Method m = methods[i];
					// Only a parameterless method counts as a getter, and the first match in
					// getMethods order is used.
					if(m.getName().equalsIgnoreCase(propName) && m.getParameterTypes().length == 0)
					{
						try
						{
							Object valueobj = m.invoke(obj,null);
							mm.CreateHalcType(halc,valueobj);
						}
						catch(Exception e){ throw new HalcExcep(450,"User Object","halc.resource.ObjRuntmErrRes"); }
						return halc;
					}
					else
						continue;
				}
				// Neither a field nor a no-argument method has this name.
				throw new HalcExcep(
					438,"User Object","halc.resource.ObjRuntmErrRes");
			}
			else
				try
				{
					f = (Field)fields[index];
					Class tmp = f.getType();
					// Type codes here: a char field holding 'A' gives type 3 with l 65, and an int
					// or long field gives type 4.
					if(tmp.equals(byte.class))
					{
						halc.type = 2;
						halc.l = f.getByte(obj);
					}
					else if(tmp.equals(char.class))
					{
						halc.type = 3;
						halc.l = f.getChar(obj);
					}
					else if(tmp.equals(short.class))
					{
						halc.type = 3;
						halc.l = f.getShort(obj);
					}
					else if(tmp.equals(int.class))
					{
						halc.type = 4;
						halc.l = f.getInt(obj);
					}
					else if(tmp.equals(long.class))
					{
						halc.type = 4;
						halc.l = f.getLong(obj);
					}
					else if(tmp.equals(float.class))
					{
						halc.type = 5;
						halc.d = f.getFloat(obj);
					}
					else if(tmp.equals(double.class))
					{
						halc.type = 7;
						halc.d = f.getDouble(obj);
					}
					else if(tmp.equals(boolean.class))
					{
						// true is passed on as -1, false as 0
						halc.type = 1;
						halc.l = f.getBoolean(obj) ? -1 : 0;
					}
					else if(tmp.equals(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
					{
						halc.type = 9;
						halc.obj = ((String)f.get(obj));
					}
					else  //对象类型
					{
						halc.type = 32;
						Object result = f.get(obj);
						// Array class names start with '[', for example [B for byte[].
						if(tmp.getName().startsWith("["))  //yes 数组
						{
							// A null array is converted by MatchMethod as a plain null value.
							if(result == null)
							{
								mm.CreateHalcType(halc,result);
								return halc;
							}
							halc.type = 13;
							// The runtime class name is looked up in MatchMethod.carr. The vctype
							// entry at the same index gives the element code, or 32 when the name
							// is not listed.
							int l = MatchMethod.carr.length;
							String classname = result.getClass().getName();
							int i = 0;
							while(i < l)
							{
								if(classname.equals(MatchMethod.carr[i]))
									break;
								i++;
							}
							int classtype = i < l ? MatchMethod.vctype[i] : 32;
							if(classtype == 2)
							{
								// large byte arrays are returned as binary data
								byte[] bl = (byte[])result;
								if(bl.length > 200)
								{
									// A byte[] of 201 elements comes back as type 14 holding the
									// array itself; one of 200 or fewer goes through
									// generalHalcArray.
									halc.type = 14;
									halc.obj = bl;
									return halc;
								}
							}
							halc.obj = mm.generalHalcArray(result,classtype);
						}
						else
							halc.obj = new EJBWrapper(result);
					}
				}
				catch(Exception e){}
			// Reflection errors in the field branch are caught and ignored, so the HalcType is
			// returned as far as it was filled.
			return halc;
		}
	/**
	 * @param propName java.lang.String
	 * @param arg runtime.datatype.HalcType
	 */
	public void setProp(String propName, HalcType arg)
		throws HalcExcep
		{
			// Only public fields can be set; unlike getProp, there is no method fallback.
			int index = findprop(propName);
			if(index == -1)
				throw new HalcExcep(
					438,"User Object","halc.resource.ObjRuntmErrRes");
			else
				try
				{
					Field f = (Field)fields[index];
					Class tmp = f.getType();
					if(tmp.equals(byte.class))
					{
						// Narrowed from the int value, so 300 stores 44.
						f.setByte(obj,(byte)PublicOpt.toInt(arg));
						return;
					}
					if(tmp.equals(char.class))
					{
						f.setChar(obj,(char)PublicOpt.toInt(arg));
						return;
					}
					if(tmp.equals(short.class))
					{
						f.setShort(obj,(short)PublicOpt.toInt(arg));
						return;
					}
					if(tmp.equals(int.class))
					{
						f.setInt(obj,PublicOpt.toInt(arg));
						return;
					}
					if(tmp.equals(long.class))
					{
						f.setLong(obj,PublicOpt.toLong(arg));
						return;
					}
					if(tmp.equals(float.class))
					{
						f.setFloat(obj,(float)PublicOpt.toDouble(arg));
						return;
					}
					if(tmp.equals(double.class))
					{
						f.setDouble(obj,PublicOpt.toDouble(arg));
						return;
					}
					if(tmp.equals(boolean.class))
					{
						// Any nonzero numeric value sets true.
						f.setBoolean(obj,PublicOpt.toDouble(arg) != 0 ? true : false);
						return;
					}
					if(tmp.equals(stringClass != null ? stringClass : (stringClass =classForName("java.lang.String"))))
					{
						f.set(obj,PublicOpt.toString(arg));
						return;
					}
					// Any other field type takes the object held by the HalcWrap in arg.obj. An
					// arg of another kind fails the cast, and the catch below ignores the error.
					f.set(obj,((HalcWrap)arg.obj).getObject());
				}
				catch(Exception e){}
		}
	/**
	 * @param propName java.lang.String 属性名称
	 * @param a runtime.datatype.HalcType[] 数组
	 */
	public void setProp(String propName, HalcType[] a)
		throws HalcExcep
		{
			
		}

	public void addRef(int i)
	{
	}
	/**
	 * @return runtime.datatype.HalcType
	 * @param methName java.lang.String
	 */
	public HalcType invokeM(String methName,HalcType arg)
		throws runtime.exception.HalcExcep
		{
			// A null argument means a no-argument call, resolved like the getter fallback in
			// getProp. Otherwise the single argument is wrapped in an array.
			if(arg == null)
			{
				HalcType halc = new HalcType();
				for(int i = 0;i < methods.length;i++)
				{
					Method m = methods[i];
					if(m.getName().equalsIgnoreCase(methName) && m.getParameterTypes().length == 0)
					{					
						try
						{
							Object valueobj = m.invoke(obj,null);
							mm.CreateHalcType(halc,valueobj);
						}
						catch(Exception e)
						{	
							// The stack trace is printed before the error is mapped to a
							// HalcExcep.
							e.printStackTrace();
							throw new HalcExcep(450,"User Object","halc.resource.ObjRuntmErrRes");
						}
						return halc;
					}
						else
							continue;
				}
				throw new HalcExcep(
					438,"User Object","halc.resource.ObjRuntmErrRes");
			}
			else
				{
					HalcType[] h = new HalcType[1];
					h[0] = arg;
					return invokeM(methName,h);
				}
		}
	public HalcType invokeM(String methName,HalcType[] arg)
	    throws HalcExcep
	    {
	    	// Candidates come from MatchMethod by name. findMethod then chooses one from arg and
	    	// fills pbasic, which is passed as the invocation's argument array.
	    	Vector v = mm.findmeth(methods,methName);
			int size = v.size();
			if(size == -1)
				return null;
			Method[] m = new Method[size];
			for(int i = 0;i < size;i++)
				m[i] = (Method)v.elementAt(i);
			mm.setMethods(m);
			HalcType halc = new HalcType();
			// Sized from arg, so arg must not be null here.
			Object[] pbasic = new Object[arg.length];
			Object valueobj = null;
			Method mt = mm.findMethod(arg,pbasic);
			try
			{
				valueobj = mt.invoke(obj,pbasic);
				mm.CreateHalcType(halc,valueobj);
			}
			catch(Exception e)
			{
				// the method threw, or no overload took the arguments
				throw new HalcExcep(450,"User Object","halc.resource.ObjRuntmErrRes");
			}
			return halc;
	    }
	/*********************
	 * 构造函数
	 *********************/
	public EJBWrapper(Object target)
	{
		// target must not be null, because getClass is called on it.
		obj = target;
		cl = target.getClass();
		try
		{
			// If this throws, the error is only printed and methods or fields stay null; findprop
			// treats null fields as no match.
			methods = cl.getMethods();
	 		fields = cl.getFields();
		}		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public runtime.datatype.HalcType getDeftProp()
		throws runtime.exception.HalcExcep
		{
			// There is no default property, so getDeftProp and setDeftProp always throw.
			throw new HalcExcep(65535,"User object","halc.resource.ObjRuntmErrRes");				
		}

		public void setDeftProp(runtime.datatype.HalcType a)
			throws runtime.exception.HalcExcep
			{
				throw new HalcExcep(65535,"User object","halc.resource.ObjRuntmErrRes");				
			}

		public void destroy()
			{
			}

	//查找属性，如果返回-1则表示没有找到，大于等于0是属性在数组中的下标
	private int findprop(String propName)
	{
		// Returns the first field whose name matches ignoring case, so among names differing only
		// by case the earlier one in getFields order wins.
		int index = -1;
		if(fields == null)
			return -1;
		int l = fields.length;
		for(int i = 0;i < l;i++)
		{
			if(((Field)fields[i]).getName().equalsIgnoreCase(propName))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	private static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	//对象是否有默认属性
	public boolean				hasDefProp(){ return false; }

	//对象的所有属性名称
	public String[]				getPropNames()
	{
		// Reads the class again instead of using the cached array, then sorts the names with
		// StrFunc.qsort.
		Field[] fields = cl.getFields();
		int len = fields.length;
		String[] propArray = new String[len];
		for(int i = 0;i < len;i++)
			propArray[i] = fields[i].getName();
		StrFunc.qsort(propArray);
		return propArray;
	}
	
	//对象的所有方法
	public String[]				getMethodNames()
	{
		Method[] methods = cl.getMethods();
		int len = methods.length;
		String methArray[] = new String[len];
		for(int i = 0;i < len;i++)
			methArray[i] = methods[i].getName();
		StrFunc.qsort(methArray);
		return methArray;
	}
	
	//对象是否有引用
	public boolean				hasRef(){ return false; }

		public runtime.datatype.HalcType invokeMeth(String methName, runtime.datatype.HalcType arg) throws runtime.exception.HalcExcep
		{
			return null;
		}
		public runtime.datatype.HalcType invokeMeth(String methName, runtime.datatype.HalcType[] arg) throws runtime.exception.HalcExcep
		{
			return null;
		}
		public Object getObject(){
			// The unwrapped target, which setProp reads from a HalcWrap argument to store an
			// object into a field.
			return obj;
		}
}
