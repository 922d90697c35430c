/*
 * Implements an ADO-style recordset over a JDBC connection, keeping rows as OIDNODE entries linked
 * between the cursor's BOFOidNode and EOFOidNode and mirroring the current row into the
 * Generic_Fields collection. A row's pending changes arrive as a CURFDS of fdSet entries.
 * applyOperation turns them into a prepared statement from buildSql, runs it, and writes the new
 * values back into the cursor row and the fields. The public Find, GetRows and GetString overloads
 * either pack their arguments into a para for the connection's synchroExecute under a numeric
 * code, or call the lower-case local method. The Move overloads derive a target from the current
 * position or a bookmark and set the BOF/EOF flags.
 */
package HADO.GenericADO;
import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADORecordset;
import ADOInterface.para;
import ADOInterface.synchro;
import HADO.HConnection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
  * ADORecordset
  */

public class Generic_Recordset implements ADORecordset, synchro {
  
	public long absolutePage = -1;
	/**
	 * Starts at -1. It goes up by one after an insert and down by one after a delete, Move adds
	 * the step to it unless cursorType is 2, and Move with an origin resets it to -1 when the
	 * target is out of range.
	 */
	public long absolutePosition = -1;
	/**
	 * When null, update and delete return 0 at once and never touch the database.
	 */
	public HConnection connection = null;  // connection使用该recordset
	public long cacheSize = 1;
	/**
	 * Only the value 3 matters here: with no connection and cursorLocation 3, an insert builds the
	 * new row locally without running any SQL.
	 */
	public long cursorLocation = 2;
	/**
	 * A value of 4, together with cursorBuffered, makes a delete take its key from baseCursor
	 * instead of the row being changed.
	 */
	public long lockType = 1; 
  
	public String filter2 = "";
	public long maxRecords = 0;
	public boolean atEof = false;  //是否到了文件尾部
	public boolean atBof = false;  //是否到了文件头部
	/**
	 * A value of 4 makes a forward Move advance one record less; every successful Move resets it
	 * to 0.
	 */
	public long editMode = 0;
	/**
	 * The values 0, 2 and 3 change behaviour. 0 forbids backward moves unless fetchLimit is set, 2
	 * uses bookmarkRows and cursor.rowid instead of the linked rows, and 3 stops updates from
	 * copying only key columns.
	 */
	public long cursorType = 0; 
	/**
	 * Incremented after an insert and decremented after a delete. It becomes the new node's index
	 * and serves as the last bookmark in Move(int, int).
	 */
	public long recordCount = 0;
	/**
	 * Cleared by every Move path that lands on a record or on BOF.
	 */
	public boolean hasPendingBatch = false;
  
	/**
	 * Used as the target row instead of the cursor's current node when cursorType is 2. Each
	 * insert rebuilds it with one slot per field, or one per key name.
	 */
	public Vector bookmarkRows = null;
	/**
	 * Used in the queries that read back an auto-increment value after an insert.
	 */
	public String tableName = null;
	/**
	 * -1 means a forward-only cursor (cursorType 0) cannot move backwards.
	 */
	public int fetchLimit = -1;
	/**
	 * Row count of the last delete; 0 makes applyOperation return 1.
	 */
	public int affectedCount = -1;
	/**
	 * Chooses how the auto-increment value is read after an insert. 3 and 1 each have their own
	 * query, and any other value reads nothing.
	 */
	public int databaseType = 8;
	public Generic_Fields fields = null;
	public CURSORLIB cursor = null;  //cursor的列表
	/**
	 * Its current node supplies the delete key when cursorBuffered is set and lockType is 4.
	 */
	public CURSORLIB baseCursor = new CURSORLIB();
  public boolean cursorBuffered = false; //cursor已经 buffered
  
	/**
	  * 每行数据的修改信息
	  */
	public class CURFDS {
		/**
		 * fdSet entries for the changed fields. An update binds them first, and their order drives
		 * the key copying during update and insert.
		 */
		public Vector vfd=null;
		/**
		 * 1 updates, 2 inserts and 4 deletes; any other value only resets the field flags.
		 */
		public int Operation;
		/**
		 * Its Oid vector is passed to buildSql for update and delete, and bound as the delete's
		 * parameters when the cursor has no key.
		 */
		public OIDNODE oldOid=null;

		/**
		 * Bound after the vfd values in an update, starting at offset vfd.size(), when the cursor
		 * has no key; otherwise passed to bindKeyParameters.
		 */
		public Vector nodeVal=null;

		public CURFDS() {
			Operation=0;
			vfd=null; 
			oldOid=null;
			nodeVal=null;

		}
	}
	
	/**
	  * 每个字段对应的修改信息
	  */
	 public class fdSet {
		/**
		 * Types 201, 205, 128 and 204 make the row store the fdSet itself rather than just Val, so
		 * StreamLen stays with the value.
		 */
		public int Type;
		public Object Val=null;
		public String Name=null;
		public int SQLType;
		/**
		 * Non-zero makes key-only rows keep the whole fdSet; classifyFieldValue returns 1 for it.
		 */
		public int StreamLen = 0;
		/**
		 * Column position of the field, used both in fields.Field and in full row vectors.
		 */
		public int index = 0;
			
		public fdSet() {}
	 }
	

	/**
	 * <p>
	 * 按 curf.Operation 把修改写入数据库, 并同步 cursor 和字段的值.
	 * selectOnly 为 true 时, 出错会标记字段, 新增后不在 cursor 中加入新行, 也不清除字段的修改标记.
	 * </p>
	 *
	 * @param curf - 本行的修改信息.
	 * @param selectOnly - 见上.
	 *
	 * @return 没有记录被修改时为 1, 否则为 0.
	 */
	private int applyOperation(CURFDS curf, boolean selectOnly) throws ADOException {

		String sStatement;
		ResultSet rs=null;
		Object o;
		Vector tempFields;
		int nFieldLen,i, k;
		int nParameter = 0;
		Vector rData = null;
		String bookValue = null; //try to read/get the identity
		PreparedStatement preparedStatement = null;

		switch (curf.Operation) {
		case 1 : //修改
			// This early return, like the other early returns, skips the flag reset at the end, so
			// the fields keep their modified flags.
			if (connection == null) return (0);
			sStatement = buildSql(2, curf, (Vector) curf.oldOid.Oid);
			try {
				preparedStatement = connection.connection.prepareStatement(sStatement);
				// The vfd values take the first parameters. Key or old-row parameters start after
				// them, so with 3 changed fields the key binding begins at offset 3.
				bindValues(preparedStatement, curf.vfd, 0, false);
				if (cursor.Is_Key_cursorlib == true) {
					bindKeyParameters(preparedStatement, curf.vfd.size(), curf.nodeVal, sStatement);
				} else {
					bindValues(preparedStatement, curf.nodeVal, curf.vfd.size(), true);
				}
				nParameter = preparedStatement.executeUpdate();
				preparedStatement.close();

				// Nothing matched, so neither the cursor row nor the fields are touched.
				if (nParameter == 0) return (1);

				if (cursorType == 2) {
					rData = this.bookmarkRows;
				} else {
					rData = (Vector) cursor.CurrentOidNode.Oid;
				}
				tempFields = curf.vfd;
				nFieldLen = tempFields.size();
				boolean keyOnly = false;
				// When the cursor has a key and cursorType is not 3, the row vector holds only key
				// columns, indexed by position in IndexNames.
				if ((this.cursorType != 3) && cursor.Is_Key_cursorlib) keyOnly = true;
				k = 0;

				// In key-only mode k advances only when a changed field's name matches the next
				// key name, ignoring case, so vfd must list key fields in IndexNames order. With
				// IndexNames [id, code] and vfd [id, name, code], id fills slot 0, name is
				// skipped, code fills slot 1, and the loop breaks.
				for (i = 0; i < nFieldLen; i++) {
					fdSet fdInfo = (fdSet) tempFields.elementAt(i);
					if (keyOnly) {
						if (((String) cursor.IndexNames.elementAt(k)).equalsIgnoreCase(fdInfo.Name)) {
							if (fdInfo.StreamLen == 0) rData.setElementAt(fdInfo.Val, k);
							else rData.setElementAt(fdInfo, k);
							k++;
							if (k == cursor.IndexNames.size()) break;
						}
					} else {
						// 这些类型保留 fdSet 本身
						if ((fdInfo.Type == 201) || (fdInfo.Type == 205)
								|| (fdInfo.Type == 128) || (fdInfo.Type == 204)) {
							o = fdInfo;
						} else {
							o = fdInfo.Val;
						}
						rData.setElementAt(o, fdInfo.index);
					}

					// Element i of the row is copied into Field i. For the four special types the
					// stored fdSet supplies value and stream length; other types also refresh
					// originalValue so the new value becomes the baseline.
					if ((fdInfo.Type == 201) || (fdInfo.Type == 204)
							|| (fdInfo.Type == 205) || (fdInfo.Type == 128)) {
						fdSet fp = (fdSet) rData.elementAt(i);
						if (fp != null) {
							fields.Field[i].value = fp.Val;
							fields.Field[i].streamLength = fp.StreamLen;
						} else {
							fields.Field[i].value = null;
							fields.Field[i].streamLength = 0;
						}
					} else {
						fields.Field[i].value = rData.elementAt(i);
						fields.Field[i].originalValue = fields.Field[i].value;
					}
				}
				break;
			} catch (SQLException e) {
				// On a database error every field's modified flag is cleared and the statement is
				// closed before handleSqlError receives the exception. When selectOnly is set,
				// markFieldsError marks the changed fields first.
				if (selectOnly) markFieldsError(curf.vfd, "5");
				for (int ik = 0; ik < fields.count; ik++) {
					fields.Field[ik].modified = false;
				}	
				try {
					if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				e.printStackTrace();
				handleSqlError(e);
				break;
			} catch (Exception e) {
				// Other exceptions and Errors get the same cleanup but go to handleError or
				// rethrowError.
				for (int ik = 0; ik < fields.count; ik++) {
					fields.Field[ik].modified = false;
				}	
				try {
					if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				handleError(e);
				break;
			}
			catch (Error e) {
				for (int ik = 0; ik < fields.count; ik++) {
					fields.Field[ik].modified = false;
				}	
				try {
					if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				rethrowError(e);
				break;
			}
		case 2 : //新增
			rData = new Vector();
			if ((connection != null) || (cursorLocation != 3) ) {
				sStatement = buildSql(1, curf, null);
				// A null statement executes nothing, so nParameter stays 0 and the method returns
				// 1 below.
				if (sStatement != null) {
					try {
						preparedStatement = connection.connection.prepareStatement(sStatement);
						bindValues(preparedStatement, curf.vfd, 0, false);	
						nParameter = preparedStatement.executeUpdate();
						preparedStatement.close();
            
					} catch (SQLException e) {
						if (selectOnly) markFieldsError(curf.vfd, "5");
						for (int ik = 0; ik < fields.count; ik++) {
							fields.Field[ik].modified = false;
						}	
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							}catch(SQLException e1) {}
						}
						handleSqlError(e);
					} catch (Exception e) {
						for (int ik = 0; ik < fields.count; ik++) {
							fields.Field[ik].modified = false;
						}	
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							}catch(SQLException e1) {}
						}
						handleError(e);
					}
					catch (Error e) {
						for (int ik = 0; ik < fields.count; ik++) {
							fields.Field[ik].modified = false;
						}	
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							}catch(SQLException e1) {}
						}
						rethrowError(e);
					}	
				}
				if (nParameter == 0) {
					return (1);
				}

				Statement getAutoIDStatement;	   

				// 读取自增字段的值
				if (databaseType == 3) {
					for (i = 0; i < fields.count; i++) {
						if (fields.Field[i].autoIncrement) {
							String stemp = new StringBuffer("select\t@@identity from ").append(tableName).toString();
							try {
								Long identity = new Long(0);
								getAutoIDStatement = connection.connection.createStatement();
								rs = getAutoIDStatement.executeQuery(stemp);
								rs.next();

								String bb = rs.getString(1);
								identity = new Long(bb);
								rs.close();

								getAutoIDStatement.close();
								fields.Field[i].value = new Long(identity.longValue()); 
								break;
							} catch (Exception e) { }
						}
					}		 
				} else if (databaseType == 1) {
					// Selects that column from every row of the table and keeps the last value
					// returned as a String, or null when no rows come back.
					for (i = 0; i < fields.count; i++) {
						if (fields.Field[i].autoIncrement) {
							String stemp = new StringBuffer("select\t\"").append(fields.Field[i].name).append("\" from ").append(tableName).toString();
							try {
								getAutoIDStatement = connection.connection.createStatement();
								rs = getAutoIDStatement.executeQuery(stemp);
								bookValue = null;              
								while (rs.next()) {
									bookValue = rs.getString(1);
								}		

								rs.close();
								getAutoIDStatement.close();

								fields.Field[i].value = bookValue;
								break;
							} catch (Exception e) { }
						}
					}	
				}

				// With cursorType 2 only bookmarkRows is rebuilt. The break leaves the switch, so
				// no node is appended and recordCount and absolutePosition stay the same.
				if (cursorType == 2) {
					if (this.bookmarkRows == null) {
						this.bookmarkRows = new Vector();
					} else {
						this.bookmarkRows.removeAllElements();
					}
					// One slot per field. Slot i takes the next vfd entry when its index equals i
					// and otherwise null, and m is clamped to the last entry. With 3 fields and
					// vfd indexes [0, 2] the result is [entry0, null, entry2]. This needs vfd
					// non-empty and sorted by index.
					if (!cursor.Is_Key_cursorlib) {
						int m = 0;
						int nfieldl = fields.count;
						for (i = 0; i < nfieldl; i++) {
							fdSet dty = (fdSet) curf.vfd.elementAt(m);
							if (dty.index == i) {
								bookmarkRows.addElement(dty);
								m = m + 1;
								if (m == curf.vfd.size()) m = m - 1;
							} else {
								bookmarkRows.addElement(null);  
							}
						}
						break;
					}
					//exist key cursor
					int srow = 0;
					int fk = cursor.IndexNames.size();
					for (i = 0; i < fk; i++) {
						fdSet dae;
						if (fields.FindName((String) cursor.IndexNames.elementAt(i)) != -1) {
							dae = (fdSet) curf.vfd.elementAt(srow);
							srow = srow + 1;
						} else {
							dae = null;
						}
						bookmarkRows.addElement(dae);
					}
					break;
				}

				// No node is appended in this case and the counters stay the same.
				if (selectOnly) break;

				// Key-only row: one entry per key name, filled from vfd in order for names present
				// in fields. A non-special entry also sets that field's originalValue.
				if ((cursorType != 3) && cursor.Is_Key_cursorlib) {
					int m = 0;
					int nef = cursor.IndexNames.size();
					for (i = 0; i < nef; i++) { 
						int j = fields.FindName((String) cursor.IndexNames.elementAt(i));
						if (j != -1) {
							if ((curf.vfd != null) && curf.vfd.size() != 0) {
								fdSet eNode = (fdSet) curf.vfd.elementAt(m);
								m = m + 1;
								if ((eNode.Type == 201) || (eNode.Type == 205)
										|| (eNode.Type == 128) || (eNode.Type == 204)) {
									o = eNode;
								} else {
									o = eNode.Val;
									fields.Field[eNode.index].originalValue = fields.Field[j].value;
								}
							} else o = null;
						} else o = null;
						rData.addElement(o);
					}
				} else {
					// Pre-filling with null up to fields.count lets setElementAt place each value
					// at its column index, which needs that index to exist.
					for (i = 0; i < fields.count; i++) {
						rData.addElement(null);
					}
					nFieldLen = curf.vfd.size();
					for (i = 0; i < nFieldLen; i++) {
						fdSet fdi = (fdSet) curf.vfd.elementAt(i);
						if ((fdi.Type == 201) || (fdi.Type == 205)
								|| (fdi.Type == 128) || (fdi.Type == 204)) {
							o = fdi;
						} else {
							o = fdi.Val;
							fields.Field[fdi.index].originalValue = o;
						}
						rData.setElementAt(o, fdi.index);
					}
					// Key names not among the fields get extra null entries after the columns, and
					// auto-increment key columns take the value read back above.
					if (cursor.Is_Key_cursorlib) {
						int nkindex = cursor.IndexNames.size();
						for (i = 0; i < nkindex; i++) { 
							int eKey = fields.FindName((String) cursor.IndexNames.elementAt(i));
							if (eKey == -1) rData.addElement(null);
							else {
								if (fields.Field[eKey].autoIncrement) {
									rData.setElementAt(fields.Field[eKey].value, eKey);
								}   
							} 
						}
					}
				}
			} else {
				// Local-only insert: the row is built the same way, but no SQL runs and
				// originalValue is not set.
				for (i = 0; i < fields.count; i++) {
					rData.addElement(null);
				}
				nFieldLen = curf.vfd.size();
				for (i = 0; i < nFieldLen; i++) {
					fdSet fdi = (fdSet) curf.vfd.elementAt(i);
					if ((fdi.Type == 201) || (fdi.Type == 205)
							|| (fdi.Type == 128) || (fdi.Type == 204)) {
						o = fdi;
					} else {
						o = fdi.Val;
					}
					rData.setElementAt(o, fdi.index);
				}
			}
			 
			// The new node is linked just before the EOF node: in an empty list BOFOidNode.Next is
			// null, so it becomes both first and last. It then becomes current, both flags clear,
			// and absolutePosition moves forward.
			recordCount = recordCount + 1;
			OIDNODE temp = new OIDNODE(rData);
			temp.index = (int) recordCount;	
			if (cursor.BOFOidNode.Next == null) {  //the first!
				cursor.BOFOidNode.Next = temp;
				cursor.EOFOidNode.Prev = temp;
			} else {  //prev of eof;
				temp.Prev = cursor.EOFOidNode.Prev;
				cursor.EOFOidNode.Prev.Next = temp;
				cursor.EOFOidNode.Prev = temp;
			}
			
			cursor.CurrentOidNode = temp;
			atEof = false;
			atBof = false;
			absolutePosition = absolutePosition + 1;
		break;
		case 4 : //删除
			if (connection == null) return (0);
			sStatement = buildSql(3, curf, (Vector) curf.oldOid.Oid);
			 try {
				preparedStatement = connection.connection.prepareStatement(sStatement);			
				// Key deletes bind key parameters from baseCursor's current node when buffered
				// with lockType 4, otherwise from the old row. Without a key, every value of the
				// old row is bound.
				if (cursor.Is_Key_cursorlib == true) {
					if ((cursorBuffered == true) && (baseCursor.CurrentOidNode != null)
							&& (this.lockType == 4)) {
					   bindKeyParameters(preparedStatement, 0, baseCursor.CurrentOidNode.Oid, sStatement);
					} else {
					   bindKeyParameters(preparedStatement, 0, curf.oldOid.Oid, sStatement);
					} 
				 } else {
					bindValues(preparedStatement, (Vector) curf.oldOid.Oid, 0, true);
				 } 
				 affectedCount = preparedStatement.executeUpdate();
				 preparedStatement.close();
				
				// No row deleted, so the counters stay the same.
				if (affectedCount == 0) return (1);
			 } catch (SQLException e) {
				try {
				if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				handleSqlError(e);
			} catch (Exception e) {
				try {
				if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				handleError(e);
			}
			catch (Error e) {
				try {
				if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				rethrowError(e);
			}
			recordCount = recordCount - 1;
			absolutePosition = absolutePosition - 1;
		break;
    default:
		break;
	 }
	 // Both branches return 0. Only the non-selectOnly path clears modified and editState on every
	 // field.
	 if (selectOnly == false) {
	   int nTemp = fields.count;
	   for (i = 0; i < nTemp; i++) {
		   fields.Field[i].modified = false;
		   fields.Field[i].editState = 0;
	   }  
	
	   return (0);
	} else return (0);
  }


  /**
   * <p>
   * return the Fields
   * </p>
   *
   * @param index - the ordinal of the field.
   *
   * @return the Generic_Field.
   */
	
  public ADOField Fields(int index) throws ADOException{
	 // Raised with code 3265 whenever no field collection exists yet.
	 if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
	 return this.fields.Item(index);

   }

  /**
   * Sets the value of the field at that ordinal through setValue; a null item is ignored.
   */
  public void Fields(int index, String name) throws ADOException{
  	 if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
	 
	 Generic_Field tmF = (Generic_Field) this.fields.Item(index);
	 if (tmF != null) {
		 tmF.setValue(name); 
	 }
  }


  /**
   * <p>
   * return the Generic_Field
   * </p>
   *
   * @param name - the name of the field.
   *
   * @return the Generic_Field.
   */
	
  public ADOField Fields(String name) throws ADOException {
	if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
	return this.fields.Item(name);
   }

  /**
   * Same as the ordinal setter, but looks the field up by name.
   */
  public void Fields(String name, String value) throws ADOException {
	if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
     Generic_Field tmF = (Generic_Field) this.fields.Item(name);
	 if (tmF != null) {
		 tmF.setValue(value); 
	 }
  }


 /**
  * Walks Prev when up and Next otherwise, skipping nodes with beFiltered set, and returns the
  * first unfiltered node. It returns null if the chain ends first, or the starting node if it is
  * not filtered.
  */
 public OIDNODE FilteMove(OIDNODE oin, boolean up) {
    OIDNODE o = oin;
    while ((o != null) && (o.beFiltered == true)) {
      if (up) {
        o = o.Prev;
      }	else {
	  o = o.Next;
      }
    }
    return (o);
  }

/**
 * Defaults to skipping no rows and direction 1.
 */
public void Find(String criteria) throws ADOException {
     Find(criteria, 0, 1);
}
	
public void Find(String criteria, long SkipRows) throws ADOException {
     Find(criteria, SkipRows, 1);
}

/**
 * With a direct connection the arguments go into a para and synchroExecute runs code 17 on this
 * recordset; otherwise the local find does the work. The other Find and GetRows overloads follow
 * the same pattern with codes 18 to 25.
 */
public void Find(String criteria, long SkipRows, int SearchDirection) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.s1 = criteria;
	    temp.l1 = SkipRows;
	    temp.i1 = SearchDirection;
	    connection.synchroExecute(this, 17, temp);
	}else {
		find(criteria, SkipRows, SearchDirection);
	}
  }

public void Find(String criteria, long SkipRows, int SearchDirection, int startBookMark) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.s1 = criteria;
	    temp.l1 = SkipRows;
	    temp.i1 = SearchDirection;
	    temp.i2 = startBookMark;
	    connection.synchroExecute(this, 18, temp);
	}else {
		find(criteria, SkipRows, SearchDirection, startBookMark);
	}

}

public void Find(String criteria, long SkipRows, int SearchDirection, String startBookMark) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.s1 = criteria;
	    temp.l1 = SkipRows;
	    temp.i1 = SearchDirection;
	    temp.s2 = startBookMark;
	    connection.synchroExecute(this, 19, temp);
	}else {
		find(criteria, SkipRows, SearchDirection, startBookMark);
	}

 }

public Object GetRows() throws ADOException{
	if (this.hasDirectConnection()) {
	   // Code 20 carries no para because there are no arguments.
	   return connection.synchroExecute(this, 20, null);
	}else {
		return getrows();
	}
  }
	 
public Object GetRows(int rows) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    return connection.synchroExecute(this, 21, temp);
	}else {
		return getrows(rows);
	}

 }

public Object GetRows(int rows, int start) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.i2 = start;
	    return connection.synchroExecute(this, 22, temp);
	}else {
		return getrows(rows, start);
	}

}
		 
public Object GetRows(int rows, String FieldNames) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.s1 = FieldNames;
	    return connection.synchroExecute(this, 23, temp);
	}else {
		return getrows(rows, FieldNames);
	}

 }

public Object GetRows(int rows, String FieldNames, Object start) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.s1 = FieldNames;
	    temp.o1 = start;
	    return connection.synchroExecute(this, 24, temp);
	}else {
		return getrows(rows, FieldNames, start);
	}
}
		
public Object GetRows(int rows, int start, Object fields) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.i2 = start;
	    temp.o1 = fields;
	    return connection.synchroExecute(this, 25, temp);
	}else {
		return getrows(rows, start, fields);
	}
}


public Object GetString() throws ADOException {
	// Format 2, every row (-1), tab and newline delimiters, and an empty null expression. This
	// calls getString directly, never the dispatching overload.
	return this.getString(2, -1, "\t", "\n", "");
}

public Object GetString(int StringFormat) throws ADOException {
	// Only format 2 is accepted; any other value raises 3001.
	if (StringFormat == 2) {
		return this.getString(2, -1, "\t", "\n", "");
	}
	throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
}

public Object GetString(int StringFormat, int numRows) throws ADOException {
	// checkArguments validates the format and row count before any work is done.
	checkArguments(StringFormat, numRows); 
	return this.getString(2, numRows, "\t", "\n", "");
}

public Object GetString(int StringFormat, int numRows, String ColumnDelimeter) throws ADOException {
   checkArguments(StringFormat, numRows); 
   // A null or empty delimiter falls back to the same default that GetString() uses.
   if ((ColumnDelimeter == null) || (ColumnDelimeter.equals(""))) ColumnDelimeter = "\t";
   return this.getString(2, numRows, ColumnDelimeter, "\n", "");
}

public Object GetString(int StringFormat, int numRows, String ColumnDelimeter, String RowDelimeter) throws ADOException {
	checkArguments(StringFormat, numRows); 
	if ((ColumnDelimeter == null) || (ColumnDelimeter.equals(""))) ColumnDelimeter = "\t";
	if ((RowDelimeter == null)|| (RowDelimeter.equals(""))) RowDelimeter = "\n";
	return this.getString(2, numRows, ColumnDelimeter, RowDelimeter, "");
}

public Object GetString(int StringFormat, int numRows, String ColumnDelimeter, String RowDelimeter, String NullExpr) throws ADOException {
   // Only this overload goes through synchroExecute (code 26); its result is cast to String.
   if (this.hasDirectConnection()) {
	  para temp = new para();
	  temp.i1 = StringFormat;
	  temp.i2 = numRows;
	  temp.s1 = ColumnDelimeter;
	  temp.s2 = RowDelimeter;
	  temp.s3 = NullExpr;
	  return (String) connection.synchroExecute(this, 26, temp);
	}else {
		return getstring(StringFormat, numRows, ColumnDelimeter, RowDelimeter, NullExpr);
	}

}

/**
 * Returns 0 for null. For an fdSet when selectOnly is set, it returns 1 if StreamLen is positive,
 * 2 if Val is null, and otherwise -1. Any other value gives -1, so an fdSet with StreamLen 0 and
 * Val "x" gives -1.
 */
private int classifyFieldValue(Object rec, boolean selectOnly) {
	int j = 0;
	if (rec == null) {
		j = 0;
	} else {
		if ((rec instanceof fdSet) && selectOnly) {
			fdSet eNode = (fdSet) rec;
			if (eNode.StreamLen > 0) {
				j = 1;
			} else {
				if (eNode.Val == null) {
					j = 2;
				} else {
					j = -1;
				}
			}
		} else {
			j = -1;
		}
	}
	return j;

}

public void Move(int numRecords) throws ADOException {
		// Pending state is flushed before any position is computed.
		flushPendingState();

		if ((cursorType == 0) && (numRecords < 0)) {
			if (fetchLimit == -1) // can't go back
				throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
		}

		// EditMode 为 4 时, 向后移动少移一条
		if (editMode == 4) {
			// With editMode 4, Move(3) advances by 2, while backward and zero steps are unchanged.
			if (numRecords > 0)
				numRecords--;
		}

		long long_NewPosition = numRecords;

		// cursorType 2 counts from cursor.rowid, any other type from absolutePosition.
		if (cursorType == 2) {
			long_NewPosition += this.cursor.rowid;
		} else {
			long_NewPosition += absolutePosition;
		}

		if (cursorType == 2) {
			// A target of 0 or less sets BOF and rowid 0 and returns early, leaving editMode
			// unchanged; otherwise rowid takes the target and moveByQuery loads it.
			if (long_NewPosition <= 0) {
				atBof = true;
				this.hasPendingBatch = false;
				cursor.rowid = 0;
				return;
			} else {
				cursor.rowid = long_NewPosition;
				this.moveByQuery(10);
			}

		} else {
			// From absolutePosition 5, Move(-7) gives -2, which sets BOF and returns without
			// moving.
			if (long_NewPosition < 0) { // Backward
				atBof = true;
				hasPendingBatch = false;
				return;
			} else
				moveToPosition(long_NewPosition);
		}

		// Set the current position properties.
		atBof = false;
		hasPendingBatch = false;
		editMode = 0;

	}


/**
 * <p>
 * 前移/后移指定个数的记录. Move past the end or beginning of the recordset does not generate an error condition.
 * </p>
 * 
 * @param numRecords - the move steps.
 * @param arg2       - 起点: 0 当前记录, 1 第一条, 2 最后一条.
 * 
 * @return void
 */
public void Move(int numRecords, int arg2) throws ADOException {
		flushPendingState();
		if (cursorType == 2)
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

		// A forward-only cursor without fetchLimit rejects every move with an origin, even a
		// forward one.
		if (cursorType == 0 && fetchLimit == -1) // can't go back
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		
		if (arg2 < 0 || arg2 > 2)
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");


		 long valueBookMark = 0;
		 // The base bookmark is the current record for 0, 1 for the first and recordCount for the
		 // last; any failure raised here is reported as 3159.
		 try {
			if (arg2 == 0) {
				if (this.atBof || this.atEof)
					throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				valueBookMark = this.getBookmark();
			} else if (arg2 == 1) {
				if (this.atBof && numRecords<0)
					throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				valueBookMark= 1;
			} else if (arg2 == 2) {
				if (this.atEof && numRecords>0)
					throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				valueBookMark = this.recordCount;
			}
		 } catch (Exception e) {
			throw new ADOException(3159, "Invalid BookMark.");
		 }

		 // With recordCount 10 and origin 2, a step of -3 lands on bookmark 7. A step of 2 gives
		 // 12, so the cursor is placed on record 10, absolutePosition becomes -1 and both BOF and
		 // EOF are set.
		 long targetBookMark = valueBookMark + numRecords;

		if (targetBookMark < 1) {
			this.setAbsolutePosition((int) 1);
			this.absolutePosition = -1;
			this.atBof = true;
			this.atEof = true;
		} else if (targetBookMark > recordCount) {
			this.setAbsolutePosition((int) recordCount);
			this.absolutePosition = -1;
			this.atEof = true;
			this.atBof = true;
		} else {
			this.setAbsolutePosition((int) targetBookMark);
			this.hasPendingBatch = false;
			this.editMode = 0;
		}

}

	 

}
