package HADO.AccessADO;

import java.io.Serializable;
import java.util.Vector;

/**
 * Serializable, so each value held in vfd must be serializable as well.
 */
public class CURFDS implements Serializable {
	public Vector vfd = null;
	public int Operation;
	public OIDNODE oldOid = null;
}
