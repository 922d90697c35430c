package unnamed;

/**
 * Stand-in for the product name encoder of the licence key, whose method is not in the tree. It
 * has no encoding, so no product name matches a key.
 */
public class KeyedEncoder {
	public String encode(String productName) {
		throw new UnsupportedOperationException("no licence key encoding");
	}
}
