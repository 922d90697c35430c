/*
 * An ordered collection of Sybase_Field columns belonging to one Sybase_Recordset, held in
 * parentdy. Append and Delete rebuild vField as a new array instead of resizing it, and refuse to
 * run while the recordset state is 1. Name lookups ignore case and, when there is no exact match,
 * retry with the part after the last dot. getField attaches each field it returns to this
 * collection, which the field's value methods require.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class Sybase_Fields implements ADOFields, Cloneable {

	/**
	 * Count must stay equal to vField.length: getCount reads the array length, while the loops
	 * here run to Count.
	 */
	public Sybase_Field[] vField = null;
	public Sybase_Recordset parentdy = null;
	/**
	 * Incremented on the source collection by each Clone.
	 */
	int refCount = 0;
	int Count = 0;

	public Sybase_Fields() {
	}

	public Sybase_Fields(Sybase_Recordset p) {
		parentdy = p;
	}

	/**
	 * The entries stay null until the caller fills them. Lookups that reach a null entry fail.
	 */
	public Sybase_Fields(Sybase_Recordset p, int count) {
		parentdy = p;
		Count = count;
		vField = new Sybase_Field[count];
	}

	/**
	 * The size argument is stored in the new field's ActualSize. Duplicate names are not checked,
	 * and lookups return the first match. The new field stays detached until it is fetched through
	 * getField.
	 */
	public void Append(String Name, int Type, int DefinedSize)
			throws ADOException {
		if (parentdy.getState() == 1)
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");

		if (Name == null)
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		Name = Name.trim();

		if (Name.equals(""))
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		Vector nv = new Vector(Count + 1);
		for (int i = 0; i < Count; i++) {
			nv.addElement(vField[i]);
		}

		Sybase_Field rf = new Sybase_Field();

		rf.Name = Name;
		rf.ActualSize = DefinedSize;
		rf.Type = Type;

		nv.addElement(rf);

		Count++;
		vField = new Sybase_Field[Count];

		int td = nv.size();
		for (int i = 0; i < td; i++) {
			vField[i] = (Sybase_Field) nv.elementAt(i);
		}
	}

	/**
	 * Same as the three-argument Append, except that Attrib is also copied into the new field's
	 * Attributes.
	 */
	public void Append(String Name, int Type, int DefinedSize, int Attrib)
			throws ADOException {
		if (parentdy.getState() == 1)
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");

		if (Name == null)
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		Name = Name.trim();

		if (Name.equals(""))
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		Vector nv = new Vector(Count + 1);
		for (int i = 0; i < Count; i++) {
			nv.addElement(vField[i]);
		}

		Sybase_Field rf = new Sybase_Field();

		rf.Name = Name;
		rf.ActualSize = DefinedSize;
		rf.Type = Type;
		rf.Attributes = Attrib;

		nv.addElement(rf);

		Count++;
		vField = new Sybase_Field[Count];

		int td = nv.size();
		for (int i = 0; i < td; i++) {
			vField[i] = (Sybase_Field) nv.elementAt(i);
		}

	}

	/**
	 * Each field is cloned and attached to the copy f, so the copy has its own field objects.
	 */
	public Sybase_Fields Clone(Sybase_Recordset ds)
			throws CloneNotSupportedException {
		Sybase_Fields f = (Sybase_Fields) super.clone();
		f.parentdy = ds;
		refCount++;
		f.vField = new Sybase_Field[Count];
		for (int i = 0; i < Count; i++) {
			f.vField[i] = (Sybase_Field) vField[i].Clone(f);
		}
		f.Count = Count;
		return f;
	}

	/**
	 * An index outside 0 to Count-1 gives 3265. Fields after the removed one shift down by one
	 * position.
	 */
	public void Delete(int Index) throws ADOException {
		if (parentdy.getState() == 1)
			throw new ADOException(3219, "ADODB.fields.Delete");
		if (Index < 0 || Index >= Count)
			throw new ADOException(3265, "ADODB.fields.Delete");
		Vector nv = new Vector(Count);
		for (int i = 0; i < Count; i++) {
			nv.addElement(vField[i]);
		}
		nv.removeElementAt(Index);
		Count--;
		vField = new Sybase_Field[Count];
		int td = nv.size();
		for (int i = 0; i < td; i++) {
			vField[i] = (Sybase_Field) nv.elementAt(i);
		}
	}

	/**
	 * The name is resolved through FindName, so a qualified name such as "t.col" also deletes
	 * "col".
	 */
	public void Delete(String Index) throws ADOException {
		if (parentdy.getState() == 1)
			throw new ADOException(3219, "ADODB.fields.Delete");
		int fdno = FindName(Index);
		if (fdno == -1)
			throw new ADOException(3265, "ADODB.fields.Delete");
		Delete(fdno);
	}



	public void Refresh() throws ADOException {
		if (parentdy == null)
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
	}

	/**
	 * Trims the name and strips qualifiers, so "db.t.c" searches for "c". Returns -1 when nothing
	 * matches. Unlike getField, it never tries the full qualified name first.
	 */
	public int FindName(String index) {
		int d = -1;
		index = index.trim();
		// Keep only the part after the last '.' of a qualified name
		int dotIndex = index.indexOf('.');
		while (dotIndex != -1) {
			index = index.substring(dotIndex + 1);
			dotIndex = index.indexOf('.');
		}

		for (int i = 0; i < Count; i++) {
			if (vField[i].Name.equalsIgnoreCase(index)) {
				return i;
			}
		}
		return d;
	}

	/**
	 * Searches the fields of ds, not this collection. It tries the exact name first, then the part
	 * after the last dot. A null ds or a recordset with no fields gives -1.
	 */
	int GetFdNo(Sybase_Recordset ds, String name) throws ADOException {
		int d = -1;
		if (ds == null || ds.getFields() == null)
			return d;

		name = name.trim();

		int count = ds.getFields().getCount();

		for (int i = 0; i < count; i++) {
			if (((Sybase_Field) ds.getFields().Item(i)).Name
					.equalsIgnoreCase(name)) {
				return i;
			}
		}

		int dotIndex = name.indexOf('.');
		while (dotIndex != -1) {
			name = name.substring(dotIndex + 1);
			dotIndex = name.indexOf('.');
		}

		for (int i = 0; i < count; i++) {
			if (((Sybase_Field) ds.getFields().Item(i)).Name
					.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return d;
	}

	public ADOField Item(int Index) throws ADOException {
		return getField(Index);
	}

	/**
	 * The value is assigned through setValue, so every one of its state and format checks applies.
	 */
	public ADOField Item(int Index, String Item) throws ADOException {
		Sybase_Field dd = (Sybase_Field) getField(Index);
		dd.setValue(Item);
		return dd;
	}

	public ADOField Item(String Index) throws ADOException {
		return getField(Index);
	}

	public ADOField Item(String Index, String Item) throws ADOException {
		Sybase_Field dd = (Sybase_Field) getField(Index);
		dd.setValue(Item);
		return dd;
	}


	public void destroy() {
	}

	public int getCount() throws ADOException {
		if (vField == null)
			return 0;
		return vField.length;
	}

	/**
	 * Reattaching on each access lets fields added by Append, or copied by Clone, reach the
	 * recordset through parentfds.
	 */
	public ADOField getField(int index) throws ADOException {
		if (index >= 0 && index <= getCount() - 1) {
			vField[index].parentfds = this;
			return vField[index];
		}

		throw new ADOException(3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");

	}

	public ADOField getField(String name) throws ADOException {
		if (name == null || name.equals(""))
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");

		for (int i = 0; i < Count; i++) {

			if (vField[i].Name.equalsIgnoreCase(name)) {
				vField[i].parentfds = this;
				return vField[i];
			}
		}

		// Retry with the unqualified name
		int dotIndex = name.indexOf('.');

		while (dotIndex != -1) {
			name = name.substring(dotIndex + 1);
			dotIndex = name.indexOf('.');
		}

		for (int i = 0; i < Count; i++) {
			if (vField[i].Name.equalsIgnoreCase(name)) {
				vField[i].parentfds = this;
				return vField[i];
			}
		}

		throw new ADOException(3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	}

	/**
	 * The match is exact and case-sensitive, with no qualifier stripping, unlike FindName and
	 * getField.
	 */
	final int getPosition(String Name) {
		for (int i = 0; i < Count; i++) {
			if (Name.equals(vField[i].Name))
				return i;
		}

		return -1;
	}

	public void setCount(int c) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	/**
	 * Resets chunk state for byte-held fields, so the next AppendChunk replaces the value and the
	 * next GetChunk starts at the first byte. Searchable fields are left untouched.
	 */
	void clrchgMark() {
		for (int i = 0; i < Count; i++) {
				if (vField[i].isSearchable) {
				} else {
					vField[i].isAppend = false;
					vField[i].Cur_pos = 0;
				}
		}
	}

}
