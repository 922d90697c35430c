/*
 * Keeps an ordered array of SQLSvrField objects, its Count and a reference to the owning
 * SQLSvrRecordset, and finds fields by position or by case-insensitive name. Append and Delete
 * rebuild the array through a Vector and are refused with 3219 while the recordset State is 1.
 * Item and getField throw 3265 for a missing field, whereas FindName returns -1.
 */
package HADO.ADOSQLSvr;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class SQLSvrFields implements ADOFields {
	int Count = 0;
	SQLSvrField[] Field = null;
	SQLSvrRecordset ParentRs = null;

	public void Append(String Name, int Type, int DefinedSize) throws ADOException {
		Append(Name, Type, DefinedSize, 0);
	}

	/**
	 * Names are compared ignoring case, so appending "ID" when "Id" exists raises 3267. A blank or
	 * null name raises 3001, and the new field keeps the given type, size and attributes.
	 */
	public void Append(String Name, int Type, int DefinedSize, int Attributes) throws ADOException {
		if (this.ParentRs.State == 1)
			throw new ADOException(3219, "ADODB.FIELDS");
		if (Name == null || Name.trim().equals(""))
			throw new ADOException(3001, "ADODB.fields.Append");

		boolean isInClude = false;
		for (int i = 0; i < this.Count; i++) {
			if (Name.equalsIgnoreCase(this.Field[i].Name)) {
				isInClude = true;
				break;
			}
		}
		if (isInClude == true)
			throw new ADOException(3267, "ADODB.FIELDS");

		SQLSvrField[] tempField = this.Field;
		Vector tFields = new Vector(this.Count + 1);
		for (int i = 0; i < this.Count; i++) {
			tFields.addElement(this.Field[i]);
		}

		SQLSvrField tField = new SQLSvrField();
		tField.Name = Name;
		tField.DefinedSize = DefinedSize;
		tField.Type = Type;
		tField.Attributes = Attributes;
		tFields.addElement(tField);

		// Count is raised before the array is resized, so the new array holds every old field
		// followed by the new one.
		this.Count++;
		this.Field = new SQLSvrField[this.Count];
		for (int i = 0; i < this.Count; i++) {
			this.Field[i] = (SQLSvrField) tFields.elementAt(i);
		}
	}

	public void Delete(int idx) throws ADOException {
		if (this.ParentRs.State == 1)
			throw new ADOException(3219, "ADODB.FIELDS");
		if (idx < 0 || idx >= this.Count)
			throw new ADOException(3265, "ADODB.fields.Delete");

		Vector tFields = new Vector(this.Count);
		for (int i = 0; i < this.Count; i++) {
			tFields.addElement(this.Field[i]);
		}

		tFields.removeElementAt(idx);
		this.Count--;

		this.Field = new SQLSvrField[this.Count];
		int tlen = tFields.size();
		for (int i = 0; i < tlen; i++) {
			this.Field[i] = (SQLSvrField) tFields.elementAt(i);
		}
	}

	public void Delete(String name) throws ADOException {
		if (this.ParentRs.State == 1)
			throw new ADOException(3219, "ADODB.FIELDS");
		if (name == null || name.trim().equals(""))
			throw new ADOException(3001, "ADODB.fields.Append");

		// An unknown name gives -1 here, which Delete(int) then rejects with 3265.
		int idx = FindName(name);

		Delete(idx);
	}

	/**
	 * Strips every qualifier up to the last dot and matches the rest ignoring case:
	 * "dbo.Orders.Id" becomes "Id". Returns the first matching index, or -1 when none matches.
	 */
	public int FindName(String fName) throws ADOException {
		int idx = -1;

		String tfName = fName.trim();

		// drop any qualifier before the last '.'
		int tpos = tfName.indexOf('.');
		while (tpos != -1) {
			tfName = tfName.substring(tpos + 1);
			tpos = tfName.indexOf('.');
		}

		for (int i = 0; i < this.Count; i++) {
			if (this.Field[i].Name.equalsIgnoreCase(tfName)) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	public ADOField Item(int idx) throws ADOException {
		if ((idx >= 0) && (idx <= this.Count - 1)) {
			return this.Field[idx];
		} else
			throw new ADOException(3265, "ADODB.FIELDS");
	}

	/**
	 * Unlike FindName, no trimming or qualifier stripping happens here, so "t.Id" does not match a
	 * field named "Id".
	 */
	public ADOField Item(String name) throws ADOException {
		if (name == null) {
			throw new ADOException(3265, "ADODB.FIELDS");
		}
		int index = 0;
		while (index < this.Count && !name.equalsIgnoreCase(this.Field[index].Name)) {
			index++;
		}
		if (index < this.Count) {
			return this.Field[index];
		} else {
			throw new ADOException(3265, "ADODB.FIELDS");
		}
	}

	public void Refresh() throws ADOException {

	}

	void dere(int idx) {

	}

	public void destroy() {

	}

	public int getCount() throws ADOException {
		return this.Count;
	}

	public ADOField getField(int idx) throws ADOException {
		return Item(idx);
	}

	public ADOField getField(String name) throws ADOException {
		return Item(name);
	}

	/**
	 * Count follows Append and Delete only; setting it directly always throws 41001.
	 */
	public void setCount(int Count) throws ADOException {
		throw new ADOException(41001, "ADODB.FIELDS");
	}
}
