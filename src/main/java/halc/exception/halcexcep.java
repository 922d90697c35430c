package halc.exception;

import java.util.Hashtable;

import runtime.resource.HalcErrResource;

/**
 * A runtime error of the script interpreter: its number, its source, and a description looked
 * up by number in the resource class named when it is thrown (halc.resource.ObjRuntmErrRes,
 * halc.resource.ijsRunErrRes, ...), or given directly.
 */
public class halcexcep extends Exception {
	private int Number = 0;
	private String Description = "";
	private String Source = "";
	private String resourceName = "";
	/**
	 * Resource instances shared by all exceptions and keyed by class name.
	 */
	private static Hashtable resHash = new Hashtable();
	private HalcErrResource errres = null;
	private boolean valid;

	public halcexcep() {
		Source = "VBScript runtime error";
		valid = false;
	}

	/**
	 * The description comes from the resource; a null or empty resource name falls back to the
	 * VBScript runtime error table.
	 */
	public halcexcep(int number, String source, String resourceName) {
		Number = number;
		Source = source == null ? "VBScript runtime error" : source;
		this.resourceName = resourceName == null ? "" : resourceName;
		valid = true;
		fillInfo();
	}

	/**
	 * No resource is loaded here, so the message is the given description.
	 */
	public halcexcep(int number, String description) {
		Number = number;
		Description = description == null ? "" : description;
		Source = "Security error";
		valid = true;
	}

	private void fillInfo() {
		if (resourceName.equals(""))
			resourceName = "runtime.resource.VbsErrRes";
		errres = (HalcErrResource) resHash.get(resourceName);
		if (errres == null) {
			try {
				errres = (HalcErrResource) Class.forName(resourceName).getDeclaredConstructor().newInstance();
				resHash.put(resourceName, errres);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public int getNumber() {
		return valid ? Number : 0;
	}

	public String getSource() {
		return valid ? Source : "";
	}

	public String getDescription() {
		return getMessage();
	}

	public String getMessage() {
		if (!valid)
			return "";
		// Looked up lazily from the resource and kept in Description for later calls.
		if (Description.equals("") && errres != null)
			Description = errres.getDescription(Number);
		return Description;
	}
}
