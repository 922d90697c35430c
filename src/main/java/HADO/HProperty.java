package HADO;

import ADOInterface.ADOProperty;

/** One dynamic property of a recordset or field. */
public class HProperty implements ADOProperty {
	public String name;
	public Object Value;

	public HProperty(String name, Object value) {
		this.name = name;
		Value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return Value;
	}
}
