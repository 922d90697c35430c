/*
 * Holds one value with a byte position and a changed flag.
 */
package HADO.SybaseADO;

class Sybase_fd {
	byte pos;
	Object Value = null;
	boolean isChanged = false;

	public void debug(){
	}
}
