package ADOInterface;

/**
 * The steps of a recordset that must not run at the same time as another recordset's on one
 * connection: HConnection.CallSynchroMethods runs them by operation code.
 */
public interface SyncroMethods {
	public boolean CheckSource(StringBuffer Sql, String Source) throws ADOException;

	public void MakeLink_forNokey() throws ADOException;

	public boolean fillKeyInfo() throws ADOException;

	public void ExeQuery(int LockType) throws ADOException;

	public void RealInsertInto(StringBuffer Sql, Object Fields) throws ADOException;

	public void RealUpdateSet(StringBuffer Sql, Object Fields, int Position, Object Key) throws ADOException;

	public void RealDelete(Object Cursor) throws ADOException;

	public void GetDynamicRow(int Direction) throws ADOException;
}
