/*
 * Keeps a recordset's pending changes and its cached rows in step with the database through JDBC.
 * UpdateBatch first saves any record still being edited, then walks the queued CURFDS entries in
 * order. For each entry it builds an INSERT, UPDATE or DELETE statement, binds it through Tools
 * and runs it. After a successful statement it copies the new values back into the Access_Field
 * array and the current OIDNODE of CursorLib. The other methods work on that same node list and
 * field array: they rebuild page counts, undo a delete that removed nothing, swap nodes and reload
 * the current record either from the database or from the cache.
 */
package HADO.AccessADO;

import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HConnection;
import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Access_Recordset implements ADORecordset, IASPCom {
	/**
	 * Eof and Bof are both set when a fetch yields no rows, and both are cleared after a batch is
	 * sent or a delete is restored.
	 */
	boolean Eof = false;
	boolean Bof = false;
	long CursorType = 0L;
	long LockType = 1L;
	long EditMode = 0L;
	public long State = 0L;
	/**
	 * Stays -1 until checkCursorLib derives it from RecordCount and PageSize.
	 */
	long PageCount = -1; // number of pages
	long PageSize = 10;// 一页10行
	/**
	 * Table name written into every generated INSERT, UPDATE and DELETE statement.
	 */
	String valid_tbname = null;
	/**
	 * Shared statement handles: each method closes and nulls them after use, and destroy frees
	 * whatever is left.
	 */
	ResultSet rs = null;
	PreparedStatement pstmt = null;
	Statement stmt = null;
	HConnection ActiveConnection = null;
	public Access_Fields fields = null;
	int numtbsid;
	boolean Infds = true;
	String forFetch = null;
	String tbName = null;
	/**
	 * Queue of CURFDS entries that UpdateBatch drains in order and then discards.
	 */
	Vector AllBatchFds = null;// pending batch operations (CURFDS)
	Vector addin = null;
	/**
	 * Holds the cached row nodes, the current node, the key column names and their indexes and
	 * types.
	 */
	public CURSORLIB CursorLib = null;
	public boolean updatable = true;
	public long RecordCount = 0;
	
	/**
	 * Sends every queued change to the database in queue order and updates the cached current row
	 * after each statement that affects a row. On a SQLException, EditMode is reset and the error
	 * is rethrown as an ADOException, so entries after the failing one are not sent.
	 */
	public void UpdateBatch() throws ADOException {
		Tools.valid_state_close(Access_Recordset.this.State);

		// A record still being edited is saved first so that it becomes part of the batch.
		if (Access_Recordset.this.EditMode != 0)// save the record being edited
			saveSingle();

		if (AllBatchFds == null && Access_Recordset.this.EditMode == 0)// nothing to send
			return;
		// Outside lock type 4, an edit in mode 2 or an empty queue goes through Update() first; if
		// that still leaves no queue, there is nothing to send.
		if (Access_Recordset.this.LockType != 4
				&& (Access_Recordset.this.EditMode == 2 ||// not in batch mode: call Update() first
						AllBatchFds == null)) {
			Update();
			if (AllBatchFds == null) // no change
				return;
		}// if

		// Only numtbsid -10 is handled, and the check comes before any SQL runs, so an unsupported
		// recordset changes nothing.
		if (numtbsid != -10) {
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");

		}
		int totalbatchs = AllBatchFds.size();

		Vector vfd = null;
		fdSet fd = null;
		int k = 0, r = 0, j = 0, m = 0;// for the loop variable
		for (int i = 0; i < totalbatchs; i++) {

			CURFDS library_fdSet = (CURFDS) AllBatchFds.elementAt(i);

			// vfd still points at the previous entry's field vector, so this empties that vector
			// once its statement has run.
			if (i != 0 && vfd != null)
				vfd.removeAllElements();

			// Delete entries build their own vfd below, so only insert and update entries take the
			// queued field list.
			if (library_fdSet.Operation != 16779264) 
				vfd = library_fdSet.vfd;

			//------------------------------------------------insert--------------------------------------------
			if (library_fdSet.Operation == 1677824) {
				if (library_fdSet.vfd == null)// nothing to insert
					continue;

				// For columns a and b this builds "Insert into  T ( a,b) Values(?,?)", with one
				// placeholder per queued column and placeholders bound in the same order.
				StringBuffer sql = new StringBuffer(new StringBuffer("Insert into  ").append(valid_tbname).append(" ( ").toString());
				// sql append columns names
				int colnum=vfd.size();
				for (k = 0; k < colnum; k++) {

					sql.append(((fdSet) vfd.elementAt(k)).Name);
					if (k != colnum-1)
						sql.append(",");
				}
				sql.append(") Values(");
				for (k = 0; k < colnum; k++) {// one "?" per column
					sql.append("?");
					if (k != colnum-1)
						sql.append(",");
				}
				sql.append(")");

				try {
					pstmt = ActiveConnection.connection
							.prepareStatement(sql.toString());
					Tools.BindParam_Batch(pstmt, vfd, ActiveConnection);
					int nRsUpdateSus = pstmt.executeUpdate();

					pstmt.close();
					pstmt = null;

					if (nRsUpdateSus == 0)// no row inserted
						continue;

					// With cursor type 2 the statement is sent but the cached fields, node and
					// RecordCount are left as they are.
					if (Access_Recordset.this.CursorType == 2)
						continue;

					int totalFdNum = Access_Recordset.this.fields.Count;
					Vector all_col_val = new Vector(totalFdNum);
				
					// copy the inserted values into the fields
					String Fdname = null;
					
					// Each field whose name matches a queued column takes the inserted value, as a
					// blob string when only LongBlob is set; OriginalValue and UnderlyingValue
					// then mirror Value, so the row no longer counts as changed.
					for ( j = 0; j < totalFdNum; j++) {
						for ( r = 0; r < colnum; r++) {
							fdSet fds = (fdSet) vfd.elementAt(r);// fields related
							Fdname = fds.Name;
							if (fields.Field[j].Name.equals(Fdname)) {
								if (fds.Val != null)
									fields.Field[j].Value = fds.Val.toString();
								else if (fds.LongBlob != null)
									fields.Field[j].Value = fields.Field[j].BLOBtoStr();
								else
									fields.Field[j].Value = null;
							}// if

							fields.Field[j].OriginalValue = fields.Field[j].Value;
							fields.Field[j].UnderlyingValue = fields.Field[j].Value;
						}// for
					}// for
					
					//------------------values of the new record---------------
					colnum = vfd.size();

					for ( r = 0; r < colnum; r++) {
						fd = (fdSet) vfd.elementAt(r);
						Object ov = (Object) fd.Val;
						// A null value with no blob is stored in the node as an empty string,
						// while a blob is wrapped in a StoreForstatic that carries its length.
						if (ov == null) {
							if (fd.LongBlob == null)
								all_col_val.addElement("");
							else {
								StoreForstatic streamobj = new StoreForstatic();
								streamobj.Blobsize = fd.StreamLen;
								streamobj.v = (Vector) fd.LongBlob;
								all_col_val.addElement(streamobj);
							}
						} else
							all_col_val.addElement(((String) ov));

					}					// for
					// put new record into link
					OIDNODE newnode = new OIDNODE(all_col_val);
				
					// The inserted row becomes the current node, and RecordCount only grows when
					// the database reports an inserted row.
					CursorLib.CurrentOidNode = newnode;

					Access_Recordset.this.RecordCount++;

					Access_Recordset.this.EditMode = 0;
				} catch (SQLException sqle) {
					Access_Recordset.this.EditMode = 0;
					// EditMode is cleared before the error is rethrown, so the recordset does not
					// stay in edit mode after a failed insert.
					Tools.throwADOException(sqle, ActiveConnection);
				}
			}//end insert
			//---------------------------------------------update--------------------------------------------
			else if (library_fdSet.Operation == 16809984) {
				Vector Vrv = (Vector) library_fdSet.oldOid.Oid;// original
				Vector selColValue = null;
				Vector whereVfd = null;
				if (library_fdSet.vfd == null)
					continue;

				StringBuffer sql = new StringBuffer("UPDATE ");
				sql.append(valid_tbname);
				sql.append(" SET ");
				// sql append columns names
				int colnum2Upd = vfd.size();
				int cnum= CursorLib.vColname.size();
				// Column names are quoted, and the SET placeholders come first in the statement,
				// so they take parameter positions 1 to colnum2Upd.
				for ( k = 0; k < colnum2Upd; k++) {
					sql.append("\"");
					sql.append(((fdSet) vfd.elementAt(k)).Name);
					sql.append("\"");

					sql.append(" = ?");
					if (k < colnum2Upd - 1)
						sql.append(",");
				}
				int pos = sql.length();
				if (sql.charAt(pos - 1) == ',')
					sql.setCharAt(pos - 1, ' ');

				sql.append(" WHERE  ");
				// Without key columns, the WHERE clause matches on the row's original values. It
				// uses every field except the four types the code handles as blobs, and it fails
				// if no field is left to match on.
				if (!CursorLib.Is_Key_cursorlib) {
					if (Access_Recordset.this.CursorType == 2) {
						throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					} else {
						int paramcount = 0;
						int totalFdNum = Access_Recordset.this.fields.Count;
						boolean unload_all = true;
						whereVfd = new Vector();
						for ( k = 0; k < totalFdNum; k++) {
							Access_Field field = fields.Field[k];
							int type = field.Type;
							if (type == 128 ||
							 	type == 204 ||
							   	type == 205 ||
							   	type == 201)  
								continue;
							unload_all = false;
							if (paramcount != 0)					
								sql.append(" And ");

							sql.append(new StringBuffer("\"").append(field.Name).append("\"").toString());
							// For type 129, 8, 200 or 135 a null or empty original value becomes
							// ='', and for other types it becomes "is null". Neither case is
							// bound, so only non-empty values go into whereVfd.
							boolean emptyVal = Vrv.elementAt(k) == null|| ((String) Vrv.elementAt(k)).equals("");
							if (type == 129 || type == 8 || type == 200 || type == 135) {
								if (emptyVal)
									sql.append("='' ");
								else
									sql.append("=? ");

							} 
							else// other types
							{
								
								if (emptyVal)
									sql.append(" is null ");
								else
									sql.append("=? ");
							}
							if (!emptyVal) {
								fdSet where_fd = new fdSet();
								where_fd.Name = field.Name;
								where_fd.Type = type;
								where_fd.Val = Vrv.elementAt(k);
								whereVfd.addElement(where_fd);
							}
							paramcount++;
						}//for
						if (unload_all)

							throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
						
					}
				}
				else {// key columns available
					// With key columns, each key value is taken from the original row at
					// keyIndex[k]. A null key becomes "is null", for example "k1" =?  And "k2" is
					// null.
					selColValue = new Vector();

					for ( k = 0; k < cnum; k++) {
						fdSet fd_set = new fdSet();

						String strname = (String) CursorLib.vColname.elementAt(k);
						fd_set.Name = strname;
						m = CursorLib.keyIndex[k];//	Key_Index
						fd_set.Type = CursorLib.keyType[k];
						fd_set.Val = (Object) Vrv.elementAt(m);
						if (fd_set.Val != null)
							sql.append(new StringBuffer("\"").append(strname).append("\"").append(" =? ").toString());
						else
							// null
							sql.append(new StringBuffer("\"").append(strname).append("\"").append(" is null ").toString());
						if (k != cnum - 1)
							sql.append(" And ");
				
					selColValue.addElement(fd_set);
					}
				}

				try {
					pstmt = ActiveConnection.connection.prepareStatement(sql.toString());
					// firstly bind the modified fields
					Tools.BindParam_Batch(pstmt, vfd, ActiveConnection);
					// then bind the key columns after them

					if (CursorLib.Is_Key_cursorlib) {
						// Key or WHERE parameters are bound after an offset of colnum2Upd, so they
						// follow the SET values.
						Tools.bindParams_indexCols(CursorLib.keyType,
								pstmt, colnum2Upd,
								selColValue,
								ActiveConnection);

					} else if (whereVfd != null && whereVfd.size() > 0)
						Tools.bindParams_NoKey(pstmt, whereVfd, colnum2Upd, ActiveConnection);
					int nRsUpdateSus = pstmt.executeUpdate();

					pstmt.close();
					pstmt = null;

					if (nRsUpdateSus == 0)// no row updated
						continue;

					if (Access_Recordset.this.CursorType == 2)
						continue;
					String strname = null;
					int collen = ((Vector) Access_Recordset.this.CursorLib.CurrentOidNode.Oid).size();
					int vCol_size = 0;
					vCol_size = Access_Recordset.this.CursorLib.vColname.size();

					int totalFdNum = Access_Recordset.this.fields.Count;
					// Fields named in the update take the new values, and all fields then have
					// their original and underlying values reset to the current Value.
					for ( j = 0; j < totalFdNum; j++) {
						for ( r = 0; r < colnum2Upd; r++) {
							fd = (fdSet) vfd.elementAt(r);
							strname = fd.Name;
							if (fields.Field[j].Name.equals(strname)) {
								if (fd.Val != null)
									fields.Field[j].Value = fd.Val.toString();
								else if (fd.LongBlob != null)
									fields.Field[j].Value = fields.Field[j].BLOBtoStr();
								else
									fields.Field[j].Value = null;
							}

							fields.Field[j].OriginalValue = fields.Field[j].Value;
							fields.Field[j].UnderlyingValue = fields.Field[j].Value;
						}
					}
					totalFdNum = Access_Recordset.this.fields.Count;
					Vector vc = new Vector();// new values of the record (oid)
					Object fdvalue = null;
					// The node's row vector is rebuilt from the fields: blob-typed fields are
					// wrapped with their blob and cbblob, and all other fields are stored as their
					// Value.
					for ( j = 0; j < totalFdNum; j++) {
						int type = fields.Field[j].Type;
						if (type == 201 || type == 205 || type == 128 || type == 204)
						{
							StoreForstatic streamobj = new StoreForstatic();
							streamobj.v = fields.Field[j].blob;
							streamobj.Blobsize = fields.Field[j].cbblob;
							fdvalue = streamobj;
						}
						else
							fdvalue = (Object) fields.Field[j].Value;

						vc.addElement(fdvalue);
					}//for

					// When key columns lie outside the field list (keyIndex at or past the field
					// count), their old values are appended so the node keeps its key data.
					if (Access_Recordset.this.CursorLib.Is_Key_cursorlib && !Infds) {	//key include but fds not
						collen = CursorLib.keyIndex.length;
						m = -1;
						for ( j = 0; j < collen; j++) {

							m = CursorLib.keyIndex[j];

							if (m >= totalFdNum) {
								fdvalue = ((Vector) Access_Recordset.this.CursorLib.CurrentOidNode.Oid).elementAt(m);
								vc.addElement(fdvalue);
							}
						}//for
					}// infds
					CursorLib.CurrentOidNode.Oid =  vc;
					Access_Recordset.this.EditMode = 0;
				} 
				catch (SQLException sqle) {

					// With cursor type 3 a failed update is reported as error 4238 rather than as
					// the driver's own error.
					if (Access_Recordset.this.CursorType == 3)
						throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
					else
						Tools.throwADOException(sqle, ActiveConnection);
				}
			}
			//---------------------------------delete-------------------------------------------------
			else if (library_fdSet.Operation == 16779264) {
				Vector OidVc = null;
				String s;
			
				// A delete entry without an old node ends the whole method, unless the cursor is
				// type 2.
				if (library_fdSet.oldOid == null && Access_Recordset.this.CursorType != 2)
					return;
				//-------------------start sql expression-------------------------------------------
				StringBuffer sql = new StringBuffer("Delete from ");

				int totalFdNum;
				sql.append(new StringBuffer(String.valueOf(valid_tbname)).append(" Where ").toString());
				
				Vector all_col_value = new Vector();
				// Without keys, every field goes into vfd, but blob-typed fields get a null value
				// and no predicate. With fields a="1" and b=null this gives Delete from T Where
				// "a"=?  And "b" is null.
				if (!CursorLib.Is_Key_cursorlib) {
					if (Access_Recordset.this.CursorType == 2) {
						throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					} else 
					{//notKey
						vfd = new Vector();
						OidVc = (Vector) library_fdSet.oldOid.Oid;
						int ParamColNum = 0;
						totalFdNum = Access_Recordset.this.fields.Count;
						boolean unload_all = true;
						fdSet fds_mod;
					    Object OV = null;

						for ( k = 0; k < totalFdNum; k++) {
							fds_mod = new fdSet();
							Access_Field field = fields.Field[k];
							int type = field.Type;

							fds_mod.Type = type;
							fds_mod.Name = field.Name;
							// no search BLOB

							if (type == 128 ||type == 204 ||
							   	type == 205 ||type == 201) {
								fds_mod.Val = null;
								fds_mod.StreamLen = 0;
								fds_mod.LongBlob = null;
							} else {
								fds_mod.Val = OidVc.elementAt(k);
								OV = fds_mod.Val;

								unload_all = false;
								if (ParamColNum != 0)
									sql.append(" And ");
								sql.append(new StringBuffer("\"").append(field.Name).append("\"").toString());
								if (type == 129 || type == 8 || type == 200) {
									if (OV == null)
										sql.append(" is null ");
									else
										sql.append("=? ");
								}
								else					
									if (OV == null)
										sql.append(" is null ");
									else
										sql.append("=? ");
								ParamColNum++;
							}
							vfd.addElement(fds_mod);
						}//for
						if (unload_all)
							throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					}
				}
				else {
					new Tools();
					
					// Key columns are matched by index into the deleted row's values, and each is
					// qualified with tbName and written without quotes.
					totalFdNum = CursorLib.vColname.size();
					
					int mm = -1;
					fdSet upd_fdset = new fdSet();
					for ( k = 0; k < totalFdNum; k++)// number of key columns
					{
						fdSet fds_mod = new fdSet();
						if (k != 0)
							sql.append(" And ");
						s = (String) CursorLib.vColname.elementAt(k);
						fds_mod.Name = s;
						fds_mod.Type = CursorLib.keyType[k];
						mm = CursorLib.keyIndex[k];

						fds_mod.Val = (Object) ( (Vector)library_fdSet.oldOid.Oid).elementAt(mm);
						if (fds_mod.Val != null)
							sql.append(new StringBuffer(String.valueOf(tbName)).append(".").append(fds_mod.Name).append(" =? ").toString());
						else
							//null
						{
							sql.append(new StringBuffer(String.valueOf(tbName)).append(".").append(fds_mod.Name).append(" is null ").toString());
						}

						all_col_value.addElement(fds_mod);
					}//for

				} 
				try {
					int nRsUpdateSus = 0;
					pstmt = ActiveConnection.connection.prepareStatement(sql.toString());
					if (CursorLib.Is_Key_cursorlib) {
						Tools.bindParams_indexCols(CursorLib.keyType, pstmt,0, all_col_value,ActiveConnection);
					} else
						Tools.bindParams_NoKey(pstmt, vfd, 0,	ActiveConnection);
					nRsUpdateSus = pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;
					// When no row was deleted, the node removed from the cache is put back, and
					// processing moves on to the next entry.
					if (nRsUpdateSus == 0)// nothing deleted
					{
						Access_Recordset.this.EditMode = 0;
						cancelDelete(library_fdSet.oldOid);//restore the deleted node
						continue;
					}

				} catch (SQLException sqle) 
				{
					Access_Recordset.this.EditMode = 0;
					// The statement is closed before the error is converted, so a failed delete
					// does not leave pstmt open.
					try{
						if(pstmt != null)
							pstmt.close();
							pstmt = null;
					} catch (SQLException ex) { }
					
					Tools.throwADOException(sqle, ActiveConnection);
				}
			}//else if	--delete
			// Edit Mode is changed always
			Access_Recordset.this.EditMode = 0;
		}//end for

		// After all entries are done, both queues are dropped and the cursor is no longer at
		// either end.
		if (addin != null) {
			addin.removeAllElements();
			addin = null;
		}
		if (AllBatchFds != null) {
			AllBatchFds.removeAllElements();
			AllBatchFds = null;
		}
		Access_Recordset.this.Eof = false;
		Access_Recordset.this.Bof = false;

	}//func	

	/**
	 * Accepts only the values 1 to 4; anything else throws error 3001 before the batch runs. A
	 * valid value is only checked and then passed on to UpdateBatch().
	 */
	public void UpdateBatch(long AffectRecord) throws ADOException {

		Tools.valid_state_close(Access_Recordset.this.State);

		if ((AffectRecord != 1)
				&& (AffectRecord != 2)
				&& (AffectRecord != 4)
				&& (AffectRecord != 3))
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		UpdateBatch();

	}
	/**
	 * Used after a delete that removed no row. If the current node's predecessor is the deleted
	 * node, the links are rebuilt around the current node; otherwise the current node's isDel flag
	 * is cleared.
	 */
	private void cancelDelete(OIDNODE OidNode) {
		OIDNODE currentnode=null;
		currentnode=CursorLib.CurrentOidNode;
		if(currentnode.Prev==OidNode)
		 {
			 currentnode.Prev.Next=OidNode;
			 OidNode.Next=currentnode;
			 currentnode.Prev=OidNode;
			 OidNode.Prev=currentnode.Prev;
			 CursorLib.CurrentOidNode=currentnode;
		 }
		 else CursorLib.CurrentOidNode.isDel = false;

		Access_Recordset.this.Eof = false;
		Access_Recordset.this.Bof = false;
	}
	/**
	 * PageCount is rounded up: for example, 25 records at 10 per page gives 25/10+1 = 3, and zero
	 * records gives 0, which is then raised to 1.
	 */
	private void checkCursorLib() throws ADOException {
		int sql_page = 0;
		if (this.RecordCount % this.PageSize > 0)
			this.PageCount = this.RecordCount / this.PageSize + 1;
		else
			this.PageCount = this.RecordCount / this.PageSize;
		if (this.PageCount == 0)
			this.PageCount = 1;
		if (CursorType == 2)
			sql_page = this.DynDMFetch(12);
		else
			sql_page = this.DMFetch(12, null);
			
		// A fetch result of 100 or -1 is treated as no rows, so Bof and Eof are both set.
		if (sql_page != 100 &&sql_page!=-1)
		{
			Bof = false;
			Eof = false;
		}
		else
		{
			Bof = true;
			Eof = true;
		}
		// Lock type 1 makes the recordset read-only by clearing updatable.
		if (this.LockType == 1)
			this.updatable = false;

		
	}

	/**
	 * Closes the recordset once: while State is nonzero it lowers the connection's recordset
	 * count, hands the connection back through close2 when pooling is on and frees the statements.
	 * Any exception during this is ignored, and State is set to 0 so a second call skips that
	 * part.
	 */
	public void destroy(boolean returnToPool) 
	{
		if (State != 0) 
		{
			ActiveConnection.rsCount--;
			try 
			{
				if (ActiveConnection != null&&ActiveConnection.State!=0)
					if(HConnection.IsPooling)
						ActiveConnection.close2(ActiveConnection);
				
				Tools.freeSQL(rs, stmt, pstmt);
				
			} catch (Exception e) {
			}
			State = 0;			
		}
		Bof = false;
		Eof = false;
		CursorLib = null;
		fields = null;
		forFetch = null;
		// The recordset is given back to its connection only when the caller asks for it, and only
		// after its cursor and field references have been dropped.
		if (returnToPool) {
			if (ActiveConnection != null)
				ActiveConnection.put(this);
		}
	}

	/**
	 * Swaps pOid with its successor by linking copies into the list: A,B,C,D becomes A,C',B',D for
	 * pOid B, and the copy of C is returned. This needs pOid to have both a predecessor and a
	 * successor.
	 */
	private OIDNODE exchangeOid(OIDNODE pOid) {
		OIDNODE tmpOidNode = null;

		tmpOidNode = new OIDNODE(pOid.Oid);
		tmpOidNode.Prev = pOid.Next;
		tmpOidNode.Next = pOid.Next.Next;
		OIDNODE resultOidNode = new OIDNODE(pOid.Next.Oid);
		resultOidNode.Prev = tmpOidNode.Prev.Prev.Prev;

		resultOidNode.Prev.Next = resultOidNode;
		resultOidNode.Next = tmpOidNode;
		resultOidNode.Next.Prev = resultOidNode;
		if (resultOidNode.Next.Next != null)
			resultOidNode.Next.Next.Prev = resultOidNode.Next;
		return resultOidNode;
	}

	/**
	 * Loads the current record into the fields and always returns 0.
	 */
	int execute_preparedQuery(String _cmdText) throws ADOException {
		String s, fd_name;
		Object ov = null;
		int down_state = 0;
		int totalFdNum = fields.Count;

		// For key cursors other than type 3, the row is read again using CursorLib.SQLA plus a
		// WHERE clause on the key values; a key value that is null becomes "is null".
		if (CursorType != 3 && CursorLib.Is_Key_cursorlib) {
			Vector db_all_col_value = new Vector();
			// re-read the current record by its key columns
			StringBuffer sql = new StringBuffer();
			sql.append(CursorLib.SQLA);
			sql.append(" Where ");
		
			int keyColNum = CursorLib.vColname.size();
		
			int indcol = -1;
			for ( int j = 0; j < keyColNum; j++) {
				fdSet fd_set = new fdSet();
				fd_set.Type = CursorLib.keyType[j];
				fd_name = (String) CursorLib.vColname.elementAt(j);
				fd_set.Name = fd_name;
				if (j != 0)
					sql.append(" And ");
				indcol = CursorLib.keyIndex[j];
				fd_set.Val = ((Vector) CursorLib.CurrentOidNode.Oid).elementAt(indcol);
				if (fd_set.Val != null)
					sql.append(new StringBuffer("\"").append(fd_set.Name).append("\"").append(" =? ").toString());
				else
					//null
					sql.append(new StringBuffer("\"").append(fd_set.Name).append("\"").append(" is null ").toString());
				db_all_col_value.addElement(fd_set);
			}
			s = sql.toString();

			try {
				pstmt = ActiveConnection.connection.prepareStatement(s);

				Tools.bindParams_indexCols(CursorLib.keyType,
						pstmt,
						0,
						db_all_col_value,
						ActiveConnection);

				rs = pstmt.executeQuery();

				Tools.ClearData(this);

				// Result columns are read in field order starting at 1, and blob-typed fields load
				// through loadBLOB. When no row comes back, the fields stay as ClearData left
				// them.
				if (rs.next()) {
					for (int j = 0; j < totalFdNum; j++) {
						int fd_type = fields.Field[j].Type;

						if (fd_type == 201 || fd_type == 205 || fd_type == 204||fd_type == 128)
							fields.Field[j].loadBLOB();
								else {
							fields.Field[j].Value = rs.getString(j + 1);
							fields.Field[j].OriginalValue = fields.Field[j].Value;
							 fields.Field[j].UnderlyingValue = fields.Field[j].Value;	
							 fields.Field[j].isGotval=true;
						}

					}
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
					return down_state;
				} 
				else {
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
					return down_state;
				}

			} catch (SQLException sqle) {
				try {
					if (pstmt != null)
						pstmt.close();
					pstmt = null;
					if (rs != null)
						rs.close();
					rs = null;
				} catch (SQLException ex) {
				}

				// Statements are closed first, then the driver's code and message are passed on
				// unchanged.
				throw new ADOException(sqle.getErrorCode(),sqle.getMessage());
			}

		}
		// Otherwise the fields are filled from the cached row vector, which is assumed to be in
		// field order.
		Vector vc = (Vector) CursorLib.CurrentOidNode.Oid;
		for (int j = 0; j < totalFdNum; j++) {
			ov = vc.elementAt(j);
			int type = fields.Field[j].Type;

			// A blob-typed field gets back its stored blob and size, and its read position is
			// reset to 0.
			if (type == 201 || type == 204 || type == 205||type == 128) {
				fields.Field[j].BinaryStream = null;
				if (ov != null) {
					StoreForstatic streamobj = (StoreForstatic) ov;
					fields.Field[j].blob = streamobj.v;
					fields.Field[j].cbblob = streamobj.Blobsize;

				} else
					fields.Field[j].Value = null;
				fields.Field[j].Cur_pos = 0;

			}
			else {
				if (ov != null)
					fields.Field[j].Value = ov.toString();
				else if (ov == null && fields.Field[j].isAutoInc) 
				{
					// auto-increment value not known yet: previous record's value + 1
					Vector tmpvc = (Vector) CursorLib.CurrentOidNode.Prev.Oid;
					Object prevValue = tmpvc.elementAt(j);
					double temp=Double.valueOf(prevValue.toString()).doubleValue()+1;
					fields.Field[j].Value = String.valueOf(temp);
				} else
					fields.Field[j].Value = null;
				fields.Field[j].OriginalValue = fields.Field[j].Value;
				fields.Field[j].UnderlyingValue = fields.Field[j].Value;
				 fields.Field[j].isGotval=true;
			}

		}
		return down_state;
	}

}
