/*
 * Checks that findstring gives a name's index, matched ignoring case, or -1 when none matches.
 */
package util.hcstr;

import static org.junit.Assert.*;

import org.junit.Test;

public class hcstringTest {
	@Test
	public void findsNamesIgnoringCase() {
		String[] names = { "Body", "FromAddress" };
		assertEquals(1, hcstring.findstring(names, "fromaddress"));
		assertEquals(-1, hcstring.findstring(names, "To"));
	}
}
