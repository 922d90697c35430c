package ADOInterface;

/** A connection a recordset or command works on. */
public interface ADOConnection {
	public long getState();

	public void Open(String ConnectionString) throws ADOException;
}
