/*
 * Declares three properties, Rowset, Chapter and RowPosition. Each has a no-argument read, a read
 * that takes a Variant argument, and a setter that returns an Object.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface ADORecordsetConstruction extends IDispatch {

	public Object getChapter() throws ActiveXException, TypeMismatchException;

	public Object getChapter(Variant param1) throws ActiveXException, TypeMismatchException;

	public Object getRowPosition() throws ActiveXException, TypeMismatchException;

	public Object getRowPosition(Variant param1) throws ActiveXException, TypeMismatchException;

	public Object getRowset() throws ActiveXException, TypeMismatchException;

	public Object getRowset(Variant param1) throws ActiveXException, TypeMismatchException;

	/**
	 * Unlike the other two setters, the Chapter setter takes a primitive int rather than an
	 * Object.
	 */
	public Object setChapter(int param1) throws ActiveXException, TypeMismatchException;

	public Object setRowPosition(Object param1) throws ActiveXException, TypeMismatchException;

	public Object setRowset(Object param1) throws ActiveXException, TypeMismatchException;
}
