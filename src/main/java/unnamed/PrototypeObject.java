/*
 * Acts as the prototype object of a built-in script constructor, keeping its own properties in a
 * PropertyMap and taking its behaviour from the ScriptFunction2 held in info. getDeftProp,
 * hasOwnProperty and isPrototypeOf each branch on that function's name, so info must be set first,
 * through setInfo or the public field, or the name lookup throws. Property reads go to the map
 * first and fall back to fixed prototype and constructor values only when the map has no entry.
 * invokeM routes the three script-callable methods by name.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import script.dT.basicData;

import util.vect.HalcVector;

public class PrototypeObject implements basicData, halcwrap {

    public PropertyMap properties;
    /**
     * Supplies the constructor name every name-based branch below switches on, and is returned as
     * the "constructor" property.
     */
    public ScriptFunction2 info;
    /**
     * Holds the last snapshot built by getPropNames; it is rebuilt on each call.
     */
    public String[] propNames;

    public PrototypeObject(String string) {
        properties = new PropertyMap(string);
    }

    public void addRef(int i) {
    }

    /**
     * Reports through a type 2 result whether the map held the name: 1.0 when remove found it, 0.0
     * otherwise. Deleting a missing or already deleted name therefore gives 0.0.
     */
    public halctype deleteProperty(halctype arg) 
    {
        String name = arg.s;
        halctype result = new halctype();
        result.type = 2;
        result.d = this.properties.remove(name)?1.0D:0.0D;
        return result;
    }

    public void destroy() {
    }

    /**
     * The default value depends on the constructor's name. Date yields an object or a type 9
     * number depending on flag, and any name not listed yields null.
     */
    public halctype getDeftProp() throws halcexcep {
        String name = this.info.getName();
        halctype value;
        // Comparisons are case-sensitive, so a constructor named "boolean" falls through to the
        // null branch.
        if(name.equals("Boolean")) {
            value = new halctype();
            value.d = 0.0D;
            value.type = 34;
            return value;
        } else if(name.equals("Number")) {
            value = new halctype();
            value.d = 0.0D;
            value.type = 39;
            return value;
        } else if(name.equals("Date")) {
            value = new halctype();
            if(this.info.flag) {
                value.obj = new ScriptObject();
                value.type = 32;
            } else {
                value.d = 0.0D;
                value.type = 9;
            }

            return value;
        } else if(name.equals("Object") | name.equals("Enumerator")) {
            value = new halctype();
            value.type = 12;
            value.s = "[object Object]";
            return value;
        } else {
            return null;
        }
    }

    public halctype call(halctype[] args) throws halcexcep 
    {
        return null;
    }

    public String[] getMethodNames() {
        return null;
    }

    public Object getObject() {
        return this;
    }

    /**
     * Stored values win over the fallbacks below, so a property explicitly set as "prototype"
     * hides the built-in type 1 value.
     */
    public halctype getProp(String prop) throws halcexcep {
        halctype  v;
        
        if ((v=properties.getValue(prop)) != null)
            return v;
        else 
            if (prop.equalsIgnoreCase("prototype")) {
                halctype result = new halctype();
                result.type = 1;
                return result;
            }
            else 
                if (prop.equalsIgnoreCase("constructor")) {
                    halctype result = new halctype();
                    result.type = 15;
                    result.obj = info;
                    return result;
                }
            else 
                return null;
    }
    
    /**
     * The returned array is the propNames field itself. A later call replaces the field, but
     * arrays already handed out keep their old contents.
     */
    public String[] getPropNames()  {
        HalcVector v=properties.getKeys();
        propNames= new String[v.size()];
        v.copyInto(propNames);
        return  propNames;
    }

    public PropertyMap getProperty(String name) {
        return this.properties.lookup(name);
    }

    public PropertyMap getProperties() {
        return this.properties;
    }

    public String getTypeName() {
        return "JScriptTypeInfo";
    }

    public boolean hasDefProp() {
        return false;
    }

    /**
     * Answers only from the names a freshly built sample of the matching built-in type reports.
     * Properties stored in this object's own map with setProp are not consulted.
     */
    public halctype hasOwnProperty(halctype arg) throws halcexcep {
        String typeName = this.info.getName();
        ExecutionContext execContext = new ExecutionContext();
        halctype instance = new halctype();
        Context context = execContext.getContext();
        String[] methodNames = new String[0];
        String[] instancePropNames = new String[0];
        halctype result = new halctype();
        result.type = 2;
        // Build a sample instance of the built-in type to read its member names
        if(typeName.equals("Boolean")) {
            new BooleanObject(context, null, instance, execContext);
            instance.type = 34;
            methodNames = ((BooleanObject)instance.obj).getMethodNames();
            instancePropNames = ((BooleanObject)instance.obj).getPropNames();
        } else if(typeName.equals("Date")) {
            new DateObject(context, null, instance, execContext);
            instance.type = 41;
            methodNames = ((DateObject)instance.obj).getMethodNames();
            instancePropNames = ((DateObject)instance.obj).getPropNames();
        } else if(typeName.equals("String")) {
            new StringObject(context, instance, execContext);
            instance.type = '\u002c';
            methodNames = ((StringObject)instance.obj).getMethodNames();
            instancePropNames = ((StringObject)instance.obj).getPropNames();
        } else if(typeName.equals("Number")) {
            new JsNumber(context, instance, execContext);
            methodNames = ((JsNumber)instance.obj).getMethodNames();
            instancePropNames = ((JsNumber)instance.obj).getPropNames();
        } else if(typeName.equals("Object")) {
            new ScriptObject(context, instance, execContext);
            methodNames = ((ScriptObject)instance.obj).getMethodNames();
            instancePropNames = ((ScriptObject)instance.obj).getPropNames();
        } else if(typeName.equals("Array")) {
            halctype arrayInit = new halctype();
            new JsArray(context, arrayInit, instance, execContext);
            methodNames = ((JsArray)instance.obj).getMethodNames();
            instancePropNames = ((JsArray)instance.obj).getPropNames();
        } else if(typeName.equals("RegExp")) {
            halctype regExpArg = new halctype();
            instance.s = "";
            instance.d = 0.0D;
            instance.obj = new RegExpObject(context, regExpArg);
            methodNames = ((RegExpObject)instance.obj).getMethodNames();
            instancePropNames = ((RegExpObject)instance.obj).getPropNames();
        } else if(typeName.equals("Function")) {
            new ScriptFunction(context, "anonymous", instance, execContext);
            methodNames = ((ScriptFunction)instance.obj).getMethodNames();
            instancePropNames = ((ScriptFunction)instance.obj).getPropNames();
        }

        // Matching is exact and case-sensitive, and method names are checked before plain property
        // names; either hit returns 1.0. A type name outside the eight listed leaves both arrays
        // empty, so the answer is 0.0.
        for(int i = 0; i < methodNames.length; ++i) {
            if(arg.s.equals(methodNames[i])) {
                result.d = 1.0D;
                return result;
            }
        }

        for(int i = 0; i < instancePropNames.length; ++i) {
            if(arg.s.equals(instancePropNames[i])) {
                result.d = 1.0D;
                return result;
            }
        }

        result.d = 0.0D;
        return result;
    }

    public boolean hasRef() {
        return false;
    }

    public halctype invokeM(String method, halctype arg) throws halcexcep 
    {
        // Only hasOwnProperty, delete and isPrototypeOf are dispatched; any other name yields
        // null, as does every call through the array overload below.
        return method.equals("hasOwnProperty")?this.hasOwnProperty(arg):(method.equals("delete")?this.deleteProperty(arg):(method.equals("isPrototypeOf")?this.isPrototypeOf(arg):null));
    }
     public halctype invokeM(String method, halctype[] args)throws halcexcep 
    {
        return null;
    }

    /**
     * Decides by the Java class of arg.obj alone. For example, with info named "Array", an
     * argument holding a JsArray yields 1.0, while a null obj or an unlisted constructor name
     * yields 0.0.
     */
    public halctype isPrototypeOf(halctype arg) 
    {
        halctype result = new halctype();
        result.type = 2;
        String typeName = this.info.getName();
        if(typeName.equals("Boolean")) {
            if(arg.obj instanceof BooleanObject) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("Date")) {
            if(arg.obj instanceof DateObject) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("String")) {
            if(arg.obj instanceof StringObject) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("Number")) {
            if(arg.obj instanceof JsNumber) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("Object")) {
            if(arg.obj instanceof ScriptObject) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("Array")) {
            if(arg.obj instanceof JsArray) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("RegExp")) {
            if(arg.obj instanceof RegExpObject) {
                result.d = 1.0D;
                return result;
            }
        } else if(typeName.equals("Function") && arg.obj instanceof ScriptFunction) {
            result.d = 1.0D;
            return result;
        }

        result.d = 0.0D;
        return result;
    }

    public void setInfo(ScriptFunction2 scr) {
        this.info = scr;
    }

    public void setDeftProp(halctype value) throws halcexcep {
    }

    public void setArguments(halctype[] args) throws halcexcep 
    {
    }

    /**
     * Writes straight into the map, so later getProp calls return this value ahead of the
     * prototype and constructor fallbacks.
     */
    public void setProp(String name, halctype data) throws halcexcep {
        this.properties.put(name, data);
    }

    /**
     * The array form stores nothing, so only the single-value setProp changes the map.
     */
    public void setProp(String name, halctype[] data) throws halcexcep 
    {
    }

    /**
     * The text is fixed and does not depend on which constructor info names.
     */
    public String toString() {
        return "function Prototype() {\n [native code] \n }\n";
    }
    
}
