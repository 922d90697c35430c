/*
 * Implements an ADO-style recordset over a JDBC connection, keeping the rows as a CURSORLIB doubly
 * linked list of OIDNODEs between a BOF and an EOF sentinel node. Positioning calls (absolute
 * position, page, bookmark) walk that list from BOFOidNode.Next, set CurrentOidNode, Bof, Eof and
 * AbsolutePosition, then re-run the prepared query in forFetch. Before any move, saveSingle
 * flushes the pending edit: with LockType 4 it queues a CURFDS into AllBatchFds through saveValue,
 * otherwise it calls DMSQLSetPos_2. Getters guard with Tools.valid_state_close(State), and
 * cursor-configuring setters guard with valid_state_open. CursorType, RecordCount and PageSize
 * together decide the page, count and bookmark answers.
 */
package HADO.AccessADO;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.find;

import halc.com.IASPCom;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Access_Recordset implements ADORecordset, IASPCom
{
	long	AbsolutePage		= -1;
	long	AbsolutePosition	= -1;
	boolean	Eof					= false;
	boolean	Bof					= false;
	long	Bookmark			= 0;
	long	CacheSize			= 1;
	long	CursorLocation		= 2;
	long	CursorType			= 0;
	long	LockType			= 1;
	long	EditMode			= 0;
	String	Filter				= "";
	String	Sort				= "";
	String	Source				= "";
	public long State = 0;
	long	Status				= 0;
	int MaxRecords			= 0;
	long	PageCount			= -1;
	long	PageSize			= 10;
	
	long    CmdType             = -1; //该对象是否由Command导致，该变量为命令语句类型。 -1时不存在 Command命令。

	String valid_tbname = null;
	ResultSet rs = null;
	HConnection	ActiveConnection = null;
	HCommand	ActiveCommand = null;
	public Access_Fields fields = null;

	int numtbsid;
	long MarshalOptions = 0;
	boolean Infds = true;
	int NUM_Affected = -1;
	boolean isOpenSchema = false;
	/**
	 * Query re-executed by moveCursorPostion and moveCursor_to_BookMark after the current node
	 * changes.
	 */
	String forFetch = null;
	String tbName = null;
	/**
	 * Offset added to the upper bound when a bookmark is validated, so bookmarks up to RecordCount
	 * + delRecord are accepted.
	 */
	int delRecord = 0;
	/**
	 * Batch queue of CURFDS entries for LockType 4; created lazily in saveValue and only appended
	 * to there.
	 */
	Vector AllBatchFds = null;
	/**
	 * Rebuilt on every saveValue call; holds the fdSet list for the row being saved.
	 */
	Vector addin	= null;
	
	public CURSORLIB CursorLib = null;
	public long	RecordCount	= 0;					//总记录条数;
	
	/**
	 * When true, page, page count and record count return -1, and bookmark get/set throw 3251.
	 */
	boolean dyCursortype_changed = false;

	String   ExecuteSQL = null;

	/**
	 * Walks backward through Prev from the given node, evaluating the parsed filter expression on
	 * each row's Oid vector; a row with a nonzero midtrav result is unlinked and RecordCount is
	 * decremented. The loop also stops at the BOF sentinel, because newCursorLib_null builds it
	 * with a null Oid. An unlinked node keeps its own Prev, so the walk can continue from it.
	 */
	private void filter_find(OIDNODE OidNode, String sExpr) throws ADOException 
    {
		if (OidNode == null) return;

 		int j;
		find o = new find();

		find.link header = o.binary_tree(sExpr);

		// Runs once on the parsed tree, before the per-row midtrav calls that use the same header.
		o.midtrav_FindIndex(this, header);

		while (OidNode != CursorLib.EOFOidNode && OidNode.Oid != null)
		{
			j = o.midtrav((Vector)OidNode.Oid, header, this);
			if (j != 0)
			{
				// The four branches cover a node with two real neighbours, the first row, the last
				// row and the only row; sentinel links are patched so the list stays closed
				// between BOF and EOF. CurrentOidNode moves to a surviving neighbour, or to the
				// BOF sentinel when the list becomes empty.
				if ((OidNode.Prev != CursorLib.BOFOidNode && OidNode.Next != CursorLib.EOFOidNode))
				{
					OidNode.Prev.Next = OidNode.Next;
					OidNode.Next.Prev = OidNode.Prev;
					CursorLib.CurrentOidNode = OidNode.Next;
				}
				else if (OidNode.Prev == CursorLib.BOFOidNode && OidNode.Next != CursorLib.EOFOidNode)
				{
					OidNode.Next.Prev = CursorLib.BOFOidNode;
					CursorLib.CurrentOidNode = OidNode.Next;
					CursorLib.BOFOidNode.Next = OidNode.Next;
				}
				else if (OidNode.Prev != CursorLib.BOFOidNode && OidNode.Next == CursorLib.EOFOidNode)
				{
					OidNode.Prev.Next = CursorLib.EOFOidNode;
					CursorLib.CurrentOidNode = OidNode.Prev;
					CursorLib.EOFOidNode.Prev = OidNode.Prev;
				}
				else if (OidNode.Prev == CursorLib.BOFOidNode && OidNode.Next == CursorLib.EOFOidNode)
				{
					CursorLib.CurrentOidNode = CursorLib.BOFOidNode;
					CursorLib.EOFOidNode.Prev = CursorLib.BOFOidNode;
					CursorLib.BOFOidNode.Next = CursorLib.EOFOidNode;
				}
				RecordCount--;
			}
			OidNode = OidNode.Prev;
		}
	}

	/**
	 * Reads the unique-index columns of valid_tbname through DatabaseMetaData.getIndexInfo, with
	 * unique=true and approximate=true. Matching fields are flagged isUniqueIndex, and each column
	 * name is added to xx.vColname once. Returns true if any indexed column was found and false on
	 * SQLException.
	 */
	boolean findIndex(CURSORLIB xx) throws ADOException {//获取索引字段

		boolean iUniqueColFlg = false;
		int idx = 1;

		DatabaseMetaData dbma = ActiveConnection.dbma;

		xx.vColname = new Vector();

		tbName = valid_tbname;
		ResultSet dbRs = null;
		String cname = null;
		Vector vec = null;

		try
		{
			dbRs = dbma.getIndexInfo(null, null, tbName, true, true);

			int idx_t = 0;
			vec = new Vector();

			while (dbRs.next())
			{
				// Column 6 of getIndexInfo is INDEX_NAME and column 9 is COLUMN_NAME; the name is
				// null for statistic rows, which are skipped.
				String idxName = dbRs.getString(6); //index name

				String colname = dbRs.getString(9);

				if (colname != null)
				{
					int s = fields.FindName(colname);
					if (s != -1)fields.Field[s].isUniqueIndex = true;

					if (idx_t == 0)
					{
						xx.vColname.addElement(colname);
					}
					else if (xx.vColname.indexOf(colname) == -1)
					{
						xx.vColname.addElement(colname);
					}
					idx_t++;
					iUniqueColFlg = true;

				}
			}

			dbRs.close();
			dbRs = null;

			return iUniqueColFlg;

		}
		catch (SQLException e)
		{
			return false;
		}
	}

	/**
	 * Answers -1 for cursor types 0, 1 and 2 and for an empty set, -3 at EOF and -2 at BOF.
	 * Otherwise the page is the ceiling of bookmark / PageSize: bookmark 25 with PageSize 10 gives
	 * 25 % 10 = 5, so 2 + 1 = 3; bookmark 20 gives exactly 2.
	 */
	public long getAbsolutePage() throws ADOException 
    {
		Tools.valid_state_close(State);

		if (dyCursortype_changed)          return -1;
		if (CursorType == 0 || CursorType == 2 || CursorType == 1) return -1;

		if (CursorLib.CurrentOidNode != null && CursorLib.CurrentOidNode.isDel)
		{
			throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.");
		}

		if (Eof && Bof && RecordCount == 0) return -1;			//null表
		if (Eof)  return -3;
		if (Bof)  return -2;
		if (RecordCount == 0) return -1;

		long bm = get_bookmark(CursorLib.CurrentOidNode);
		long AbsolutePage = 0;
		
		AbsolutePage = (bm % PageSize == 0) ? (bm / PageSize) : (bm / PageSize + 1);
		if (AbsolutePage == 0) AbsolutePage = 1;
		return AbsolutePage;
	}

	/**
	 * Location 2 always answers -1. While a new row is pending (EditMode 2), the position is
	 * reported one higher, matching getRecordCount, which also counts that row.
	 */
	public long getAbsolutePosition() throws ADOException 
    {
	  	Tools.valid_state_close(State);

		if (CursorLocation==2) return -1;
		if ((Eof && Bof) || getRecordCount() == -1)
			return -1;
		else if (Eof && !Bof)
			return -3;
		else if ( !Eof && !Bof && getRecordCount() == 0)
			throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.") ;
		else if ( !Eof &&  !Bof )
		{
			if(EditMode == 2)
				return AbsolutePosition + 1;
			else
				return AbsolutePosition;
		}
		else if ( !Eof &&  Bof)
			return -2;
		else
			return AbsolutePosition;
	}

	public ADOCommand getActiveCommand() throws ADOException {
	  	return (ADOCommand) ActiveCommand;
	}

	public ADOConnection getActiveConnection() throws ADOException {
		if (ActiveConnection == null || ActiveConnection.State == 0)
		{
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object."); 
		}
		else
		  return (ADOConnection) ActiveConnection;
	}

	public final String getAlias()
	{
		return "iASP_ADOAccess 1.000";
	}

	public boolean getBof() throws ADOException {
		Tools.valid_state_close(State);
		return Bof;
	}

	/**
	 * The bookmark is the 1-based position of the current node in the list, computed by
	 * get_bookmark; it requires a current, undeleted record.
	 */
	public long getBookmark() throws ADOException {
		  Tools.valid_state_close(State);
		  if (dyCursortype_changed||  CursorType == 0 || CursorType == 2)
			  throw new ADOException(3251); //此游标不支持书签
		  if( Bof || Eof || (CursorLib.CurrentOidNode != null && CursorLib.CurrentOidNode.isDel)  )
		  	throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		  if(CursorType == 2)return CursorLib.rowid;
		  return get_bookmark(CursorLib.CurrentOidNode);
	}

	public long getCacheSize() throws ADOException {
		  return CacheSize;
	}

	public long getCmdType()
	{
		return CmdType;
	}

	public long getCursorLocation() throws ADOException {
		return CursorLocation;
	}

	public long getCursorType() throws ADOException {
		return CursorType;
	}

	public long getEditMode() throws ADOException 
    {
		Tools.valid_state_close(State);
		if (Eof || Bof)throw new ADOException(3021, "ADODB.RECORDSET");
		return EditMode;
	}

	public boolean getEof() throws ADOException 
    {
		Tools.valid_state_close(State);
		return Eof;
	}

	/**
	 * Rewrites ExecuteSQL for the command type, then has ADOTools.GetFilterString combine it with
	 * Filter using numtbsid.
	 */
	String getExecuteSQL_1() throws ADOException 
    {
		String           sql = ExecuteSQL;
		
		sql = Tools.Verify_TbnameSQLsent(CmdType, sql);

		String filterstr = null;
		filterstr = ADOTools.GetFilterString(Filter, sql, numtbsid);

		return filterstr;
	}

	/**
	 * An empty Access_Fields is created only when none exists and State is 0; an open recordset
	 * without fields returns null.
	 */
	public ADOFields getFields() throws ADOException {

		if (fields == null&&State==0)
		{
			fields = new Access_Fields();
		}
		return fields;
	}

	/**
	 * A null or empty filter is reported as the string "0".
	 */
	public String getFilter() throws ADOException 
    {
		if (Filter != null && !(Filter.equals("")))
		  return Filter;
		else
		  return "0";
	}

	public long getLockType() throws ADOException
    {
		return LockType;
	}

	public long getMarshalOptions() throws ADOException {
		return MarshalOptions;
	}

	public int getMaxRecords() throws ADOException
	{
		return MaxRecords;
	}

	public int getNUM_Affected()
	{
		return NUM_Affected;
	}

	/**
	 * RecordCount 25 with PageSize 10 gives 25 / 10 + 1 = 3 pages; 30 gives exactly 3; any count
	 * up to PageSize gives 1; 0 gives 0. The result is also stored in PageCount.
	 */
	public long getPageCount() throws ADOException
	{
		Tools.valid_state_close(State);

		if (dyCursortype_changed)                 return -1;
		if (CursorType == 0 || CursorType == 2) return -1;

		if (RecordCount == 0) PageCount = 0;
		else if (PageSize >= RecordCount) PageCount = 1;
		else
		{
			if (RecordCount % PageSize > 0)	PageCount = (RecordCount / PageSize) + 1;
			else PageCount = RecordCount / PageSize;
		}

		return PageCount;
	}

	public long getPageSize() throws ADOException
	{
		return PageSize;
	}

	public ADOProperties getProperties() throws ADOException
	{
		return null;
	}

	/**
	 * A schema recordset at location 3 returns its count before the cursor-type checks. A pending
	 * new row outside batch mode (LockType 4) is counted as one extra record.
	 */
	public long getRecordCount() throws ADOException 
    {
		Tools.valid_state_close(State);

		if (isOpenSchema && CursorLocation == 3)return RecordCount;
		if (dyCursortype_changed)           return -1;
		if (CursorType == 0 || CursorType == 2) return -1;
		if (EditMode == 2 && LockType != 4) return RecordCount+1;

		return RecordCount;
	}

	public ResultSet getRs() {
		return rs;
	}

	public String getSort() throws ADOException 
    {
		return Sort;
	}

	public String getSource() throws ADOException
    {
		return Source;
	}

	public long getState() throws ADOException
    {
		return State;
	}

	/**
	 * Throws only when both Eof and Bof are set, that is on an empty set; a single flag still
	 * returns Status.
	 */
	public long getStatus() throws ADOException
    {
		Tools.valid_state_close(State);

		if (Eof && Bof)	throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		return Status;
	}

	/**
	 * Counts nodes from the first real node, starting at 1, until one holds the same Oid reference
	 * as B; for example, the third node yields 3. The result is also stored in the Bookmark field.
	 * B must be in the list, because the walk has no other stop.
	 */
	long get_bookmark(OIDNODE B)
	{
	  OIDNODE o =  CursorLib.BOFOidNode.Next, OO = B;
	  long rid = 1;
	  Object Oid = null;
	  
	  Oid = OO.Oid;

	  while (o.Oid != Oid)
	  {
		if(o.Next != null)
		  o = o.Next; //向前移动
		rid++;
	  }
	  Bookmark = rid;
	  return Bookmark;
	}

	/**
	 * Builds a field description tied to the current fields collection, so it should be called
	 * after initFields.
	 */
	public Access_Field initField(String Name,int Type,int DefinedSize,int Precision) {
		Access_Field f = new Access_Field();
		f.Name = Name;
		f.Type = Type;
		f.DefinedSize = DefinedSize;
		f.Precision = Precision;
		f.parentfds = fields;

		return f;
	}

    /**
     * Replaces the fields collection and links it back to this recordset; Count is truncated to
     * int.
     */
    public Access_Fields initFields(long count) {
            fields = new Access_Fields();
            fields.Count = (int) count;
            fields.parentdy = this;
            return fields;
    }

	/**
	 * Flushes the pending edit, rejects a move that is impossible at the current edge, fetches
	 * through DynDMFetch for CursorType 2 or DMFetch otherwise, then sets Bof and Eof from the
	 * return code. Code 100 sets only the flag on the side of travel, except on an empty static
	 * set, where both are set (Bof stays false for code 13). Code -1 sets both flags.
	 */
	void mMOVERECORD(int iparam) throws ADOException 
    {
		int iStatus = 0;
		int rc,i;

		// Clearing delete mode here means the saveSingle call below does not submit it.
		if (EditMode == 4)
		{
		  EditMode = 0;
		  i = 1;
		}

		saveSingle();

		i = 0;

		if (iparam == 13 && Eof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		else if (iparam == 14 && Bof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		else if (iparam == 15 && Bof && Eof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		else if (iparam == 15 && RecordCount == 0)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}

		if (CursorType == 2) 
        {
			rc = DynDMFetch(iparam);
		}
		else 
        {
			rc = DMFetch(iparam, null);
		}

		if (rc == 100)
		{
			if (RecordCount == 0 && CursorType != 2)
			{
				if (iparam == 13) Bof = false;
				else              Bof = true;
				Eof = true;
			}
			else if (iparam == 13) Eof = true;
			else                   Bof = true;
		}
		else if (rc == -1)
		{
			Eof = true;
			Bof = true;
		}
		else
		{
			Eof = false;
			Bof = false;
		}
		// Any move leaves the recordset out of edit mode, whatever the fetch returned.
		EditMode = 0;
	}

	/**
	 * Moves to the 1-based row total_rows by walking total_rows - 1 Next links; for example, 3
	 * lands on the third node with AbsolutePosition 3. Running past the last row sets Eof and
	 * AbsolutePosition = RecordCount instead. A pending delete, or a current node marked deleted,
	 * is first resolved through DeleteOidNode(20), so CurrentOidNode must not be null.
	 */
	void moveCursorPostion(long total_rows)  throws ADOException
	{
		int s = 0, index;
		OIDNODE OidNode;
		if (EditMode == 4)
		{
			s = 1;
		}
		if (s == 1 || CursorLib.CurrentOidNode.isDel)
		{
			s = DeleteOidNode(20);

		}

		OidNode = CursorLib.BOFOidNode.Next;

		// An empty list returns without changing Bof, Eof or the position.
		if (OidNode == CursorLib.EOFOidNode)
		{
			return;
		}

		index = (int) total_rows;

		if (index < 1)
		{
			Bof = true; return;
		}

		for (int i = 1; i < index; i++)
		{

			if (OidNode.Next == CursorLib.EOFOidNode)
			{
				Eof = true;
				AbsolutePosition = RecordCount;
				return;
			}
			else
			{
				OidNode = OidNode.Next;
			}
		}
		AbsolutePosition = index;
		CursorLib.CurrentOidNode = OidNode;

		Bof = false;
		Eof = false;

		execute_preparedQuery(forFetch);

	}

	/**
	 * Accepts bookmarks from 1 to RecordCount + delRecord and walks that many nodes, throwing 3159
	 * if the list ends first. With RecordCount 10 and delRecord 2, bookmark 12 gives
	 * AbsolutePosition 10, while bookmark 5 keeps 5.
	 */
	private void moveCursor_to_BookMark(long Bookmark) throws ADOException 
    {
		OIDNODE OidNode = CursorLib.BOFOidNode.Next;

		int index = (int) Bookmark;

		if (index < 1 || index - delRecord > RecordCount)
		{
			throw new ADOException(3159,"Invalid BookMark.");
		}

		index = index - 1;

		for (int i = 0; i < index; i++)
		{
			if (OidNode.Next == CursorLib.EOFOidNode)
			{
				throw new ADOException(3159,"Invalid BookMark.");
			}
			OidNode = OidNode.Next;
		}

		if ((int) Bookmark - delRecord == RecordCount) AbsolutePosition = (int) Bookmark - delRecord;
		else		AbsolutePosition = (int) Bookmark;

		CursorLib.CurrentOidNode = OidNode;

		Bof = false;
		Eof = false;

		execute_preparedQuery(forFetch);

	}

	/**
	 * Links fresh BOF and EOF sentinels to each other, so an empty list has BOF.Next == EOF and
	 * both flags set.
	 */
	private void newCursorLib_null(CURSORLIB C)
	{
		C.BOFOidNode = new OIDNODE(null);
		C.EOFOidNode = new OIDNODE(null);
		C.BOFOidNode.Next = C.EOFOidNode;
		C.EOFOidNode.Prev = C.BOFOidNode;
		Bof = true;			//到达头部
		Eof = true;		//新建空结果集;

	}

	/**
	 * In batch mode (LockType 4) the edit is queued by saveValue; otherwise any edit mode is
	 * written through DMSQLSetPos_2. Mode 4 is kept afterwards, so a following move can still see
	 * the pending delete.
	 */
	public void saveSingle() throws ADOException 
    {
		try
		{
			if (LockType == 4) {saveValue(); return;}
			if (EditMode != 0)
			{
				int iparam = DMSQLSetPos_2();
				if (EditMode != 4) EditMode = 0;
			}
		}
		catch (ADOException e) {throw e;}
	}

	/**
	 * Turns the pending edit into a CURFDS queued on AllBatchFds. Modes 1 and 2 snapshot every
	 * field as an fdSet; mode 4 queues only the current node. EditMode returns to 0 only when
	 * fields were captured.
	 */
	public void saveValue() throws ADOException 
    {
		if (AllBatchFds == null) AllBatchFds = new Vector();
		int i = 0;
		int hasFields = 0;

		blob_item blob = null;
		addin = new Vector();
		Vector tmpblob = null;
		int total = 0;
		
		if (EditMode == 2 || EditMode == 1)
		{
			for (i = 0; i < fields.Count; i++)
			{
				Access_Field f = (Access_Field) fields.Field[i];
				hasFields = 1;
				fdSet fds = new fdSet();
				fds.Name = f.Name;
				fds.Type = f.Type;

				// Fields of the listed types carry data through a stream or blob chunks rather
				// than Value. For a new row, the chunk sizes in tmpblob are summed: chunks of 100
				// and 50 bytes give StreamLen 150.
				if (f.Type == 205 ||
					f.Type == 128 ||
					f.Type == 201 ||
					f.Type == 204)
				{
					if (f.BinaryStream != null)
					{
						fds.Val = f.BinaryStream;
						fds.StreamLen = f.ActualSize;
					}
					else if (EditMode == 2)
					{
						total = 0;
			
						tmpblob = fields.Field[i].tmpblob;

						if (tmpblob != null && tmpblob.size() != 0)
						{
							int size = tmpblob.size();
							for (int t = 0; t < size; t++)
							{
								blob = (blob_item) tmpblob.elementAt(t);
								total += blob.size;
							}

							fds.LongBlob = tmpblob;
							fds.StreamLen = total;
						}
					}
					else //adEditInProgress
					{
						fds.StreamLen = (int) fields.Field[i].cbblob;
						fds.LongBlob = fields.Field[i].blob;
					}
				}
				else
				{
					//一般类型
					fds.Val = f.Value;
				}
				if (fds != null)
				{
					addin.addElement(fds);
				}

			}
			  
			//for update Edit
			if (CursorLib.Is_Key_cursorlib && !Infds)
			{
			  // Key columns whose index is at or past fields.Count are not among the visible
			  // fields, so their values are taken from the current Oid vector; this lets the batch
			  // locate the row.
			  total = CursorLib.keyIndex.length;
			  for (i = 0; i < total; i++)
			  {
					 int idx = CursorLib.keyIndex[i];
					 if (idx >= fields.Count)
					 {
							fdSet ffds = new fdSet();
							int t = i;
							
							ffds.Name = (String) CursorLib.vColname.elementAt(t);
							ffds.Type = CursorLib.keyType[t];

							ffds.Val = ((Vector) CursorLib.CurrentOidNode.Oid).elementAt(idx);
							addin.addElement(ffds);
					 }
			  }
			}
		
		}
		else if (EditMode == 4)
		{
			CURFDS fds = new CURFDS();
			fds.oldOid = CursorLib.CurrentOidNode;
			fds.Operation = 16779264;
			AllBatchFds.addElement(fds);
		}

		if (hasFields != 0)
		{
			CURFDS fds = new CURFDS();
			fds.vfd = addin;
			Vector Val = null;

			// For an edit, the original values are kept in a detached OIDNODE, and the current Oid
			// vector is overwritten in place. The cursor then shows the new values while the batch
			// entry still holds the old ones.
			if (EditMode == 1)
			{
				Val = (Vector) CursorLib.CurrentOidNode.Oid;
				Vector oldoid = new Vector();
				for (int i1 = 0; i1 < fields.Count; i1++)
				{
					oldoid.addElement((Object) fields.Field[i1].OriginalValue);
					Val.setElementAt(fields.Field[i1].Value, i1);
				}
				fds.oldOid = new OIDNODE(oldoid);
				CursorLib.CurrentOidNode.Oid = (Object) Val;
			}

			// Other non-dynamic saves refer to the live current node itself rather than a copy.
			if (CursorType != 2 && EditMode != 1)
			{
				fds.oldOid = CursorLib.CurrentOidNode;
			}

			if (EditMode == 2)       fds.Operation = 1677824;
			else if (EditMode == 1)fds.Operation = 16809984;

			AllBatchFds.addElement(fds);
			tmpblob = null;
			EditMode = 0;
		}

	}

	/**
	 * Flushes edits before the state check, then moves to the first row of the page: page 3 with
	 * PageSize 10 gives (3 - 1) * 10 + 1 = 21. Cursor types 0 and 2 are refused.
	 */
	public void setAbsolutePage(long AbsolutePage) throws ADOException 
    {

		saveSingle();

		Tools.valid_state_close(State);

		if (CursorType == 2 || CursorType == 0)
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

		if (AbsolutePage < 1)
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		this.AbsolutePage = AbsolutePage;
		moveCursorPostion(((this.AbsolutePage - 1) * PageSize) + 1);
	}

	/**
	 * A dynamic cursor (type 2) is positioned by setting rowid and fetching with code 10; other
	 * cursors walk the node list.
	 */
	public void setAbsolutePosition(long AbsolutePosition) throws ADOException
    {
		saveSingle();

		Tools.valid_state_close(State);

		if (AbsolutePosition < 1) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        if (CursorType == 2)
        {
            CursorLib.rowid = (long) AbsolutePosition;
            DynDMFetch(10);
        }
        else
        {
            moveCursorPostion((long) AbsolutePosition);
        }

	}

	public void setActiveCommand(ADOCommand com) throws ADOException {
			ActiveCommand = (HCommand) com;
	}

	/**
	 * Allowed only while State passes valid_state_open; null is accepted, but a connection with
	 * State 0 is rejected with 3709.
	 */
	public void setActiveConnection(ADOConnection con) throws ADOException {
		Tools.valid_state_open(State);
		if (con != null && ((HConnection) con).State == 0)
		{
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		ActiveConnection = (HConnection) con;
	}

	/**
	 * Bof is read-only: after the state guard this always throws 450, as do setEditMode and
	 * setEof.
	 */
	public void setBof(boolean Bof) throws ADOException {
		Tools.valid_state_close(State);
		throw new ADOException(450, "Wrong number of arguments or invalid property assignment");
	}

	/**
	 * The pending edit is saved before the cursor type is checked, so it is flushed even when 3251
	 * is thrown.
	 */
	public void setBookmark(long Bookmark) throws ADOException 
    {
		Tools.valid_state_close(State);
		saveSingle();
		if (dyCursortype_changed||CursorType == 0 || CursorType == 2)
			throw new ADOException(3251); //此游标不支持书签
		moveCursor_to_BookMark(Bookmark);

	}

	public void setCacheSize(long CacheSize) throws ADOException {
		this.CacheSize = CacheSize;
	}

	public void setCmdType(long CmdType)
	{
		this.CmdType = CmdType;
	}

	/**
	 * No range check is made; any location value is stored while the state guard allows it.
	 */
	public void setCursorLocation(long CursorLocation) throws ADOException 
    {
		Tools.valid_state_open(State);
		this.CursorLocation = CursorLocation;
	}

	public void setCursorType(long CursorType) throws ADOException
    {
		Tools.valid_state_open(State);
		if (CursorType == -1734354678L) return; //忽略增加的一个值.
		// Only cursor types 0 through 3 are stored; anything else throws 3001.
		if (CursorType != 0 && CursorType != 1
				&& CursorType != 2 && CursorType != 3)
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		this.CursorType = CursorType;
	}

	public void setEditMode(long EditMode) throws ADOException {
		Tools.valid_state_close(State);
		throw new ADOException(450, "Wrong number of arguments or invalid property assignment");
	}

	public void setEof(boolean Eof) throws ADOException 
    {
		Tools.valid_state_close(State);
		throw new ADOException(450, "Wrong number of arguments or invalid property assignment");
	}

	/**
	 * Always throws 438; fields are set up only through initFields.
	 */
	public void setFields(ADOFields fds) throws ADOException 
    {
		throw new ADOException(438, null);
	}

}
