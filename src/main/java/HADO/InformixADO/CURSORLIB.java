package HADO.InformixADO;

import java.io.Serializable;
import java.util.Vector;

/**
 * State of a cursor: its position among the oid nodes, its name, index names
 * and the select clause it was built from.
 **/

public class CURSORLIB implements Serializable {
	/**
	 * All three position nodes start null, so a new cursor has no current position until they are
	 * set.
	 */
	public OIDNODE BOFOidNode = null; // begining of file
	public OIDNODE EOFOidNode = null; // ending of file
	public OIDNODE CurrentOidNode = null; // current position of cursor

	public String name = null; // name of this cursor
	public Vector IndexNames = null; // a list of index name
	public String SQLA = null; // formal select clause
	public boolean Is_Key_cursorlib = false; // Does not have primary key
	public String DynSQL = null; // Dynamic SQL for direct fetch

	public long rowid = 0; // serial number
	/**
	 * These arrays start null and must be checked before indexing.
	 */
	public int keyType[] = null; // type of key
	public int keyIndex[] = null; // index on inxname
}
