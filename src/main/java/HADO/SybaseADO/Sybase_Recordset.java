/*
 * Wraps JDBC statements behind the ADORecordset interface so callers can open a query, a table, a
 * stored procedure or a metadata listing, then walk, edit and read its rows. Start splits Source
 * into statements and runs the first one. For queries, CreateCursorLib builds a doubly linked node
 * list in CursorLib holding either full row values or only key values; startSchem builds the same
 * kind of list from DatabaseMetaData. Every move goes through mMOVERECORD, which picks
 * Fetch_CursorLib, Fetch_Dynamic or Fetch_StoreProduce from type and CursorType and turns their 0,
 * 100 or -1 result into the Eof and Bof flags. The current row lives in the shared fields
 * collection, and edits are recorded in buffer: writeSingle writes them before most moves, or
 * UpdateBatch writes them later when LockType is 4.
 */
package HADO.SybaseADO;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameters;
import HADO.convtoqbe;

import halc.com.IASPCom;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Keeps all recordset state in package-visible fields that helpers such as the finder and the
 * buffer reach through the this reference they are built with. A recordset is opened through Open
 * or startSchem; after that the move, edit and read methods expect fields, CursorLib and buffer to
 * be set.
 */
public class Sybase_Recordset implements ADORecordset, Cloneable, IASPCom {
	/**
	 * AbsolutePosition is the 1-based index of the current row in the cursor list. Fetch_CursorLib
	 * sets it to 1 on the first row, adds or subtracts one per step and sets it to RecordCount on
	 * the last. PageCount is recomputed by init and getPageCount.
	 */
	long AbsolutePage = -1,AbsolutePosition = -1,PageCount = -1;
	/**
	 * LockType 4 keeps edits in the buffer until UpdateBatch, and LockType 1 makes the recordset
	 * read-only. CursorType 2 re-runs the whole query on every fetch; CursorType 3 copies all rows
	 * into the list.
	 */
	long PageSize = 10,RecordCount = 0,CacheSize = 1,CursorLocation = 2,CursorType = 0,LockType = 1;
	/**
	 * EditMode is 0 with no pending change, 2 after AddNew and 4 after Delete. The fetch methods
	 * read 4 to drop or step over the deleted row.
	 */
	long EditMode = 0,CmdType = -1,Status = 0,MarshalOptions = 0;
	public long State = 0;
	/**
	 * type chooses the fetch path: 2 for procedure results, 3 for a metadata listing, 4 for a list
	 * filled straight from the result set, and 1 until Start or CreateCursorLib changes it.
	 */
	int MaxRecords = 0,QTYPE = -1,type = 1;
	/**
	 * Row count from the last non-select statement run by execute; -1 until one runs.
	 */
	private int NUM_Affected = -1;
	/**
	 * isString stays true only until setActiveConnection, startSchem or Clone(int) clears it, and
	 * only while it is true do Close and destroy call close2 under pooling. updatable turns false
	 * for lock type 1, for procedure results and for lists filled from the result set.
	 */
	boolean Eof = false, Bof = false,isString = true,updatable = true;
	/**
	 * Set by init when the first fetch returns 0; getAbsolutePage then answers 1.
	 */
	private boolean Sql_have_data = false;
	String Filter = "", Sort = "", Source = "";
	/**
	 * forFetch is the SQL re-run to read the current row. For a dynamic cursor it is the whole
	 * query; otherwise it is a keyed select that Fetch_CursorLib builds once. free resets it to
	 * null.
	 */
	String forFetch = null; //关于crsor & query 用于存放?值
	/**
	 * Bookmark values that setBookmark searches before looking up the node by hash code.
	 */
	Vector vBookmark = new Vector();
	/**
	 * Statements of the source text after the one now in Source; NextRecordSet opens the next
	 * recordset from them.
	 */
	Vector vSql = null;
	ResultSet rs = null;
	PreparedStatement pstmt = null;
	Statement stmt = null;
	CallableStatement cstmt = null;
	HCommand ActiveCommand = null;
	HConnection ActiveConnection = null;
	/**
	 * buffer records pending adds, edits and deletes, CursorLib owns the node list and the current
	 * node, and fields holds the values of the current row. Opening the recordset creates all
	 * three anew.
	 */
	Sybase_ModifesBuffer buffer = null;
	Sybase_Cursorlib CursorLib = null;
	Sybase_RecTool tool = null;
	Sybase_Fields fields = null;
	Sybase_SQLUtil sql = null;
	Sybase_Finder finder = null;
	convtoqbe convert = new convtoqbe();
	/**
	 * Set once procedure rows have been started, so a second MoveFirst on procedure results is
	 * refused; free and getRecordsetWithProc reset it.
	 */
	boolean movefirst = false;
	ADOTools tools = new ADOTools();
	/**
	 * Set by setFilter while the recordset is closed, so that Start applies the stored Filter
	 * right after opening.
	 */
	boolean haveFilter = false;

	/**
	 * RecordCount starts at -1, meaning unknown; CreateCursorLib resets it to 0 before counting
	 * rows.
	 */
	public Sybase_Recordset(){
		RecordCount = -1;
	}	
	
	public ADOProperty ADOProperties(int index) throws ADOException{return null;}
	public ADOProperty ADOProperties(String name) throws ADOException{return null;}
	public ADOConnection ActiveConnection(){return ActiveConnection;}
	/**
	 * Adds an empty row. It clears the field values, sets EditMode 2 and records an add (operation
	 * 1) in the buffer. For non-dynamic cursors the current node then becomes the node just before
	 * the end node.
	 */
	public void AddNew() throws ADOException{
		if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		// 新增一空记录
		Sybase_Value.clearData(fields);
		EditMode = 2;
		Eof = false;
		Bof = false;
		buffer.save(1,-1,null);
		if (CursorType != 2) 
			CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;	
	}

	/**
	 * Both arguments are checked before AddNew runs, so mismatched arguments throw 3001 without
	 * starting a new row: arrays of different lengths, or only one of the two an array. Each name
	 * is resolved by assign through getFieldPos, so a name may be a field name or a numeric
	 * position. A null name throws 429381 after the row has been started.
	 */
	public void AddNew(Object names, Object values) throws ADOException{
		if(names.getClass().isArray()){
			if (!(values.getClass().isArray())) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			int len = Array.getLength(names);
			if(len != Array.getLength(values)) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

			AddNew();
			Object name = null, value = null;
			for (int i = 0; i < len; i ++){
				name = Array.get(names,i);
				value = Array.get(values,i);
				if (name == null) throw new ADOException(429381,"Can't found special col from fields");
				assign(name,value);
			}
		}else{
			AddNew();
			assign(names,values);
		}
	}

	/**
	 * Builds the fields collection from a metadata result set's columns and records every column
	 * name in CursorLib.vColname, so each schema column takes part in row comparison. CursorLib
	 * must already exist; startSchem creates it just before this call. A metadata failure becomes
	 * error 3251.
	 */
	void AssignForSchem(ResultSet rs) throws ADOException{
		try {
			//为Fields分配资源
			ResultSetMetaData rmeta = rs.getMetaData();
			int colCount = rmeta.getColumnCount(),DefinedSize = 0;
			int Type = 0,preci = 0;
			if (fields == null) 
				fields = new Sybase_Fields(this,colCount);
			Sybase_Field field = null;
			CursorLib.vColname = new Vector();
			String colName = null;
			for (int i = 1; i <= colCount; i ++) {
				colName = rmeta.getColumnName(i);
				CursorLib.vColname.addElement(colName);
				Type = Sybase_Type.convertJDBCtoADOType(rmeta.getColumnType(i),0);
				preci = rmeta.getPrecision(i);
				// For type 200 columns the defined size is 30 when the column name contains one of
				// the listed suffixes, such as _NAME or _OWNER, and 128 otherwise; precision is
				// fixed at 255. TABLE_NAME therefore gets 30, while a type 200 column named
				// REMARKS gets 128.
				if(Type == 200){
					if (colName.indexOf("_NAME") != -1 || colName.indexOf("_CAT") != -1
									 || colName.indexOf("_QUALIFIER") != -1 || colName.indexOf("_OWNER") != -1
									 || colName.indexOf("_SCHEM") != -1) 
						DefinedSize = 30;
					else DefinedSize = 128;
					preci = 255;
				}
				fields.vField[i - 1] = tool.initField(colName,Type,DefinedSize,preci,fields);
				field = fields.vField[i - 1];
				field.isSearchable = true;
			}
		} catch (SQLException e) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	}
	public void Cancel() throws ADOException{}
	/**
	 * In batch mode (LockType 4) this discards every buffered change and reloads the current row
	 * so the fields show stored values again. A dynamic cursor re-runs its query, a static one
	 * reads the list node, and a keyset cursor re-selects by key. Other lock types return with no
	 * effect; at Eof or Bof only the buffer and EditMode are reset.
	 */
	public void CancelBatch() throws ADOException{
		if(!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (LockType != 4) return ;
		buffer.cancel();
		EditMode = 0;
		if (Eof || Bof) return ;
		if (CursorType == 2) Fetch_Dynamic(255);
		else if(CursorType == 3) tool.getFieldsFromStaticCusorLib(CursorLib,fields);
		else execute_preparedQuery();
	}
	
	/**
	 * Accepts only the values 1, 2 and 3, and each of them cancels the whole batch.
	 */
	public void CancelBatch(long arg1) throws ADOException{
		if(arg1 == 1 || arg1 == 2 || arg1 == 3) CancelBatch();
		else throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}
	
	/**
	 * Outside batch mode, this drops the pending edit or add and reloads the current row the same
	 * way CancelBatch does. It does nothing when no edit is pending (EditMode 0) or when the
	 * current row was deleted (EditMode 4).
	 */
	public void CancelUpdate() throws ADOException{
		//取消编辑模式或新增模式
		
		if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if(LockType == 4) return;
		if(EditMode == 0 || EditMode ==4) return;
		buffer.cancel();
		
			if (Eof || Bof) return ;
			if (CursorType == 2) Fetch_Dynamic(255);
			else if(CursorType == 3) tool.getFieldsFromStaticCusorLib(CursorLib,fields);
			else execute_preparedQuery();
		EditMode = 0;
	}
	
	/**
	 * Makes a shallow copy through Object.clone, allowed only for client-side cursors
	 * (CursorLocation 3) that are neither procedure results nor result-set lists. The copy shares
	 * fields, CursorLib, the statements and the result set with this recordset, so moving either
	 * one moves the shared current node. addRef(1) is called on the shared connection.
	 */
	public ADORecordset Clone() throws ADOException{
		if ((CursorType == 0 || CursorType == 2) && CursorLocation == 2)
			throw new ADOException(3251);// 此种情况无法实现
		if (type == 2 || type == 4) 
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");// 此种情况无法实现
		if (CursorLocation != 3 ) 
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		Sybase_Recordset recset = new Sybase_Recordset();
		try {
			recset = (Sybase_Recordset)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		recset.fields = fields;
		recset.CursorLib = CursorLib;
		recset.ActiveConnection = ActiveConnection;
		recset.ActiveConnection.addRef(1);
		recset.ActiveCommand = ActiveCommand;
		recset.rs = rs;
		recset.stmt = stmt;
		recset.pstmt = pstmt;
		return recset;
	}
	
	/**
	 * Builds a separate recordset with the same settings and arg1 as its lock type; lock types 2
	 * and 4 are refused. It gets its own buffer, a field copy from fields.Clone and a copied node
	 * list from CursorLib.clone, while the statements, result set, SQL parser and tool stay
	 * shared. MoveFirst leaves it on its first row.
	 */
	public ADORecordset Clone(int arg1) throws ADOException{
		if ((CursorType == 0 || CursorType == 2) && CursorLocation == 2) throw new ADOException(3251);
		if(arg1 == 2 || arg1 == 4)
			throw new ADOException(3251);
		if (type == 2 || type == 4) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (CursorLocation != 3) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		Sybase_Recordset recset = new Sybase_Recordset();
		recset.ActiveConnection = ActiveConnection;
		recset.ActiveConnection.addRef(1);
		recset.ActiveCommand = ActiveCommand;
		recset.CursorType = CursorType;
		recset.LockType = arg1;
		recset.CmdType = CmdType;
		recset.Source = Source;
		// With isString false, the clone's Close never calls close2 on the shared connection.
		recset.isString = false;
		recset.CursorLocation = CursorLocation;
		recset.QTYPE = QTYPE;
		recset.Status = Status;
		recset.MarshalOptions = MarshalOptions;
		recset.MaxRecords = MaxRecords;
		recset.PageSize = PageSize;
		
		recset.AbsolutePage = AbsolutePage;
		recset.AbsolutePosition = AbsolutePosition;
		recset.RecordCount = RecordCount;
		recset.Filter = null;
		recset.Eof = Eof;
		recset.Bof = Bof;
		recset.State = State;
		recset.updatable = true;
		recset.forFetch = forFetch;
		recset.stmt = stmt;
		recset.rs = rs;	
		recset.pstmt = pstmt;
		recset.buffer = new Sybase_ModifesBuffer(recset);
		recset.sql = sql;
		recset.type = type;
		recset.tool = tool;
		try {
			recset.fields = fields.Clone(recset);
			recset.CursorLib = (Sybase_Cursorlib)CursorLib.clone();
		} catch (CloneNotSupportedException e) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		recset.MoveFirst();
		return recset;
	}

	/**
	 * Releases statements, list and fields through free. When the connection is still open, the
	 * recordset opened it from a string and pooling is on, close2 is called on it. SQL errors
	 * become ADOException.
	 */
	public void Close() throws ADOException{
		try {
			free();
			if (ActiveConnection.State != 0 && isString)
				if (HConnection.IsPooling) ActiveConnection.close2(ActiveConnection);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		}
	}
	/**
	 * Bookmarks here are 1-based positions checked against RecordCount. The result is 0 when arg1
	 * comes first, 1 when both are equal and 2 when arg1 comes later, so CompareBookmarks(2, 5)
	 * gives 0.
	 */
	public 	int CompareBookmarks(long arg1, long arg2) throws ADOException{
		if (type == 2 || type == 4) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (CursorType == 2 || CursorType == 0) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (arg1 < 1 || arg1 > RecordCount) throw new ADOException(-2147217906, "ADODB.RECORDSET");
		if (arg2 < 1 || arg2 > RecordCount) throw new ADOException(-2147217906, "ADODB.RECORDSET");
		if (arg1 < arg2) return 0;
		if (arg1 == arg2) return 1;
		if (arg1 > arg2) return 2;
		return 4;
	}

	
	/**
	 * Builds the node list for a select. When the parser calls it an updatable select and the rows
	 * are not a result-set list (type 4), the list holds comparison keys chosen by cursor type;
	 * otherwise every row is copied and type becomes 4. RecordCount is reset to 0 first and grows
	 * by one per row copied.
	 */
	private Sybase_Cursorlib CreateCursorLib(String query, ResultSet rs) throws ADOException{
		//创建
 		RecordCount = 0;
		Sybase_Cursorlib curlib = new Sybase_Cursorlib(CursorType);

		if(sql.isUpdatableSelect() && type != 4){
			// 可以更改,纪录的顺序
			sql.setTab();
			curlib.vColname = new Vector();
			try {
				// Cursor types 0 and 1 fetch rows by key. When the table has an index and all
				// index columns are in the select list, key values come from the open result set;
				// otherwise the result set is freed and createKeyCursorlib re-selects the keys.
				// Without an index, fillCompareAbleKey chooses the comparison columns first.
				switch ((int) CursorType) {
					case 0 :
					case 1 :
						DatabaseMetaData data = ActiveConnection.dbma;
						curlib.Is_Key_cursorlib = tool.getIndexInfo(fields,
								curlib.vColname, sql.schema, sql.tbName, data);
						if (curlib.Is_Key_cursorlib) {
							//判断索引字段是否在选择集中。
							if (allIndexInSelect_List(curlib))
								fillLibByCompareAble(curlib, rs, fields);
							else {
								//选择集中，没有包括索引字段。
								Sybase_RecTool.freeSQL(rs);
								createKeyCursorlib(curlib, fields);
							}
						} else {
							//没有索引字段。						
							tool.fillCompareAbleKey(curlib, fields);
							fillLibByCompareAble(curlib, rs, fields);
						}
						break;
					// A dynamic cursor stores no rows: the query becomes forFetch, and
					// Fetch_Dynamic re-runs it on each move.
					case 2 : // 动态的键集
						tool.fillCompareAbleKey(curlib, fields);
						forFetch = query;
						break;
					// A static cursor copies full rows. createCursorLibByResultSet clears
					// updatable, so it is set back to true afterwards.
					case 3 : //静态的键集
						tool.fillCompareAbleKey(curlib, fields);
						createCursorLibByResultSet(curlib, rs);
						updatable = true;
						break;
				}
			} catch (SQLException e1) {
				Sybase_RecTool.throwADOException(e1, ActiveConnection);
			} catch (ADOException e2) {
				throw e2;
			}
			State = 1;
		} else {
			type = 4;
			createCursorLibByResultSet(curlib,rs);
			State = (RecordCount > 0) ? 1 : 0;
			if(sql.isUpdatableSelect()) RecordCount = -1;
		}
		return curlib;
	}

	/**
	 * Deletes the current row by recording a delete (operation 3) in the buffer, written at once
	 * unless LockType is 4. EditMode 4 then tells the next fetch to drop or step over the row, and
	 * a second Delete without a move throws.
	 */
	public void Delete() throws ADOException {
		/*Delete的处理
		   立刻更改
		 */
	  	if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (Eof || Bof) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		if (EditMode == 4) throw new ADOException(-2147217887,"Errors occurred");

		buffer.save(3, -1, null);
		if(LockType != 4) writeSingle();
		EditMode =4;
	}

	/**
	 * The count argument is not used; exactly one row is deleted.
	 */
	public 	void Delete(long affectRecords) throws ADOException{
		Delete();
	}
	/**
	 * Moves through the node list, then loads the new current row. op 12 goes to the first row, 13
	 * to the next, 14 to the previous and 15 to the last; any other op, such as 255, reloads the
	 * current row. A pending edit is written first. The result is 0 on success, 100 when no row is
	 * there, and -1 when the keyed re-select finds nothing.
	 */
	int Fetch_CursorLib(int op) throws ADOException{
		if (updatable) {
			if(LockType != 4) writeSingle();
			Sybase_Value.clearData(fields);
		}
		
        // An empty list has the begin node pointing straight at the end node.
        if(CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode)
            return 100; //no record

		int j =0;
		OIDNODE nowNodePtr = CursorLib.CurrentOidNode;
		switch (op) {
			case 12 :
				//取JUMP FIRST
				if(EditMode == 4) CursorLib.DeleteCurrentOidNode();
				CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next;
				AbsolutePosition = 1;
				break;
			case 13 :
				if(Eof) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				//取JUMP FORWARD ONE   
				if (EditMode == 4){
					CursorLib.DeleteCurrentOidNode();
				}else{
				 	CursorLib.CurrentOidNode = CursorLib.CurrentOidNode.Next;
				}
				// A null node, or a node without Oid, means the step went past the data; this is
				// reported as 100.
				if(CursorLib.CurrentOidNode == null) return 100; //no record
				if(CursorLib.CurrentOidNode.Oid == null) return 100; //no record
				AbsolutePosition ++;
				break;
			case 14 :
				if (CursorType == 0) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
				if(Bof) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				//取JUMP RUNBACKWARD ONE
				if (EditMode == 4){
					CursorLib.DeleteCurrentOidNode();
				}
				// The step back starts from the node saved before any deletion, so a deleted
				// current row is stepped over too.
				CursorLib.CurrentOidNode = nowNodePtr.Prev;
				if(CursorLib.CurrentOidNode == null) return 100;//no record
				if(CursorLib.CurrentOidNode.Oid == null) return 100;//no record
				AbsolutePosition --;
				break;
			case 15 :
				if (EditMode == 4){
					CursorLib.DeleteCurrentOidNode();
				}
				// The last data node is the end node's Prev, and AbsolutePosition becomes
				// RecordCount, so with 25 rows it is 25.
				CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;
				if(CursorLib.CurrentOidNode.Oid == null) return 100;//no record
				AbsolutePosition = RecordCount;
		}//switch
		EditMode = 0;
		buffer.setBuffersPosIsChanged(true);
		// Static cursors and result-set lists keep full rows in the nodes, so the fields are
		// filled from the list. Keyed cursors re-select the row using the node's key values.
		if(CursorType == 3 || type == 4){
			//静态 & 无索引
			tool.getFieldsFromStaticCusorLib(CursorLib,fields);
		}else{
			//动态 & 有索引
			if (forFetch == null){
				// Builds the keyed select once and caches it in forFetch. With keys ID and CODE it
				// reads "Select <select list> from <from>  Where ID = ?  And CODE = ? ", and
				// execute_preparedQuery binds its markers through bindForSelect with CursorLib.
				StringBuffer buf = new StringBuffer();
				buf.append(
				new StringBuffer("Select ").append(sql.get("select ")
								  ).append(" from ").append(sql.get("from ")
								  ).append("  Where ").toString());
				j = CursorLib.vColname.size();
				for(int i = 0;i < j ;i ++){
					if (i != 0) buf.append(" And ");
					buf.append(CursorLib.vColname.elementAt(i) + " = ? ");
				}
				forFetch = buf.toString();
			}
			j = execute_preparedQuery();
		}
		return j;
	}



	/**
	 * Serves a dynamic cursor by re-running forFetch and stepping Position rows from the start;
	 * CursorLib.dyID keeps the 1-based position between calls. It returns 0 on success, 100 when
	 * the position lies outside the rows and -1 on SQL errors. Any op other than 12 to 15 reloads
	 * the current position.
	 */
	int Fetch_Dynamic(int op) throws ADOException{
		long Position = CursorLib.dyID;
		int i = 0;
		switch(op){
		case 12 :
			Position = 1;
			break;
		case 13 :
			// From Bof the step reaches the first row.
			if (Bof) Position = 0;
			// When EditMode is 4 the position stays the same, so the re-run query is read at the
			// same position.
			if(EditMode!=4) Position ++;
			break;
		case 14 :
			// From Eof the step back reaches the last row, which case 15 finds.
			if (!Eof) {
				// From the first row (dyID 1) there is no row before it, which is reported as 100.
				if (CursorLib.dyID != 1)
					Position --;
				else return 100; //no record
				break;
			}
		case 15 :
			// Counts all rows of a fresh run to find the last position. Zero rows give 100, and
			// any failure gives -1.
			try {
				rs = Sybase_RecTool.freeSQL(rs);
				rs = stmt.executeQuery(forFetch);
				Position = 0;
				while (rs.next()) Position ++;
				if (Position == 0) return 100;
			} catch (Exception e) {
				return -1;
			}
			break;
		}//switch op
		try {
			//取FETCH NEXT ONE
			rs = Sybase_RecTool.freeSQL(rs);
			rs = stmt.executeQuery(forFetch);
			// Steps Position rows into a fresh run: for Position 3 the third row is read, and a
			// shorter result gives 100.
			for (i = 0; i < Position; i ++) {
				if (!rs.next()) return 100;
			}
			tool.getFieldsFromResult(rs, fields, this);
			//标志比较字段
			tool.saveDyCompareInfo(CursorLib, fields);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
		// dyID changes only after a successful read, so a failed move keeps the previous position.
		CursorLib.dyID = Position;
		return 0; //fetch ok
	}

	/**
	 * Reads stored procedure results forward only. op 12 is allowed once and only marks the start,
	 * because getRecordsetWithProc has already moved to the first row; op 13 advances the result
	 * set. The exceptions raised for 14, 15 or a repeated 12 are caught below and come back as -1,
	 * as do SQL errors. A result set that ends is freed and also gives -1.
	 */
	int Fetch_StoreProduce(int op) throws ADOException{
		try {
			switch (op) {
				case 12 :
					if (movefirst)
						throw new ADOException(-2147217896,
								"The rowset was built over a live data feed and can't be restarted");
					movefirst = true;
					break;
				case 13 :
					if (!movefirst) movefirst = true;
					if (!rs.next()) {
						rs = Sybase_RecTool.freeSQL(rs);
						return -1;
					}
					break;
				case 14 :
					throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
				case 15 :
					throw new ADOException(-2147217896,
							"The rowset was built over a live data feed and can't be restarted");
			}//switch
			tool.getFieldsFromResult(rs, fields, this);
		} catch (SQLException e) {
			return -1;
		}catch(ADOException e){
			return -1;
		}
		return 0;
	}
	/**
	 * Each accessor throws 3265 while no fields collection exists. The setters change a value only
	 * when the item is found.
	 */
	public ADOField Fields(int index) throws ADOException {
		if (fields == null)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		return fields.Item(index);
	}
	public void Fields(int index, String value) throws ADOException {
		if (fields == null)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		ADOField theMember = fields.Item(index);
		if(theMember != null) theMember.setValue(value);
	}
	public ADOField Fields(String name) throws ADOException {
		if (fields == null)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		return fields.Item(name);
	}
	public void Fields(String name, String value) throws ADOException {
		if (fields == null)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		ADOField theMember = (Sybase_Field)(fields.Item(name));
		if (theMember != null) theMember.setValue(value);
	}
	/**
	 * Find is refused for procedure results and forward-only cursors; this form searches in
	 * direction 1.
	 */
	public 	void Find(String arg1) throws ADOException{
	 	if (type == 2 || CursorType == 0)
		 	throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		find(arg1,1);
	}
	public 	void Find(String arg1, long arg2) throws ADOException{
		if (type == 2 || CursorType == 0)
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		// If the preliminary Move fails in any way, including by throwing, the call ends quietly
		// without searching.
		try{
			Move((int)arg2); //move it
		}catch (Exception e) { return;}
		find(arg1,1);
	}
	public 	void Find(String arg1, long arg2, int arg3) throws ADOException{
		if(CursorType == 2 || type == 2 || CursorType == 0) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		Find(arg1, arg2, arg3, 0);
	}
	public 	void Find(String arg1, long arg2, int arg3, int arg4) throws ADOException{
		if(CursorType == 2 || type == 2 || CursorType == 0) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		// Direction must be 1 or -1. A bad direction throws 3001 inside this try, so it is caught
		// like a failed Move and the call returns without searching.
		try{
			if((arg3 == 1 || arg3 == -1)) {
				Move((int)arg2,arg4);
			}else throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}catch(Exception e) { return;}
		find(arg1,arg3);		
	}
	public 	void Find(String arg1, long arg2, int arg3, String arg4) throws ADOException{
		if(CursorType == 2 || type == 2 || CursorType == 0) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		try{
			if((arg3 == 1 || arg3 == -1)){
				Move((int)arg2,arg4);
			}else throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}catch(Exception e) { return;}
		find(arg1,arg3);
	}

	/**
	 * Writes any pending edit, then returns every field of the rows from the current one onward as
	 * a two-dimensional array indexed [field][row]. Dynamic cursors and procedure results read
	 * from the live result set; other types walk the node list.
	 */
	public 	Object GetRows() throws ADOException{
		if (updatable) writeSingle();
		if ((fields == null) || Eof || Bof) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		//全部字段&行的
		int[] fieldorinals = new int[fields.Count];
		for(int i = 0;i < fieldorinals.length;i ++) fieldorinals[i] = i;
		if(CursorType == 2 || type == 2) return getRowsByResult(-1,fieldorinals);
		return getRowsByFields(-1,fieldorinals);
	}
	/**
	 * arg1 is the row count: -1 means all remaining rows, while 0 and other negative values throw
	 * 3219.
	 */
	public 	Object GetRows(int arg1) throws ADOException{
		if (updatable) writeSingle();
		if ((fields == null) || Eof || Bof) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		if((arg1 <= 0) && (arg1 != -1)) throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		//全部字段[arg1]行的
		int[] fieldorinals = new int[fields.Count];
		for(int i = 0;i < fieldorinals.length;i ++) fieldorinals[i] = i;
		if(CursorType == 2 || type == 2) return getRowsByResult(arg1,fieldorinals);
		return getRowsByFields(arg1,fieldorinals);
	}
	/**
	 * arg2 chooses the start: 1 moves to the first row, 2 to the last, and any other value keeps
	 * the current row.
	 */
	public 	Object GetRows(int arg1, int arg2) throws ADOException{
		if(updatable) writeSingle();
		if ((type == 2) || CursorType == 0 || CursorType == 2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		//移动,再
		switch(arg2) {
			case 1 : MoveFirst(); break;
			case 2 : MoveLast(); break;
			default : break;
		}
		return GetRows(arg1);
	}
	
	public 	Object GetRows(int arg1, int arg2, Object arg3) throws ADOException{
		if(updatable) writeSingle();
		if ((type == 2) || CursorType == 0 || CursorType == 2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		switch (arg2) {
			case 1 : MoveFirst(); break;
			case 2 : MoveLast(); break;
			default : break;
		}
		int[] fieldorinals ;
		// arg3 lists the wanted fields as names or numeric positions, or is a single one.
		// getFieldPos turns each into a field index, so the array {"NAME", 2} gives the index of
		// NAME followed by 2.
		if (arg3.getClass().isArray()) {
			int len = Array.getLength(arg3);
			fieldorinals = new int[len];
			for (int i = 0; i < len; i++) {
				fieldorinals[i] = getFieldPos(Array.get(arg3, i));
			}
		} else {
			fieldorinals = new int[1];
			fieldorinals[0] = getFieldPos(arg3);
		}
		if(CursorType == 2 || type == 2) return getRowsByResult(arg1,fieldorinals);
		else return getRowsByFields(arg1,fieldorinals);
	}
	
	/**
	 * arg2 is a bookmark in text form; it is parsed as a long, and setBookmark makes that row
	 * current before reading.
	 */
	public 	Object GetRows(int arg1, String arg2) throws ADOException{
		if (updatable) writeSingle();
		if ((type == 2) || CursorType == 0 || CursorType == 2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		setBookmark(Long.parseLong(arg2)); //设置了静态链的当前记录
		return GetRows(arg1);
	}
	
	public 	Object GetRows(int arg1, String arg2, Object arg3) throws ADOException{
		if (updatable) writeSingle();
		if ((type == 2) || CursorType == 0 || CursorType == 2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		setBookmark(Long.parseLong(arg2));
		int[] fieldorinals ;
		if (arg3.getClass().isArray()) {
			int len = Array.getLength(arg3);
			fieldorinals = new int[len];
			for (int i = 0; i < len; i++) {
				fieldorinals[i] = getFieldPos(Array.get(arg3, i));
			}
		} else {
			fieldorinals = new int[1];
			fieldorinals[0] = getFieldPos(arg3);
		}
		if(CursorType == 2 || type == 2) return getRowsByResult(arg1,fieldorinals);
		return getRowsByFields(arg1,fieldorinals);
	}
	
	/**
	 * The defaults are format 2, all rows, a tab between columns, a newline between rows and an
	 * empty string for nulls.
	 */
	public Object GetString() throws ADOException{
		return GetString(2, -1, "\t", "\n", "");
	}
	public Object GetString(int arg1) throws ADOException{
		return GetString(arg1, -1, "\t", "\n", "");
	}
	
	public Object GetString(int arg1, int arg2) throws ADOException{
		return GetString(arg1, arg2, "\t", "\n", "");
	}
	
	public Object GetString(int arg1, int arg2, String arg3) throws ADOException{
		return GetString(arg1, arg2, arg3, "\n", "");
	}
	
	public Object GetString(int arg1, int arg2, String arg3, String arg4) throws ADOException{
		return GetString(arg1, arg2, arg3, arg4, "");
	}

	/**
	 * Only format 2 is accepted, and arg2 must be positive or -1 for all rows; empty separators
	 * fall back to tab and newline. Each row lists only searchable fields, each followed by arg3,
	 * and ends with arg4. Reading moves forward with fetch kind 13 until Eof or the count, leaving
	 * the recordset past the rows read. Two rows (1, x) and (2, null) with the defaults give
	 * "1\tx\t\n2\t\t\n".
	 */
	public 	Object GetString(int arg1, int arg2, String arg3, String arg4, String arg5) throws ADOException{
		if (arg1 != 2) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");		
		if ((arg2 == 0) || (arg2 < -1)) throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		if (arg3 == null || arg3.equals("")) arg3 = "\t";
		if (arg4 == null || arg4.equals("")) arg4 = "\n";
		if (arg5 == null) arg5 = "";
 		if ((fields == null) || Eof || Bof) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

		// 有数据时,取值
		int i = 0, j = 0,k = fields.Count;
		String outstring = "";
		Object ThisValue = null;
		boolean Continuous = false;
		Sybase_Field theMember;
		if (arg2 == -1) Continuous = true;
		// Continuous stands in for the row limit when arg2 is -1, so only Eof ends the loop.
		while ((!Eof) && (i < arg2 || Continuous)) {
			j = 0;
			while (j < k) {
				theMember = fields.vField[j]; 
				if(theMember.isSearchable){
					ThisValue = theMember.getValue();
					if (ThisValue == null) ThisValue = arg5;
					outstring = outstring + ThisValue.toString() + arg3;
				}
				j++;
			}
			outstring = outstring + arg4;
			i ++;
			mMOVERECORD(13);
		}
		return outstring;
	}
	
	/**
	 * Moves offset rows from the current one after writing any pending edit; an offset of 0 only
	 * writes. It throws 3021 when both Bof and Eof are set.
	 */
	public void Move(int offset) throws ADOException {
		if (!Bof || !Eof) {
		} else
			throw new ADOException(3021, null);
		if(updatable) writeSingle();
		if (offset == 0) return ;
		switch (type) {
			// Procedure results only go forward. The result set is advanced offset rows; running
			// out first sets Bof and stops, and otherwise Fetch_StoreProduce with op 255 loads the
			// row reached.
			case 2 :
				if (offset < 0) throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
				try {
					int i = 0;
					while (i < offset && rs.next())
						i++;
					if (i != offset) {
						Bof = true;
						break;
					}
					Fetch_StoreProduce(255);
				} catch (SQLException e) {
					Sybase_RecTool.throwADOException(e,ActiveConnection);
				}
				break;
			case 1 :
			case 3 :
				// Keyset, dynamic, static and schema rows are reached one step at a time, as
				// MoveNext and MovePrevious take them, so a deleted current row is left the same
				// way. The steps stop on reaching Eof or Bof.
				for (int i = Math.abs(offset); i > 0; i--) {
					mMOVERECORD(offset > 0 ? 13 : 14);
					if (Eof || Bof) break;
				}
				break;
			// For result-set lists, CursorLib.move reports how many nodes it moved, and that is
			// added to AbsolutePosition. The fields are loaded only when the new node is a data
			// node, not the begin or end node.
			case 4 : //BY CURSOR
				AbsolutePosition += CursorLib.move(this,offset,0);
			 	if ((CursorLib.CurrentOidNode != null) &&
				 !(CursorLib.CurrentOidNode == CursorLib.EOFOidNode ||
				   CursorLib.CurrentOidNode == CursorLib.BOFOidNode))
				Fetch_CursorLib(255);
				break;
		}//type
	}
	
	public 	void Move(int arg1, int arg2) throws ADOException{
		//还未实现的条件
		if (Bof && Eof) throw new ADOException(3021,null);
		if(arg1 == 0) return ;
		switch(type){
			case 2 : case 4 :
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}//type
	}
	
	/**
	 * arg2 is a bookmark as text. A pending edit is written, setBookmark moves to that row, and
	 * Move then counts offset from it.
	 */
	public void Move(int arg1, String arg2) throws ADOException{
		if (Bof && Eof) 
			throw new ADOException(3021,null);
		if (updatable) writeSingle();
		setBookmark(Long.parseLong(arg2));
		Move(arg1);
	}
	/**
	 * All four Move methods refuse when both Bof and Eof are set, as after an empty open, and
	 * mMOVERECORD sets the flags from the fetch result.
	 */
	public void MoveFirst() throws ADOException{
		if (Bof && Eof) 
			throw new ADOException(3021,null);
		mMOVERECORD(12);
	}
	public 	void MoveLast() throws ADOException{
		if (Bof && Eof) 
			throw new ADOException(3021,null);
		mMOVERECORD(15);
	}
	public 	void MoveNext() throws ADOException{
		if (Bof && Eof) 
			throw new ADOException(3021,null);
		mMOVERECORD(13);
	}
	public 	void MovePrevious() throws ADOException{
		if (Bof && Eof) 
			throw new ADOException(3021,null);
		mMOVERECORD(14);
	}

	/**
	 * For procedure results the next result comes from the same call. Otherwise the current
	 * statements are freed, and a new recordset starts with the same cursor settings and the
	 * statements left in vSql as its Source; with none left the result is null.
	 */
	public ADORecordset NextRecordSet() throws ADOException {
		if (type == 2) return getRecordsetWithProc(false);
		try { free(); } catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2, ActiveConnection);
		}
		if (vSql.isEmpty()) return null;
		Sybase_Recordset recset = new Sybase_Recordset();
		recset.ActiveConnection = ActiveConnection;
		recset.CursorType = CursorType;
		recset.LockType = LockType;
		recset.CursorLocation = CursorLocation;
		// The remaining statements are joined with ";" so the new recordset's Start splits them
		// again, runs the first and keeps the rest for its own NextRecordSet.
		recset.Source = String.join(";", vSql);
		recset.Start();
		return recset;
	}
	
	public 	ADORecordset NextRecordSet(int affrecords) throws ADOException{
		if (affrecords < 0) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		return NextRecordSet();
	}

	
	public 	void Open() throws ADOException{
	}
	
	/**
	 * Refuses an empty source. It also refuses to run with no connection and no fields, the state
	 * a closed connection leaves. Otherwise Start runs the source.
	 */
	public void Open(String source) throws ADOException {
		if (source == null || source.trim().equals(""))
			throw new ADOException(-2147352571, "Type mismatch.");
		if (ActiveConnection == null && (fields == null || (fields != null && fields.Count == 0)))
			// ActiveConnection 和 fields 都为null，或者ActiveConnection为null,而fields 都是0,说明Conn已关闭。
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		Source = source;
		Start();
	}//Open

	public 	void Open(String arg1, ADOConnection arg2) throws ADOException{
	}
	
	public 	void Open(String arg1, ADOConnection arg2, long arg3) throws ADOException{
	}
	
	public 	void Open(String arg1, ADOConnection arg2, long arg3, long arg4) throws ADOException{
	}
	
	/**
	 * Sets cursor type, lock type, connection and command type, then opens arg1. A forward-only
	 * cursor (0) always gets lock type 1, so it opens read-only.
	 */
	public 	void Open(String arg1, ADOConnection arg2, long arg3, long arg4, long arg5) throws ADOException{
		setCursorType(arg3);
		if (arg3 == 0) arg4 = 1;
		setLockType(arg4);
		setActiveConnection(arg2);
		CmdType = arg5;
		Open(arg1);
	}
	
	public 	void Open(String arg1, String arg2) throws ADOException{
	}
	
	public 	void Open(String arg1, String arg2 , long arg3) throws ADOException{
	}
	
	public 	void Open(String arg1, String arg2, long arg3, long arg4) throws ADOException{
	}
	
	public 	void Open(String arg1, String arg2, long arg3, long arg4, long arg5) throws ADOException{
	}
	
	/**
	 * Re-opens the same source with the same settings after freeing everything. For table commands
	 * (CmdType 2) the source becomes the from clause of the parsed query, which Start turns back
	 * into a select.
	 */
	public void Requery() throws ADOException {
		String connString = ActiveConnection.ConnectionString;
		try {
			free();
		} catch (SQLException e) {
			Sybase_RecTool.throwADOException(e,ActiveConnection);
		}
		if (CmdType == 2)
			Source = sql.get("from ");
		vSql.addElement(Source);
		Open(Source, ActiveConnection, CursorType, LockType, CmdType);
	}
	public void Resync() throws ADOException{
		Resync(1);
	}
	public 	void Resync(int arg1) throws ADOException{
		if (type == 2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}
	public 	void Save() throws ADOException{
	}
	
	public 	void Save(int arg1) throws ADOException{
	}
	
	/**
	 * Saving is done by tools.pubSave with this recordset; the one-argument form passes 0 as the
	 * format.
	 */
	public void Save(String arg1) throws ADOException{
		tools.pubSave(arg1,0,this);
	}
	
	public 	void Save(String arg1, int arg2) throws ADOException{
		tools.pubSave(arg1,arg2,this);
	}
	
	/**
	 * Opens the recordset from Source. makeSQLSet splits the text into statements: the first
	 * becomes Source and the rest stay in vSql for NextRecordSet. Non-select text runs as an
	 * update, and text without spaces with command type 1 or 8 runs as a procedure. A select is
	 * executed and turned into a node list by CreateCursorLib, followed by init and any filter set
	 * before opening.
	 */
	void Start() throws ADOException {
		if(vSql != null) vSql.removeAllElements(); //第一次开启值为空
		vSql = tools.makeSQLSet(Source); //所有影响数据集D的SQL语句vecter,且剔除了上条语句SQL
		Source = vSql.elementAt(0).toString(); //当前的执行Source
		vSql.removeElementAt(0); //剔除了当前的SQL语句
		boolean flag = false;
		tool = new Sybase_RecTool();
		String tempsource = Source;
		
		// 不含空格的文本按存储过程处理
		if ((CmdType == 1 || CmdType == 8)
				&& (Source.trim().indexOf(" ") == -1)) 
			CmdType = 4;

		// convert first makes text commands compatible, and any statement that is not a select
		// goes to execute. execute changes Source only for a single word, which it turns into a
		// select, so an unchanged Source means the statement has already run and nothing is
		// opened.
		switch ((int)CmdType) {
			case -1 :
			case 1 :
			case 8 :
			case 16 :
					Source = convert.Compatible(this, Source);
				if (!Sybase_SQLUtil.isSelect(Source)) {
				String str = new String(Source);
				execute(Source);
				if (str.equals(Source)) 
					return ; 
				}//select
				break;
			// A table command becomes a select over the whole table unless it already contains
			// "Select * from ".
			case 2:
				if (Source.indexOf("Select * from ") == -1)
				Source = "Select * from " + Source;
				break;
			case 4:
				sql = new Sybase_SQLUtil(Source);
				sql.parseCall(true);
				StartProc();
				flag = true;
		} //switch
	
		if(!flag){//非存储过程的处理
			// Not a procedure call, just execute normal SQL
			sql = new Sybase_SQLUtil(Source);
			sql.parseSelect();
			try {		
				// Without a command, the statement runs with MaxRecords as its row limit, and a
				// forward-only cursor becomes a result-set list (type 4).
				if (ActiveCommand == null) {
					stmt = ActiveConnection.connection.createStatement();
					stmt.setMaxRows(MaxRecords);
					rs = stmt.executeQuery(Source);
					if(CursorType == 0) type = 4;
				} else {
					// With a command, the record count is unknown and the rows always form a
					// result-set list. When parseQueryCount gives 0 the plain text runs; otherwise
					// the command's parameters are bound to a prepared statement.
					RecordCount = -1;
					ActiveCommand.Num_Quest = sql.parseQueryCount();
					if(ActiveCommand.Num_Quest == 0){
						stmt = ActiveConnection.connection.createStatement();
						stmt.setMaxRows(MaxRecords);
						rs = stmt.executeQuery(Source);
					}
					else{
						ActiveCommand.Parameters = ActiveCommand.getParameters();
						pstmt = ActiveConnection.connection.prepareStatement(Source);
						tool.bindForExecute(pstmt,ActiveCommand.Parameters);
						rs = pstmt.executeQuery();
					}
					type = 4;
				}
				ResultSetMetaData rmeta = rs.getMetaData();
				fields = tool.createFields(this,rmeta);
			} catch (SQLException e2) {
				// For text command types a failed query is retried as a procedure call, using the
				// source as it was before conversion. For other types the SQL error becomes an
				// ADOException.
				if(CmdType == -1 || CmdType == 8 || CmdType == 1){
					Source = tempsource;
					sql = new Sybase_SQLUtil(Source);
					sql.parseCall(true);
					StartProc();
		            flag = true;
				}else{
					Sybase_RecTool.throwADOException(e2,ActiveConnection);
				}
			} 
		} //not proc
		
		if(!flag){
			try {
				CursorLib = CreateCursorLib(Source, rs);
				if(CursorLib == null) 
					throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");				
				// init loads the first row and sets Bof and Eof. State is then set to 1, even when
				// CreateCursorLib left it at 0 for an empty result.
				init();
				State = 1;
			} catch(ADOException e) {
				throw e;
			}
			//过滤
			if (this.haveFilter) {
				// A filter given while the recordset was closed is applied now, and the recordset
				// then moves to its first row.
				if (finder == null) 
					finder = new Sybase_Finder(this);
				finder.filter = this.Filter.trim();
				finder.doFilter();
				MoveFirst();
			}
		}
	} //start

	/**
	 * Prepares and runs a stored procedure call. Without a command, a call string the parser did
	 * not find becomes "{ call <source>}". With a command, the call has one marker per parameter
	 * whose Direction is not 4, so three parameters with directions 1, 2 and 4 give "{call
	 * P(?,?)}". After execution the recordset holds read-only procedure results (type 2),
	 * positioned on the first result.
	 */
	void StartProc() throws ADOException {
		int i = 0,j = 0;
 		HParameters p = null;
		if (ActiveCommand == null){ //用户自行构造
			if (sql.call == null) {
				sql.call = "{ call " + Source + "}";
			}
		}else{
			if (sql.call == null) {
				p = ActiveCommand.getParameters();
				j = p.getCount();
				StringBuffer proc = new StringBuffer("{call ");
				proc.append(ActiveCommand.CommandText).append("(");
				for (i = 0; i < j; i ++) {
					if(p.Item(i).Direction != 4) proc.append("?,");
				}
				// 去掉最后一个逗号
				if (proc.charAt(proc.length() - 1) == ',')
					proc.setLength (proc.length() - 1);
				proc.append(")}");
				sql.call = proc.toString();
			} //call==null
		}
		try {
			cstmt = ActiveConnection.connection
						.prepareCall(sql.call);
			//注册存储
			for (i = 0; i < j; i ++) {
				// Parameters with Direction 2, 3 or 4 are registered as outputs at position i + 1,
				// using the JDBC type mapped from the parameter type. Without a command, j is 0
				// and nothing is registered.
				if( p.Item(i).Direction == 2 ||
					 p.Item(i).Direction == 4 ||
					 p.Item(i).Direction == 3)
						cstmt.registerOutParameter(i + 1,Sybase_Type.convertADOTypeToJDBC(
						p.Item(i).Type));
			}
			if(p != null) 
				if(p.Count!=0) tool.bindProcCall(cstmt,p);
			// execute may produce several results; getRecordsetWithProc(true) starts with the
			// first one.
			cstmt.execute();
			type = 2;
			State = 1;
			updatable = false;
			getRecordsetWithProc(true);
		} catch(SQLException e) {
			Sybase_RecTool.throwADOException(e,ActiveConnection);
		}catch(ADOException e){
			throw e;
		}
	}

	/**
	 * A closed recordset supports nothing. The listed property ids are answered from the cursor
	 * type, from whether the results come from a procedure, or from the connection mode and
	 * updatability; any other id gives false.
	 */
	public boolean Supports(long propertyId) throws ADOException {
		if(State == 0) return false;
		switch ((int) propertyId) {
			case 256 :
			case 8192 :
			case 131072 :
				return CursorType == 1 || CursorType == 3;
			case 512 :
			case 16384 :
				return CursorType != 0 && type != 2;
			case 65536 :
			case 16778240 :
			case 16779264 :
			case 16809984 :
				return (ActiveConnection != null) && ActiveConnection.Mode != 1 && updatable;
		}
		return false;
	}

	/**
	 * Outside batch mode, this writes the pending change and reloads the current row: dynamic
	 * cursors re-run their query, keyset cursors re-select by key, and static cursors keep the
	 * fields as edited. In batch mode nothing is written until UpdateBatch. Without a current row
	 * it throws 3021.
	 */
	public void Update() throws ADOException{
		if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if ((!Eof) && (!Bof)) {
			if (LockType == 4) return;
			writeSingle();
			if (CursorType == 2) Fetch_Dynamic(255);
			else if (CursorType != 3)
				execute_preparedQuery();
			EditMode = 0;
		} else throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
	}
	
	/**
	 * Assigns names to values as AddNew does, then calls Update. It is refused while a new row is
	 * being added (EditMode 2) and when there is no current row.
	 */
	public 	void Update(Object arg1, Object arg2) throws ADOException{
		if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (EditMode == 2) throw new ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");
		if ((!Eof) && (!Bof)) {
		} else throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		//赋值
		if(arg1.getClass().isArray()){
			if (!(arg2.getClass().isArray())) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			int len = Array.getLength(arg1);
			if(len != Array.getLength(arg2)) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			Object name = null, value = null;
			for (int i = 0; i < len; i ++) {
				name = Array.get(arg1,i);
				value = Array.get(arg2,i);
				if (name == null)
					throw new ADOException(429381,"Can't found special col from fields");
				assign(name,value);
			}
		}else{ //非ARRAY
			assign(arg1,arg2);
		}
	 	Update();
	}

	/**
	 * In batch mode, writes every buffered change in one buffer.write call; other lock types
	 * return without writing.
	 */
	public 	void UpdateBatch() throws ADOException{
		if(!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (LockType != 4) return;
		try {
			buffer.write();
		} catch (SQLException e) {
			new Sybase_RecTool();
			Sybase_RecTool.throwADOException(e,ActiveConnection);
		}
		EditMode = 0;
	}
	
	/**
	 * Accepts only 1, 2 and 3, and each of them writes the whole batch.
	 */
	public 	void UpdateBatch(long arg1) throws ADOException{
		if(arg1 == 1 || arg1 == 2 || arg1 == 3) UpdateBatch();
		else throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");		
	}
	
	/**
	 * Checks that every key column name in vColname matches a field name exactly. For keys [ID]
	 * and fields [NAME, ID] it stores keyPos [1] with ID's type and returns true. A single missing
	 * key returns false and leaves curlib.keyPos and keyType unchanged.
	 */
	boolean allIndexInSelect_List(Sybase_Cursorlib curlib){
		Vector v = curlib.vColname;
		int len = v.size(), FieldLen = fields.Count;
		String key = null;
		int[] keyPos = new int[len];
		int[] keyType = new int[len];
		boolean flag = true;
		int i = 0;
		for(i = 0; i < len; ++i){
			flag = false;
			key = v.elementAt(i).toString();
			for(int k = 0; k < FieldLen; ++k){
				if(key.equals(fields.vField[k].Name)){
					flag = true;
					keyPos[i] = k;
					keyType[i] = fields.vField[k].Type;
					break;
				}
			}
			if(flag == false) return false;
		}
		curlib.keyType = keyType;
		curlib.keyPos = keyPos;
		return true;
	}

	// 内部函数:	赋值
	void assign(Object name ,Object value) throws ADOException {
		// getFieldPos throws for unknown names, and this range check also covers the index a name
		// lookup returns.
		int pos = getFieldPos(name);
		if (pos >= 0 && pos < fields.Count){
			fields.vField[pos].setValue(value);
		} else throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	}

	/**
	 * Copies every row of rs into a new node after the begin node, linking Prev and Next, and
	 * finally links the last node to the end node. Searchable fields are stored as strings, type
	 * 201 fields as the bytes of the ASCII stream, and other fields as the bytes of the binary
	 * stream, with null when the stream is null. Afterwards the result set and both statements are
	 * freed, and updatable stays cleared.
	 */
	void createCursorLibByResultSet(Sybase_Cursorlib cursorlib, ResultSet rs) throws ADOException{

		//1.为索引结点分配资源
		updatable = false;
		Vector v = null;

		try {
			OIDNODE ptr = cursorlib.BOFOidNode;
			int k = fields.Count + 1;
			while (rs.next()) {
				RecordCount ++;
				v = new Vector();
				// Column indexes run from 1 to Count, matching fields.vField[i - 1].
				for (int i = 1; i < k; i ++) {
					if (fields.vField[i - 1].isSearchable)
						v.addElement(rs.getString(i));
					else {
						if(fields.vField[i-1].Type == 201){
							InputStream in = rs.getAsciiStream(i);
							byte ByteArray[] = null;
							if(in != null){
								ByteArray = in.readAllBytes();
							}
							v.addElement(ByteArray);
						}
						else{
							InputStream in = rs.getBinaryStream(i);
							byte ByteArray[] = null;
							if(in != null){
								ByteArray = in.readAllBytes();
							}
							v.addElement(ByteArray);
						}
					}
				}//for
				OIDNODE node = new OIDNODE();
				node.Oid = v;
				node.Prev = ptr;
				ptr.Next = node;
				ptr = node;
			} //while
			ptr.Next = cursorlib.EOFOidNode;
			cursorlib.EOFOidNode.Prev = ptr;
			Sybase_RecTool.freeSQL(rs);
			pstmt = Sybase_RecTool.freeSQL(pstmt);
			stmt = Sybase_RecTool.freeSQL(stmt);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		} catch (IOException e22){
			throw new ADOException(4068,"Can't find specify file by the directory");
		}
	}

	/**
	 * Used when the select list lacks the key columns. It builds "Select <keys> " plus the source
	 * from its from clause onward and fills the list from that result. For source "select a,b from
	 * T where x=1" and key ID the query is "Select ID from T where x=1", since setLength removes
	 * the trailing comma.
	 */
	void createKeyCursorlib(Sybase_Cursorlib curlib,Sybase_Fields fields) throws ADOException{
		try {
			int i = sql.indexOf(Source, "from");
			String str = Source.substring(i);
			StringBuffer sb_1 = new StringBuffer("Select ");
			int len = curlib.vColname.size();
			for(i = 0; i < len; ++i){
				sb_1.append(curlib.vColname.elementAt(i).toString() + " ,");
			}
			sb_1.setLength(sb_1.length() - 1);
			sb_1.append(str);
			rs = tool.fillIndexTypeInfo(curlib,sb_1.toString(),stmt);
			fillLibByCompareAble(curlib,rs,fields);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		}
	}
	
	/**
	 * Frees an open recordset and calls close2 as Close does, ignoring every error, then resets
	 * fields and the flags. With returnToPool, the recordset is handed to the connection's put.
	 */
	public void destroy(boolean returnToPool){
		if (State != 0) {
			try { 
				free(); 
				if (ActiveConnection.State != 0 && isString 
					&& HConnection.IsPooling)
					ActiveConnection.close2(ActiveConnection);
			} catch(Exception e) { }
		}
		fields = null;
		Bof = false;
		Eof = false;
		if (returnToPool && ActiveConnection != null)
			ActiveConnection.put(this);
	}
	
	/**
	 * Runs a non-select statement. A call found by parseCall goes to StartProc. A single word is
	 * only rewritten to "Select * from <word>" and left for Start to open. Anything else runs as
	 * an update, with the row count kept in NUM_Affected and the statements freed afterwards.
	 */
	void execute(String sb_1) throws ADOException{
		try{
			sql = new Sybase_SQLUtil(sb_1);
			if (sql.parseCall(false)) {
				StartProc();
				return ;
			}//search the call
			if(Source.indexOf(" ") == -1) {
				Source = "Select * from " + Source;
				return ;
			}
			if(ActiveCommand == null){
				stmt = ActiveConnection.connection.createStatement();
				NUM_Affected = stmt.executeUpdate(Source);
			}
			else{
				ActiveCommand.Num_Quest = sql.parseQueryCount();
				if(ActiveCommand.Num_Quest == 0){
					stmt = ActiveConnection.connection.createStatement();
					NUM_Affected = stmt.executeUpdate(Source);	
				}
				else{
					ActiveCommand.Parameters = ActiveCommand.getParameters();
					pstmt = ActiveConnection.connection.prepareStatement(Source);
					tool.bindForExecute(pstmt,ActiveCommand.Parameters);
					NUM_Affected = pstmt.executeUpdate();
				}
			}
			stmt = Sybase_RecTool.freeSQL(stmt);
			pstmt = Sybase_RecTool.freeSQL(pstmt);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		}
	}
	
	/**
	 * Re-selects the current keyed row: it prepares forFetch, binds the key values through
	 * bindForSelect and loads the first row into fields. It returns 0 when a row came back, and -1
	 * when none did or SQL failed.
	 */
	int execute_preparedQuery() throws ADOException {
		try {
			pstmt = Sybase_RecTool.freeSQL(pstmt);
			pstmt = ActiveConnection.connection
						.prepareStatement(forFetch);
			tool.bindForSelect(CursorLib, pstmt);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs = Sybase_RecTool.freeSQL(rs);
				return -1;
			}
			tool.getFieldsFromResult(rs, fields, this);
			rs = Sybase_RecTool.freeSQL(rs);
		} catch (SQLException e) {
			return -1;
		}
		return 0; //ok!!!	
	}

	/**
	 * Copies each output parameter (Direction 2, 3 or 4) back to its Value as text, skipping
	 * nulls. It then closes the call and marks the recordset closed, with both Bof and Eof set.
	 */
	void exitProc(HParameters p) throws ADOException {
		try {
			int j = (p == null) ? 0 : p.getCount();
			for (int i = 0; i < j; i ++) {
				if(p.Item(i).Direction==2||
				   p.Item(i).Direction==3||
				   p.Item(i).Direction==4){
					Object o = cstmt.getObject(i + 1);
					if (o != null)  p.Item(i).Value = o.toString();
				} //set value
			} //get value
			cstmt.close();
			Bof = true;
			Eof = true;
			State = 0;
			rs = Sybase_RecTool.freeSQL(rs);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		}
	}//exitProc

	/**
	 * Fills the list with key values only. For each row, the 0-based positions in curlib.keyPos
	 * select the columns, so keyPos [1] reads column 2. keyPos must be set beforehand, and
	 * RecordCount grows by one per row.
	 */
	void fillLibByCompareAble(Sybase_Cursorlib curlib, ResultSet rs, Sybase_Fields fields)
			throws ADOException{
		int len = curlib.vColname.size();
		try {
			OIDNODE ptr = curlib.BOFOidNode;
			Vector v = null;
			int[] keyPos = curlib.keyPos;
			while (rs.next()) {
				RecordCount ++;
				v = new Vector();
				for (int i = 0; i < len; i ++) {
					//获取的是到关键字的属性值。
					v.addElement(rs.getString(keyPos[i]+1));
				}//for
				OIDNODE node = new OIDNODE();
				node.Oid = v;
				node.Prev = ptr;
				ptr.Next = node;
				ptr = node;
			}//while
			ptr.Next = curlib.EOFOidNode;
			curlib.EOFOidNode.Prev = ptr;
			Sybase_RecTool.freeSQL(rs);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		}
	}

	/**
	 * Delegates the search to the finder, created on first use and given the trimmed criteria and
	 * the direction; procedure results are refused.
	 */
	void find(String operation,int direction) throws ADOException {
		if (operation == null) throw new ADOException(-2147352571, "Type mismatch.");
		switch (type) {
			case 1 :
			case 4 : //BY CURSOR
			case 3 : 
				if (finder == null) finder = new Sybase_Finder(this);
				finder.finder = operation.trim();
				finder.direction = direction;
				finder.doFinder();
				break;
			case 2 :
				throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}//typeend
	}//find

	
	/**
	 * Closes every statement and the result set, drops the row values held by the list and the
	 * field objects, and resets the fetch state, leaving State at 0. Errors while clearing the
	 * list and fields are swallowed, so a missing fields collection does not stop the remaining
	 * resets.
	 */
	void free() throws SQLException{
		if(buffer != null) buffer.clear();
		stmt = Sybase_RecTool.freeSQL(stmt);
		rs = Sybase_RecTool.freeSQL(rs);
		pstmt = Sybase_RecTool.freeSQL(pstmt);
		cstmt = Sybase_RecTool.freeSQL(cstmt);
		// 释放索引链
		try {
			if(CursorLib != null){
				OIDNODE node = CursorLib.BOFOidNode;
				if (CursorLib.BOFOidNode != CursorLib.EOFOidNode) {
					do {
						if (node.Oid != null) node.Oid = null;
						node = node.Next;
					} while (node != CursorLib.EOFOidNode && node != null);
				}
				CursorLib = null;
			}
			for(int i = 0;i < fields.Count;i++) fields.vField[i] = null;
		} catch (Exception e) {}
		vBookmark = null;
		forFetch = null;
		movefirst = false;
		State = 0;
	}
	/**
	 * Returns -1 when closed, for dynamic cursors, procedure results or result-set lists, or when
	 * no row was fetched at open. It returns -3 at Eof, -2 at Bof, and 1 otherwise.
	 */
	public long getAbsolutePage() throws ADOException {
		if (Eof && Bof) return -1; //-rowsetclosed
		if (CursorType == 2 || type == 2 || type == 4) return -1;
		if (Eof) return -3; //the same use in AbsolutePosition
		if (Bof) return -2; //the same use in AbsolutePosition
		if (Sql_have_data) return 1;
		return -1; //else -1
	}
	/**
	 * Uses the same codes as getAbsolutePage, but a real position is reported only for client-side
	 * cursors (CursorLocation 3).
	 */
	public long getAbsolutePosition() throws ADOException {
		if (Eof && Bof) return -1; //-rowsetclosed
		if (Eof) return -3;
		if (Bof) return -2;
		if (CursorType == 2 || type == 2 || type == 4) return -1;
		if(CursorLocation == 3)
			return AbsolutePosition; //Constant indicating the position of the current record in Recordset
		return -1;		
	}
	
	public ADOCommand getActiveCommand() throws ADOException {
		return ActiveCommand;
	}
	
	public ADOConnection getActiveConnection() throws ADOException {
		if (ActiveConnection == null || ActiveConnection.State == 0)
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		return ActiveConnection;
	}
	
	public final String getAlias() {
		return "iASP_ADOCloudScape 1.000";
	}
	
	public boolean getBof() throws ADOException {
		return Bof;
	}

	public long getBookmark() throws ADOException {
		switch (type) {
			case 4 : //Cursor
			case 2 : //exec procedure query
				throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}//end
		return 0;
	}
	public long getCacheSize() throws ADOException {
		return CacheSize;
	}
	
	public long getCmdType() {
		return CmdType;
	}
	
	public long getCursorLocation() throws ADOException {
		return CursorLocation;
	}
	
	public long getCursorType() throws ADOException {
		return CursorType;
	}
	
	public long getEditMode() throws ADOException {
		return EditMode;
	}
	
	public boolean getEof() throws ADOException {
		return Eof;
	}
	
	/**
	 * Strings are looked up by name. Any other object is read as a number through its text and
	 * truncated, so 2.7 gives 2, and a number outside 0 to Count - 1 throws 429381.
	 */
	int getFieldPos(Object name) throws ADOException {
		if (name.getClass().getName().equals("java.lang.String")) {
			return fields.getPosition(name.toString());
		} else {
			int num = (int)Double.valueOf(name.toString()).floatValue();
			if (num < fields.getCount() && num >= 0) return num;
		}
		throw new ADOException(429381,"Can't found special col from fields");
	}
	
	public ADOFields getFields() throws ADOException {
		if (fields == null)
			fields = new Sybase_Fields();
		return fields;
	}
	
	/**
	 * An unset or empty filter is reported as "0".
	 */
	public String getFilter() throws ADOException {
		if (Filter != null && !Filter.equals(""))
			return Filter;
		return "0";
	}

	public long getLockType() throws ADOException {
		return LockType;
	}

	public long getMarshalOptions() throws ADOException {
		return MarshalOptions;
	}
	
	public int getMaxRecords() throws ADOException {
		return MaxRecords;
	}
	public int getNUM_Affected(){
		return NUM_Affected;
	}
	/**
	 * Rounds up: 25 rows with PageSize 10 give 2, and since 2 * 10 is not 25 the count becomes 3.
	 */
	public long getPageCount() throws ADOException {
		if (CursorType == 2 || type == 2) return -1;
		PageCount = RecordCount / PageSize;
		if(PageCount * PageSize != RecordCount) PageCount ++;
		return PageCount;
	}
	public long getPageSize() throws ADOException {
		if (type == 2) return -1;//procedure
		return PageSize;
	}
	public ADOProperties getProperties() throws ADOException {
		// Does nothing
		return null;
	}
	/**
	 * Client-side metadata listings report their count, while server-side forward-only cursors and
	 * all dynamic cursors report -1.
	 */
	public long getRecordCount() throws ADOException {
		if(type == 3 && CursorLocation == 3) return RecordCount;
		if ((CursorLocation == 2 && CursorType == 0)|| CursorType == 2)
			return -1;
		return RecordCount;
	}
	
 	/**
 	 * Moves to the next procedure result that has rows; with first false it starts by calling
 	 * getMoreResults. Update counts are skipped until a result set appears. An update count of -1
 	 * means no more results, so exitProc reads the output parameters and closes the recordset. An
 	 * empty result set ends it the same way; otherwise fields are rebuilt and init loads the first
 	 * row, which rs.next() here has already reached.
 	 */
 	Sybase_Recordset getRecordsetWithProc(boolean first) throws ADOException {
		try{
			State = 1; //打开
			boolean flag = true;
			if(!first) flag = cstmt.getMoreResults();
			while(!flag){
				if (cstmt.getUpdateCount() == -1){
					exitProc(ActiveCommand == null ? null : ActiveCommand.getParameters());
					return this;	//全找完了
				}
				flag = cstmt.getMoreResults();
			}
			rs = cstmt.getResultSet(); //通过执行存储过程来取结果集
			if (rs == null) return this;
			if(!rs.next()){ //判断是否有结果集
				exitProc(ActiveCommand == null ? null : ActiveCommand.getParameters());
				return this;
			}
		
			ResultSetMetaData rmeta = rs.getMetaData();
			fields = tool.createFields(this,rmeta);
		
			movefirst = false;
			init();
		} catch(SQLException se) {
			Sybase_RecTool.throwADOException(se,ActiveConnection);
		}
		return this;
	}
	/**
	 * Reads rows from the node list starting at the current node, whose order number comes from
	 * its hash code. With count 10 and FromPos 4, a request of -1 reads 7 rows, and a request for
	 * 8 is also cut to 7 because 4 + 8 exceeds 10. Each field value is converted by
	 * tools.getFieldValue and stored as rows[field][row], then the next node is loaded; reaching
	 * the end node sets Eof and returns.
	 */
	Object getRowsByFields(int rowCount,int[] fieldorinals) throws ADOException{
		CursorLib.CurrentOidNode.hash = CursorLib.CurrentOidNode.hashCode();
		int FromPos = CursorLib.getOrderByHashCode(CursorLib.CurrentOidNode.hash);
		// A forward-only list keeps RecordCount at -1, so its rows are counted up to the end sentinel.
		CursorLib.EOFOidNode.hash = CursorLib.EOFOidNode.hashCode();
		long count = (RecordCount < 0) ? CursorLib.getOrderByHashCode(CursorLib.EOFOidNode.hash) - 1 : RecordCount;
		if(rowCount == -1) rowCount = (int)(count - FromPos + 1);
		else if(FromPos + rowCount > count) rowCount = (int)(count - FromPos + 1);
		int len = fieldorinals.length;
		Object[][] rows = new Object[len][rowCount];
		for(int i = 0;i < rowCount;i ++){
			for(int j = 0;j < len;j ++){
				int p = fieldorinals[j];
				Sybase_Field f = fields.vField[p];
				Object o = f.getValue();
				rows[j][i] = tools.getFieldValue(f.Type,o);
			}
			//记录下一条
			CursorLib.CurrentOidNode =CursorLib.CurrentOidNode.Next;
			if (i != rowCount) {
				if(CursorLib.CurrentOidNode == CursorLib.EOFOidNode){
					//返回,并Eof为真
					Eof = true;
					return rows;
				}
				Fetch_CursorLib(255);
			}
		}
		return rows;
	}
	
	/**
	 * Reads rows straight from the open result set, starting with the row it is on, for rowCount
	 * rows or for all rows with -1. Values are kept as text, with non-searchable byte values
	 * turned into strings. At the end they are converted by field type into an array indexed
	 * [field][row].
	 */
	public Object getRowsByResult(int rowCount,int[] fieldorinals) throws ADOException{
		Vector Rows = new Vector();
		int i = 0;//初值
		boolean next = true;
		try {
			// i ends one past the rows read in both exit paths. With rowCount 2 the test runs at i
			// 0, 1 and 2, leaving i at 3 after two rows, so i - 1 is the number of rows read.
			while ((i++ != rowCount) && next) {
				tool.getFieldsFromResult(rs, fields, this);
				Object ThisValue;
				Vector v = new Vector();
				for (int j = 0; j < fieldorinals.length; j ++) {
					int p = fieldorinals[j];
					ThisValue = fields.vField[p].getValue();
					if (ThisValue == null) 
						v.addElement(null);
					else if(fields.vField[p].isSearchable==true) 
							v.addElement(ThisValue.toString());
						else{
							v.addElement(new String((byte[])ThisValue));
						}
				}//for
				Rows.addElement(v);
				next = rs.next();
			}//while
		} catch (SQLException e) {
			Sybase_RecTool.throwADOException(e,ActiveConnection);
		}
		// Either the result set ran out or all rows were requested, so the recordset is at Eof.
		if(!next) Eof = true;
		else if(rowCount == -1) Eof = true; //读到最后一条也是EOF
		// For dynamic cursors, dyID advances by the rows read so the stored position matches the
		// result set.
		if (type != 2) CursorLib.dyID += i - 1;
		// The row after the last one read becomes the current row.
		if (next) mMOVERECORD(255);
		Object[][] eachCols = new Object[fieldorinals.length][Rows.size()];
		Vector theRow;
		for(i = 0;i < Rows.size();i ++){
			theRow = (Vector) Rows.elementAt(i);
			for(int j = 0;j < eachCols.length;j ++){
				int p = fieldorinals[j];
				Sybase_Field f = fields.vField[p];
				Object o = theRow.elementAt(j);
				//按照AS中的类型转换。
				eachCols[j][i] = tools.getFieldValue(f.Type,o);
			}
		}
		return eachCols;
	}

	public ResultSet getRs() {
	    return rs;
	}
	public String getSort() throws ADOException {
		return Sort;
	}
	
	public String getSource() throws ADOException {
		return Source;
	}
	public long getState() throws ADOException {
		return State;
	}
	public long getStatus() throws ADOException {
		return Status;
	}
	/**
	 * Called once the list or result is ready. It computes PageCount, marks read-only locks and
	 * lists without keys as not updatable, creates the buffer and loads the first row with op 12.
	 * A 0 result records that data exists, while 100 or -1 sets both Bof and Eof, the empty state
	 * the Move methods refuse.
	 */
	void init() throws ADOException {
		//1.分配resource
		if (RecordCount % PageSize > 0) PageCount = RecordCount / PageSize + 1; 
		else PageCount = RecordCount / PageSize; 
		// PageCount is rounded up, so 25 rows with PageSize 10 give 3. An empty or unknown count
		// (0 or -1) gives 0, which is raised to 1.
		if(PageCount == 0) PageCount = 1;
		if (LockType == 1) updatable = false;//read only
		buffer = new Sybase_ModifesBuffer(this);
		//2.把值传入,同时同步整个索引节点
		int flag = 0;
		switch (type) {
			case 4 : flag = Fetch_CursorLib(12);break;
			case 2 : flag = Fetch_StoreProduce(12);break;
			default : {
				int k = 0;
				try {
					k = CursorLib.vColname.size();
				} catch (Exception e) {}
				// With no key columns a row cannot be located again, so edits are turned off.
				if(k == 0) updatable = false;
				if (CursorType == 2) flag = Fetch_Dynamic(12);
				else //other type of cursor
				flag = Fetch_CursorLib(12);	
			}
			}
		if (flag == 0) Sql_have_data = true;
		Eof = false;
		Bof = false;
		if(flag == 100 || flag == -1){
			Bof = true;Eof = true;
		}
	}
	/**
	 * Swaps the two low bytes and drops the rest: 0x1234 gives 0x3412.
	 */
	int intelShort(int i) {
		int j;
		j = i << 8;
		j = j & (0xff00);
		j += (i >> 8) & (0xff);
		return j;
	}
	/**
	 * Reverses the four bytes: 0x12345678 gives 0x78563412.
	 */
	int intelInt(int i) {
		int j, k, p, q;
		j = i << 24;
		j = j & (0xff000000);
		k = i << 8;
		k = k & (0xff0000);
		p = i >> 8;
		p = p & (0xff00);
		q = (i >> 24) & (0xff);
		j = j + k + p + q;
		return j;
	}
	/**
	 * Reverses all eight bytes by reversing each 32-bit half and swapping the halves:
	 * 0x0102030405060708 gives 0x0807060504030201.
	 */
	long intelLong(long o) {
		long lo, ho;
		//低32位字节反转
		lo = ((o & 0xffL) << 24) + ((o & 0xff00L) << 8) + ((o & 0xff0000L) >> 8) + ((o >> 24) & 0xffL);
		//高32位字节反转
		ho = o >> 32;
		ho = ((ho & 0xffL) << 24) + ((ho & 0xff00L) << 8) + ((ho & 0xff0000L) >> 8) + ((ho >> 24) & 0xffL);
		return (lo << 32) + ho;
	}//intellong(o)

	/**
	 * Runs one fetch of the given kind on the path chosen by type and CursorType, then sets the
	 * flags. A 100 result means Eof when moving forward (13) and Bof for any other kind, and -1
	 * sets both. EditMode is reset after every fetch, whether or not it succeeded.
	 */
	void mMOVERECORD(int kind) throws ADOException {
		int j = 0;
		switch (type) {
			case 2 :
				j = Fetch_StoreProduce(kind);
				break;
			case 4 :
				j = Fetch_CursorLib(kind);
				break;
			default :
				switch ((int) CursorType) {
					case 2 :
						j = Fetch_Dynamic(kind);
						break;
					default :
						j = Fetch_CursorLib(kind);
						break;
				}
		}
		Eof = false;
		Bof = false;
		if (j == 100) {
			if (kind == 13)
				Eof = true;
			else
				Bof = true;
		} else if (j == -1) {
			Bof = true;
			Eof = true;
		}
		EditMode = 0;
	}//MoveRecord
	/**
	 * Moves to the first row of page arg1: with PageSize 10, page 3 gives position 20 for
	 * CursorLib.move, and the row reached is then loaded. Procedure results, result-set lists and
	 * dynamic cursors are refused. Bof and Eof are cleared before any check.
	 */
	public void setAbsolutePage(long arg1) throws ADOException{
		Bof = false;Eof = false;
		if(updatable) writeSingle();
		if(type == 2 || type == 4) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if(CursorType == 2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if(arg1 < 1) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		AbsolutePage = arg1;
		AbsolutePosition = (arg1-1)*PageSize;
		CursorLib.move(this, AbsolutePosition,1);
		Fetch_CursorLib(255);
	}

	public void setAbsolutePosition(long arg1) throws ADOException{
		if (updatable) writeSingle();
		if(arg1 < 1) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if(type == 2 || type == 4) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}
	
	/**
	 * Takes the connection from the command and forces a read-only, forward-only cursor.
	 */
	public void setActiveCommand(ADOCommand cmd) throws ADOException{
		ActiveCommand = (HCommand)cmd;
		ActiveConnection = ActiveCommand.ActiveConnection;
		LockType = 1;
		CursorType = 0;
	}
	
	/**
	 * A closed connection is refused, while null is accepted. Setting isString to false keeps
	 * Close from calling close2 on a connection the caller supplied.
	 */
	public void setActiveConnection(ADOConnection arg1) throws ADOException {
		if (arg1 != null) {
			if (arg1.getState() == 0)
				throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		} 
		ActiveConnection = (HConnection)arg1;
		isString = false;
	}
	public void setBof(boolean bof) {
	}

	/**
	 * The value must be one of the recorded bookmarks. It is then used as the hash code that
	 * getNodeByHashCode looks up, and the node found becomes current and is loaded. A value of 0
	 * always throws 3001, and a node that is gone throws as deleted.
	 */
	public void setBookmark(long bookmarkCompare) throws ADOException {
		if(type == 2 || type == 4) 
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider."); 
		if(CursorType == 0 || CursorType == 2) 
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		int size = vBookmark.size(); long j = 0; 
		Long l;
		try { 
			l = new Long(bookmarkCompare); 
		} catch (Exception e) { 
			throw new ADOException(3421, "Data type conversion error."); 
		} 
		for (int i = 0; i < size; i ++)
			if (((Long)vBookmark.elementAt(i)).longValue() == bookmarkCompare) { 
				j = l.longValue(); 
				break; 
			}
		if(j == 0) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another."); 
		OIDNODE curptr = CursorLib.getNodeByHashCode((int)j); 
		if(curptr == null) throw new ADOException(-2147467269,"Record is deleted"); 
		CursorLib.CurrentOidNode = curptr; 
		Fetch_CursorLib(255); 
		} 

	public void setCacheSize(long arg1) throws ADOException{
		CacheSize = arg1;
	}
	
	public void setCmdType(long cmdType) {
		CmdType = cmdType;
	}
	
	public void setCursorLocation(long arg1) throws ADOException {
		CursorLocation = arg1;
	}
	
	/**
	 * Accepts cursor types 0 to 3. The special value checked first leaves the type unchanged, and
	 * anything else throws 3001.
	 */
	public void setCursorType(long arg1) throws ADOException {
		if (arg1 == -1734354678L) return ; //java专用
		if (arg1 == 0 || arg1 == 1 || arg1 == 2
				|| arg1 == 3) {
			CursorType = arg1;
			return;
		}
		throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}
	
	public void setEditMode(long arg1) throws ADOException{
		//不可写值
		throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}
	
	public void setEof(boolean eof) {
	}

	public void setFields(ADOFields fields) {
	}
	
	/**
	 * The filter is made compatible by convert and stored. While the recordset is closed it is
	 * only flagged for Start. When open, a pending edit is written, the finder filters the rows,
	 * and the recordset moves to its first row.
	 */
	public void setFilter(String filter) throws ADOException {
		boolean b = (State == 0);
		Filter = filter;
		Filter = convert.Compatible(this, Filter);
		if (b) {
			haveFilter = true;
			return;
		}
		if (updatable) writeSingle();
		if (filter == null) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		//过滤
		switch (type) {
			case 1 :
			case 4 : //BY CURSOR
			case 3 : 
				if (finder == null) finder = new Sybase_Finder(this);
				finder.filter = Filter.trim();
				finder.doFilter();
				MoveFirst();
				break;
			case 2 :
				throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	}

	/**
	 * Accepts lock types 1 to 4 and sets updatable to false only for 1. The special value checked
	 * first leaves the setting unchanged.
	 */
	public void setLockType(long arg1) throws ADOException {
		if (arg1 == -1734354678L) return ;
		if (arg1 > 4 || arg1 < 1)
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		LockType = arg1;
		if (arg1 == 1)
			updatable = false;
		else updatable = true;
	}

	public 	void setMarshalOptions(long arg1) throws ADOException{
		MarshalOptions = arg1;
	}

	public void setMaxRecords(int records) throws ADOException {
		MaxRecords = records;
	}

	public void setPageCount(long arg1) throws ADOException{
		//不可写值
		throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}
	
	public void setPageSize(long arg1) throws ADOException{
		PageSize = arg1;
	}
	
	public void setProperties(ADOProperties properties) {
	}
	
	public void setRecordCount(long arg1) throws ADOException{
		//不可写值
	}
	
	/**
	 * Stores the sort; while the recordset is closed nothing else happens. When open, a pending
	 * edit is written first, and an empty sort stops there. Otherwise the finder sorts the rows
	 * and the recordset moves to its first row.
	 */
	public void setSort(String arg1) throws ADOException{
		boolean b = (State == 0);
		Sort = arg1;
		//排序
		if(b) return;
		if (updatable) writeSingle();
		if ((arg1 == null) || arg1.trim().equals("")) return;
		switch (type) {
			case 1 :
			case 4 : //BY CURSOR
			case 3 : 
				if (finder == null) finder = new Sybase_Finder(this);
				finder.sort = Sort.trim();
				finder.doSort();
				MoveFirst();
				break;
			case 2 :
				throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	}
	
	public void setSource(String arg1) throws ADOException{
		if(arg1 == null) throw new ADOException(-2147352571,"Type mismatch.");
		Source = arg1;
	}
	
	public void setState(long arg1) throws ADOException{
		//不可写值
	}
	
	public void setStatus(long arg1) throws ADOException{
		//不可写值
	}
	
	public String sf_str(Object obj) throws ADOException{
		return null;
	}//sf_str

	/**
	 * Opens a read-only static listing from DatabaseMetaData for query kind qtype. The restriction
	 * strings are checked against a size limit for each kind and copied into four slots, then the
	 * matching metadata call runs. Every row is copied as strings into a new node list with all
	 * columns as compare keys, and init loads the first row.
	 */
	public void startSchem(String[] strings,int qtype) throws ADOException {
		DatabaseMetaData dbmeta = ActiveConnection.dbma;
		if (dbmeta == null) throw new ADOException(4239, "Open Schema fail.");
		QTYPE = qtype;
		isString = false;
		updatable = false;
		String[] sel = new String[4];
		int size = 0;
		Vector v = new Vector();
		type = 3;
		tool = new Sybase_RecTool();
		
		if (strings != null) {
			size = strings.length;
			switch (QTYPE) {
				case 1 :
					if(size>1 || strings[0]!=null) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					break;
				case 4 :
				case 16 :
				case 20 :
				case 29 :
					if(size>4) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					for (int i = 0 ;i < size; i ++)
						sel[i] = strings[i];
					break;
				// For kinds 12 and 14, fewer than four restrictions are copied as given, with kind
				// 12 dropping the third. With four or five, only the first three are kept, and
				// kind 12 takes its third slot from the fifth entry, or null.
				case 12 :
				case 14 :
					if(size>5) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					if(size<4) {
						for (int i = 0 ;i < size; i ++)
							sel[i] = strings[i];
						if(QTYPE == 12) sel[2] = null;
						break;
					}
					for (int i = 0 ; i < 3; i ++)
						sel[i] = strings[i];
					if(QTYPE == 12) sel[2] = (size == 5) ? strings[4] : null;
					break;
				case 13 :
				case 27 :
					if(size>6) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					if(size<5)
						for (int i = 0 ;i < size; i ++)
							sel[i] = strings[i];
					else
						for (int i = 0 ; i < 4; i ++)
							sel[i] = strings[i];
					break;
				case 17 :
				case 28 :
					if(size>3) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					for (int i = 0 ;i < size; i ++)
						sel[i] = strings[i];
					if(QTYPE == 17) 
						if(sel[0]!=null||sel[1]!=null||sel[2]!=null) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					break;
				case 22 :
					if(size>2) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					for (int i = 0 ;i < size; i ++)
						sel[i] = strings[i];
					if(sel[0]!=null||sel[1]!=null) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					break;
				}
		}

		try {
			switch (QTYPE) {
				case 1:
					rs = dbmeta.getCatalogs();
					break;
				case 4:
					// A missing schema defaults to ADOTools.UserName when one is set.
					if (sel[1] == null && ADOTools.UserName != null)
						sel[1] = ADOTools.UserName;
					if (sel[2] != null) 
						sel[2] = sel[2].trim();
					rs = dbmeta.getColumns(sel[0], sel[1], sel[2],
							sel[3]);
					break;
				case 12:
					if (sel[1] != null && sel[1].equals("")) 
						sel[1] = null;
					rs = dbmeta.getIndexInfo(sel[0], sel[1], sel[2],
							false, false);
					break;
				case 13:
					// A table name containing a space is wrapped in double quotes before the
					// privilege lookup.
					if (sel[2] != null) {
						sel[2] = sel[2].trim();
						if (sel[2].indexOf(" ") != -1)
							sel[2] ="\"" + sel[2] + "\"";
					}
					rs = dbmeta.getColumnPrivileges(sel[0], sel[1], sel[2],
							sel[3]);
					break;
				case 14:
					rs = dbmeta.getTablePrivileges(sel[0], sel[1], sel[2]);
					break;
				case 16:
					rs = dbmeta.getProcedures(sel[0], sel[1], sel[2]);
					break;
			    case 17:
						rs = dbmeta.getSchemas(); 
					break;
				case 20:
					// The fourth restriction is a comma-separated list of table types, so
					// "TABLE,VIEW" becomes {"TABLE", "VIEW"}.
					if (sel[3] == null) rs = dbmeta.getTables(sel[0], sel[1], sel[2],null);
					else {
						String s = sel[3].toString();
						int i;
						if ((i = s.indexOf(",")) != -1) {
							v.addElement(s.substring(0, i));
							s = s.substring(i + 1);
							while ((i = s.indexOf(",")) != -1) {
								v.addElement(s.substring(0, i));
								s = s.substring(i + 1);
							}
						}
						v.addElement(s);
						String[] strs = new String[v.size()];
						v.copyInto(strs);
						rs = dbmeta.getTables(sel[0], sel[1], sel[2], strs);
					}
					break;
				case 22:
					rs = dbmeta.getTypeInfo();
					break;
				case 27:
					if (sel[2] == null) sel[2] = "";
					if(sel[3]!=null) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
					rs = dbmeta.getExportedKeys(sel[0], sel[1], sel[2]);
					break;
				case 28:
					rs = dbmeta.getPrimaryKeys(sel[0], sel[1], sel[2]);
					break;
				case 29:
					rs =dbmeta.getProcedureColumns(sel[0],sel[1],sel[2],sel[3]); 
					break;
				default : throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
			}//switch
		}catch (SQLException e){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		// CursorType 3 makes every later fetch read its values from the list nodes.
		CursorType = 3;
		CursorLib = new Sybase_Cursorlib(CursorType);
		CursorLib.Is_Key_cursorlib = true;
		AssignForSchem(rs);
		Vector oidllist = null;
		try {
			OIDNODE ptr = CursorLib.BOFOidNode;
			int k = fields.Count;
			while (rs.next()) {
				RecordCount ++;
				oidllist = new Vector();
				for (int i = 0; i < k; i ++) {
					// In the type listing the second column holds a JDBC type code, which is
					// stored converted through convertJDBCtoADOType.
					if ((QTYPE == 22) && (i == 1)) {
						oidllist.addElement(String.valueOf(
								Sybase_Type.convertJDBCtoADOType(Integer.parseInt(rs.getString(i + 1)),0)));
					} else oidllist.addElement(rs.getString(i + 1));
				}
				OIDNODE node = new OIDNODE();
				node.Oid = oidllist;
				node.Prev = ptr;
				ptr.Next = node;
				ptr = node;
			} //while
			ptr.Next = CursorLib.EOFOidNode;
			CursorLib.EOFOidNode.Prev = ptr;
			// The listing starts on its first row. An empty listing leaves the current node at the
			// end node, and init then sets Bof and Eof.
			CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next;
			rs = Sybase_RecTool.freeSQL(rs);
		} catch (SQLException e2) {
			Sybase_RecTool.throwADOException(e2,ActiveConnection);
		}
		//初始化,从头开始
		init();
		State = 1;
	}

	/**
	 * Writes the pending change in the buffer and clears the fields' change marks. SQL errors come
	 * back as ADOException. In batch mode (LockType 4) the buffer waits for UpdateBatch.
	 */
	void writeSingle() throws ADOException {
		if (LockType == 4) return;
		try {
			buffer.write();
			fields.clrchgMark();
		} catch (SQLException e) {
			Sybase_RecTool.throwADOException(e,ActiveConnection);
		}
	}//writesingle
	
}
