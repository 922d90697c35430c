/*
 * Exposes an arbitrary Java object to the script layer through reflection, matching every script
 * name case-insensitively. The constructor caches the object's public methods and fields. Property
 * reads try a JavaBeans getter, then a public field, then a parameterless method; writes try a
 * bean setter, then a field. Method calls pass the candidate overloads to the shared MatchMethod,
 * which picks one and converts the halctype arguments. Results become halctype values, and
 * non-array objects read from fields are wrapped in a new EJBWrapper so nested objects stay
 * scriptable. getItem and newEnum build collection access on invokeM and getProp.
 */
package halcyon.iasp.ejb;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import hc.util.StrFunc;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import script.dT.basicData;

import util.enum_.halcenum;

/**
 * This the wrap class that wrap the object that create by the corba or ejb .
 * EJBWrapper,is a wrap class .
 * Its fields and methods are looked up by reflection.
 */
public class EJBWrapper implements halcwrap,halccollection,basicData {
	/**
	 * The wrapped target; every reflective get, set and invoke runs against it, and getObject
	 * hands it back.
	 */
	Object obj;
	Class cl;
	/**
	 * One MatchMethod is shared by every call on this wrapper: setMethods loads its candidate list
	 * just before each findMethod, so the two calls must stay paired and in that order.
	 */
	MatchMethod mm = new MatchMethod();
	/**
	 * Public methods and fields of the runtime class, including inherited ones, read once; they
	 * stay null if reflection fails in the constructor, and findprop checks fields for that.
	 */
	Method methods[] = null;
	Field fields[] = null;
	
	/**
	 * rr must be non-null, because its class is read at once.
	 */
	public EJBWrapper(Object rr)
	{
		obj = rr;
		cl = rr.getClass();
		try{
			methods = cl.getMethods();
			fields = cl.getFields();
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}
		
	}
	public String getTypeName()
	{
		return " ";
	}
	
	public halctype getProp( String  propName) throws halcexcep
	{
		halctype halc=new halctype();
		// A bean property of the class's BeanInfo (documentElement by getdocumentElement) comes
		// before a public field of that name, which a bean may fill only when its getter runs.
		PropertyDescriptor p = findBeanProp(propName);
		if(p != null && p.getReadMethod() != null)
		{
			try{
				result(halc,p.getReadMethod(),p.getReadMethod().invoke(obj,(Object[])null));
			}catch(Exception e) {
				throw new halcexcep(450,"User Object", "halc.resource.ObjRuntmErrRes");
			}
			return(halc);
		}
		// No readable bean property under that name, so a public field is looked for next, with
		// case ignored.
		int index = findprop(propName);
		Field f = null;
		if(index == -1)
		{
			// no public field: fall back to a parameterless method of that name
			for(int i = 0; i < methods.length; i++)
			{
				Method m = methods[i];
				if(m.getName().equalsIgnoreCase(propName))
				{
					// Only the first parameterless method with a matching name is called.
					if(m.getParameterTypes().length == 0)
					{
						Object valueobj = null;
						try{
							valueobj = m.invoke(obj,null);
							result(halc,m,valueobj);
						}catch(Exception e) {
							throw new halcexcep(450,"User Object", "halc.resource.ObjRuntmErrRes");
						}
						
						return(halc);
					}
				}
			}
			// Neither a bean getter, a public field, nor a parameterless method of that name
			// exists.
			throw new halcexcep(438,"User Object", "halc.resource.ObjRuntmErrRes");
		}else
		{
			try{
				f = fields[index];
			
				// The field's declared type picks the code stored in halc.type and how the value
				// is read; numeric and boolean values are widened into halc.d as a double, e.g. an
				// int field holding 7 gives d = 7.0.
				Class tmp = f.getType();
				if(tmp.equals(byte.class))
				{
					halc.type = 3;
					halc.d = (double)(f.getByte(obj));
					return(halc);
				}else if(tmp.equals(char.class))
				{
					halc.type = 4;
					halc.d = (double)(f.getChar(obj));
					return(halc);
				}else if(tmp.equals(short.class))
				{
					halc.type = 4;
					halc.d = (double)(f.getShort(obj));
					return(halc);
				}else if(tmp.equals(int.class))
				{
					halc.type = 5;
					halc.d = (double)(f.getInt(obj));
					return(halc);
				}else if(tmp.equals(long.class))
				{
					halc.type = 5;
					halc.d = (double)(f.getLong(obj));
					return(halc);
				}else if(tmp.equals(float.class))
				{
					halc.type = 6;
					halc.d = (double)(f.getFloat(obj));
					return(halc);
				}else if(tmp.equals(double.class))
				{
					halc.type = 7;
					halc.d = f.getDouble(obj);
					return(halc);
				}else if(tmp.equals(boolean.class))
				{
					halc.type = 2;
					// true is stored as -1 and false as 0.
					halc.d = f.getBoolean(obj)?-1:0;
					return(halc);
				}else if(tmp.equals((stringClass!=null)?stringClass:(stringClass=classForName("java.lang.String"))))
				{
					halc.type = 12;
					halc.s =(String)(f.get(obj));
					return(halc);
				}else
				{
					halc.type = 32;
					Object result = f.get(obj);
					// Array class names start with '[', e.g. an int[] reports "[I", so this branch
					// handles arrays of any element type.
					if(tmp.getName().startsWith("["))
					{
						if(result == null)
						{
							mm.CreateHalctype(halc,result);
							return(halc);
						}
						halc.type = 16;
						int i = 0, classtype;
						// Linear search of MatchMethod.carr for the array's runtime class name;
						// the vctype entry at the same index gives the element code, and no match
						// falls back to 32.
						int l = MatchMethod.carr.length;
						String classname = result.getClass().getName();
						while((i < l) && !(classname.equals(MatchMethod.carr[i])))
						{
							i++;
						}
						classtype = i<l?MatchMethod.vctype[i]:32;
						if(classtype == 3)
						{
							byte [] bl = (byte[])result;
							
							// large byte arrays are passed on as a raw block
							if(bl.length > 200)
							{
								// e.g. a 201-byte array leaves here with the array itself in
								// halc.obj, while one of 200 bytes or fewer is converted by
								// generalHalcarr below.
								halc.type = 17;
								halc.obj = bl;
								return(halc);
							}
						}
						halc.obj = mm.generalHalcarr(result,classtype);
						return(halc);
					}else
					{
						// Any other object, such as a nested bean, is wrapped so the script can
						// keep reading its members.
						halc.obj = new EJBWrapper(result);
						return(halc);
					}
				}
			}catch(Exception ee)
			{
				// Any exception during the field read returns halc as it stands, with whatever
				// type was already set, rather than raising a halcexcep.
				return(halc);			
			}
		}
	}
	
	public void setProp( String  propName,halctype arg) throws halcexcep
	{
		// The field index is computed before the bean lookup but used only when no bean write
		// method exists.
		int index = findprop(propName);
		PropertyDescriptor p = findBeanProp(propName);
		// the write method of a bean property, before a public field of that name
		if(p != null && p.getWriteMethod() != null)
		{
			Object value[] = new Object[1];
			// The setter is made MatchMethod's only candidate, so findMethod just fills value[0]
			// with arg converted for its parameter.
			mm.setMethods(new Method[]{ p.getWriteMethod() });
			mm.findMethod(new halctype[]{ arg },value);
			try{
				p.getWriteMethod().invoke(obj,value);
			}catch(Exception e) {
				throw new halcexcep(450,"User Object", "halc.resource.ObjRuntmErrRes");
			}
			return;
		}
		if(index == -1)
		{
			// No writable bean property and no public field of that name.
			throw new halcexcep(438,"User Object", "halc.resource.ObjRuntmErrRes");
		}
		try{
			Field f = fields[index];
			Class tmp = f.getType();
			// Each narrow numeric branch converts through pubopt and then casts, so an
			// out-of-range value wraps, e.g. 300 stored in a byte field becomes 44.
			if(tmp.equals(byte.class))
			{
				f.setByte(obj,(byte)(pubopt.toInt(arg)));
			}else if(tmp.equals(char.class))
			{
				f.setChar(obj,(char)(pubopt.toInt(arg)));
			}else if(tmp.equals(short.class))
			{
				f.setShort(obj,(short)(pubopt.toInt(arg)));
			}else if(tmp.equals(int.class))
			{
				f.setInt(obj,pubopt.toInt(arg));
			}else if(tmp.equals(long.class))
			{
				f.setLong(obj,pubopt.toLong(arg));
			}
			else if(tmp.equals(float.class))
			{
				f.setFloat(obj,(float)(pubopt.toDouble(arg)));
			}
			else if(tmp.equals(double.class))
			{
				f.setDouble(obj,pubopt.toDouble(arg));
			}
			else if(tmp.equals(boolean.class))
			{
				// Any nonzero value, including -1 for true, sets the field true.
				f.setBoolean(obj,pubopt.toDouble(arg)!=0);
			}else if(tmp.equals((stringClass!=null)?stringClass:(stringClass=classForName("java.lang.String"))))
			{
				f.set(obj,pubopt.toString(arg));
			}else
			{
				// Any other field type expects arg.obj to be a halcwrap and stores the object it
				// wraps.
				f.set(obj,((halcwrap)(arg.obj)).getObject());
			}
		}catch(Exception ee)
		{
		}
	}
    public void  setProp( String  propName,halctype[] arg) throws halcexcep
    {}

	public halctype getDeftProp() throws halcexcep
	{
		halcexcep ex = new halcexcep(65535, "User object", "halc.resource.ObjRuntmErrRes");
		throw ex;
	}
	
	public void setDeftProp(halctype arg) throws halcexcep
	{
		halcexcep ex = new halcexcep(65535, "User object", "halc.resource.ObjRuntmErrRes");
		throw ex;
	}
	
    public  void destroy()
    {}

    public void addRef(int x){}
    
	public halctype invokeM(String methName,halctype arg) throws halcexcep
	{
		halctype [] args = null;
		// A null argument means a call with no arguments: the first public method of that name
		// taking no parameters is invoked directly, without MatchMethod.
		if (arg == null) {
			halctype halc=new halctype();
			for(int i = 0; i < methods.length; i++)
			{
			   Method m = methods[i];
				if(m.getName().equalsIgnoreCase(methName))
				{
					if(m.getParameterTypes().length == 0)
					{
						Object valueobj = null;
						try{
							valueobj = m.invoke(obj,null);
							result(halc,m,valueobj);
						}catch(Exception e) {
						    e.printStackTrace();
						    throw new halcexcep(450,"User Object", "halc.resource.ObjRuntmErrRes");
						}
						return(halc);
					}
				}
			}
			throw new halcexcep(438,"User Object", "halc.resource.ObjRuntmErrRes");
		}else
		{
			// A single argument is put in a one-element array and resolved through the
			// overload-matching invokeM below.
			args = new halctype[1];
    		args[0] = arg;
			return(invokeM(methName,args));
		}
	}
	
	public halctype invokeM(String methName,halctype[] arg)
		throws halcexcep
	{
		// findmeth gathers the cached methods named methName as the overload candidates.
		Vector v =  mm.findmeth(methods ,methName);
		PropertyDescriptor p;
		// no method of that name: a bean property's read method takes the arguments (Fields.Item("name") by getItem)
		if(v.size() == 0 && (p = findBeanProp(methName)) != null && p.getReadMethod() != null)
			v = mm.findmeth(methods, p.getReadMethod().getName());
		int size = v.size();
		if(size == -1)
		{
			return(null);
		}
		Method [] m = new Method[size];
		for(int i = 0 ; i < size; i++)
		{
			m[i] = (Method)(v.elementAt(i));
		}
		// The candidates become MatchMethod's list before findMethod, which chooses an overload
		// and fills pbasic with the converted arguments, one slot per script argument; arg must be
		// non-null because its length sizes pbasic.
		mm.setMethods(m);
		halctype halc = new halctype();
			
		Object pbasic[] = new Object[arg.length];
		Object valueobj=null;
		Method mt = mm.findMethod(arg,pbasic);
		try{ 
			valueobj = mt.invoke(obj,pbasic);
			result(halc,mt,valueobj);
		}catch(Exception e) {
			// the method threw, or no overload took the arguments
			throw new halcexcep(450,"User Object", "halc.resource.ObjRuntmErrRes");
		}
		
		return(halc);
	}

	public halctype getItem(halctype key) throws halcexcep
	{
		// key becomes the single argument of a call named Item, resolved like any other method
		// call.
		return(invokeM("Item",key));
	}

	public void setItem(halctype key, halctype value) throws halcexcep
	{
		setProp("Item",new halctype[]{ key, value });
	}

	/** For Each walks item(0) to item(length - 1), as a node list or named node map gives them; an object without length is no collection (451). */
	public halcenum newEnum() throws halcexcep
	{
		halcenum e = new halcenum();
		halctype i = new halctype(), length;
		try{
			length = getProp("length");
		}catch(halcexcep x) {
			throw new halcexcep(451,null,null);
		}
		// The same halctype i is reused as the key on every pass, its type fixed at 5 and d
		// stepped by one; length is converted to int again on each pass.
		for(i.type = 5; i.d < pubopt.toInt(length); i.d++)
			e.add(getItem(i));
		return(e);
	}

	/** A method's result as a script value; a null String is an empty string (type 12), as a String field gives. */
	private void result(halctype halc, Method m, Object value)
	{
		mm.CreateHalctype(halc,value);
		if(value == null && m.getReturnType() == String.class)
			halc.type = 12;
	}

	/** The bean property of that name, ignoring case, as the class's BeanInfo or its get/set methods give it. */
	private PropertyDescriptor findBeanProp(String propName)
	{
		try{
			// The lookup repeats on every property access; any exception ends in null, so callers
			// fall through to fields and methods.
			PropertyDescriptor[] props = Introspector.getBeanInfo(cl).getPropertyDescriptors();
			for(int i = 0; props != null && i < props.length; i++)
				if(props[i].getName().equalsIgnoreCase(propName))
					return props[i];
		}catch(Exception e) {}
		return null;
	}

	private int findprop(String propName)
	{
		int index = -1;
		if(fields == null)
		{
			return(-1);
		}
		int l = fields.length;
		// Setting i to l ends the loop at the first match, so of two public fields differing only
		// in case, the earlier one in getFields order wins.
		for(int i = 0; i < l; i++)
		{
			if(fields[i].getName().equalsIgnoreCase(propName))
			{
				index = i;
				i = l;
			}
			
		}
		
		return(index);
	}
    
    /**
     * Turns the checked exception into an error, so callers need no throws clause.
     */
    private static Class classForName (String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Lazily filled cache of String.class, shared by getProp and setProp.
     */
    private static Class stringClass;
    
    public boolean hasDefProp()
    {
        return(false);
    }
  
    public String[] getPropNames() {
		// Reads the fields again from the class rather than the cached array; only public field
		// names are listed, sorted, and bean properties are not included.
		Field fields[] = cl.getFields();
		String[] propArray = new String[fields.length];
		for(int i = 0; i < propArray.length; i++)
			propArray[i] = fields[i].getName();
        StrFunc.qsort(propArray);
		return(propArray);
    }
    
    public String[] getMethodNames()
    {
    	// Names come from all public methods, so an overloaded name appears once per overload.
    	Method methods[] = cl.getMethods();
		String[] methodArray = new String[methods.length];
		for(int i = 0; i < methodArray.length; i++)
			methodArray[i] = methods[i].getName();
        StrFunc.qsort(methodArray);
		return(methodArray);
    }
  
    public boolean hasRef()
    {
        return(false);
    }
    
    public Object getObject()
    {
    	return(this.obj);
    }
}
