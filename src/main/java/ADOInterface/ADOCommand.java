package ADOInterface;

/** A command a recordset was opened from. */
public interface ADOCommand {
	public ADOConnection getActiveConnection() throws ADOException;
}
