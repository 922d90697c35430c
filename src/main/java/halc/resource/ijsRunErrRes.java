package halc.resource;

import runtime.resource.HalcErrResource;

/**
 * JScript runtime error texts of the interpreter, by the numbers its objects raise.
 */
public class ijsRunErrRes implements HalcErrResource
{
	// kept in ascending order, with errDescription at the same positions
	private int errNumber[] = {
		9,
		449,
		1396,
		5008,
		5009,
		6002
	};
	private String errDescription[] = {
		"Subscript out of range",
		"Argument not optional",
		"Function expected",
		"Illegal assignment",
		"Undefined identifier",
		"The radix must be between 2 and 36"
	};

	public String getDescription(int number) {
		for (int i = 0; i < errNumber.length; i++)
			if (errNumber[i] == number)
				return errDescription[i];
		return "Unknown runtime error";
	}
}
