package HADO.GenericADO;

import ADOInterface.ADOException;

import HADO.ADOTools;
import HADO.CloudscapeADO.OIDNODE;
import HADO.find;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The helpers of Generic_Recordset, in the roles the Cloudscape driver's Tools holds: reading
 * long and binary columns, telling batches and procedure calls apart, and Find, Filter and Sort
 * over the rows kept in the recordset's cursor.
 */
public class Tools {
	/** Set by hasMultipleResults when the text holds more than one SELECT. */
	public boolean multipleResults = false;
	/** A failing statement is tried once more as a command; cleared before that try. */
	public boolean retryOnError = true;
	/** Set by translate when the source calls a procedure. */
	public boolean isProcedure = false;
	/** The length of what readLongData and readStreamValue read last. */
	public int streamLength = 0;
	public int lastStreamLength = 0;

	static final String ERR = "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.";

	/**
	 * True when the text holds more than one UPDATE, INSERT or DELETE, or one of them with a
	 * SELECT; several SELECTs alone set multipleResults.
	 */
	public boolean hasMultipleResults(String sql) {
		String s = sql.toLowerCase().replace('(', ' ').replace(')', ' ').replace(';', ' ');
		int dml = 0, select = 0;
		for (StringTokenizer t = new StringTokenizer(s, " \t\r\n"); t.hasMoreTokens();) {
			String w = t.nextToken();
			if (w.equals("select"))
				select++;
			else if (w.equals("update") || w.equals("insert") || w.equals("delete"))
				dml++;
		}
		if (dml > 1 || dml > 0 && select > 0)
			return true;
		if (select > 1)
			multipleResults = true;
		return false;
	}

	public int countParameterMarkers(String sql) {
		return ADOTools.getNum_Quest(sql);
	}

	/** A table name becomes "SELECT * FROM name"; a procedure call sets isProcedure. */
	public String translate(String source) {
		if (ADOTools.procname(source) != null) {
			isProcedure = true;
			return source;
		}
		String s = source.trim();
		if (s.indexOf(' ') == -1 || (s.startsWith("\"") && s.endsWith("\"") && s.indexOf('"', 1) == s.length() - 1))
			return "SELECT * FROM " + s;
		return s;
	}

	/** The bytes (for 201 the characters) of column col (from 0); streamLength takes their length. */
	public Object readLongData(ResultSet rs, int type, int col) throws ADOException {
		byte[] b = null;
		try {
			if (type == 201) {
				Reader r = rs.getCharacterStream(col + 1);
				if (r != null) {
					StringBuffer sb = new StringBuffer();
					char[] buf = new char[4096];
					for (int n; (n = r.read(buf)) > 0;)
						sb.append(buf, 0, n);
					b = sb.toString().getBytes();
				}
			} else {
				InputStream in = rs.getBinaryStream(col + 1);
				if (in != null)
					b = in.readAllBytes();
			}
		} catch (SQLException e) {
			throw new ADOException(e);
		} catch (java.io.IOException e) {
			throw new ADOException(3001, e.getMessage());
		}
		streamLength = b == null ? 0 : b.length;
		return b;
	}

	public Object readStreamValue(ResultSet rs, int type, int col) throws ADOException {
		Object o = readLongData(rs, type, col);
		lastStreamLength = streamLength;
		return o;
	}

	/** The size a fixed-length type takes; long and binary types -1. */
	public void initActualSize(Generic_Field f) {
		switch (f.type) {
			case 128: case 201: case 204: case 205:
				f.actualSize = -1;
				break;
			case 11: case 16: case 17:
				f.actualSize = 1;
				break;
			case 2: case 18:
				f.actualSize = 2;
				break;
			case 3: case 4: case 19:
				f.actualSize = 4;
				break;
			case 5: case 6: case 20: case 21: case 131:
				f.actualSize = 8;
				break;
			case 7: case 133: case 134: case 135:
				f.actualSize = 16;
				break;
			default:
				f.actualSize = f.definedSize;
		}
	}

	/** A row's values in field order, the bytes of a long column unwrapped. */
	static Vector values(Object oid) {
		Vector v = new Vector();
		if (oid instanceof Vector)
			for (int i = 0; i < ((Vector) oid).size(); i++) {
				Object o = ((Vector) oid).elementAt(i);
				v.addElement(o instanceof Generic_Recordset.fdSet ? ((Generic_Recordset.fdSet) o).Val : o);
			}
		return v;
	}

	/**
	 * From the current row, skipping skip rows in the direction (1 forward, -1 back), moves to the
	 * first row the criterion matches, or past the end.
	 */
	public void find(Generic_Recordset rs, String criteria, int skip, int direction) throws ADOException {
		if (rs.cursor == null || rs.cursor.BOFOidNode == null || rs.cursor.BOFOidNode.Next == null)
			throw new ADOException(3001, ERR);
		find f = new find();
		find.link link = f.binary_tree(criteria);
		f.midtrav_FindIndex(rs, link);
		OIDNODE node = rs.cursor.CurrentOidNode;
		for (int k = Math.abs(skip); k > 0 && node != null; k--)
			node = skip > 0 ? node.Next : node.Prev;
		for (; node != null && node.Oid != null; node = direction == -1 ? node.Prev : node.Next)
			if (!node.beFiltered && f.midtrav(values(node.Oid), link, rs) == 0) {
				rs.cursor.CurrentOidNode = node;
				rs.atEof = false;
				rs.atBof = false;
				rs.refreshCurrentRecord();
				return;
			}
		if (direction == -1)
			rs.atBof = true;
		else
			rs.atEof = true;
	}

	/** Hides the rows the criterion does not match ("" or "0" shows all) and moves to the first row. */
	public void applyFilter(Generic_Recordset rs, String criteria) throws ADOException {
		boolean all = criteria == null || criteria.trim().equals("") || criteria.trim().equals("0");
		find f = new find();
		find.link link = null;
		if (!all) {
			link = f.binary_tree(criteria);
			f.midtrav_FindIndex(rs, link);
		}
		long count = 0;
		for (OIDNODE node = rs.cursor.BOFOidNode.Next; node != null && node.Oid != null; node = node.Next) {
			node.beFiltered = !all && f.midtrav(values(node.Oid), link, rs) != 0;
			if (!node.beFiltered)
				count++;
		}
		rs.recordCount = count;
		first(rs);
	}

	/** Orders the rows by "name [ASC|DESC], ..." and moves to the first row. */
	public void applySort(Generic_Recordset rs, String sort) throws ADOException {
		Vector keys = new Vector();
		for (StringTokenizer t = new StringTokenizer(sort == null ? "" : sort, ","); t.hasMoreTokens();) {
			String k = t.nextToken().trim();
			if (!k.equals(""))
				keys.addElement(k);
		}
		int n = keys.size();
		int[] index = new int[n];
		int[] types = new int[n];
		boolean[] desc = new boolean[n];
		for (int i = 0; i < n; i++) {
			String k = (String) keys.elementAt(i);
			int sp = k.indexOf(' ');
			if (sp != -1) {
				String dir = k.substring(sp + 1).trim();
				if (dir.equalsIgnoreCase("desc"))
					desc[i] = true;
				else if (!dir.equalsIgnoreCase("asc"))
					throw new ADOException(3001, ERR);
				k = k.substring(0, sp);
			}
			index[i] = rs.fields.FindName(k);
			if (index[i] == -1)
				throw new ADOException(8, "The specifies field can't be sort");
			types[i] = rs.fields.Field[index[i]].type;
			if (types[i] == 201 || types[i] == 128 || types[i] == 205 || types[i] == 204)
				throw new ADOException(3117, "Can't sort on Memo or OLE Object.");
		}
		Vector nodes = new Vector();
		for (OIDNODE node = rs.cursor.BOFOidNode.Next; node != null && node.Oid != null; node = node.Next)
			nodes.addElement(node);
		find f = new find();
		// insertion sort keeps rows that compare equal in their order
		for (int i = 1; i < nodes.size(); i++) {
			OIDNODE x = (OIDNODE) nodes.elementAt(i);
			int j = i - 1;
			while (j >= 0 && f.CompareLibValue(values(x.Oid), values(((OIDNODE) nodes.elementAt(j)).Oid), types, index, desc) < 0) {
				nodes.setElementAt(nodes.elementAt(j), j + 1);
				j--;
			}
			nodes.setElementAt(x, j + 1);
		}
		OIDNODE prev = null;
		for (int i = 0; i < nodes.size(); i++) {
			OIDNODE node = (OIDNODE) nodes.elementAt(i);
			node.Prev = prev;
			node.Next = null;
			if (prev == null)
				rs.cursor.BOFOidNode.Next = node;
			else
				prev.Next = node;
			prev = node;
		}
		rs.cursor.EOFOidNode.Prev = prev;
		first(rs);
	}

	void first(Generic_Recordset rs) throws ADOException {
		OIDNODE node = rs.cursor.BOFOidNode.Next;
		while (node != null && node.beFiltered)
			node = node.Next;
		rs.cursor.CurrentOidNode = node;
		rs.atEof = rs.atBof = node == null;
		if (node != null)
			rs.refreshCurrentRecord();
	}
}
