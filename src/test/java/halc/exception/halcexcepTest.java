/*
 * Checks that halcexcep looks up its description by error number in a named resource bundle, keeps
 * a given source or description, and that the no-argument form has number 0 and an empty
 * description.
 */
package halc.exception;

import static org.junit.Assert.*;

import org.junit.Test;

public class halcexcepTest {
	@Test
	public void carriesNumberAndDescriptionFromItsResource() {
		halcexcep e = new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
		assertEquals(438, e.getNumber());
		assertEquals("Object doesn't support this property or method", e.getDescription());
		assertEquals("Response Object", e.getSource());
		assertEquals("Illegal assignment", new halcexcep(5008, null, "halc.resource.ijsRunErrRes").getDescription());
	}

	@Test
	public void carriesAGivenDescription() {
		// With no resource named, the text given becomes the message itself.
		halcexcep e = new halcexcep(65526, "Running programs is not allowed");
		assertEquals(65526, e.getNumber());
		assertEquals("Running programs is not allowed", e.getMessage());
	}

	@Test
	public void anEmptyErrorHasNoNumber() {
		assertEquals(0, new halcexcep().getNumber());
		assertEquals("", new halcexcep().getDescription());
	}
}
