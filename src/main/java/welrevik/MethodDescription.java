/*
 * Records an IDL operation's result kind and its parameter kinds in declaration order, which
 * invokeMethod reads back by index.
 */
package welrevik;

import java.util.Stack;

import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.TCKind;

public class MethodDescription {
	public TCKind returnType;
	public Stack param;

	public MethodDescription(OperationDescription desc) {
		param = new Stack();
		returnType = desc.result.kind();
		ParameterDescription [] para = desc.parameters;
		int len = para.length;
		for(int i = 0; i<len; i++) {
			param.push(para[i].type.kind());
		}
	}
}
