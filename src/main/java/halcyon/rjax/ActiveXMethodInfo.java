/*
 * Holds the description of one ActiveX method as a serializable value. It stores the name, the
 * kind, the return type as a Variant type code plus string forms, the parameter types and names,
 * the parameter counts and per-parameter dispatch strings. Parameter types and names live in two
 * separate Vectors, and these line up by index only when callers add them in the same order.
 * Dispatch params and dispatch types grow as arrays through appendArray. Getters hand out the
 * internal Vector and array objects, so changes a caller makes to them show up here.
 */
package halcyon.rjax;

import hs.types.Variant;

import java.io.Serializable;
import java.util.Vector;

public class ActiveXMethodInfo implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class across rebuilds.
	 */
	static final long serialVersionUID = 3456135538560973364L;
	Variant methodReturnType;
	String methodName;
	/**
	 * -1 marks a method whose kind has not been set yet.
	 */
	short type = -1;
	Vector methodParameterTypeName = new Vector();
	Vector methodParametersNames = new Vector();
	int noOfOptParams;
	int noOfParams;
	String returnTypeName;
	String returnType;
	String dispParams[] = new String[0];
	String paramDispatchType[] = new String[0];
	String extraLibName;
	String pkgName;
	boolean flag = false;

	public void setMethodType(short type) {
		this.type = type;
	}

	public short getMethodType() {
		return (this.type);
	}

	public void setMethodReturnType(short type, boolean isByRef) {
		// A fresh Variant is built on each call, replacing any earlier one; for example type 3
		// passed by reference is stored as 0x4003.
		methodReturnType = new Variant();
		short finalType = 0;

		if (isByRef) {
			// set the by-reference flag on the type
			finalType = (short) (type | 0x4000);
		} else {
			finalType = type;
		}

		methodReturnType.setType(finalType);
	}

	public Variant getMethodReturnType() {
		return methodReturnType;
	}

	public void setMethodName(String name) {
		methodName = name;
	}

	public String getMethodName() {
		return methodName;
	}

	/**
	 * Only the type code and by-reference flag go into the Variant; names come in through
	 * addParametersNames, so getNoOfParameters and getNoOfParametersNames can differ.
	 */
	public void addMethodParameters(short type, String paramName, boolean isByRef) {
		methodParameterTypeName.addElement(new Variant(type, isByRef));

	}

	public Vector getMethodParameters() {
		return methodParameterTypeName;
	}

	protected Variant getMethodParameterAt(int pos) {
		return (Variant) methodParameterTypeName.elementAt(pos);
	}

	public int getNoOfParameters() {
		return (methodParameterTypeName.size());
	}

	public void addParametersNames(String str) {
		methodParametersNames.addElement(str);
	}

	public Vector getParametersNames() {
		return methodParametersNames;
	}

	/**
	 * Returns null for positions past the end, but a negative pos still throws from
	 * Vector.elementAt.
	 */
	protected String getParameterNamesAt(int pos) {
		if (pos > methodParametersNames.size() - 1) {
			return null;
		}
		return (String) methodParametersNames.elementAt(pos);
	}

	public int getNoOfParametersNames() {
		return methodParametersNames.size();
	}

	/**
	 * Independent of getNoOfParameters: this is whatever count the caller set, not the size of the
	 * stored type list.
	 */
	public int getNoOfParams() {
		return noOfParams;
	}

	public void setNoOfParams(int noOfParams) {
		this.noOfParams = noOfParams;
	}

	public int getNoOfOptParams() {
		return noOfOptParams;
	}

	public void setNoOfOptParams(int noOfOptParams) {
		this.noOfOptParams = noOfOptParams;
	}

	public String getReturnTypeName() {
		return returnTypeName;
	}

	public void setReturnTypeName(String returnTypeName) {
		this.returnTypeName = returnTypeName;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * Indexes follow the order of setDispatchParams calls; an index past the end gives null, and a
	 * negative one throws.
	 */
	public String getDispatchParams(int numofParams) {
		if (numofParams < dispParams.length) { 
			return dispParams[numofParams];
		} else
			return null;
	}

	
	public String[] getDispatchParamsArray() {
		return dispParams;
	}

	public void setDispatchParams(String params) {
		dispParams = appendArray(dispParams, params);
	}


	/**
	 * Copies into a new array one slot longer, so each append costs time linear in the current
	 * length; a null input is treated as empty.
	 */
	private String[] appendArray(String arr[], String str) {

		if (arr == null) {
			arr = new String[0];
		}
		
		String[] arr1 = new String[arr.length + 1];
		System.arraycopy(arr, 0, arr1, 0, arr.length);
		arr1[arr.length] = str;

		return arr1;
	}

	public String getExtraLibName() {
		return extraLibName;
	}

	public void setExtraLibName(String name) {
		extraLibName = name;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public boolean getExistsInList() {
		return flag;
	}

	public void setExistsInList(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Positions past those set through setParamDispatchType fall back to "NORMAL"; a negative
	 * index throws.
	 */
	public String getParamDispatchType(int index) {

		if(index<=paramDispatchType.length-1)
		return paramDispatchType[index];
		else 
			return "NORMAL";
	}

	public void setParamDispatchType(String str) {
		paramDispatchType = appendArray(paramDispatchType, str);
	}
	
}
