/*
 * Fields are kept in an array that Append and Delete copy on each change, so the array length
 * matches count; clear sets it to null with count 0. Name lookups go through FindName, which
 * ignores case, so Item, getField and Delete by name behave the same way for "ID" and "id".
 * Changes to the set of fields are refused while the owning recordset is open, but a collection
 * built without a recordset is never blocked.
 */
package HADO.GenericADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

/** The Fields collection of a Generic_Recordset: count fields in Field, found by name or position. */
public class Generic_Fields implements ADOFields {
	public int count = 0;
	public Generic_Field[] Field = null;
	public Generic_Recordset parentdy = null;

	static final String NOT_FOUND = "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application";

	public Generic_Fields() {
	}

	public Generic_Fields(Generic_Recordset parent) {
		parentdy = parent;
	}

	/** Fields are added only while the recordset is closed, to describe one a page fills itself. */
	public void Append(String name, int type, int size) throws ADOException {
		Append(name, type, size, 0);
	}

	public void Append(String name, int type, int size, int attrib) throws ADOException {
		// With no parent recordset this check never applies.
		if (parentdy != null && parentdy.getState() != 0L)
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		// Names are trimmed before the duplicate test, so " id " clashes with an existing "ID".
		if (name == null || name.trim().equals("") || FindName(name.trim()) != -1)
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		Generic_Field f = new Generic_Field();
		f.name = name.trim();
		f.type = type;
		f.definedSize = size;
		f.attributes = attrib;
		f.parent = this;
		// index records the position at append time; Delete does not renumber the fields that
		// follow.
		f.index = count;
		Generic_Field[] a = new Generic_Field[count + 1];
		if (count > 0)
			System.arraycopy(Field, 0, a, 0, count);
		a[count++] = f;
		Field = a;
	}

	public void Delete(int index) throws ADOException {
		if (parentdy != null && parentdy.getState() != 0L)
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		if (index < 0 || index >= count)
			throw new ADOException(3265, NOT_FOUND);
		Generic_Field[] a = new Generic_Field[count - 1];
		// With count 3 and index 1, slot 0 is copied and then old slot 2 moves into slot 1.
		System.arraycopy(Field, 0, a, 0, index);
		System.arraycopy(Field, index + 1, a, index, count - index - 1);
		Field = a;
		count--;
	}

	public void Delete(String name) throws ADOException {
		// An unknown name gives -1, which the index check reports as 3265.
		Delete(FindName(name));
	}

	/** The position of the field of that name, in any case, or -1. */
	public int FindName(String name) {
		for (int i = 0; i < count && Field != null; i++)
			if (Field[i].name != null && Field[i].name.equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public ADOField Item(int index) throws ADOException {
		return getField(index);
	}

	public ADOField Item(String name) throws ADOException {
		return getField(name);
	}

	public ADOField getField(int index) throws ADOException {
		if (index < 0 || index >= count || Field == null)
			throw new ADOException(3265, NOT_FOUND);
		return Field[index];
	}

	public ADOField getField(String name) throws ADOException {
		int i = FindName(name);
		if (i == -1)
			throw new ADOException(3265, NOT_FOUND);
		return Field[i];
	}

	public int getCount() {
		return count;
	}

	public void setCount(int n) throws ADOException {
		throw new ADOException(3291, "Can't assign to read_only property.");
	}

	public void Refresh() {
	}

	/** Drops every field. */
	public void clear() {
		// The fields' parent links are left in place; destroy is what detaches them.
		Field = null;
		count = 0;
	}

	/** Empties every value, as when no row is current. */
	public void clearValues() {
		for (int i = 0; i < count && Field != null; i++) {
			// originalValue and streamLength are kept; only the value and the modified flag are
			// reset.
			Field[i].value = null;
			Field[i].modified = false;
		}
	}

	public void destroy() {
		for (int i = 0; i < count && Field != null; i++)
			Field[i].destroy();
		clear();
		parentdy = null;
	}
}
