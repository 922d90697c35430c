/*
 * Checks that halcarr.clone copies deeply: changing the clone's element and bounds leaves the
 * original as it was, and a null slot stays null.
 */
package halc.datatype;

import static org.junit.Assert.*;

import org.junit.Test;

public class halcarrTest {
	@Test
	public void cloneCopiesBoundsAndElements() {
		halcarr a = new halcarr();
		a.dim = 1;
		a.sub = new int[] { 1 };
		a.array = new halctype[2];
		a.array[0] = new halctype();
		a.array[0].type = 5;
		a.array[0].d = 7;
		halcarr c = (halcarr) a.clone();
		c.array[0].d = 8;
		c.sub[0] = 5;
		assertEquals(7, a.array[0].d, 0);
		assertEquals(1, a.sub[0]);
		assertNull(c.array[1]);
	}
}
