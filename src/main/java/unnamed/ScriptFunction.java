/*
 * Represents a parsed script function as an object the interpreter can read properties from and
 * call methods on. The constructor stores itself in the caller's source value. It asks the context
 * for a companion function object built from the source text and keeps the callable used to run
 * script-defined methods. Property reads fall back from the own map to the companion object and
 * then to the context's global scope. A method call not handled by name is looked up with getProp;
 * if the result has type 15 it runs through the callable with this object as receiver.
 */
package unnamed;

import halc.com.halccollection;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import util.enum_.halcenum;
import util.vect.HalcVector;

public class ScriptFunction extends ScriptObject implements halccollection{
// Fields
	public String[] methodNames = {"hasOwnProperty","propertyIsEnumerable","toString","valueOf"};
	public String[] propNames = {"arguments","caller","toString","valueOf"};
	public PropertyMap props;

	public Callable interpreter; 
	public ScriptFunction2 functionObj;

	public Context runtime = null;

	public ScriptFunction(Context runtime, String sourceText, halctype source, 
				Callable i ){

           // We construct an obj to represent the function we just
           //  parsed.
	     source.obj = this;  // set the source of our call to be this ScriptFunction
		this.runtime = runtime;
		props = new PropertyMap("a s p");
		functionObj = runtime.createFunction(sourceText);
		interpreter = i;

		halctype nval = new halctype();
		nval.type = 15;
		nval.obj = "function toString() { [native code] } ";
		props.put("toString",nval);
		nval = new halctype();
		nval.type = 15;
		nval.obj = "function valueOf() { [native code] } ";
		props.put("valueOf",nval);

	}


	public String[] getArguments(){
		return functionObj.getParams();
	}
	public String getBody(){
		return functionObj.getBody();
	}
	public halctype getDeftProp() throws halcexcep{
		halctype tmp = new halctype();
		tmp.type = 12;
		tmp.s = functionObj.toString();
		return tmp;
	}
	public boolean hasDefProp() {
		return false;
	}

	public halctype getItem(halctype key) throws halcexcep {
		return null;
	}
	public String[] getMethodNames(){
		return methodNames;
	}
	/**
	 * Lookup order is the own map, then functionObj.lookupProp, then runtime.global.findProp.
	 * "constructor" and "caller", matched ignoring case, override all of these and return the
	 * companion function or a type 13 value. A name found nowhere yields a fresh default halctype
	 * rather than null.
	 */
	public halctype getProp(String propName) throws halcexcep{
		halctype tmp;
   		tmp = props.getValue(propName);
		if (tmp == null) {
			tmp = functionObj.lookupProp(propName);
		}
		if (propName.equalsIgnoreCase("constructor")) {
			tmp = new halctype();
			tmp.type = 15;
			tmp.obj = functionObj;
			return tmp;
		}else if (propName.equalsIgnoreCase("caller")) {
			tmp = new halctype();
			tmp.s = "null";
			tmp.type = 13;
			return tmp;
		}else if (tmp == null){
			tmp = runtime.global.findProp(propName);
		}
		if (tmp == null){
			tmp = new halctype();
		}
		return tmp;
	}
	public String[] getFunctionPropNames() {
		return propNames;
	}
	/**
	 * delete, getBody and getArguments can be reached only through this single-argument form.
	 * getArguments sets obj without a type. For other unhandled names with a type 15 property, the
	 * argument is passed in a one-element array, or as a null array when the argument is null;
	 * anything else returns the default halctype.
	 */
	public halctype invokeM(String method, halctype parm) throws halcexcep{
		halctype ret = new halctype();
		if (method.equals("delete")) {
			ret= delete (parm);
		}else if (method.compareTo("hasOwnProperty") == 0){
			if (parm != null) {
				ret = hasOwn(parm);
			} else {
				ret.type = 2;
				ret.d = 0;
			}
		}else if (method.compareTo("propertyIsEnumerable") == 0){
			if (parm != null) {
				ret = isEnumerable(parm);
			} else {
				ret.type = 2;
				ret.d = 0;
			}
		}else if (method.equals("toString")){
			ret.s = this.toString();
			ret.type = 12;
		}else if (method.equals("valueOf")){
			ret.s = this.toString();
			ret.type = 12;
		}else if (method.equals("getBody")){
			ret.s = getBody();
			ret.type = 12;
		}else if (method.equals("getArguments")){
			ret.obj = getArguments();
		}else{
			halctype f = getProp(method);
			if (f.type == 15) {
				halctype[] iparm = null;
				if (parm != null) {
					iparm = new halctype[1];
					iparm[0] = parm;
				}
				halctype t2 = new halctype();
				t2.obj = this;
				t2.type = 15;
				ret = interpreter.call(f, iparm, t2);
			}
		}
		return ret;
	}
	/**
	 * hasOwnProperty and propertyIsEnumerable read parm[0], so parm must be non-empty for them.
	 */
	public halctype invokeM(String method, halctype[] parm) throws halcexcep{
		halctype ret = new halctype();
		if (method.compareTo("hasOwnProperty") == 0){
			ret = this.hasOwn(parm[0]);
		}else if (method.compareTo("propertyIsEnumerable") == 0){
			ret = isEnumerable(parm[0]);
		}else if (method.equals("toString")){
			ret.s = this.toString();
			ret.type = 12;
		}else if (method.equals("valueOf")){
			ret.s = this.toString();
			ret.type = 12;
		}else{
			halctype f = getProp(method);
			if (f.type == 15) {
				halctype[] iparm = null;
				// Replacing slots in the callee's array leaves the caller's array unchanged; the
				// elements themselves are shared.
				if (parm != null) { // copy the arguments
					int i = parm.length;
					iparm = new halctype[i];
					for (int x=0;x<i;x++) {
						iparm[x] = parm[x];
					}
				}
				halctype t2 = new halctype();
				t2.obj = this;
				t2.type = 15;
				ret = interpreter.call(f, iparm, t2);
			}
		}
		return ret;
	}
	/**
	 * Lists the companion object's prototype keys in reverse getKeys order, then the own keys
	 * after the first two.
	 */
	public halcenum newEnum() throws halcexcep{
		halcenum e = new halcenum();
		HalcVector a = functionObj.getPrototype().getProperties().getKeys();
		Object key = null;
		halctype ktype = null;
		int len =  -1;
		for (int i=a.size()-1;i>=0;i--) {
			ktype = new halctype();
			ktype.type = 12;
			ktype.s = (String)a.elementAt(i);
			e.add(ktype);
		}
		a = props.getKeys();
		len = a.size();
		// the first two keys are the built-in toString and valueOf
		for (int i=2;i<len;i++) {
			ktype = new halctype();
			ktype.type = 12;
			ktype.s = (String)a.elementAt(i);
			e.add(ktype);
		}
		return e;
	}
	public void setDeftProp(halctype val) throws halcexcep{

	}
	public void setItem(halctype key, halctype val) throws halcexcep{

	}
	/**
	 * Without a map, a new one is keyed by this name and holds the value directly; otherwise the
	 * pair is added.
	 */
	public void setProp(String propName, halctype val) throws halcexcep{
		if (props == null) {
			props = new PropertyMap(propName);
			props.value = val;
		} else {
			props.put(propName,val);
		}
	}
	public void setProp(String propName, halctype[] val) throws halcexcep{

	}

	public String toString() {
		return functionObj.toSourceText();
	}
	public Object asObject() {
		return functionObj.toSourceText();
	}
	/**
	 * The property name is taken from the argument's s field; the result is 1 if the own map
	 * reports a removal and 0 otherwise.
	 */
	public halctype delete(halctype proto) {
		String prop = proto.s;
		halctype nval = new halctype();
		nval.type = 2;
		nval.d = props.remove(prop) ? 1 : 0;
		return nval;
	}


}
