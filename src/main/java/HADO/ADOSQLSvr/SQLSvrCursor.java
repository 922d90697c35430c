/*
 * Holds the state of a cursor: boundary and current SQLSvrNode references, column type and name
 * arrays, a name, the query text and two flags.
 */
package HADO.ADOSQLSvr;

import java.io.Serializable;

class SQLSvrCursor implements Serializable {
	SQLSvrNode BofNode = null;
	SQLSvrNode EofNode = null;
	SQLSvrNode CurrentNode = null;
	int[] ColType = null;
	String[] ColName = null;
	String Name = null;
	StringBuffer SQLQuery = null;
	boolean bSelectFunc = false;
	boolean bUniquekey = false;
}
