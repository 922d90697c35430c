/*
 * One serializable link in a doubly linked list, carrying a row as a Vector plus a filter flag.
 */
package HADO.ADOSQLSvr;

import java.io.Serializable;
import java.util.Vector;

class SQLSvrNode implements Serializable {
    SQLSvrNode Prev = null;
    SQLSvrNode Next = null;
    Vector Oid = null;
    boolean beFiltered = false;

    SQLSvrNode(Vector rec) {
        Prev = null;
        Next = null;
        Oid = rec;
    }
}
