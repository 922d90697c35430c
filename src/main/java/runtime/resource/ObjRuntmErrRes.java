/*
 * Maps runtime error numbers to message text through two parallel arrays, where the description at
 * a position belongs to the number at the same position. getDescription finds a number by binary
 * search and falls back to a fixed message, getNumber reads a number by position, and the help
 * methods supply nothing.
 */
package runtime.resource;

public class ObjRuntmErrRes implements HalcErrResource
{
	// kept in ascending order, getDescription relies on it
	private int errNumber[] = {
		5,
		53,
		58,
		62,
		68,
		71,
		76,
		438,
		450,
		457,
		32811,
		65525,
		65526,
		65528,
		65529,
		65530,
		65531,
		65532,
		65533,
		65534,
		65535,
		65537
	};
	/**
	 * Holds exactly one entry per error number, 22 in all, so adding a number means inserting its
	 * text at the matching position.
	 */
	private String errDescription[] = {
		"Invalid procedure call or argument",
		"File not Found",
		"File already exists",
		"Input past end of file",
		"Device unavailable",
		"Disk not ready",
		"Path not found",
		"Object doesn't support this property or method",
		"Wrong number of arguments or invalid property assignment",
		"This key is already associated with an element of this collection",
		"Element not found",
		"An invalid CodePage value was specified",
		"~ASP 0219~Invalid LCID~The specified LCID is not available.",
		"Missing Path~The Path parameter must be specified for the MapPath method",
		"Header Error~The HTTP headers are already written to the client browser. Any HTTP header modifications must be made before writing page content",
		"Buffering Off~Buffering must be on",
		"Server.CreateObject Failed~Invalid class string",
		"ERROR Can not open file",
		"Expecting string input",
		"Index out of range",
		"Missing Default Property ",
		"The date and time given for 'Expires' precedes Jan 1, 1980 or excedes Jan 19, 2038, 3:14:07 GMT."
	};

	public String getDescription(int number) {
		// binary search over the sorted error numbers
		int from = 0;
		int to = errNumber.length-1;
		int index = (to+from)/2;
		// Looking up 438 checks index 10 (32811), then 4 (68), then 7, where it matches.
		while(from <= to)
		{
			int num = errNumber[index];
			if(number > num) {
				from = index+1;
			} else if(number < num) {
				to = index-1;
			} else if(number == num) {
				return errDescription[index];
			}
			index = (to+from)/2;
		}
		// Reached once the range empties, for example for 60, which lies between 58 and 62.
		return defaultDescription;

	}

	public String getHelpFile() {
		return null;
	}

	public String getHelpContext(int number) {
		return null;
	}

	/**
	 * An index outside 0 to 21 throws ArrayIndexOutOfBoundsException.
	 */
	public int getNumber(int index) {
		return errNumber[index];
	}

	private static final String defaultDescription =  "Unknown runtime error";
}
