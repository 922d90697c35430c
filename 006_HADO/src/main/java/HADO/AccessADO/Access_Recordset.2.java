/*
 * Implements an ADO-style recordset over JDBC by loading a query's rows into an in-memory cursor
 * list and moving through it. CreateCursorLib runs or reuses the query and picks a dynamic,
 * key-based or plain cursor from CursorType, LockType and the SQL text. It then hands the open
 * result set to CreateField_for_cursorlib, which copies every row into a chain of OIDNODEs between
 * BOF and EOF sentinels. DMFetch walks that chain, keeps AbsolutePosition, Eof and Bof in step,
 * and re-reads the current row through a prepared query. CreateCursorLib must run before DMFetch,
 * since DMFetch dereferences CursorLib.
 */
package HADO.AccessADO;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Access_Recordset implements ADORecordset, IASPCom {

	/**
	 * -1 means no current row; DMFetch counts rows from 1 and sets this back to -1 on a last move
	 * when RecordCount is 0.
	 */
	long AbsolutePosition = -1L;
	boolean Eof = false;
	boolean Bof = false;
	/**
	 * Only the pair CursorType 0 with LockType 1 sends CreateCursorLib down the plain path with no
	 * key lookup; CursorType 2 gives a cursor that keeps only the SQL in DynSQL.
	 */
	long CursorType = 0L;
	long LockType = 1L;
	ResultSet rs = null;
	PreparedStatement pstmt = null;
	Statement stmt = null;
	HConnection ActiveConnection = null;

	public Access_Fields fields = null;
	/**
	 * True while every key column found by findIndex is also among fields; when false, the missing
	 * key columns are added to the query and their values are appended to each row vector after
	 * the field values.
	 */
	boolean Infds = true;
	/**
	 * SQL handed to execute_preparedQuery after every move in DMFetch.
	 */
	String forFetch = null;
	public CURSORLIB CursorLib = null;
	public boolean updatable = true;
	public long RecordCount = 0L;

	/**
	 * Builds the cursor list for sql and returns it. It returns null when
	 * CreateField_for_cursorlib fails on the plain paths or closing rs fails on the dynamic path.
	 * An empty result comes back as a cursor prepared by newCursorLib_null, with RecordCount 0.
	 * The parameter rs shadows the field, so every rs in this method is the parameter; the field
	 * only receives it inside CreateField_for_cursorlib.
	 */
	private CURSORLIB CreateCursorLib(String sql, ResultSet rs) throws ADOException {
		RecordCount = 0;
		CURSORLIB NEWcursorlib = new CURSORLIB();
		NEWcursorlib.name = sql;

		boolean isDist = false;
		String sql_withoutSelect = null, original_sql_withoutSelect = null;

		sql_withoutSelect = sql.toLowerCase();
		
		// Dropping seven characters assumes sql starts with "select" and one space; the rest is
		// then checked for a leading "distinct ".
		original_sql_withoutSelect = sql_withoutSelect.substring(7).trim();
		// The first of " where ", " group ", " having " and " order " found, tried in that order,
		// marks where the select and from part ends.
		int sup = sql_withoutSelect.indexOf(" where ");
		// update capacity or distinct
		if (original_sql_withoutSelect.length() > 9) {
			String dis = original_sql_withoutSelect.substring(0, 9);
			if (dis != null && dis.equals("distinct ")) {
				updatable = false;
				isDist = true;
			}
		}
		if (sup == -1) {
			sup = sql_withoutSelect.indexOf(" group ");
			if (sup == -1) {
				sup = sql_withoutSelect.indexOf(" having ");
				if (sup == -1)
					sup = sql_withoutSelect.indexOf(" order ");
			}
		}
		// SQLA keeps sql up to and including the space before that clause, or all of it. For
		// "select a,b from t where x=1", " where " starts at 17, so SQLA is "select a,b from t ".
		NEWcursorlib.SQLA = sql.substring(0, (sup == -1) ? sql_withoutSelect.length() : sup + 1);
		boolean is_func = ADOTools.VerifyFUNC(sql_withoutSelect);

		if (!isDist && !is_func && (CursorType != 0 || LockType != 1)) {
			if (CursorType == 2) {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					// A dynamic cursor loads no rows here; only the SQL is kept in DynSQL, and the
					// passed result set is closed.
					NEWcursorlib.DynSQL = NEWcursorlib.name;
					return NEWcursorlib;
				} catch (SQLException e) {
					return null;
				}
			}
			else if (findIndex(NEWcursorlib)) {
				// findIndex filled vColname with the key columns; keyType and keyIndex get one
				// slot per key column.
				int num = NEWcursorlib.vColname.size();
				NEWcursorlib.keyType = new int[num];
				NEWcursorlib.keyIndex = new int[num];
				NEWcursorlib.Is_Key_cursorlib = true;
				Vector v = new Vector();

				int where = -1;
				String wherestr = null;
				int key_index = 0;
				Infds = true;
				for (int i = 0; i < num; i++) {
					String colname = (String) NEWcursorlib.vColname.elementAt(i);
					// MakeFdIn returns -1 when the column is not among fields, and such columns
					// are collected in v.
					if (Tools.MakeFdIn(fields, colname) == -1) {
						v.addElement(colname);
						Infds = false;
					}
				}
				int size = v.size();
				String str = "";
				String sql2 = sql;
				if (Infds) {
					for (int i = 0; i < num; i++) {
						String colname = (String) NEWcursorlib.vColname.elementAt(i);
						int index = Tools.MakeFdIn(fields, colname);
						NEWcursorlib.keyType[i] = fields.Field[index].Type;
					}
				}
				else {
					// append the key columns missing from the field list to the select list
					String selectStr = sql.toLowerCase();
					StringBuffer buff = new StringBuffer();
					int sql_from = selectStr.indexOf(" from ");
					// The missing key columns go, quoted, right before the first " from ": for
					// "select a from t" with key id missing, sql2 becomes select a,"id" from t.
					String str1 = sql.substring(0, sql_from);
					String str2 = sql.substring(sql_from);
					
					buff.append(",");
					for (int i = 0; i < size; i++) {
						buff.append("\"");
						buff.append(v.elementAt(i));
						buff.append("\"");
						if (i != size - 1)
							buff.append(",");
					}
					str = "";
					sql2 = new StringBuffer(String.valueOf(str1)).append(buff.toString()).append(str2).toString();
				}
				try {
					if (stmt == null)
						stmt = ActiveConnection.connection.createStatement();
					if (rs != null)
						rs.close();
					rs = stmt.executeQuery(sql2);
					ResultSetMetaData rsmd = rs.getMetaData();
					int ccount = rsmd.getColumnCount();
					int lastindex = -1;
					// Each result column whose name matches a key column, ignoring case, sets that
					// key's ADO type from the JDBC type and the column scale. It also sets the
					// key's 0-based column index, which CreateField_for_cursorlib uses to read the
					// appended key values.
					for (int col = 1; col <= ccount; col++) {
						String colname = rsmd.getColumnName(col);
						int dataType = rsmd.getColumnType(col);
						int precision = rsmd.getScale(col);
						for (int j = 0; j < NEWcursorlib.vColname.size(); j++) {
							if (colname.equalsIgnoreCase((String) NEWcursorlib.vColname.elementAt(j))) {
								NEWcursorlib.keyType[j] = ADOTools.convertJDBCtoADOType(dataType, precision);
								NEWcursorlib.keyIndex[j] = col - 1;
							}
						}
					}
				} catch (SQLException e) {
					Tools.throwADOException(e, ActiveConnection);
				}
				try {
					// The first row is consumed and counted here, so CreateField_for_cursorlib
					// starts on a positioned result set and reads the remaining rows itself.
					if (rs.next()) {
						RecordCount++;
						CreateField_for_cursorlib(NEWcursorlib, rs);
						// All rows are now held in the cursor list, so the statement is closed.
						if (stmt != null) {
							stmt.close();
							stmt = null;
						}
						rs = null;
					}
					else {
						RecordCount = 0;
						newCursorLib_null(NEWcursorlib);
						return NEWcursorlib;
					}
				} catch (SQLException e) {
					Tools.throwADOException(e, ActiveConnection);
				}
			}
			else {
				try {
					if (stmt == null)
						stmt = ActiveConnection.connection.createStatement();
					if (rs != null) {
						rs = null;
					}
					rs = stmt.executeQuery(NEWcursorlib.name);
					if (!rs.next()) {
						RecordCount = 0;
						newCursorLib_null(NEWcursorlib);
						if (stmt != null) {
							stmt.close();
							stmt = null;
						}
						return NEWcursorlib;
					}
				} catch (SQLException e) {
					Tools.throwADOException(e, ActiveConnection);
				}
				RecordCount++;
				try {
					CreateField_for_cursorlib(NEWcursorlib, rs);
				} catch (ADOException e) {
					return null;
				}
			}
		}
		else {
			try {
				// A result set passed in by the caller is reused; the query runs only when none
				// was given.
				if (rs == null) {
					if (stmt == null)
						stmt = ActiveConnection.connection.createStatement();
					rs = stmt.executeQuery(NEWcursorlib.name);
				}
				if (!rs.next()) {
					RecordCount = 0;
					newCursorLib_null(NEWcursorlib);
					return NEWcursorlib;
				}
			} catch (SQLException e) {
				Tools.throwADOException(e, ActiveConnection);
			}
			RecordCount++;
			try {
				CreateField_for_cursorlib(NEWcursorlib, rs);
			} catch (ADOException e) {
				return null;
			}
		}

		return NEWcursorlib;
	}

	/**
	 * Copies the current row and every following row of rs into OIDNODEs, building the chain BOF,
	 * rows, EOF with the first row current. rs must already be on its first row. Field
	 * descriptions are built from the result set metadata only while fields is still null.
	 */
	private void CreateField_for_cursorlib(CURSORLIB NEWcursorlib, ResultSet rs) throws ADOException {
		this.rs = rs;
		int size = 0;
		try {
			if (fields == null) {
				fields = Tools.newField(this, this.rs.getMetaData(), ActiveConnection);
			}
			int _Count = fields.Count;
			/*
			 * 第一筆 處理
			 */
			Vector v = new Vector();
			Object obj = null;
			Object oid = new Object();

			for (int i = 0; i < _Count; i++) {
				fields.Field[i].isGotval = false;
				int dataType = fields.Field[i].Type;
				// long text and binary columns are stored as BLOBs
				if (dataType == 201 || dataType == 205
						|| dataType == 128 || dataType == 204) {
					// Types 201, 205, 128 and 204 are kept as a StoreForstatic holding the loaded
					// blob and its size instead of a string.
					StoreForstatic stc = new StoreForstatic();
					fields.Field[i].loadBLOB();
					stc.v = fields.Field[i].blob;
					stc.Blobsize = fields.Field[i].cbblob;
					obj = stc;
					v.addElement(obj);
				}
				else {
					obj = rs.getString(i + 1);
					v.addElement(obj);
				}
				// Original and underlying values point to the same object, so a freshly loaded row
				// starts unchanged.
				fields.Field[i].OriginalValue = obj;
				fields.Field[i].UnderlyingValue = obj;
			}
			/*
			 * 加入Key值
			 */
			if (NEWcursorlib.Is_Key_cursorlib && !Infds) {
				// Only key columns at or past _Count were added to the query, so only they are
				// appended after the field values.
				int keyCount = NEWcursorlib.keyIndex.length;
				int temp = -1;
				for (int j = 0; j < keyCount; j++) {
					temp = NEWcursorlib.keyIndex[j];
					if (temp >= _Count)
						v.addElement(rs.getString(temp + 1));
				}
			}
			/* 處理完 */
			NEWcursorlib.BOFOidNode = new OIDNODE(null);
			NEWcursorlib.EOFOidNode = new OIDNODE(null);
			OIDNODE first = new OIDNODE(v);
			first.Prev = NEWcursorlib.BOFOidNode;
			NEWcursorlib.BOFOidNode.Next = first;
			first.Next = null;
			NEWcursorlib.CurrentOidNode = first;
			OIDNODE curOnode = first;
			/*
			 * 第二筆以後 處理
			 */
			while (rs.next()) {
				RecordCount++;
				Vector vl = new Vector();
				for (int i = 0; i < _Count; i++) {

					fields.Field[i].isGotval = false;
					int dataType = fields.Field[i].Type;
					if (dataType == 201 || dataType == 205
							|| dataType == 128 || dataType == 204) {
						// The previous row's blob and value are cleared before this row's blob is
						// loaded.
						fields.Field[i].blob = null;
						fields.Field[i].cbblob = 0;
						fields.Field[i].Value = null;
						StoreForstatic stc = new StoreForstatic();
						fields.Field[i].loadBLOB();
						stc.v = fields.Field[i].blob;
						stc.Blobsize = fields.Field[i].cbblob;
						vl.addElement(stc);
						obj = stc;
					}
					else if (dataType == 135) {
						// timestamp columns
						java.sql.Timestamp timestamp = rs.getTimestamp(i + 1);
						// From the second row on, type 135 columns are kept as Timestamp objects.
						vl.addElement(timestamp);
						obj = timestamp;
					}
					else {
						obj = rs.getString(i + 1);
						vl.addElement(obj);
					}
					fields.Field[i].OriginalValue = obj;
					fields.Field[i].UnderlyingValue = obj;
				}
				/*
				 * 加入Key值
				 */
				if (NEWcursorlib.Is_Key_cursorlib && !Infds) {
					int keyCount = NEWcursorlib.keyIndex.length;
					int temp = -1;
					for (int j = 0; j < keyCount; j++) {
						temp = NEWcursorlib.keyIndex[j];
						if (temp >= _Count)
							vl.addElement(rs.getString(temp + 1));
					}
				}
				/* 處理完 */
				OIDNODE onePiste = new OIDNODE(vl);
				onePiste.Prev = curOnode;
				curOnode.Next = onePiste;
				onePiste.Next = null;
				curOnode = onePiste;
			}
			// The last row links to EOF and EOF links back, so an empty list is exactly BOF.Next
			// == EOF.
			curOnode.Next = NEWcursorlib.EOFOidNode;
			NEWcursorlib.EOFOidNode.Prev = curOnode;
		} catch (SQLException e) {
		}
	}

	/**
	 * Moves the current node for fop 12 (first), 13 (next), 14 (previous) or 15 (last). It returns
	 * 100 when there is no row to land on, otherwise the result of re-reading the current row with
	 * forFetch. When the current node is marked deleted, DeleteOidNode is called with a code from
	 * 20 to 23 instead of an ordinary move, and the mark is cleared.
	 */
	int DMFetch(int fop, Object arg) throws ADOException {
		int ReturnCode = 0;
		// An empty chain has no row to fetch, whatever fop asks for.
		if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode)
			return 100;
		OIDNODE TempOidNode = null, EofPrev = null, preNode = null, NewNode = null;
		EofPrev = CursorLib.EOFOidNode.Prev;
		preNode = CursorLib.CurrentOidNode;
		switch (fop) {

		case 12:
			AbsolutePosition = 1L;
			if (!CursorLib.CurrentOidNode.isDel)
				CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next;
			else {
				DeleteOidNode(20);
				if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode) {
					Eof = true;
					return 100;
				}
				CursorLib.CurrentOidNode.isDel = false;
			}
			break;

		case 15:
			if (!CursorLib.CurrentOidNode.isDel) {
				CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;
				// The last row is at position RecordCount, so with 3 rows it becomes 3.
				if (RecordCount > 0)
					AbsolutePosition = RecordCount;
				else
					AbsolutePosition = -1;
			}
			else {
				TempOidNode = preNode.Next;
				if (TempOidNode == CursorLib.EOFOidNode) {
					// The deleted node is the last row, so the position steps back one before the
					// node is removed.
					AbsolutePosition--;
					DeleteOidNode(22);
				}
				else
					DeleteOidNode(23);
			}
			break;

		case 13:
			if (preNode.Next != CursorLib.EOFOidNode) {
				if (!CursorLib.CurrentOidNode.isDel) {
					AbsolutePosition++;
					CursorLib.CurrentOidNode = preNode.Next;
					if (preNode.Next.Oid == null)
						return 100;
				}
				else {
					DeleteOidNode(21);
					if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode) {
						Eof = true;
						return 100;
					}
					CursorLib.CurrentOidNode.isDel = false;
				}
			}
			else if (CursorLib.CurrentOidNode.isDel) {
				DeleteOidNode(21);
			}
			else {
				// Moving past the last row sets Eof and returns 100 without changing
				// AbsolutePosition.
				Eof = true;
				return 100;
			}
			break;

		case 14:
			if (preNode.Prev != CursorLib.BOFOidNode) {
				AbsolutePosition--;
				if (!CursorLib.CurrentOidNode.isDel) {
					CursorLib.CurrentOidNode = preNode.Prev;
					if (preNode.Prev.Oid == null)
						return 100;
				}
				else {
					DeleteOidNode(22);
					CursorLib.CurrentOidNode.isDel = false;
					if (Bof)
						return 100;
				}
			}
			else {
				// A previous move from the first row leaves the position at 1 and sets Bof.
				AbsolutePosition = 1;
				if (CursorLib.CurrentOidNode.isDel) {
					DeleteOidNode(21);
					CursorLib.CurrentOidNode.isDel = false;
				}
				else {
					Bof = true;
					return 100;
				}
			}
			break;
		}

		// A delete may have emptied the chain, in which case both ends are reached.
		if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode) {
			Eof = true;
			Bof = true;
			return 100;
		}
		// Any prepared statement from the previous fetch is closed before execute_preparedQuery
		// runs again.
		if (pstmt != null) {
			try {
				pstmt.close();
				pstmt = null;
			} catch (SQLException e) {
				Tools.throwADOException(e, ActiveConnection);
			}
		}
		return execute_preparedQuery(forFetch);
	}
}
