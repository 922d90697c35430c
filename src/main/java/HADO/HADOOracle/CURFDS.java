/*
 * Serializable record holding a Vector, an Operation code and an OIDNODE.
 */
package HADO.HADOOracle;

import java.io.Serializable;
import java.util.Vector;

public class CURFDS implements Serializable
{
	public Vector vfd=null;
	public int Operation;
    public OIDNODE oldOid=null;	
}
