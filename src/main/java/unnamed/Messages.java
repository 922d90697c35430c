package unnamed;

import java.util.ResourceBundle;

/**
 * The wizard texts of connector.hconfig, looked up by key in connector.DlgResourceBundle.
 */
public class Messages {
	private static ResourceBundle bundle = ResourceBundle.getBundle("connector.DlgResourceBundle");

	public static String get(String key) {
		return bundle.getString(key);
	}
}
