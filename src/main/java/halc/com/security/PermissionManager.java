package halc.com.security;

import java.util.Properties;

/**
 * Grants or refuses what a SecureAddon component may do, from the server settings
 * security.exec (run programs), security.read (read files), security.write (write or delete
 * files) and security.network (open connections); each is allowed unless set to false. A refused
 * check throws SecurityException.
 */
public class PermissionManager {
	private final boolean exec;
	private final boolean read;
	private final boolean write;
	private final boolean network;

	public PermissionManager(Properties settings) {
		exec = allowed(settings, "security.exec");
		read = allowed(settings, "security.read");
		write = allowed(settings, "security.write");
		network = allowed(settings, "security.network");
	}

	private static boolean allowed(Properties settings, String key) {
		return settings == null || !"false".equalsIgnoreCase(settings.getProperty(key, "true").trim());
	}

	public void checkExec() {
		if (!exec)
			throw new SecurityException("Running programs is not allowed (security.exec)");
	}

	public void checkRead(String file) {
		if (!read)
			throw new SecurityException("Reading " + file + " is not allowed (security.read)");
	}

	public void checkWrite(String file) {
		if (!write)
			throw new SecurityException("Writing " + file + " is not allowed (security.write)");
	}

	public void checkNetworkAccess() {
		if (!network)
			throw new SecurityException("Network access is not allowed (security.network)");
	}
}
