package HADO.AccessADO;

import java.io.Serializable;
import java.util.Vector;

/**
 * Serializable, so each value held in vfd must be serializable as well. For an update, oldOid is a
 * detached copy of the old values and node the row that was edited; for an add that Update linked
 * into the rows, node is that row.
 */
public class CURFDS implements Serializable {
	public Vector vfd = null;
	public int Operation;
	public OIDNODE oldOid = null;
	public OIDNODE node = null;
}
