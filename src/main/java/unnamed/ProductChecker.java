package unnamed;

/**
 * Checks if the product name in the key matches the requested name.
 */
public class ProductChecker {

	public KeyedEncoder productInfo;

	public ProductChecker() {
		productInfo = new KeyedEncoder();
	}

	/**
	 * Encodes the requested name and compares it case-insensitively with the key's token. Any
	 * exception counts as a mismatch.
	 */
	public boolean matchesProduct(String sourcePrdName, String targetPrdName) {
		try {
			String encodePrdName=productInfo.encode(sourcePrdName);
			if (encodePrdName.equalsIgnoreCase(targetPrdName))
				return true;
			return false;
		} catch(Exception e) {
			 return false;}
	}
}
