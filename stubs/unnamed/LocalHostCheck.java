package unnamed;

import java.net.InetAddress;

/**
 * Stand-in for the address check of a licence key, whose address encoding is not in the tree. No
 * key's address is this host; decode gives the text back as it is.
 */
public class LocalHostCheck {
	public boolean isLocalHost(String encodedAddress) {
		return false;
	}

	public String getLocalAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	public String decode(String encodedAddress) {
		return encodedAddress;
	}
}
