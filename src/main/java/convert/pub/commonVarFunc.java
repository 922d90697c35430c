/*
 * Holds a name with an int type tag, a parameter count and an optional constant value.
 */
package convert.pub;

public class commonVarFunc {
	public int type;
	public String Name;
	public int parmsLength;
	// 2--function 3--constant value
	public String constValue;

	/**
	 * Only this constructor sets parmsLength; the others leave it 0.
	 */
	public commonVarFunc(int type, String name, int parms) {
		this.type = type;
		parmsLength = parms;
		Name = name;
	}
	
	public commonVarFunc(String name) {
		this.type = 2;
		Name = name;
	}	

	public commonVarFunc(String name, String constValue) {
		this.type = 3;
		Name = name;
		this.constValue = constValue;
	}	
	
	public commonVarFunc(){}
}
