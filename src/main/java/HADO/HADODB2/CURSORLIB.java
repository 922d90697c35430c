/*
 * Holds a cursor's BOF, EOF and current OID nodes, its name, its SQL text and a key flag.
 */
package HADO.HADODB2;

import java.io.Serializable;

public class CURSORLIB implements Serializable {
    OIDNODE BOFOidNode = null;
    OIDNODE EOFOidNode = null;
    OIDNODE CurrentOidNode = null;
    String name = null;
    String SQLA = null;
    boolean Is_Key_cursorlib = false;
}
