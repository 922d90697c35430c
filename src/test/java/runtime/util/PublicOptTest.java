package runtime.util;

import static org.junit.Assert.*;

import org.junit.Test;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.installable.VBErr;
import runtime.objects.util.MatchMethod;
import util.HcString;

public class PublicOptTest {
	private static HalcType v(int type, long l, double d, Object obj) {
		HalcType h = new HalcType();
		h.type = (byte) type;
		h.l = l;
		h.d = d;
		h.obj = obj;
		return h;
	}

	private static int error(HalcType h) {
		try {
			PublicOpt.toDouble(h);
		} catch (HalcExcep e) {
			return e.getNumber();
		}
		return 0;
	}

	@Test
	public void stringsAndNumbersConvertBothWays() throws Exception {
		assertEquals(12.0, PublicOpt.toDouble(DataOpt.newHalcType(" 12 ")), 0);
		assertEquals(12, PublicOpt.toInt(DataOpt.newHalcType("12")));
		assertEquals(31, PublicOpt.toInt(DataOpt.newHalcType("&H1F")));
		assertEquals(1500.0, PublicOpt.toDouble(DataOpt.newHalcType("1.5e3")), 0);
		assertEquals("12", PublicOpt.toString(v(4, 12, 0, null)));
		assertEquals("12", PublicOpt.toString(v(7, 0, 12.0, null)));
		// 0.1f widened into d is 0.10000000149..., so the short "0.1" shows that this type prints
		// with fewer digits than a full double.
		assertEquals("0.1", PublicOpt.toString(v(5, 0, 0.1f, null)));
		assertEquals("1E+20", PublicOpt.toString(v(7, 0, 1e20, null)));
		assertEquals("", PublicOpt.toString(new HalcType()));
		assertEquals(0, PublicOpt.toInt(new HalcType()));
		// the same value held as a by-reference argument
		assertEquals(12, PublicOpt.toInt(v(64 + 4, 12, 0, null)));
		// VBScript rounds halves to even
		assertEquals(2, PublicOpt.toInt(v(7, 0, 2.5, null)));
		assertEquals(4, PublicOpt.toInt(v(7, 0, 3.5, null)));
		try {
			// 3e9 is above Integer.MAX_VALUE, 2147483647.
			PublicOpt.toInt(v(7, 0, 3e9, null));
			fail();
		} catch (HalcExcep e) {
			assertEquals(6, e.getNumber()); // Overflow
		}
	}

	@Test
	public void whatIsNoNumberIsATypeMismatch() throws Exception {
		assertEquals(13, error(DataOpt.newHalcType("abc")));
		assertEquals(13, error(DataOpt.newHalcType("")));
		// Java's Double.parseDouble would read "12d" as 12.0, so this shows that the suffix is
		// refused.
		assertEquals(13, error(DataOpt.newHalcType("12d")));
		HalcType arr = v(13, 0, 0, new HalcArray());
		assertEquals(13, error(arr));
		try {
			PublicOpt.toDouble(DataOpt.newHalcType("x"));
			fail();
		} catch (HalcExcep e) {
			assertEquals("Type mismatch", e.getDescription());
		}
	}

	@Test
	public void booleansAreMinusOneAndZero() throws Exception {
		HalcType t = v(1, -1, 0, null);
		// the components compare the text with ==
		assertSame("True", PublicOpt.toString(t));
		assertSame("False", PublicOpt.toString(v(1, 0, 0, null)));
		assertEquals(-1, PublicOpt.toInt(t));
		HalcType fromJava = new HalcType();
		// A Java Boolean must come out as a script boolean, with the text True and the number -1.
		new MatchMethod().CreateHalcType(fromJava, Boolean.TRUE);
		assertEquals("True", PublicOpt.toString(fromJava));
		assertEquals(-1.0, PublicOpt.toDouble(fromJava), 0);
	}

	@Test
	public void datesPrintAndCountDaysAsVBScript() throws Exception {
		long day = 86400000L;
		// 2 January 2003, 16:05:06 on the local clock
		long ms = 12054 * day + (16 * 3600 + 5 * 60 + 6) * 1000L;
		assertEquals("1/2/2003 4:05:06 PM", PublicOpt.toString(v(8, ms, 0, null)));
		assertEquals("1/2/2003", PublicOpt.toString(v(8, 12054 * day, 0, null)));
		// -25569 days is day zero, which prints as a time only, and 1,800,000 ms is 30 minutes
		// past midnight.
		assertEquals("12:30:00 AM", PublicOpt.toString(v(8, -25569 * day + 1800000, 0, null)));
		// The epoch counts as day 25569, so a date's number is 25569 plus its days since the epoch
		// plus the day fraction: 25569 + 12054 + 0.5 = 37623.5.
		assertEquals(25569.0, PublicOpt.toDouble(v(8, 0, 0, null)), 0);
		assertEquals(37623.5, PublicOpt.toDouble(v(8, 12054 * day + day / 2, 0, null)), 1e-9);
	}

	@Test
	public void errorsCarryNumberAndDescription() throws Exception {
		HalcExcep e = new HalcExcep(438, null, "runtime.resource.ObjRuntmErrRes");
		assertEquals(438, e.getNumber());
		assertEquals("Object doesn't support this property or method", e.getDescription());
		assertEquals(438, PublicOpt.toInt(e.getProp("Number")));
		// Errors built with a null resource name still get their standard text.
		assertEquals("Subscript out of range", new HalcExcep(9, null, null).getMessage());
		HalcExcep set = new HalcExcep(); // Err.Number = 5
		set.setProp("Number", v(4, 5, 0, null));
		assertEquals("Invalid procedure call or argument", set.getDescription());
		try {
			// This has the same type code as the VBErr holder below, but obj is left null.
			PublicOpt.toString(v(32, 0, 0, null));
			fail();
		} catch (HalcExcep x) {
			assertEquals(91, x.getNumber());
		}
	}

	@Test
	public void objectsConvertThroughTheirDefaultProperty() throws Exception {
		VBErr e = new VBErr();
		e.setErr(new HalcExcep(12, null, null));
		HalcType err = v(32, 0, 0, e);
		assertEquals("12", PublicOpt.toString(err));
		assertEquals(12, PublicOpt.toInt(err));
	}

	@Test
	public void componentNamesAreFoundWhateverTheCase() {
		String[] names = { "AddAttachment", "ClearBCCs", "ClearBodyText", "SendMail" };
		// The match ignores case and must cover the whole name, so the prefix "Send" gives -1.
		assertEquals(3, HcString.findstring(names, "sendmail"));
		assertEquals(1, HcString.findstring(names, "CLEARBCCS"));
		assertEquals(-1, HcString.findstring(names, "Send"));
	}
}
