/*
 * Pairs an optional byte buffer with an integer size, both package-visible.
 */
package HADO.ADOSQLSvr;

class SQLSvrBLOB {
    byte[] cach = null;
    int size;
}
