/*
 * Keeps the ordered field list of a recordset as an exactly sized Field array, with Count holding
 * its length. Append and Delete rebuild that array through a Vector, and both are refused with
 * error 3219 while the parent recordset parentdy reports state 1, so the field layout has to be
 * set up while the recordset is closed. Name lookups ignore case and fall back to the part after
 * the last dot. Each field returned by getField gets parentfds pointing back to this collection,
 * Refresh hands off to the parent's Requery, and dere clears those back-links.
 */
package HADO.AccessADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class Access_Fields implements ADOFields
{

	/**
	 * Holds the fields in append order; it is null until the first Append and is replaced by a new
	 * array of exactly Count elements on each Append and Delete.
	 */
	public Access_Field[] Field = null;

	public int Count;
	
	/**
	 * Append and Delete read this recordset's state, so it must be set before either is called.
	 */
	public Access_Recordset parentdy = null;

	public void Append(String name, int type, int length/*length is the actual size*/) throws ADOException
	{
		Vector ft;
		Access_Field f;
		int i;

		if (this.parentdy.State == 1) //AdStateFlags.adStateOpen
		{
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}

		if (name == null)
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		// The trimmed name is what gets stored, so " id " and "id" become the same name; an
		// existing field with that name is not rejected.
		name = name.trim();
		if (name.equals(""))
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		// The existing fields are copied into the Vector, the new one is added, and the array is
		// rebuilt one larger; with Count 2 the new field ends up at index 2 of a 3-element array.
		ft = new Vector(Count + 1);
		for (i = 0; i < Count; i++)
		{
			ft.addElement(Field[i]);
		}
		f = new Access_Field();
		f.Name = name;
		f.ActualSize = length;
		f.Type = type;

		ft.addElement(f);
		Count++;
		Field = new Access_Field[Count];
		i = ft.size();
		for (int j = 0; j < i; j++)
		{
			Field[j] = (Access_Field) ft.elementAt(j);
		}
	}

	/**
	 * Works like the three-argument Append, but also stores attrib in the new field's Attributes.
	 */
	public void Append(String name, int type, int length/*length is the actual size*/, int attrib) throws ADOException
	{
		Vector ft;
		Access_Field f;
		int i;
		if (this.parentdy.State == 1) //AdStateFlags.adStateOpen
		{
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}
		if (name == null)
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		name = name.trim();
		if (name.equals(""))
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}

		ft = new Vector(Count + 1);

		for (i = 0; i < Count; i++)
		{
			ft.addElement(Field[i]);
		}

		f = new Access_Field();
		f.Name = name;
		f.ActualSize = length;

		f.Type = type;
		f.Attributes = attrib;

		ft.addElement(f);
		Count++;
		Field = new Access_Field[Count];
		i = ft.size();
		for (int j = 0; j < i; j++)
		{
			Field[j] = (Access_Field) ft.elementAt(j);
		}
	}

	public void Delete(int index) throws ADOException
	{
		if (this.parentdy.getState() == 1) //AdStateFlags.adStateOpen
		{
			throw new ADOException(3219, "ADODB.fields.Delete");
		}
		Vector ft;
		// An index outside 0..Count-1, such as the -1 FindName gives for no match, is reported as
		// error 3265.
		if (index >= 0 && index < Count)
		{
			ft = new Vector(Count);
			for (int i = 0; i < Count; i++)
				ft.addElement(Field[i]);
			ft.removeElementAt(index);
			Count--;
			Field = new Access_Field[Count];
			int j = ft.size();
			for (int i = 0; i < j; i++)
				Field[i] = (Access_Field) ft.elementAt(i);
		}
		else
			throw new ADOException(3265, "ADODB.fields.Delete");
	}

	public void Delete(String name) throws ADOException
	{
		if (this.parentdy.getState() == 1) //AdStateFlags.adStateOpen
		{
			throw new ADOException(3219, "ADODB.fields.Delete");
		}
		// FindName strips any qualifier, so "t.id" deletes the field named "id".
		int j = FindName(name);
		if (j != -1)
			Delete(j);
		else
			throw new ADOException(3265, "ADODB.fields.Delete");
	}

	/**
	 * Keeps only the text after the last dot, so "db.t.id" becomes "id", then returns the index of
	 * the first field whose name matches ignoring case, or -1; name must not be null because it is
	 * trimmed first.
	 */
	public int FindName(String name) throws ADOException
	{ //find the fields name match
		int i = -1;
		name = name.trim();
		int pos = name.indexOf('.');
		while (pos != -1)
		{
			name = name.substring(pos + 1);
			pos = name.indexOf('.');
		}
		for (int k = 0; k < Count; k++)
		{
			if (Field[k].Name.equalsIgnoreCase(name)) //find Name == name
			{
				i = k;
				break;
			}
		}
		return i;
	}

	public ADOField Item(int index) throws ADOException
	{
		return getField(index);
	}

	/**
	 * The field's value is set from var before the field is returned.
	 */
	public ADOField Item(int index, String var) throws ADOException
	{
		ADOField f = getField(index);
		f.setValue(var);
		return f;
	}

	public ADOField Item(String name) throws ADOException
	{
		return getField(name);
	}

	public ADOField Item(String name, String var) throws ADOException
	{
		ADOField f = getField(name);
		f.setValue(var);
		return f;
	}

	public void Refresh() throws ADOException
	{
		if (parentdy == null)
		{
			throw new ADOException(91, "Object variable or With block variable not set");
		}
		parentdy.Requery();
	}

	/**
	 * Unless a parent is set and g is 200, it detaches each field from this collection and passes
	 * g on to that field's dere.
	 */
	void dere(int g)
	{

		boolean A = false;

		if (parentdy != null)
		{

			A = true;
		}
		if (A)
			if (g == 200)
				return;
		if (Field != null)
		{
			for (int i = 0; i < Count; i++)
			{

				Field[i].parentfds = null;
				Field[i].dere(g);

			}

		}
		return;
	}

	public void destroy()
	{
	}

	/**
	 * This reads Field.length rather than Count, which Append and Delete keep equal.
	 */
	public int getCount() throws ADOException
	{
		if (Field == null)
			return 0;
		else
			return Field.length;
	}

	public ADOField getField(int index) throws ADOException
	{
		if (index < 0 || index > getCount() - 1)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");

		// Links the field back to this collection before handing it out.
		Field[index].parentfds = this;
		return (ADOField)Field[index];
	}

	public ADOField getField(String name) throws ADOException
	{
		String nn = null;
		int pos;

		if ((name == null) || (name.equals("")))
			throw new ADOException(94, "Invalid use of Null");

		// The whole name is tried first, so a field stored as "t.id" matches "t.id"; only then
		// does the second pass try the part after the last dot, "id". Unlike FindName, name is not
		// trimmed.
		for (int k = 0; k < Count; k++)
		{
			if (Field[k].Name.equalsIgnoreCase(name))
			{
				Field[k].parentfds = this;

				return (ADOField)Field[k];
			}
		}
		nn = name;
		pos = name.indexOf('.');
		while (pos != -1)
		{
			nn = name.substring(pos + 1);
			name = nn;
			pos = name.indexOf('.');
		}
		for (int i = 0; i < Count; i++)
		{
			if (Field[i].Name.equalsIgnoreCase(nn))
			{
				Field[i].parentfds = this;
				return (ADOField)Field[i];
			}
		}

		throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");

	}

	public void setCount(int count) throws ADOException
	{
		// The count follows from the fields themselves, so setting it is always rejected.
		throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
	}

}
