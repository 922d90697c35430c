package halc.com.security;

/**
 * A component whose file, network or program access is checked: the server hands it the
 * PermissionManager when the page creates it.
 */
public interface SecureAddon {
	void setPermissionManager(PermissionManager manager);
}
