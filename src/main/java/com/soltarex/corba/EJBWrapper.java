/*
 * Wraps a CORBA object reference so its operations and attributes can be called by name through
 * HalcWrap, using dynamic requests. The constructor reads the object's interface description and
 * fills two tables: one maps operation names to MethodDescription, the other maps attribute names
 * to their TCKind. invokeM looks up an operation by name, builds a request on the wrapped object
 * and passes both to invokeMethod. invokeMethod adds in-arguments according to the stored
 * parameter kinds, sets the return type, invokes the request and converts the reply into a
 * HalcType. Object-reference results are wrapped again using the same ORB.
 */
package com.soltarex.corba;

import java.util.Hashtable;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;

public class EJBWrapper implements HalcWrap
{
	/**
	 * Target of every request that invokeM and getProp build.
	 */
	private org.omg.CORBA.Object corbaObj;
	/**
	 * Filled once by the constructor. If reading the interface throws before operations are added,
	 * the table stays empty, every invokeM lookup yields null, and invokeMethod returns null.
	 */
	public Hashtable methods;   //key: operation name;  value: MethodDescription
    /**
     * Values are TCKind objects, which getProp casts back to build the result TypeCode for a _get_
     * accessor.
     */
    public Hashtable attribute;  //key: attribute name;  value: TCKind
	/**
	 * Supplies primitive TypeCodes and is handed to the wrappers created for object-reference
	 * results.
	 */
	ORB orb;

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
			// Names not listed as attributes are fetched by calling an operation of that name with
			// one empty argument; an attribute by its accessor operation _get_<name>.
			if(!attribute.isEmpty())
			{
				if(attribute.get(propName) == null)
				{
					return invokeM(propName,new HalcType());
				}
				else
					{
						// A description built here, with no parameters and the attribute's kind as
						// its result, so invokeMethod adds no arguments and reads a value of that
						// kind.
						OperationDescription get = new OperationDescription();
						get.result = orb.get_primitive_tc((TCKind)attribute.get(propName));
						get.parameters = new ParameterDescription[0];
						// The empty argument array matches the zero declared parameters, so the
						// argument loop in invokeMethod never indexes it.
						return invokeMethod(corbaObj._request("_get_" + propName),new MethodDescription(get),new HalcType[0]);
					}
			}
			else
				{
					// With no attributes known, every name is treated as an operation call.
					return invokeM(propName,new HalcType());
				}
		}
	/**
	 * @param propName java.lang.String 属性名称
	 * @param arg runtime.datatype.HalcType  属性
	 */
	public void setProp(String propName, HalcType arg)
		throws HalcExcep
		{
			
		}
	/**
	 * 数组属性 取数组的全部 
	 * @param propName java.lang.String 属性名称
	 * @param a runtime.datatype.HalcType[] 数组
	 */
	public void setProp(String propName, HalcType[] a)
		throws HalcExcep
		{
			
		}
	/**
	 * Adds the in-arguments from the parameter kinds, invokes the request and converts the result.
	 * Returns null when the method is unknown or any step throws. Result type codes are boolean 1,
	 * short 2, long 3, long long 4, float 5, double 7, string 9 and object 32.
	 */
	public HalcType invokeMethod(Request request,MethodDescription method,HalcType[] a)
	{
    	try
    	{
    		// Parameters are walked in declaration order, and a[index] must exist for each one.
    		// Example: a two-parameter operation called through invokeM with a single argument
    		// fails at a[1]; the exception is caught below and null is returned. Extra entries in
    		// a are ignored.
    		int index = 0;

			/** 如果方法没有找到,应该抛出异常 */
			if(method == null)
			{
				System.out.println("not founc method ");
				return null;
			}
			
			HalcType arg;
			int tck;
			/**
			 * 加入参数
			 */
			while(index < method.param.size())
			{
				// The Stack holds kinds in push order, so elementAt(index) is the index-th
				// declared parameter.
				tck = ((TCKind)method.param.elementAt(index)).value() ;
				arg = a[index];
				switch (tck)
				{
					case TCKind._tk_boolean://boolean
						// Any nonzero l counts as true, for example 1 or -1.
						boolean temp = false;
						if (arg.l != 0)
							temp = true;
						request.add_in_arg().insert_boolean(temp);
						break;

					case TCKind._tk_short://short
						// Narrowing cast: a value outside the short range wraps, so 40000 becomes
						// -25536.
						request.add_in_arg().insert_short((short)PublicOpt.toInt(arg));
						break;
				
					case TCKind._tk_long://int
						request.add_in_arg().insert_long(PublicOpt.toInt(arg));
						break;
				
					case TCKind._tk_float: 
						request.add_in_arg().insert_float((float) PublicOpt.toDouble(arg));
						break;
				
					case TCKind._tk_double:
						request.add_in_arg().insert_double(PublicOpt.toDouble(arg));
						break;

					case TCKind._tk_longlong: //long
						request.add_in_arg().insert_longlong(PublicOpt.toLong(arg));
						break;
				
					case TCKind._tk_string:
						request.add_in_arg().insert_string(PublicOpt.toString(arg));
						break;
	
					case TCKind._tk_objref:
						// arg.obj must already be a CORBA object. Any other value fails the cast,
						// which is caught below and turns into a null result.
						request.add_in_arg().insert_Object((org.omg.CORBA.Object) (arg.obj));
						break;
						
				// A parameter of any other kind adds no argument to the request.
				default:
					break;						
				}
				index ++;
			}

			// Each branch sets the return TypeCode before invoke, so the reply can be read with
			// the matching extract_ call.
			tck = method.returnType.value() ;
			// The type field and the value field (l, d or obj) are set per result kind below.
			HalcType ret = new HalcType();
			switch (tck)
			{
				case TCKind._tk_boolean:
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_boolean));
					request.invoke();
					if (request.result().value().extract_boolean() == true)
						ret.l = 1;
					else
						ret.l = 0;
					ret.type = 1;
					break;				

				case TCKind._tk_short:
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_short));
					request.invoke();
					ret.l = request.result().value().extract_short();
					ret.type = 2;
					break;
				
				case TCKind._tk_long://int
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_long));
					request.invoke();
					ret.type = 3;
					ret.l = request.result().value().extract_long();
					break;
				
				case TCKind._tk_float: 
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_float));
					request.invoke();
					// The float is stored widened in d.
					ret.d = request.result().value().extract_float();
					ret.type = 5;
					break;
				
				case TCKind._tk_double:
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_double));
					request.invoke();
					ret.d = request.result().value().extract_double();
					ret.type = 7;
					break;

				case TCKind._tk_longlong: //long
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_longlong));
					request.invoke();
					ret.l = request.result().value().extract_longlong();
					ret.type = 4;
					break;

				case TCKind._tk_string:
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_string));
					request.invoke();
					// The string result goes into obj, not into l or d.
					ret.obj = request.result().value().extract_string();
					ret.type = 9;
					break;
				
				case TCKind._tk_objref:
					{
						request.set_return_type(orb.get_primitive_tc(TCKind.tk_objref));
						request.invoke();
						org.omg.CORBA.Object obj = request.result().value().extract_Object();
						// A nil reference still yields type 32, but no wrapper is stored in obj.
						if(obj == null)
						{
							ret.type=32;
							break;
						}
						// The new wrapper reads the returned object's own interface, so its
						// operations can be called in turn. It shares this ORB.
						EJBWrapper wrapper = new EJBWrapper(obj,orb);
						ret.obj = wrapper;
						ret.type=32;
					}
					break;

				// For other return kinds the request is invoked, no result is read and an empty
				// HalcType is returned.
				default:
					request.invoke();
					break;						
			}
			
			return ret;

    	}
    	catch(Exception e){
    		// Every failure, whether a missing argument, a bad cast or the remote call, is printed
    		// and mapped to null instead of a HalcExcep.
    		System.out.println("invoke is "+e);
				return null;
    	}
    	
    }

	/**
	 * The object must answer _get_interface. Otherwise the error is only printed and the tables
	 * stay empty or partly filled.
	 */
	public EJBWrapper(org.omg.CORBA.Object obj,ORB orb){
		corbaObj = obj;
		this.orb = orb;
		methods = new Hashtable();
		attribute = new Hashtable();
		try
		{
			InterfaceDef inf = obj._get_interface();
		  	FullInterfaceDescription intDesc = inf.describe_interface();
		  	OperationDescription[] operations = intDesc.operations;
		  	AttributeDescription[] attributes = intDesc.attributes;
		  	int len = operations.length;
			for(int i = 0;i < len;i++)
			{
				// Hashtable keys are unique, so a later operation with the same name replaces an
				// earlier one.
				methods.put(operations[i].name,new MethodDescription(operations[i]));
			}
			len = attributes.length;
			for(int i = 0;i < len;i++)
			{
				// Only the TypeCode kind is kept, which is enough for getProp to ask the ORB for a
				// primitive TypeCode.
				attribute.put(attributes[i].name,attributes[i].type.kind());
			}
		}
		catch (Exception e)
		{
			System.out.println("get interface error :" + e);
		}

	}

	/**
	 * Returns null without throwing, because there is no default property.
	 */
	public runtime.datatype.HalcType getDeftProp()
		throws runtime.exception.HalcExcep
		{
			return null;
		}

		public void setDeftProp(runtime.datatype.HalcType arg)
			throws runtime.exception.HalcExcep
			{
				
			}

		public void destroy()
			{
			}
	public boolean               hasDefProp(){ return false; }
	public String[]              getPropNames(){ return null; }
	public String[]              getMethodNames(){ return null; }
	public boolean               hasRef(){ return true; }
	/**
	 * @return runtime.datatype.HalcType
	 * @param methName java.lang.String
	 */
	public HalcType invokeM(String methName,HalcType arg)
		throws runtime.exception.HalcExcep
		{
			
	  		// A new request is built for every call.
	  		org.omg.CORBA.Request request = corbaObj._request(methName);
	  		// Lookup is case-sensitive. An unknown name gives null, and invokeMethod then prints a
	  		// message and returns null.
	  		MethodDescription method = (MethodDescription)methods.get(methName);
	  		// The single argument fills the first declared parameter.
	  		HalcType[] param = new HalcType[1];
	  		param[0] = arg;
	  		return invokeMethod(request,method,param);
		}
	/**
	 * The array is passed as is, so its length must reach the operation's parameter count.
	 */
	public HalcType invokeM(String methName,HalcType[] arg)
		throws runtime.exception.HalcExcep
		{
	  		org.omg.CORBA.Request request = corbaObj._request(methName);
	  		MethodDescription method = (MethodDescription)methods.get(methName);
	  		return invokeMethod(request,method,arg);
		}
	/**
	 * Both invokeMeth overloads return null without building a request.
	 */
	public runtime.datatype.HalcType invokeMeth(String methName, runtime.datatype.HalcType arg) throws runtime.exception.HalcExcep
	{
		return null;
	}
	public runtime.datatype.HalcType invokeMeth(String methName, runtime.datatype.HalcType[] arg) throws runtime.exception.HalcExcep
	{
		return null;
	}

	public void addRef(int r)
	{
	}
	public Object getObject(){
		return null;
	}
}
