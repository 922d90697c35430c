/*
 * Serializable cursor state: BOF, EOF and current OIDNODE positions, plus name, SQL strings,
 * column names, row id and key arrays.
 */
package HADO.AccessADO;

import java.io.Serializable;
import java.util.Vector;

public class CURSORLIB implements Serializable
{
	public OIDNODE BOFOidNode = null;
	public OIDNODE EOFOidNode = null;
	public OIDNODE CurrentOidNode = null;
	public String name = null;
	public String SQLA = null;
	public Vector vColname=null;
	public boolean Is_Key_cursorlib=false;
	public String DynSQL=null;
	public long rowid = 0;
	public int[] keyType = null;
	public int[] keyIndex = null;
}
