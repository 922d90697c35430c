/*
 * Checks that getItem returns the current item again until moveNext advances, and that
 * hasMoreElement turns false past the last item.
 */
package util.enum_;

import static org.junit.Assert.*;

import halc.datatype.halctype;

import org.junit.Test;

public class halcenumTest {
	@Test
	public void walksItemsInOrder() {
		halcenum e = new halcenum();
		halctype a = new halctype(), b = new halctype();
		e.add(a);
		e.add(b);
		assertSame(a, e.getItem());
		assertSame(a, e.getItem());
		e.moveNext();
		assertSame(b, e.getItem());
		e.moveNext();
		assertFalse(e.hasMoreElement());
	}
}
