/*
 * Keeps the column definitions of a DB2RecordSet in an array plus a Count, behind the ADOFields
 * collection interface. Append and Delete throw while the parent recordset's State is 1, check
 * their arguments, and then rebuild the array through a temporary Vector so that its length
 * matches the new Count. Name lookups ignore case, and the string forms can match on only the text
 * after the last dot. getField sets each returned field's parentfds to this collection, and
 * Refresh hands the work to the parent recordset's Requery.
 */
package HADO.HADODB2;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class DB2Fields implements ADOFields {
	/**
	 * Stays null until the first Append; after each Append or Delete here its length equals Count.
	 */
	DB2Field[] Field = null;
	/**
	 * Loops in this class run up to Count, but getCount reports Field.length.
	 */
	int Count;
	/**
	 * Owning recordset; it must be set before Append or Delete because both read its State.
	 */
	DB2RecordSet parentdy = null;

	/**
	 * Throws for the sized types listed below because this overload has no size argument;
	 * ActualSize is left unset on the new field.
	 */
	public void Append(String name, int type) throws ADOException {
		// State=adStateOpen=1
		if (parentdy.State == 1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}

		if (name == null) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}
		name = name.trim();
		if (name.equals("")) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}

		// BSTR, character and binary types cannot be appended without a defined size
		if ((type == 8) || (type == 129) || (type == 200) || (type == 201) || (type == 130) || (type == 203)
				|| (type == 128) || (type == 204) || (type == 205)) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}

		// The duplicate check throws before Field or Count is touched, so a rejected name leaves
		// the collection unchanged.
		Vector t = new Vector(Count + 1);

		for (int i = 0; i < Count; i++) {
			if (Field[i].Name.equalsIgnoreCase(name)) {
				throw new ADOException(3367, "Field name already exit.");
			} else {
				t.addElement(Field[i]);
			}
		}
		DB2Field tmp = new DB2Field();
		tmp.Name = name;
		tmp.Type = type;
		t.addElement(tmp);
		// Count grows only after the new field is queued. For example, three fields plus "ID" give
		// a four-slot array with "ID" at index 3.
		Count++;
		Field = new DB2Field[Count];
		int len = t.size();
		for (int i = 0; i < len; i++) {
			Field[i] = (DB2Field) t.elementAt(i);
		}
		return;
	}

	/**
	 * Sized types are accepted here only when definedsize > 0; other types store any definedsize,
	 * zero or negative included, into ActualSize unchanged.
	 */
	public void Append(String name, int type, int definedsize) throws ADOException {
		// State=adStateOpen=1
		if (parentdy.State == 1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}

		if (name == null) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}
		name = name.trim();
		if (name.equals("")) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}

		if (((type == 8) || (type == 129) || (type == 200) || (type == 201) || (type == 130) || (type == 203)
				|| (type == 128) || (type == 204) || (type == 205)) && (definedsize <= 0)) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}

		Vector t = new Vector(Count + 1);

		for (int i = 0; i < Count; i++) {
			if (Field[i].Name.equalsIgnoreCase(name)) {
				throw new ADOException(3367, "Field name already exit.");
			} else {
				t.addElement(Field[i]);
			}
		}
		DB2Field tmp = new DB2Field();
		tmp.Name = name;
		tmp.ActualSize = definedsize;
		tmp.Type = type;
		t.addElement(tmp);
		Count++;
		Field = new DB2Field[Count];
		int len = t.size();
		for (int i = 0; i < len; i++) {
			Field[i] = (DB2Field) t.elementAt(i);
		}
		return;
	}

	/**
	 * Same checks as the three-argument form, and attrib is also copied into Attributes.
	 */
	public void Append(String name, int type, int definedsize, int attrib) throws ADOException {
		// State=adStateOpen=1
		if (parentdy.State == 1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}

		if (name == null) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}
		name = name.trim();
		if (name.equals("")) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}

		if (((type == 8) || (type == 129) || (type == 200) || (type == 201) || (type == 130) || (type == 203)
				|| (type == 128) || (type == 204) || (type == 205)) && (definedsize <= 0)) {
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,"
					+ "or are in conflict with one another.");
		}

		Vector t = new Vector(Count + 1);

		for (int i = 0; i < Count; i++) {
			if (Field[i].Name.equalsIgnoreCase(name)) {
				throw new ADOException(3367, "Field name already exit.");
			} else {
				t.addElement(Field[i]);
			}
		}
		DB2Field tmp = new DB2Field();
		tmp.Name = name;
		tmp.ActualSize = definedsize;
		tmp.Type = type;
		tmp.Attributes = attrib;
		t.addElement(tmp);
		Count++;
		Field = new DB2Field[Count];
		int len = t.size();
		for (int i = 0; i < len; i++) {
			Field[i] = (DB2Field) t.elementAt(i);
		}
		return;
	}

	/**
	 * The index must be from 0 to Count-1, and later fields shift down one place. For example,
	 * deleting index 1 from [A,B,C] leaves [A,C] with Count 2.
	 */
	public void Delete(int index) throws ADOException {
		// State=adStateOpen=1
		if (parentdy.State == 1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}

		if ((index < 0) || (index >= Count)) {
			throw new ADOException(3265, "ADO could not find the object in the collection"
					+ " corresponding to the name or ordinal refrence requested by the application");
		}
		Vector t = new Vector(Count);
		for (int i = 0; i < Count; i++) {
			t.addElement(Field[i]);
		}
		t.removeElementAt(index);
		Count--;
		Field = new DB2Field[Count];
		int len = t.size();
		for (int i = 0; i < len; i++) {
			Field[i] = (DB2Field) t.elementAt(i);
		}
		return;
	}

	public void Delete(String name) throws ADOException {

		if (parentdy.State == 1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}

		// GetFdNo searches parentdy.fields first by full name and then by the text after the last
		// dot; the index it returns is applied to this object's array.
		int index = DB2Tools.GetFdNo(parentdy, name);
		if (index == -1) {
			throw new ADOException(3265, "ADO could not find the object in the collection"
					+ " corresponding to the name or ordinal refrence requested by the application");
		}
		Vector t = new Vector(Count);
		for (int i = 0; i < Count; i++) {
			t.addElement(Field[i]);
		}
		t.removeElementAt(index);
		Count--;
		Field = new DB2Field[Count];
		int len = t.size();
		for (int i = 0; i < len; i++) {
			Field[i] = (DB2Field) t.elementAt(i);
		}
		return;
	}

	/**
	 * Returns -1 when nothing matches. Unlike getField, this method only ever compares the part
	 * after the last dot, so "T.COL" can never match a field literally named "T.COL"; str must not
	 * be null.
	 */
	public int FindName(String str) throws ADOException {

		int temp = -1;
		str = str.trim();
		int k = str.indexOf('.');
		// Strips one dotted prefix per pass, so "A.B.C" becomes "B.C" and then "C".
		while (k != -1) {
			str = str.substring(k + 1);
			k = str.indexOf('.');
		}
		for (int i = 0; i < Count; i++) {
			if (Field[i].Name.equalsIgnoreCase(str)) {
				return i;
			}
		}
		return temp;

	}

	public ADOField Item(int index) throws ADOException {
		return getField(index);
	}

	public ADOField Item(String str1) throws ADOException {
		return getField(str1);
	}

	/**
	 * With no parent recordset it throws code 91 with a null message.
	 */
	public void Refresh() throws ADOException {
		if (parentdy == null) {
			throw new ADOException(91, null);
		}
		parentdy.Requery();
	}

	public void destroy() {
	}

	//////////////////////////////////////////////////////////////////
	// ADOFields getter and setter
	/////////////////////////////////////
	public int getCount() throws ADOException {
		// just return the count of the fields
		// if empty, return 0
		if (Field == null) {
			return 0;
		} else
			return Field.length;
	}

	/**
	 * The bounds come from getCount, so any index fails while Field is still null.
	 */
	public ADOField getField(int index) throws ADOException {
		if (index < 0 || index > getCount() - 1) {
			throw new ADOException(3265, "ADO could not find the object in the collection"
					+ " corresponding to the name or ordinal refrence requested by the application");
		}
		// Links the field back to this collection before handing it out.
		Field[index].parentfds = this;
		return Field[index];
	}

	/**
	 * A null or empty name is rejected, and the name is not trimmed. The method first tries the
	 * exact name and only then the text after the last dot; for example, "S.T.COL" falls back to
	 * "COL".
	 */
	public ADOField getField(String str1) throws ADOException {
		if ((str1 == null) || str1.equals("")) {
			throw new ADOException(3265, "ADO could not find"
					+ " the object in the collection corresponding to the name or ordinal refrence requested by the application");
		} else {
			for (int i = 0; i < Count; i++) {
				if (Field[i].Name.equalsIgnoreCase(str1)) {
					Field[i].parentfds = this;
					return Field[i];
				}
			}

			int k = str1.indexOf('.');
			while (k != -1) {
				str1 = str1.substring(k + 1);
				k = str1.indexOf('.');
			}
			for (int i = 0; i < Count; i++) {
				if (Field[i].Name.equalsIgnoreCase(str1)) {
					Field[i].parentfds = this;
					return Field[i];
				}
			}
		}
		throw new ADOException(3265, "ADO could not find the object in the collection"
				+ " corresponding to the name or ordinal refrence requested by the application");
	}

	/**
	 * Count cannot be set directly; it changes only through Append and Delete.
	 */
	public void setCount(int p1) throws ADOException {
		throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
	}
}
