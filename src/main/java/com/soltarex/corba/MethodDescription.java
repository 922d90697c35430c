/*
 * Keeps only the TCKinds of a CORBA operation's result and of its parameters, in declaration
 * order, for building dynamic requests.
 */
package com.soltarex.corba;

import java.util.Stack;

import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.TCKind;

public class MethodDescription
{
	public Stack param;// 参数列表  TCKind
	public TCKind returnType;//返回类型
	
	public MethodDescription(OperationDescription od)
	{
		param = new Stack();
		returnType = od.result.kind();
		ParameterDescription[] parmDes = od.parameters;
		int len = parmDes.length;
		for(int i = 0;i < len;i++)
			param.push(parmDes[i].type.kind());
	}
}
