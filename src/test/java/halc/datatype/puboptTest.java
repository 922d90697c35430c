/*
 * Tests pubopt's conversions of halctype values, which num and str build from a type code plus a
 * number or a string. They cover padded, exponent and hex text, equal text for equal numbers,
 * rounding half to even, the 64 flag on a type, an empty value, error 13 for text that is not a
 * number, objects read through getDeftProp, and date formatting.
 */
package halc.datatype;

import static org.junit.Assert.*;

import halc.com.halcwrap;
import halc.exception.halcexcep;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class puboptTest {
	static halctype num(int type, double d) {
		halctype h = new halctype();
		h.type = (byte) type;
		h.d = d;
		return h;
	}

	static halctype str(int type, String s) {
		halctype h = new halctype();
		h.type = (byte) type;
		h.s = s;
		return h;
	}

	@Test
	public void stringAndNumberConvertToEachOther() throws halcexcep {
		assertEquals(12.0, pubopt.toDouble(str(12, " 12 ")), 0);
		assertEquals(12, pubopt.toInt(str(12, "1.2e1")));
		assertEquals(pubopt.toString(str(12, "12")), pubopt.toString(num(5, 12)));
		assertEquals("12", pubopt.toString(num(7, 12.0)));
		assertEquals("0.5", pubopt.toString(num(7, 0.5)));
		// &HFF is read as hex: 15 * 16 + 15 = 255.
		assertEquals(255, pubopt.toInt(str(12, "&HFF")));
	}

	@Test
	public void booleansAreMinusOneAndZero() throws halcexcep {
		assertEquals("True", pubopt.toString(num(2, -1)));
		assertEquals("False", pubopt.toString(num(2, 0)));
		assertEquals(-1, pubopt.toInt(num(2, -1)));
	}

	@Test
	public void byReferenceConvertsAsItsType() throws halcexcep {
		assertEquals(4, pubopt.getTrueType((byte) 68));
		assertEquals(12, pubopt.getTrueType((byte) 12));
		// The string code 12 with 64 added still converts as a string; as getTrueType(68) gives 4,
		// the added 64 is dropped before the type is used.
		assertEquals(7, pubopt.toInt(str(64 + 12, "7")));
		assertEquals("3", pubopt.toString(num(64 + 4, 3)));
	}

	@Test
	public void roundsHalfToEven() throws halcexcep {
		// Half to even: 2.5 goes down to 2 and 3.5 up to 4.
		assertEquals(2, pubopt.toInt(num(7, 2.5)));
		assertEquals(4L, pubopt.toLong(num(7, 3.5)));
	}

	@Test
	public void emptyIsZeroAndEmptyString() throws halcexcep {
		halctype empty = num(1, 0);
		assertEquals(0, pubopt.toInt(empty));
		assertEquals("", pubopt.toString(empty));
	}

	@Test
	public void textThatIsNoNumberIsATypeMismatch() {
		try {
			pubopt.toDouble(str(12, "12abc"));
			fail();
		}
		catch (halcexcep e) {
			assertEquals(13, e.getNumber());
			assertEquals("Type mismatch", e.getDescription());
		}
	}

	@Test
	public void objectConvertsThroughItsDefaultProperty() throws halcexcep {
		// A dynamic proxy implements halcwrap, answering getDeftProp with the string "42" and
		// every other call with null, so the conversions can only succeed through the default
		// property.
		halcwrap w = (halcwrap) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { halcwrap.class },
				(p, m, a) -> m.getName().equals("getDeftProp") ? str(12, "42") : null);
		halctype h = new halctype();
		h.type = 32;
		h.obj = w;
		assertEquals(42, pubopt.toInt(h));
		assertEquals("42", pubopt.toString(h));
	}

	@Test
	public void datesShowDateAndTimeOfDay() throws halcexcep {
		double day = 1041465600000.0; // 2 January 2003, local time
		assertEquals("1/2/2003", pubopt.toString(num(9, day)));
		// 15 * 3600 + 4 * 60 + 5 = 54305 seconds, times 1000 for milliseconds, shows as 3:04:05
		// PM, while the whole-day value prints with no time part.
		assertEquals("1/2/2003 3:04:05 PM", pubopt.toString(num(9, day + (15 * 3600 + 4 * 60 + 5) * 1000)));
	}
}
