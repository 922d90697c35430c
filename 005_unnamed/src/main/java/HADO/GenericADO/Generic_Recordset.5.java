/*
 * Keeps a client-side recordset whose pending row changes are queued as CURFDS entries holding
 * per-column fdSet values. compactPendingOperations and addOrReplaceField merge those entries, and
 * buildSql turns them into insert, update, delete or key-lookup SQL. setParameterValue and
 * bindKeyParameters then fill that SQL's placeholders according to each column's ADO type and
 * databaseType. Rows sit in a doubly linked list of OIDNODE entries between the cursor's BOF and
 * EOF nodes, and linkNode and unlinkNode keep recordCount in step with that list. updatePageInfo
 * derives pageCount and the atBof and atEof flags, and close releases the connection's count
 * before resetState drops the cursor and closes the data file.
 */
package HADO.GenericADO;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.synchro;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameters;
import HADO.Input;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

public class Generic_Recordset extends Object implements ADORecordset, synchro {
	//  This class implements a work-alike Recordset object.

	public long absolutePage = -1;  // This is _AbsolutePage
	public long absolutePosition = -1;  // This is _AbsolutePosition
	public HConnection connection = null;  // This is _ActiveConnection
	public String commandText = null;
	public long cacheSize = 1;  // This is _CacheSize
	public long lockType = 1; /* this is the _LockType; 1 means read only */
	public String filter = "0";  // adFilterNone
	public String baseTable = null;
	/**
	 * Recomputed by updatePageInfo from recordCount and pageSize, and never left below 1 there.
	 */
	public long pageCount = -1;  // read only property
	public long pageSize = 10;
	public boolean atEof = false;
	public boolean atBof = false;

	public long editMode = 0;
	public long cursorType = 0;	// This is _CursorType
	/**
	 * Raised by linkNode and lowered by unlinkNode, so it follows the linked row list and not a
	 * database count.
	 */
	public long recordCount = 0;  // read only.
	public long openState = 0;  // 0 = Closed
	public boolean updatable = true;
	public boolean forwardOnly = false;
	public boolean isLoaded = false;  // when set, column names are wrapped in double quotes
	public String tableName = null;
	public String indexName = null;
	public String keySql = null;
	/**
	 * Picks per-database branches when binding: values 1, 2, 3 and 7 each change how
	 * setParameterValue binds nulls, text, numbers, timestamps or streams.
	 */
	public int databaseType = 8;

	public Generic_Fields fields = null;  // the stuff with the data on it

	// RS pointer to command
	public HCommand command = null;

	// Object used to store long data type written to file.
	public RandomAccessFile dataFile = null;

	// Vector of pending cursor changes
	public Vector changeStack = null;

	/**
	 * Supplies the BOFOidNode and EOFOidNode list ends, the IndexNames key columns and the keyType
	 * codes used by the key-binding and SQL-building methods.
	 */
	public CURSORLIB cursor = null;

	/**
	 * When set, resetState also returns filter to "0" before clearing this flag.
	 */
	public boolean cursorBuffered = false;

	/**
	 * Set to 1 by every key-building path before key values are read through getStringValue.
	 */
	public int columnOffset = 0;

	// Pending change of one row
	public class CURFDS  {
		public Vector vfd = null;
		/**
		 * buildSql uses 1 for insert, 2 for update and 3 for delete; compactPendingOperations
		 * skips earlier entries with 2 and treats 4 specially.
		 */
		public int Operation;
		/**
		 * Its index identifies the row when changes are merged, and its Oid vector holds the old
		 * column values used to build WHERE clauses.
		 */
		public OIDNODE oldOid = null;
		public Vector nodeVal = null;
	}

	// Tracks changed data of one field
	public class fdSet  {
		public int Type;
		public int SQLType;
		public Object Val = null;
		public String Name = null;
		/**
		 * Length handed to the stream binds; when it is zero and no text value is given,
		 * setParameterValue reads Val as text instead.
		 */
		public int StreamLen = 0;
		public int index = 0;  // index = column number within the set
	}

	// Binds one value to a statement parameter according to its ADO data type.
	private void setParameterValue(PreparedStatement statement, int adoType, String value, fdSet field, int paramIndex) throws ADOException {
		try {
			// A missing value is taken from the field's Val as text, or becomes "" when Val is
			// null, so most types below then bind a null.
			if (value == null && field != null && field.StreamLen == 0) {
				if (field.Val == null) {
					value = "";
				}
				else {
					value = field.Val.toString();
				}
			}
			switch (adoType) {
			case 2:
				if (value != null && !value.equals("")) {
					// The SQL type codes passed to setNull in each case follow java.sql.Types and
					// vary with databaseType.
					statement.setShort(paramIndex, Short.parseShort(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, 5);
				break;
			case 3:
				if (value != null && !value.equals("")) {
					statement.setInt(paramIndex, Integer.parseInt(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, 4);
				break;
			case 4:
			case 5:
			case 6:
				if (value != null && !value.equals("")) {
					statement.setDouble(paramIndex, Double.valueOf(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, 8);
				break;
			case 7:
				if (value != null && !value.equals("")) {
					statement.setDate(paramIndex, Date.valueOf(value));
					break;
				}
				if (databaseType == 3) {
					statement.setNull(paramIndex, 11);
					break;
				}
				statement.setNull(paramIndex, 91);
				break;
			case 8:
			case 129:
			case 130:
			case 200:
			case 202:
				if (value != null) {
					try {
						// A SQLException from setObject is caught here and the parameter is left
						// unbound rather than set to null.
						statement.setObject(paramIndex, value);
						break;
					}
					catch (SQLException e) {
						break;
					}
				}
				// Only reached for a null value; databaseType 3 picks a distinct null code for
				// each text type, and other databases use one code for 129 and another for the
				// rest.
				if (databaseType == 3) {
					switch (adoType) {
					case 8:
					case 200:
						statement.setNull(paramIndex, 12);
						break;
					case 129:
						statement.setNull(paramIndex, 1);
						break;
					case 130:
						statement.setNull(paramIndex, -8);
						break;
					case 202:
						statement.setNull(paramIndex, -9);
						break;
					default:
						break;
					}
					break;
				}
				if (adoType == 129) {
					statement.setNull(paramIndex, 1);
					break;
				}
				statement.setNull(paramIndex, 12);
				break;
			case 11:
				if (value != null && !value.equals("")) {
					String data = ADOTools.check_data(value);
					if (data.equals("")) {
						statement.setNull(paramIndex, -7);
						break;
					}
					int bitValue;
					try {
						// Any nonzero integer counts as true, so "5" binds "1" and "0" binds "0".
						if (Integer.parseInt(data) == 0) {
							bitValue = 0;
						}
						else {
							bitValue = 1;
						}
					}
					catch (Exception e) {
						// not a number, so accept "true" / "false"
						if (data.equalsIgnoreCase("false")) {
							bitValue = 0;
						}
						else {
							if (!data.equalsIgnoreCase("true")) {
								throw new ADOException(13, null);
							}
							bitValue = 1;
						}
					}
					statement.setObject(paramIndex, bitValue != 0 ? "1" : "0");
					break;
				}
				statement.setNull(paramIndex, -7);
				break;
			case 16:
				if (value != null && !value.equals("")) {
					double doubleValue = Double.valueOf(ADOTools.check_data(value));
					// Accepts values from -1.0 to 255.5 and truncates toward zero, so "200.7"
					// binds 200 and "-0.5" binds 0, while "300" raises error 3421.
					if (!(doubleValue > 255.5) && !(doubleValue < -1.0)) {
						statement.setShort(paramIndex, (short) (int) doubleValue);
						break;
					}
					throw new ADOException(3421, "Data type conversion error.");
				}
				statement.setNull(paramIndex, -6);
				break;
			case 20:
				if (value != null && !value.equals("")) {
					statement.setLong(paramIndex, Long.parseLong(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, -5);
				break;
			case 128:
			case 201:
			case 204:
			case 205:
				// For these long types the bytes come from field.Val and the length from
				// StreamLen, never from the value string.
				if (field != null) {
					if (field.Val != null) {
						int length = field.StreamLen;
						// Only type 201 is sent as text here; 128, 204 and 205 go to the binary
						// stream branches.
						if (adoType != 128 && adoType != 205 && adoType != 204) {
							// long text
							if (databaseType == 2) {
								// databaseType 2 takes the bytes as a String, decoded with the
								// platform default charset.
								statement.setString(paramIndex, new String((byte[]) field.Val));
								break;
							}
							statement.setAsciiStream(paramIndex, new ByteArrayInputStream((byte[]) field.Val), length);
							break;
						}
						// binary data
						if (databaseType == 7) {
							statement.setBinaryStream(paramIndex, new Input((byte[]) field.Val), length);
							break;
						}
						statement.setBinaryStream(paramIndex, new ByteArrayInputStream((byte[]) field.Val), length);
						break;
					}
					statement.setNull(paramIndex, -1);
					break;
				}
				// Without a field there are no bytes to send, so a null is bound whatever the
				// value holds.
				if (value != null && !value.equals("")) {}
				statement.setNull(paramIndex, -2);
				break;
			case 131:
				if (value != null && !value.equals("")) {
					String data = ADOTools.check_data(value);
					// databaseType 2 receives the numeric text as it is; other databases get an
					// exact BigDecimal, so "12.50" keeps its scale.
					if (databaseType == 2) {
						statement.setObject(paramIndex, data);
						break;
					}
					statement.setBigDecimal(paramIndex, new BigDecimal(data));
					break;
				}
				statement.setNull(paramIndex, 2);
				break;
			case 134:
				if (value != null && !value.equals("")) {
					statement.setTime(paramIndex, Time.valueOf(ADOTools.ConverVBTimetoJava(value)));
					break;
				}
				if (databaseType == 3) {
					statement.setNull(paramIndex, 11);
					break;
				}
				statement.setNull(paramIndex, 92);
				break;
			case 135:
				if (value != null && !value.equals("")) {
					try {
						// Only databaseType 1 and 2 parse the text as a Timestamp, which needs
						// "yyyy-mm-dd hh:mm:ss[.f]"; others get the raw string.
						if (databaseType != 2 && databaseType != 1) {
							statement.setObject(paramIndex, value);
							break;
						}
						statement.setTimestamp(paramIndex, Timestamp.valueOf(value));
						break;
					}
					catch (Exception e) {
						// fall back to a date, then to a time
						try {
							statement.setDate(paramIndex, Date.valueOf(value));
							break;
						}
						catch (Exception e1) {
							statement.setTime(paramIndex, Time.valueOf(ADOTools.ConverVBTimetoJava(value)));
							break;
						}
					}
				}
				try {
					if (databaseType == 3) {
						statement.setNull(paramIndex, 11);
						break;
					}
					statement.setNull(paramIndex, 93);
					break;
				}
				catch (SQLException e) {
					// If the driver rejects the timestamp null code, a time null code is tried,
					// and the first SQLException is reported only when that also fails.
					try {
						statement.setNull(paramIndex, 92);
						break;
					}
					catch (Exception e1) {
						handleSQLException(e);
						break;
					}
				}
			default:
				try {
					// Fallback for every other type code: bind as a string, and retry with
					// setObject if the driver rejects it.
					statement.setString(paramIndex, value);
					break;
				}
				catch (SQLException e) {
					statement.setObject(paramIndex, value);
					break;
				}
			}
		}
		catch (SQLException e) {
			// Any SQLException that escapes the cases above goes to handleSQLException.
			handleSQLException(e);
		}
	}

	// Binds the key values (and any remaining command parameters) to the statement.
	private void bindKeyParameters(PreparedStatement statement, int offset, Object key, String sql) throws ADOException {
		// Placeholders are bound by position: key i goes to parameter offset + i + 1, for at most
		// as many keys as the SQL has parameters.
		int count = countParameters(sql);
		int length = cursor.keyType.length;
		Vector parsedKey = (Vector) key;
		columnOffset = 1;
		for (int i = 0; i < count && i < length; i++) {
			int keyType = cursor.keyType[i];
			String val = getStringValue(i, parsedKey);
			// A key value for which getStringValue returns null gets no bind here, just as
			// buildSql writes " is null " in place of "?" for such values.
			if (val != null) {
				setParameterValue(statement, keyType, val, null, i + 1 + offset);
			}
		}
		// When the SQL's parameter count differs from the key count, the command's own parameters
		// are bound after the key positions.
		if (count != 0 && length != count && command != null && command.Parameters != null) {
			bindCommandParameters(statement, (HParameters) command.Parameters, length);
		}
	}

	// Unlinks a node from the doubly-linked list of rows.
	private void unlinkNode(OIDNODE n) {
		// The count is lowered before the pointers are checked, so an unlinked node whose Prev and
		// Next are both null still reduces recordCount.
		recordCount -= 1;
		OIDNODE eofOld = null;

		// Only a linked node has neighbour pointers.
		if (n.Prev!= null || n.Next != null) {
			// A middle node is bypassed by joining its two neighbours; its own Prev and Next are
			// left as they were.
			if (n.Prev!=null && n.Next!=null)  { // Its a node in the middle, therefore unlink it between the two.
				n.Prev.Next=n.Next;
				n.Next.Prev = n.Prev;
			}
			else if (n.Prev!=null && n.Next==null)   {	// The node's at the tail, therefore unlink it from the end
				if (n.Prev!=null || n.Next==null) {
					// For the tail node the previous node becomes the new last node, and
					// EOFOidNode.Prev is moved to it.
					eofOld = n.Prev;
					eofOld.Next =null;
					cursor.EOFOidNode.Prev = eofOld;
				}
			}

			// Otherwise the node is at the head of the list, so the BOF pointer moves to n.Next.
			else  {
				// Here Prev is null and Next is not, so the following node becomes the first and
				// BOFOidNode.Next points to it.
				OIDNODE headNew = n.Next;
				headNew.Prev = null;
				cursor.BOFOidNode.Next = headNew;
			}
		}
		return;
	}

	// Links a node into the doubly-linked list of rows.
	private void linkNode(OIDNODE n) {
		// The caller chooses the position through n's own pointers: both null, Prev and Next set,
		// only Prev set, or only Next set.
		recordCount += 1;
		OIDNODE inloc = null;

		// First node of an empty list.
		if (n.Prev == null && n.Next == null) {
			// With both pointers null, n becomes the whole list, and anything already hanging off
			// the BOF and EOF nodes is replaced.
			cursor.BOFOidNode.Next = n;
			cursor.EOFOidNode.Prev = n;
		}
		// Insert after n.Prev.
		else if (n.Prev != null && n.Next != null) {
			// n.Prev names the node to insert after; n.Next only marks this case and is
			// overwritten with that node's old successor.
			inloc = n.Prev;
			n.Next = inloc.Next;
			inloc.Next.Prev = n;
			inloc.Next = n;
		}
		// Append at the tail.
		else if (n.Prev != null && n.Next == null) {
			if (n.Prev != null || n.Next == null) {
				// An empty list, seen through EOFOidNode.Prev, makes n both first and last;
				// otherwise n goes after the current last node.
				if (cursor.EOFOidNode.Prev == null) {
					cursor.BOFOidNode.Next = n;
					cursor.EOFOidNode.Prev = n;
				}
				else {
					inloc = cursor.EOFOidNode.Prev;
					inloc.Next = n;
					n.Prev = inloc;
					cursor.EOFOidNode.Prev = n;
				}
			}
		}
		// Insert at the head.
		else {
			if (cursor.BOFOidNode.Next == null) {
				cursor.BOFOidNode.Next = n;
				cursor.EOFOidNode.Prev = n;
			}
			else {
				// Head insertion puts n before the current first node and points BOFOidNode.Next
				// at n.
				inloc = cursor.BOFOidNode.Next;
				cursor.BOFOidNode.Next = n;
				n.Next = inloc;
				inloc.Prev = n;
			}
		}

		// A list that just gained a row is no longer positioned at either end.
		atBof = false;
		atEof = false;
		return;
	}

	// Merges the latest pending change with an earlier one on the same row.
	private void compactPendingOperations() {
		if (changeStack == null) return;
		if (changeStack.size() == 0) return;
		CURFDS curfds;
		CURFDS earlier;
		int last;
		int index;
		int i;
		last = changeStack.size();
		curfds = (CURFDS) changeStack.lastElement();
		// Only the newest entry is compared with older ones, so calling this after every push
		// keeps at most one entry per row index.
		index = curfds.oldOid.index;
		int operation = curfds.Operation;
		for (i=0;i<last-1 ;i++ ) {
			earlier = (CURFDS) changeStack.elementAt(i);
			// deletes are never merged
			if (earlier.Operation == 2) continue;
			if (index == earlier.oldOid.index)  {
				// For operation 4 the newest entry takes over the earlier entry's oldOid, keeping
				// the row's older snapshot; the earlier entry is then removed.
				if (operation == 4) {
					curfds.oldOid = earlier.oldOid;
					changeStack.setElementAt(curfds,last-1);
				}
				changeStack.removeElementAt(i); // delete the other one.
				break;
			}
		}
		return;
	}

	/**
	 * Keeps one fdSet per column index: a second change to column 3 replaces the first in place,
	 * keeping the order in which columns were first changed.
	 */
	private void addOrReplaceField( Vector v, fdSet f) {
		// Replace an entry already tracked for the same field, otherwise add it.
		if (v.size() == 0) {
			v.addElement(f);
			return;
		}
		int last = v.size();
		int i;
		boolean bNotFound = true;
		for (i=0;i<last ;i++ ) {
			if (((fdSet)v.elementAt(i)).index == f.index) {
				bNotFound = false;
				v.setElementAt(f,i);
				break;
			}
		}
		if (bNotFound) v.addElement(f);
		return;
	}

	private void updatePageInfo() throws ADOException {
		// Rounds the page count up: 25 records with pageSize 10 give 25 % 10 = 5, so 2 + 1 = 3
		// pages; a pageSize of 0 throws ArithmeticException.
		if (recordCount % pageSize > 0) {
			pageCount = (recordCount / pageSize) + 1;
		}
		else {
			pageCount = (recordCount / pageSize);
		}
		// An empty recordset still reports one page.
		if (pageCount == 0) pageCount = 1;
		// Reflect this call in the atBof and atEof members if needed.
		int retval;
		// Cursor type 2 moves by query and the others move the cursor, both with code 12; a result
		// of 100 or -1 marks the set as empty and sets both flags.
		if (cursorType == 2L)  {
			retval = this.moveByQuery(12);
		}
		else  {
			retval = this.moveCursor(12,null);
		}
		if (retval != 100 && retval != -1 ) {
			atBof = false;
			atEof = false;
		}
		else {
			atBof = true;
			atEof = true;
		}
		// Lock type 1 is read only, so updatable is cleared whatever it was before.
		if (lockType == 1)
			updatable = false;

		return;
	}

	public void close() throws ADOException {

		// Not open, so nothing to do.
		if(openState == 0L) return;

		if (connection != null) {
			// The connection's count of open recordsets is lowered before RecordsetClose is called
			// on it.
			connection.rsCount--; // decrement the active recordset count for this connection.
			connection.RecordsetClose();
		}

		resetState();
	}

	private void resetState() throws ADOException {
		forwardOnly = false;

		// Failures while releasing statements and the cursor are swallowed so that the data file
		// is still closed and the state still reset.
		try {
			closeStatements((ResultSet) null);
			cursor = null;
			keySql= null;
			if(cursorBuffered) {
				filter = "0";
				cursorBuffered = false;
			}

			if (fields != null){
				fields.parentdy = null;
			}
		}
		catch(Exception e) {
		}

		try {
			if (dataFile  != null)  {
				dataFile.close();
				dataFile = null;
			}
		}
		catch (Exception e) {
		}

		// Marks the recordset closed, so a second close returns at once.
		openState = 0L;
		editMode = 0L;
	}

	// Builds the SQL for op: 1 = insert, 2 = update, 3 = delete; 4 builds the key query into keySql.
	private String buildSql(int op, CURFDS curfds, Vector parsedKey) throws ADOException  {
		String ret = null;
		int k = 0;
		switch (op) {
		case 1:
			{
				StringBuffer buffer = new StringBuffer("Insert Into ");
				// Column names and "?" marks are built in the same loop so their counts match,
				// e.g. fields a and b give "Insert Into T(a,b) Values(?,?)".
				int j = curfds.vfd.size();
				buffer.append(tableName + "(");
				String sz = "";
				int z = 0;
				for (int n = 0; n < j; n++)  {
					fdSet fld = (fdSet) curfds.vfd.elementAt(n);
					if (z != 0) {
						buffer.append(",");
						sz = sz + ",?";
					}
					else {
						sz = sz + "?";
					}
					if (isLoaded)  {
						buffer.append("\"");
					}
					buffer.append(quoteName(fld.Name));
					if (isLoaded)  {
						buffer.append("\"");
					}
					z++;
				}
				if (z != 0)  {
					buffer.append(") Values(" + sz + ")");
					ret = buffer.toString();
					break;
				}
				// Nothing was set: insert a null into the first column that allows it.
				int a = fields.Field.length;
				// With no changed fields the first non-required column gets an explicit null; if
				// every column is required, ret stays null.
				for (int i = 0; i < a; i++) {
					if (!fields.Field[i].required) {
						ret = "INSERT INTO " + tableName + "(" + fields.Field[i].name + ") values (null)";
						break;
					}
				}
				break;
			}
		case 2:
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("UPDATE ");
				buffer.append(tableName);
				buffer.append(" SET ");
				int j = curfds.vfd.size();
				// An update with no changed columns has no SQL and returns null.
				if (j == 0)  {
					return null;
				}
				for (int n = 0; n < j; n++) {
					String colName = ((fdSet) curfds.vfd.elementAt(n)).Name;
					if (isLoaded)  {
						buffer.append("\"");
					}
					buffer.append(quoteName(colName));
					if (isLoaded)  {
						buffer.append("\"");
					}
					buffer.append("=?");
					if (n != j-1) {
						buffer.append(",");
					}
				}

				// remove the comma at end if it exists
				int a = buffer.length();
				// Commas go only between columns, so this only ever replaces a trailing comma with
				// a space.
				if (buffer.charAt(a-1) == ',') {
					buffer.setCharAt(a-1,' ');
				}
				buffer.append(" WHERE  ");

				// If a key is present, use it.
				if (cursor.Is_Key_cursorlib) {
					columnOffset = 1;
					int len = cursor.IndexNames.size();
					for (int n = 0; n < len; n++) {
						if (n != 0) {
							buffer.append(" And ");
						}
						if (isLoaded)  {
							buffer.append("\"");
						}
						buffer.append(quoteName(cursor.IndexNames.elementAt(n).toString()));
						if (isLoaded)  {
							buffer.append("\"");
						}
						if (getStringValue(n, parsedKey) == null) {
							buffer.append(" is null ");
						}
						else {
							buffer.append(" =? ");
						}
					}
				}
				else {
					// Otherwise all searchable columns of the old row serve as the key.
					boolean found = false;
					int fieldCount = 0;
					int fieldTotal = fields.count;
					Vector oldValues = (Vector) curfds.oldOid.Oid;
					for (int i = 0; i < fieldTotal; i++) {
						// Without a key, every column not of type 11 whose old value
						// classifyFieldValue does not rate 1 joins the WHERE clause; ratings 0 and
						// 2 become " is null ".
						if (fields.Field[i].type != 11) {
							int kind = classifyFieldValue(oldValues.elementAt(i), true);
							if (kind != 1) {
								Generic_Field fPtr = fields.Field[i];
								found = true;
								if (fieldCount != 0) {
									buffer.append(" And ");
								}
								if (isLoaded)  {
									buffer.append("\"");
								}
								buffer.append(quoteName(fPtr.name));
								if (isLoaded)  {
									buffer.append("\"");
								}
								if (kind != 2 && kind != 0) {
									buffer.append("= ? ");
								}
								else {
									buffer.append(" is null ");
								}
								fieldCount++;
							}
						}
					}
					// With no usable column the row cannot be found again, so an ADOException is
					// thrown instead of issuing an unbounded update.
					if (!found) {
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					}
				}
				ret = buffer.toString();
				break;
			}
		case 3:
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("Delete from " + tableName + " Where ");
				if (cursor.Is_Key_cursorlib) {
					int len = cursor.IndexNames.size();
					boolean first = true;
					columnOffset = 1;
					for (; k < len; k++) {
						if (!first) {
							buffer.append(" And ");
						}
						first = false;
						String colName = (String) cursor.IndexNames.elementAt(k);
						if (isLoaded) {
							buffer.append("\"" + colName + "\"");
						}
						else {
							// Without isLoaded, the key columns of a delete are qualified with
							// tableName.
							buffer.append(tableName + "." + quoteName(colName));
						}
						if (getStringValue(k, parsedKey) == null) {
							buffer.append(" is null ");
						}
						else {
							buffer.append(" =? ");
						}
					}
				}
				else {
					boolean found = false;
					int fieldCount = 0;
					int fieldTotal = fields.count;
					Vector oldValues = (Vector) curfds.oldOid.Oid;
					for (int i = 0; i < fieldTotal; i++) {
						if (fields.Field[i].type != 11) {
							Object o = oldValues.elementAt(i);
							if (classifyFieldValue(o, true) != 1) {
								String oldValue;
								if (o instanceof fdSet) {
									oldValue = (String) ((fdSet) o).Val;
								}
								else {
									oldValue = (String) o;
								}
								Generic_Field fPtr = fields.Field[i];
								int fieldType = fields.Field[i].type;
								// long binary and text columns cannot be compared
								if (fieldType != 128 && fieldType != 204 && fieldType != 205 && fieldType != 201) {
									found = true;
									if (fieldCount != 0) {
										buffer.append(" And ");
									}
									if (isLoaded) {
										buffer.append("\"" + fPtr.name + "\"");
									}
									else {
										buffer.append(" " + quoteName(fPtr.name));
									}
									if (fieldType != 129 && fieldType != 200 && fieldType != 7 && fieldType != 134 && fieldType != 135) {
										if (oldValue == null) {
											buffer.append(" is null ");
										}
										else {
											buffer.append("=? ");
										}
									}
									else if (oldValue == null) {
										buffer.append(" is null ");
									}
									else {
										buffer.append(" =? ");
									}
									fieldCount++;
								}
							}
						}
					}
					if (!found) {
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					}
				}
				ret = buffer.toString();
				break;
			}
		case 4:
			{
				StringBuffer buffer = new StringBuffer();
				int len = cursor.IndexNames.size();
				columnOffset = 1;

				for (int z1=0; z1 < len; z1++) {
					if (z1 != 0) {
						buffer.append(" And ");
					}
					if (isLoaded) {
						buffer.append("\"" + cursor.IndexNames.elementAt(z1) + "\"");
					}
					else {
						buffer.append(quoteName(cursor.IndexNames.elementAt(z1).toString()));
					}
					if (getStringValue(z1, parsedKey) == null) {
						buffer.append(" is null ");
					}
					else {
						buffer.append(" =? ");
					}
				}

				// Case 4 returns null and stores its result in keySql, with the key conditions
				// merged into the base query held in indexName.
				int p = indexName.toUpperCase().indexOf(" WHERE ");
				if (p == -1) {
					// Keep a trailing ORDER BY clause after the added where clause.
					int orderPos = indexName.toUpperCase().indexOf(" ORDER ");
					// With no WHERE, conditions go before a trailing ORDER BY: "select * from t
					// ORDER BY k" becomes "select * from t where k =?  ORDER BY k".
					if (orderPos != -1 && indexName.substring(orderPos+6).trim().toUpperCase().indexOf("BY ") != -1) {
						keySql = indexName.substring(0,orderPos) + " where " + buffer.toString() + " " + indexName.substring(orderPos);
						break;
					}
					keySql = indexName + " where " + buffer.toString();
					break;
				}
				// With a WHERE, key conditions come first: "select * from t WHERE x=1" becomes
				// "select * from t WHERE k =?  and  x=1".
				keySql = indexName.substring(0,(p+6)) + " " + buffer.toString() + " and " + indexName.substring(p+6);
				break;
			}
		default:
			break;
		}
		return ret;
	}

} // End class
