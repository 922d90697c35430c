/*
 * Contract for a collection of fields reached through IDispatch: Append overloads with zero, one
 * or two optional trailing arguments, Delete by an item key, Refresh, enumeration, a count, and
 * item lookup returning a Field.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface Fields extends IDispatch {
	
	void Append(String Name, Object Type) throws ActiveXException;
	void Append(String Name, Object Type, int DefinedSize) throws ActiveXException;
	void Append(String Name, Object Type, int DefinedSize, Object FieldAttrEnum) throws ActiveXException;
	void Delete( Object Item) throws ActiveXException;
	void Refresh() throws ActiveXException;
	Object _NewEnum() throws ActiveXException,TypeMismatchException;
	int getCount() throws ActiveXException,TypeMismatchException;
	/**
	 * Accessor with no argument, paired with the Item bean property.
	 */
	Field getItem() throws ActiveXException,TypeMismatchException;
	Field getItem( Object Index) throws ActiveXException,TypeMismatchException;
}
