package convert.iasp.vbs;

import java.util.Vector;

/**
 * The control statements (If, For, Do ...) open at the point being translated.
 */
public class FlowLink {
	public Vector stmtList = new Vector();
}
