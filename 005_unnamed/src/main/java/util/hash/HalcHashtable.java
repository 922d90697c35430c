package util.hash;

import java.util.Hashtable;

/**
 * The keyed table of the interpreter's collections.
 */
public class HalcHashtable extends Hashtable {
}
