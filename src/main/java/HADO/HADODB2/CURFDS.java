/*
 * Serializable record that pairs a vector of field data with an operation code and a previous OID
 * node.
 */
package HADO.HADODB2;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>描述: 联合数据记录体</p>
 */
public class CURFDS implements Serializable {
    public Vector vfd = null;
    public int Operation;
    public OIDNODE oldOid = null;
}
