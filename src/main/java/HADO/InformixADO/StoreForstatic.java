/*
 * Pairs a Vector with a long Blobsize counter that starts at zero.
 */
package HADO.InformixADO;

import java.util.Vector;

class StoreForstatic{
  long Blobsize=0;
  Vector v;
}
