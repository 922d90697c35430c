package HADO.CloudscapeADO;

import java.util.Vector;

/**
 * Same fields as the Access cursor but not Serializable, and it has IndexNames in place of
 * vColname.
 */
public class CURSORLIB
{
	public OIDNODE BOFOidNode = null;
	public OIDNODE EOFOidNode = null;
	public OIDNODE CurrentOidNode = null;
	public String name = null;
	public String SQLA = null;
	public Vector IndexNames=null;
	public boolean Is_Key_cursorlib=false;
	public String DynSQL=null;
	public long rowid = 0;
	public int[] keyType = null;
	public int[] keyIndex = null;
}
