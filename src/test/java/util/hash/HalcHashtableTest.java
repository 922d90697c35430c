/*
 * Checks that getKey finds the key a value was put under and gives null for a value never put.
 */
package util.hash;

import static org.junit.Assert.*;

import org.junit.Test;

public class HalcHashtableTest {
	@Test
	public void findsTheKeyOfAValue() {
		HalcHashtable h = new HalcHashtable();
		h.put("a", Integer.valueOf(1));
		h.put("b", Integer.valueOf(2));
		assertEquals("b", h.getKey(Integer.valueOf(2)));
		assertNull(h.getKey(Integer.valueOf(3)));
	}
}
