/*
 * Declares, in lowercase, the recordset operations that can be routed through the connection:
 * moves, finds, row and string extraction, edits, batch updates, requery, resync, filter and sort.
 * Overloads stand for optional arguments of the matching SQLSvrRecordset methods, such as a Start
 * given either as a position code or as a bookmark string.
 */
package ADOInterface;

/**
 * A recordset whose calls the connection runs one at a time: HConnection.synchroExecute calls
 * back the method its operation code names, with the arguments packed in a para.
 */
public interface synchro {
	public void addnew() throws ADOException;

	public void addnew(Object Fields, Object Values) throws ADOException;

	public void close() throws ADOException;

	public void delete() throws ADOException;

	public void find(String Criteria, long SkipRecords, int SearchDirection) throws ADOException;

	public void find(String Criteria, long SkipRecords, int SearchDirection, int Start) throws ADOException;

	public void find(String Criteria, long SkipRecords, int SearchDirection, String Start) throws ADOException;

	/**
	 * SQLSvrRecordset.GetRows returns a column-major Object[field][row] array, and a Rows value of
	 * -1 there means every remaining row.
	 */
	public Object getrows() throws ADOException;

	public Object getrows(int Rows) throws ADOException;

	public Object getrows(int Rows, int Start) throws ADOException;

	public Object getrows(int Rows, String Fields) throws ADOException;

	public Object getrows(int Rows, String Start, Object Fields) throws ADOException;

	public Object getrows(int Rows, int Start, Object Fields) throws ADOException;

	/**
	 * SQLSvrRecordset.GetString accepts only Format 2, and null delimiters become a tab and a
	 * newline.
	 */
	public Object getstring(int Format, int Rows, String ColumnDelimiter, String RowDelimiter, String NullExpr) throws ADOException;

	public void movefirst() throws ADOException;

	public void movelast() throws ADOException;

	public void movenext() throws ADOException;

	public void moveprevious() throws ADOException;

	/**
	 * SQLSvrRecordset.NextRecordSet ignores RecordsAffected and returns null when no further
	 * SELECT follows.
	 */
	public ADORecordset nextrecordset(int RecordsAffected) throws ADOException;

	public void open(String Source) throws ADOException;

	public void openSchema(String[] Restrictions) throws ADOException;

	public void requery() throws ADOException;

	public void resync(int AffectRecords) throws ADOException;

	public void setfilter(String Filter) throws ADOException;

	public void setsort(String Sort) throws ADOException;

	public void update() throws ADOException;

	public void update(Object Fields, Object Values) throws ADOException;

	public void updatebatch(long AffectRecords) throws ADOException;
}
