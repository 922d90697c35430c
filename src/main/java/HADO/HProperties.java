/*
 * Rebuilds a list of name/value properties from an owner each time Assgn is called. A field gives
 * six base-column properties, a recordset gives three cursor properties, and any other owner
 * leaves the list empty. Lookups go by position or by a case-insensitive name and throw
 * ADOException 3265 when nothing matches.
 */
package HADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;
import ADOInterface.ADORecordset;

import java.util.Vector;

/** The Properties collection: Assgn reads the values again from the field or recordset. */
public class HProperties implements ADOProperties {
	public Vector vProp = new Vector();

	public void Assgn(Object owner) throws ADOException {
		// Clearing first makes a second Assgn replace the earlier values rather than add to them.
		vProp.removeAllElements();
		if (owner instanceof ADOField) {
			ADOField f = (ADOField) owner;
			add("BASECATALOGNAME", f.getdbName());
			add("BASESCHEMANAME", f.getSchemaName());
			add("BASETABLENAME", f.getTableName());
			add("BASECOLUMNNAME", f.getName());
			add("ISAUTOINCREMENT", Boolean.valueOf(f.getAutoIncrement()));
			add("KEYCOLUMN", Boolean.valueOf(f.getUniqueIndex()));
		} else if (owner instanceof ADORecordset) {
			ADORecordset rs = (ADORecordset) owner;
			// Cursor type 0 is the only type reported as not bookmarkable.
			add("Bookmarkable", Boolean.valueOf(rs.getCursorType() != 0L));
			add("Maximum Rows", Integer.valueOf(rs.getMaxRecords()));
			// Lock type 1 reports Updatability 0; any other lock type reports 7.
			add("Updatability", Long.valueOf(rs.getLockType() == 1L ? 0L : 7L));
		}
	}

	void add(String name, Object value) {
		vProp.addElement(new HProperty(name, value));
	}

	public int getCount() {
		return vProp.size();
	}

	public ADOProperty Item(int index) throws ADOException {
		if (index < 0 || index >= vProp.size())
			throw new ADOException(3265, "ADODB.Properties");
		return (ADOProperty) vProp.elementAt(index);
	}

	public ADOProperty Item(String name) throws ADOException {
		for (int i = 0; i < vProp.size(); i++)
			if (((HProperty) vProp.elementAt(i)).name.equalsIgnoreCase(name))
				return (ADOProperty) vProp.elementAt(i);
		throw new ADOException(3265, "ADODB.Properties");
	}
}
