/*
 * Serializable holder for an operation code, two vectors and an old oid node.
 */
package HADO.InformixADO;

import java.io.Serializable;
import java.util.Vector;

public class CURFDS implements Serializable {
	public Vector vfd = null;
	public int Operation;
	public OIDNODE oldOid = null;
	public Vector nodeVal = null;
}
