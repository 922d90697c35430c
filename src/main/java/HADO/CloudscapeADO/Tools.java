/*
 * Keeps a recordset's row list filtered, sorted and searched, and helps prepare its SQL and read
 * its large columns. The rows form a doubly linked list of OIDNODE entries that starts at
 * CursorLib.BOFOidNode.Next, and each node's Oid holds a Vector of column values. Filter, Sort and
 * FindRecord store the recordset in a field before calling the private helpers, because
 * moveCursor, DeleteNode, clearFilter and swapNode read that field. Criteria are turned into an
 * expression tree by find, and each row is tested against it. Separate string helpers check SQL
 * text and count its parameters, and loadBLOB reads a stream column into bytes.
 */
package HADO.CloudscapeADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;

import HADO.find;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

public class Tools {
	boolean isSingleName = false;
	/**
	 * Set by checkMultiSql when it finds several select words and no update, insert or delete. It
	 * is never reset here.
	 */
	boolean moreSelect = false;
	/**
	 * Byte count of the column most recently read by loadBLOB.
	 */
	int blobsize = 0;
	/**
	 * Created on first use, then reused by every search and comparison.
	 */
	private find find_cls = null;
	private Cloudscape_Recordset recordset = null;

	/**
	 * The same node always compares as 0. Any other pair is compared on their Oid vectors by find,
	 * and QuickSort treats -1 as "first sorts before second".
	 */
	private int CompareLibValue(OIDNODE node1, OIDNODE node2, int datatype[],
			int fieldindex[], boolean order[]) throws ADOException {
		if (node1 == node2)
			return 0;
		if (find_cls == null)
			find_cls = new find();
		return find_cls.CompareLibValue((Vector) node1.Oid,
				(Vector) node2.Oid, datatype, fieldindex, order);
	}

	/**
	 * The node stays linked in the list. It is only marked beFiltered and dropped from
	 * RecordCount. The method returns its successor, or null for a node with no neighbours.
	 */
	private OIDNODE DeleteNode(CURSORLIB cursorlib, OIDNODE oidnode) {
		oidnode.beFiltered = true;
		OIDNODE oidnode1 = null;
		if (oidnode.Prev == null && oidnode.Next == null)
			oidnode1 = null;
		else
			oidnode1 = oidnode.Next;
		recordset.RecordCount--;
		return oidnode1;
	}

	/**
	 * A blank or "0" criterion lifts the filter. For example, " 0 " trims to "0", so clearFilter
	 * runs. Any other criterion re-tests every row from the first one.
	 */
	void Filter(Cloudscape_Recordset cloudscape_recordset, String s)
			throws ADOException {
		recordset = cloudscape_recordset;
		if (s.trim().equals("") || s.trim().equals("0")) {
			clearFilter(cloudscape_recordset.CursorLib.BOFOidNode.Next);
		} else {
			find(cloudscape_recordset, cloudscape_recordset.CursorLib.BOFOidNode.Next,
					s, true, true);
		}
	}

	/**
	 * i is a row offset and j a direction, where -1 means backward. Cursor type 2 works on row
	 * ids: rowid 5 with i = -7 gives -2, which sets Eof. Other cursors walk |i| links from the
	 * current node.
	 */
	void FindRecord(Cloudscape_Recordset cloudscape_recordset, String s, int i,
			int j) throws ADOException {
		CURSORLIB cursorlib = null;

		recordset = cloudscape_recordset;
		if (recordset.CursorType == 2) {
			long l = recordset.CursorLib.rowid;
			if (l < 0L) {
				recordset.Eof = true;
				return;
			}
			l += i;
			if (l < 0L) {
				recordset.Eof = true;
				return;
			}
			dynFind(j, l, s);
		} else {
			cursorlib = cloudscape_recordset.CursorLib;
			if (cursorlib == null || cursorlib.BOFOidNode.Next == null)
				throw new ADOException(
						3001,
						"The Application is using arguments that are of the wrong type "
								+ ",are out of acceptable range,or are in conflict with one another.");
			OIDNODE oidnode = cursorlib.CurrentOidNode;
			int k = Math.abs(i);
			// After this loop k is -1 whenever the walk stays on the list, so KeysetFind below
			// always makes its initial fetch.
			for (; k-- > 0 && oidnode != null;)
				if (i > 0)
					oidnode = oidnode.Next;
				else
					oidnode = oidnode.Prev;

			// Running off either end of the list sets both Eof and Bof.
			if (oidnode == null) {
				cloudscape_recordset.Eof = true;
				cloudscape_recordset.Bof = true;
				return;
			}
			if (cloudscape_recordset.CursorType == 1 && cursorlib.Is_Key_cursorlib) {
				cloudscape_recordset.CursorLib.CurrentOidNode = oidnode;
				KeysetFind(j, s, k);
			} else {
				find(cloudscape_recordset, oidnode, s, false, j != -1);
				if (cloudscape_recordset.Bof || cloudscape_recordset.Eof)
					return;
				cloudscape_recordset.execute_preparedQuery();
			}
		}
	}

	/**
	 * Matches the current row first, then fetches one row at a time, using code 14 when i is -1
	 * and 13 otherwise, until midtrav returns 0 for a match. A fetch result of 100 ends the search
	 * and sets Bof or Eof according to the direction.
	 */
	private void KeysetFind(int i, String s, int j) throws ADOException {
		if (find_cls == null)
			find_cls = new find();
		find.link link = find_cls.binary_tree(s);
		find_cls.midtrav_FindIndex(recordset, link);
		int k = 0;
		if (j != 0)
			k = recordset.DMFetch(10, null);
		Vector vector = null;
		while (k != 100) {
			vector = new Vector();
			int length = recordset.fields.Field.length;
			for (int i1 = 0; i1 < length; i1++)
				vector.addElement(recordset.fields.Field[i1].Value);

			j = find_cls.midtrav(vector, link, recordset);
			if (j == 0)
				return;
			if (i == -1)
				k = recordset.DMFetch(14, null);
			else
				k = recordset.DMFetch(13, null);
		}
		if (i == -1)
			recordset.Bof = true;
		else
			recordset.Eof = true;
	}

	/**
	 * Sorts the rows at visible positions i to j. moveCursor re-walks the list from the start on
	 * every lookup. The pivot is the middle node, so i = 0 and j = 6 pick position 3. An
	 * ADOException is passed on, but any other exception is printed and ends this call.
	 */
	private void QuickSort(int i, int j, int datatype[], int fieldindex[],
			boolean order[], int k) throws ADOException {
		int l = i;
		int i1 = j;
		try {
			if (i < j) {
				Vector vector = null;
				OIDNODE oidnode = null;
				OIDNODE oidnode1 = null;
				OIDNODE oidnode2 = null;
				oidnode = moveCursor((i + j) / 2);
				vector = (Vector) oidnode.Oid;
				// print discards its argument, so this line has no output.
				print((new StringBuffer("Middle point value==")).append(
						vector.elementAt(0).toString()).toString());
				while (l <= i1) {
					// The left scan stops at a node that does not sort before the pivot, or at the
					// right bound j.
					for (oidnode1 = moveCursor(l); 
						CompareLibValue(oidnode1, oidnode, datatype, fieldindex, order) == -1 && l < j; oidnode1 = oidnode1.Next)
											l++;

					for (oidnode2 = moveCursor(i1); 
						CompareLibValue(oidnode, oidnode2, datatype, fieldindex, order) == -1 && i1 > i; oidnode2 = oidnode2.Prev)
											i1--;

					if (l <= i1) {
						swapNode(oidnode1, oidnode2);
						l++;
						i1--;
					}
				}
				QuickSort(i, i1, datatype, fieldindex, order, k);
				QuickSort(l, j, datatype, fieldindex, order, k);
			}
		} catch (ADOException exception) {
			throw exception;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Each comma-separated item is a field name, optionally followed by asc or desc. "Price desc,
	 * Name" gives descending {true, false}. Any other word after the space raises 3001, and an
	 * unknown name raises 8.
	 */
	void Sort(Cloudscape_Recordset cloudscape_recordset, String s)
			throws ADOException {
		recordset = cloudscape_recordset;
		Vector vector = makeSort(s);
		int i = vector.size();
		int fieldIndex[] = new int[i];
		boolean descending[] = new boolean[i];
		for (int j = 0; j < i; j++) {
			String s1 = (String) vector.elementAt(j);
			String s2 = s1;
			String s3 = s1;
			if (s3.indexOf(" ") != -1) {
				s3 = s3.substring(0, s3.indexOf(" "));
				String s4 = s2.substring(s2.indexOf(" ") + 1);
				if (s4.equalsIgnoreCase("desc"))
					descending[j] = true;
				else if (!s4.equalsIgnoreCase("asc"))
					throw new ADOException(3001, "The Application is using arguments that are of the wrong "
							+ "type ,are out of acceptable range,or are in conflict with one another.");
			}
			fieldIndex[j] = recordset.fields.FindName(s3);
			if (fieldIndex[j] == -1)
				throw new ADOException(8, "The specifies field can't be sort");
			int k = recordset.fields.Field[fieldIndex[j]].Type;
			// These four type codes are the same ones that makedatatype gives ActualSize -1.
			if (k == 201 || k == 128 || k == 205 || k == 204)
				throw new ADOException(3117, "Can't sort on Memo or OLE Object.");
		}

		SortCursorLib(recordset.CursorLib, fieldIndex, descending, i);
	}

	/**
	 * Sorts over positions 0 to RecordCount-1. With no records the range is 0 to -1, so QuickSort
	 * does nothing. The current node is reset to the first row.
	 */
	private void SortCursorLib(CURSORLIB cursorlib, int fieldIndex[], boolean descending[], int i)
			throws ADOException {
		int j = (int) recordset.RecordCount;
		OIDNODE oidnode = cursorlib.BOFOidNode.Next;
		recordset.CursorLib.CurrentOidNode = oidnode;
		int dataType[] = new int[i];
		for (int k = 0; k < i; k++) {
			int l = fieldIndex[k];
			dataType[k] = recordset.fields.Field[l].Type;
		}

		QuickSort(0, j - 1, dataType, fieldIndex, descending, i);
	}

	/**
	 * Treats the text as a table list and prefixes "SELECT * FROM " when it has no space, is
	 * wholly double-quoted, or has a comma next to its first space run. "a ,b" becomes "SELECT *
	 * FROM a ,b", while "select x from t" is returned unchanged.
	 */
	String Verify_TbnameSQLsent(String s) throws ADOException {
		String s1 = s.trim();
		int i = s1.indexOf(" ");
		if (i == -1)
			return (new StringBuffer("SELECT * FROM ")).append(s1).toString();
		if (s1.charAt(0) == '"' && s1.charAt(s1.length() - 1) == '"')
			return (new StringBuffer("SELECT * FROM ")).append(s1).toString();
		if (s1.charAt(i - 1) == ',')
			return (new StringBuffer("SELECT * FROM ")).append(s1).toString();
		while (s1.charAt(i) == ' ') i++;
		if (s1.charAt(i) == ',')
			return (new StringBuffer("SELECT * FROM ")).append(s1).toString();
		else return s1;
	}

	/**
	 * Parentheses and semicolons become spaces so that keywords touching them still count as whole
	 * tokens. The result is true for more than one update/insert/delete word, or for one of them
	 * with any select. "insert into t select * from u" gives true.
	 */
	boolean checkMultiSql(String s) {
		s = s.toLowerCase();
		String s1 = s;
		s1 = s1.replace('(', ' ');
		s1 = s1.replace(')', ' ');
		s1 = s1.replace(';', ' ');
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		for (StringTokenizer stringtokenizer = new StringTokenizer(s1, " "); stringtokenizer.hasMoreTokens();) {
			String s2 = stringtokenizer.nextToken();
			if (s2.equals("select"))
				l++;
			else if (s2.equals("update"))
				i++;
			else if (s2.equals("insert"))
				j++;
			else if (s2.equals("delete"))
				k++;
		}

		int i1 = i + j + k;
		if (i1 > 1 || i1 > 0 && l > 0)
			return true;
		if (l > 1)
			moreSelect = true;
		return false;
	}

	/**
	 * Walks from the given node to the end of the list, unmarking each filtered row and adding it
	 * back to RecordCount.
	 */
	private void clearFilter(OIDNODE oidnode) {
		OIDNODE oidnode1 = oidnode;
		for (; oidnode1 != null; oidnode1 = oidnode1.Next)
			if (oidnode1.beFiltered) {
				recordset.RecordCount++;
				oidnode1.beFiltered = false;
			}

	}

	/**
	 * i is the direction and l the target row id. The fetch with code 10 happens only when the row
	 * id changes; otherwise the row already loaded is tested first.
	 */
	private void dynFind(int i, long l, String s) throws ADOException {
		if (find_cls == null)
			find_cls = new find();
		find.link link = find_cls.binary_tree(s);
		find_cls.midtrav_FindIndex(recordset, link);
		int j = 0;
		int k = 0;
		Vector vector = null;
		if (recordset.CursorLib.rowid != l) {
			recordset.CursorLib.rowid = l;
			j = recordset.DynDMFetch(10);
		}
		while (j != 100) {
			vector = new Vector();
			int length = recordset.fields.Field.length;
			for (int i1 = 0; i1 < length; i1++)
				vector.addElement(recordset.fields.Field[i1].Value);

			k = find_cls.midtrav(vector, link, recordset);
			if (k == 0)
				return;
			if (i == -1)
				j = recordset.DynDMFetch(14);
			else
				j = recordset.DynDMFetch(13);
		}

		if (i == -1)
			recordset.Bof = true;
		else
			recordset.Eof = true;
	}

	/**
	 * When filtering, it walks forward over every node. It first restores each node, then marks it
	 * again through DeleteNode if midtrav reports no match (nonzero). Without filtering, it stops
	 * at the first match and moves Next or Prev as forward says.
	 */
	private void find(Cloudscape_Recordset cloudscape_recordset, OIDNODE oidnode, String s,
			boolean filtering, boolean forward) throws ADOException {
		CURSORLIB cursorlib = null;
		cursorlib = cloudscape_recordset.CursorLib;
		if (cursorlib == null || cursorlib.BOFOidNode.Next == null)
			throw new ADOException(
					3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (find_cls == null)
			find_cls = new find();
		find.link link = find_cls.binary_tree(s);
		find_cls.midtrav_FindIndex(cloudscape_recordset, link);
		for (Vector vector = null; oidnode != null;) {
			if (filtering && oidnode.beFiltered) {
				// Uses the recordset field, which Filter has already set to the same recordset.
				recordset.RecordCount++;
				oidnode.beFiltered = false;
			}
			vector = (Vector) oidnode.Oid;
			if (find_cls.midtrav(vector, link, cloudscape_recordset) == 0)
				if (!filtering) {
					break;
				} else {
					oidnode = oidnode.Next;
				}
			else if (filtering)
				oidnode = DeleteNode(cursorlib, oidnode);
			else if (forward)
				oidnode = oidnode.Next;
			else
				oidnode = oidnode.Prev;
		}

		// After filtering, the current position rewinds to the first row.
		if (filtering && cursorlib.BOFOidNode.Next != null)
			cursorlib.CurrentOidNode = cursorlib.BOFOidNode.Next;
		if (!filtering) {
			if (forward && oidnode == null)
				cloudscape_recordset.Eof = true;
			if (!forward && oidnode == null)
				cloudscape_recordset.Bof = true;
			// Holds the matching node, or null when the search ran off the end.
			cloudscape_recordset.CursorLib.CurrentOidNode = oidnode;
		}
	}

	// Counts the '?' placeholders that are not inside single quotes.
	public int getNum_Quest(String s) {
		int i = s.length();
		int j = 0;
		boolean inQuote = false;
		boolean isQuest = false;
		for (int k = 0; k < i; k++) {
			char c = s.charAt(k);
			switch (c) {
			case '\'':
				// A doubled quote toggles twice, so "'it''s ?'" still counts no placeholder.
				inQuote = !inQuote;
				break;
			case 63: // '?'
				isQuest = true;
				break;
			}
			if (!inQuote && isQuest)
				j++;
			isQuest = false;
		}

		return j;
	}

	/**
	 * i is the column type and j a zero-based column index, hence j+1. Binary types use
	 * getBinaryStream; all others use getAsciiStream, where any exception counts as no data. The
	 * method is synchronized because each call rewrites the shared blobsize.
	 */
	synchronized byte[] loadBLOB(ResultSet resultset, int i, int j) throws SQLException {
		try {
			Object stream = null;
			if (i == 128 || i == 204 || i == 205) {
				stream = resultset.getBinaryStream(j + 1);
			} else {
				try {
					stream = resultset.getAsciiStream(j + 1);
				} catch (Exception e) {
					stream = null;
				}
			}
			if (stream == null)
				return null;
			int k = 0;
			byte chunk[] = null;
			byte piece[] = null;
			Vector vector = new Vector();
			blobsize = 0;
			byte buffer[] = new byte[1024];
			blobsize = 0;
			// Reading continues until the stream reports its end.
			while ((k = ((InputStream) (stream)).read(buffer)) != -1) {
				blobsize += k;
				piece = new byte[k];
				System.arraycopy(buffer, 0, piece, 0, k);
				vector.addElement(piece);
				buffer = new byte[1024];
			}
			// An empty stream yields null rather than an empty array.
			if (blobsize == 0)
				return null;
			// Chunks may be shorter than 1024 bytes, so each lands at the sum of the lengths of
			// the chunks before it.
			byte result[] = new byte[blobsize];
			int l = vector.size();
			int offset = 0;
			for (int i1 = 0; i1 < l; i1++) {
				chunk = (byte[]) vector.elementAt(i1);
				if (i1 < l - 1)
					System.arraycopy(chunk, 0, result, offset,
							chunk.length);
				else
					System.arraycopy(chunk, 0, result, offset,
							chunk.length);
				offset += chunk.length;
			}

			((InputStream) (stream)).close();
			return result;
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * A trailing comma is added so that the last item is also emitted. No code sets inQuote, so
	 * every comma splits: "A, B desc" gives ["A", "B desc"].
	 */
	private Vector makeSort(String s) {
		StringBuffer buffer = new StringBuffer(s.trim());
		if (buffer.charAt(buffer.length() - 1) != ',')
			buffer.append(',');
		Vector vector = new Vector();
		StringBuffer stringbuffer = buffer;
		String s1 = stringbuffer.toString();
		int i = s1.length();
		int start = 0;
		boolean inQuote = false;
		boolean isComma = false;
		for (int j = 0; j < i; j++) {
			char c = s1.charAt(j);
			switch (c) {
			case 44: // ','
				isComma = true;
				break;
			}
			if (!inQuote && isComma) {
				vector.addElement(s1.substring(start, j).trim());
				start = j + 1;
			}
			isComma = false;
		}

		return vector;
	}

	/**
	 * Sets ActualSize from the type code: type 3 gives 4, and the large-object types give -1.
	 * Unlisted types leave it unchanged. The return value is always 0.
	 */
	int makedatatype(ADOField field) {
		field = (Cloudscape_Field) field;
		int i = 0;
		switch (((Cloudscape_Field) field).Type) {
		case 2: // '\002'
		case 16: // '\020'
			((Cloudscape_Field) field).ActualSize = 2;
			break;

		case 3: // '\003'
		case 4: // '\004'
			((Cloudscape_Field) field).ActualSize = 4;
			break;

		case 5: // '\005'
		case 6: // '\006'
		case 20: // '\024'
		case 131: // '\203'
			((Cloudscape_Field) field).ActualSize = 8;
			break;

		case 7: // '\007'
		case 134: // '\206'
		case 135: // '\207'
			((Cloudscape_Field) field).ActualSize = 16;
			break;

		case 11: // '\013'
			((Cloudscape_Field) field).ActualSize = 1;
			break;

		case 128: // '\200'
		case 201: // '\311'
		case 204: // '\314'
		case 205: // '\315'
			((Cloudscape_Field) field).ActualSize = -1;
			break;
		}
		return i;
	}

	/**
	 * Returns the i-th row counting only the nodes FilteMove yields, starting from 0. It returns
	 * null when fewer rows are visible.
	 */
	public OIDNODE moveCursor(int i) throws ADOException {
		int j = 0;
		OIDNODE oidnode = recordset.CursorLib.BOFOidNode.Next;
		OIDNODE oidnode1;
		for (oidnode1 = recordset.FilteMove(oidnode, false); oidnode1 != null &&
				j != i; j++)
			oidnode1 = recordset.FilteMove(oidnode1.Next, false);

		return oidnode1;
	}

	private void print(String s) {
	}

	/**
	 * Instead of relinking the two nodes, it builds two new nodes carrying the swapped Oids and
	 * splices them in where the originals were. When the second node is last it updates
	 * EOFOidNode.Prev, and when the first has no predecessor it updates BOFOidNode.Next. It
	 * returns the replacement for the first node.
	 */
	private OIDNODE swapNode(OIDNODE oidnode, OIDNODE oidnode1) {
		if (oidnode == oidnode1)
			return oidnode;
		OIDNODE oidnode2 = new OIDNODE(oidnode.Oid);
		oidnode2.Prev = oidnode1.Prev;
		oidnode1.Prev.Next = oidnode2;
		if (oidnode1.Next != null) {
			oidnode2.Next = oidnode1.Next;
			oidnode1.Next.Prev = oidnode2;
		} else {
			recordset.CursorLib.EOFOidNode.Prev = oidnode2;
		}
		OIDNODE oidnode3 = oidnode;
		oidnode = new OIDNODE(oidnode1.Oid);
		oidnode3.Next.Prev = oidnode;
		oidnode.Next = oidnode3.Next;
		if (oidnode3.Prev != null) {
			oidnode.Prev = oidnode3.Prev;
			oidnode3.Prev.Next = oidnode;
		} else {
			recordset.CursorLib.BOFOidNode.Next = oidnode;
		}
		return oidnode;
	}
}
