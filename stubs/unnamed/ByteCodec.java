package unnamed;

/**
 * Stand-in for the licence key decoder, whose format is not in the tree. It decodes nothing: every
 * key gives no data, so LicenseChecker refuses any licence file ("The license is invalid") and
 * only the trial path passes.
 */
public class ByteCodec {
	public static byte[] decode(byte[] data) {
		return new byte[0];
	}
}
