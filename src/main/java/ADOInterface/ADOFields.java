/*
 * Declares the operations on a recordset's field collection: adding and deleting columns,
 * refreshing, counting, and looking a field up by position or by name, with getField and Item each
 * offered in both forms.
 */
package ADOInterface;

/** The Fields collection of a recordset. */
public interface ADOFields {
	public void Append(String Name, int Type, int DefinedSize) throws ADOException;

	public void Append(String Name, int Type, int DefinedSize, int Attrib) throws ADOException;

	public void Delete(int Index) throws ADOException;

	public void Delete(String Name) throws ADOException;

	public void destroy();

	public void Refresh() throws ADOException;

	/**
	 * SQLSvrRecordset.fillKeyInfo treats a result of -1 as no field with that name.
	 */
	public int FindName(String Name) throws ADOException;

	public int getCount() throws ADOException;

	public void setCount(int Count) throws ADOException;

	public ADOField getField(int Index) throws ADOException;

	public ADOField getField(String Name) throws ADOException;

	public ADOField Item(int Index) throws ADOException;

	public ADOField Item(String Name) throws ADOException;
}
