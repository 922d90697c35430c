/*
 * Pairs a byte buffer with an integer size, both empty initially.
 */
package HADO.ADOMysql;

class MysqlBLOB {
    byte [] cach=null;
    int size=0;
}
