package unnamed;

/**
 * Stand-in for the expiry check of a licence key, whose date format is not in the tree. Every key
 * counts as expired.
 */
public class ExpiryChecker {
	public boolean isNotExpired(String expiry) {
		return false;
	}
}
