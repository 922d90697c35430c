/*
 * Wraps a CORBA object for the script layer and calls its operations through dynamic requests. The
 * constructor reads the object's interface definition and fills two tables: operation names to
 * MethodDescription (parameter and result kinds) and attribute names to their TCKind. invokeM
 * looks an operation up by name and builds a Request, and invokeMethod inserts each argument and
 * converts the result according to the recorded kinds. getProp reads attributes through the same
 * path. Object references returned by an operation are wrapped in a new EJBWrapper that shares the
 * same ORB.
 */
package welrevik;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Hashtable;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

import script.dT.basicData;

/**
 * Wraps a CORBA object and calls its operations through dynamic requests.
 */
public class EJBWrapper implements halcwrap,basicData {
    private org.omg.CORBA.Object corbaObj;
    /**
     * methods maps an operation name to its MethodDescription and attribute maps an attribute name
     * to the TCKind of its type; only the constructor fills them, and they stay empty if reading
     * the interface fails.
     */
    public  Hashtable methods;
    public  Hashtable attribute;
    /**
     * ORB used to build primitive TypeCodes for return types and passed on to wrappers of returned
     * object references.
     */
    ORB orb;
    
    public String getTypeName()
    {
        return " ";
    }
    
    public halctype getProp( String  propName) throws halcexcep
    {
        // When attributes are known, a name listed as an attribute is read by its accessor
        // operation _get_<name>; any other name is called as an operation with one empty argument.
        if((!attribute.isEmpty()))
        {
            if(attribute.get(propName)==null)
            {
                return invokeM(propName, new halctype());
            }else
            {
                OperationDescription get = new OperationDescription();
                // A synthetic description with no parameters and the attribute's kind as its
                // result lets the accessor go through invokeMethod like an operation.
                get.result = orb.get_primitive_tc((TCKind)attribute.get(propName));
                get.parameters = new ParameterDescription[0];
                return invokeMethod(corbaObj._request("_get_" + propName), new MethodDescription(get), new halctype[0]);
            }
        }
        // With no attribute table, every property name is treated as an operation.
        return invokeM(propName, new halctype());
    }
    public void  setProp( String  propName,halctype arg) throws halcexcep
    {}
    public void  setProp( String  propName,halctype[] arg) throws halcexcep
    {}

    public halctype getDeftProp() throws halcexcep
    {
        return null;
    }
    
   public void setDeftProp(halctype arg) throws halcexcep
    {}

    public void destroy()
    {}
    
	public halctype invokeMethod(Request request ,
									MethodDescription method,
									halctype [] args) {
		try {
			// Returns null when no description was found or any exception occurs, instead of
			// throwing halcexcep.
			if(method == null)
			{
				System.out.println("not founc method ");
				return null;
			}
			int tc,index = 0;
			TCKind returnValue ;
			// Arguments are added in the order the parameter kinds were pushed, which follows the
			// operation's declared parameters; args must hold at least that many entries, and a
			// kind without a case adds nothing for that slot.
			while(index < method.param.size())
			{
				tc = ((TCKind)(method.param).elementAt(index)).value();
				halctype new_arg = args[index];
				switch (tc) {
					case TCKind._tk_short:
						request.add_in_arg().insert_short((short)pubopt.toInt(new_arg));
						break;
					case TCKind._tk_long:
						request.add_in_arg().insert_long(pubopt.toInt(new_arg));
						break;
					case TCKind._tk_longlong:
                        request.add_in_arg().insert_longlong(pubopt.toLong(new_arg));
                        break;
					case TCKind._tk_float:
						request.add_in_arg().insert_float((float) pubopt.toDouble(new_arg));
						break;
					case TCKind._tk_double:
						request.add_in_arg().insert_double(pubopt.toDouble(new_arg));
						break;
					case TCKind._tk_objref:
						request.add_in_arg().insert_Object((org.omg.CORBA.Object)new_arg.obj);
						break;
					case TCKind._tk_string:
						request.add_in_arg().insert_string(pubopt.toString(new_arg));
						break;
					case TCKind._tk_boolean :
						{
						    boolean bi = false;
						    // The value is truncated to int first, so 0.5 counts as false and -1
						    // as true.
						    if(((int)(new_arg.d)) != 0)
						    {
						        bi = true;
						    }
						    request.add_in_arg().insert_boolean(bi);
						}
						break;
					default :
						break;
				}
				index++;
			}
			// The declared result kind sets the Request's return TypeCode before invoke, selects
			// how the returned Any is extracted, and picks the code stored in result.type.
			returnValue = method.returnType;
			halctype result = new halctype();
			switch(returnValue.value())
			{
				case TCKind._tk_short :
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_short));
					request.invoke();
					result.d =(double) (request.result().value().extract_short());
					result.type = 3;
				}
				break;
				case TCKind._tk_long :
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_long));
					request.invoke();
					result.type = 4;
					result.d  = (double)(request.result().value().extract_long());
				}
				break;
				case TCKind._tk_longlong :
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_longlong));
					request.invoke(); 
					result.d = (double)(request.result().value().extract_longlong());
					result.type = 5;
				}
				break;
				case TCKind._tk_float :
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_float));
					request.invoke();
					result.d = request.result().value().extract_float();
					result.type = 6;
				}
				break;
				case TCKind._tk_double :
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_double));
					request.invoke();
					result.d = request.result().value().extract_double();
					result.type = 7;
				}
				break;
				case TCKind._tk_string :
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_string));
					request.invoke();
					result.s = request.result().value().extract_string();
					result.type = 12;
				}
				break;
				case TCKind._tk_boolean:
				{
					request.set_return_type(orb.get_primitive_tc(TCKind.tk_boolean));
					request.invoke();
					boolean bt = request.result().value().extract_boolean();
					if(bt)
                    {
                        // true becomes -1.0 and false 0.0, as the reflective wrapper does for
                        // boolean fields.
                        result.d = -1.0;
                    }else
                    {
                        result.d = 0.0;
                    }
                    result.type = 2;
				}
				break;
				case TCKind._tk_objref:
					{
						request.set_return_type(orb.get_primitive_tc(TCKind.tk_objref));
						request.invoke();
						// A non-null reference is wrapped in a new EJBWrapper with the same ORB,
						// which reads that object's interface in turn; a null one leaves
						// result.obj unset.
						org.omg.CORBA.Object obj = (org.omg.CORBA.Object)(request.result().value().extract_Object());
						if(obj==null)
                        {
                           System.out.println("obj is null");
                           result.type = 32;
                        }else
                        {
                            EJBWrapper wrap = new  EJBWrapper(obj,orb);
                            result.obj = wrap;
                            result.type = 32;
                        }
					}
					break;
				// Other return kinds are invoked and give a halctype with default fields.
				default:
					request.invoke();
					break;
			}
			return result;
		} catch (Exception e) {
			System.out.println("invoke is "+e);
			return null;
		}
	}
	
    
    /**
     * The one argument is always passed as a one-element array; getProp's empty halctype arrives
     * here and is never read when the operation declares no parameters.
     */
    public halctype invokeM(String methName,halctype arg) throws halcexcep {
     
        halctype [] args = null;
        Request request =  corbaObj._request(methName);
        // Lookup by name is case-sensitive, unlike the reflective wrapper; an unknown name gives a
        // null description and so a null result.
        MethodDescription method = (MethodDescription)methods.get(methName);
        args = new halctype[1];
        args[0] = arg;
        return  invokeMethod(request,method ,args);
    }
    public halctype invokeM(String methName,halctype[] arg)
        throws halcexcep {
     
        Request request =  corbaObj._request(methName);
        MethodDescription method = (MethodDescription)methods.get(methName);
        return  invokeMethod(request,method ,arg);
    }
    
	public EJBWrapper(org.omg.CORBA.Object corbaObjRef, ORB orb) {
	    corbaObj = corbaObjRef;
	    this.orb = orb;
	    methods = new Hashtable();
	    attribute = new Hashtable();
        try {
          	// Reading the interface definition needs an interface repository reachable through the
          	// ORB; on failure both tables stay empty and every getProp or invokeM returns null.
          	InterfaceDef inf = corbaObj._get_interface();
          	FullInterfaceDescription intDesc = inf.describe_interface();
          	OperationDescription [] ops = intDesc.operations;
          	AttributeDescription [] attr = intDesc.attributes;
          	int len = ops.length;
          	String name;
          	for(int i = 0; i < len; i++) {
          		 name = ops[i].name;
          		 methods.put(name,new MethodDescription(ops[i]));
          	}
          	len = attr.length;
          	for(int i = 0; i < len; i++) {
          		 name = attr[i].name;
          		 // Only the TCKind is kept, so getProp later rebuilds a primitive TypeCode from
          		 // it.
          		 attribute.put(name,(attr[i].type).kind());
          	}
        }
        catch(Exception e) {
        	System.out.println("get interface error :" + e);
        }
	}
    
    public String[] getPropNames() {
        return null;
    }
    
    public String[] getMethodNames()
    {
        return null;
    }
  
    public boolean hasDefProp()
    {
      return false;
    }
    
    public Object getObject()
    {
       return null;
    }
    
    public boolean hasRef()
    {
        return true;
    }
    
    public void addRef(int x){}
}
