/*
 * Pairs a Vector with a long Blobsize counter that starts at zero.
 */
package HADO.AccessADO;

import java.util.Vector;

class StoreForstatic {
	Vector v;
	long Blobsize = 0;
}
