/*
 * Tests hs.types.Variant: values written with send and read back with receive keep their type and
 * value; Java arrays, HalcArray and halcarr wrap into an OleArray with their elements; and
 * conversions between numbers and text throw TypeMismatchException where they cannot work.
 */
package hs.types;

import static org.junit.Assert.*;

import halc.datatype.halcarr;
import halc.datatype.halctype;

import halcyon.rjax.RJAXData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;

public class VariantTest {

	static Variant[] roundTrip(Variant[] in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(b);
		// All values go into one stream in order, and the "end" marker after them checks that each
		// receive reads exactly the bytes its send wrote.
		for (int i = 0; i < in.length; i++) in[i].send(o);
		o.writeUTF("end");
		o.close();
		ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(b.toByteArray()));
		Variant[] out = new Variant[in.length];
		for (int i = 0; i < in.length; i++) {
			out[i] = new Variant();
			out[i].receive(is);
		}
		assertEquals("end", is.readUTF());
		return out;
	}

	@Test
	public void wireFormatKeepsTypeAndValue() throws Exception {
		// A Variant with type 10 and no data checks that a bare type code survives the trip.
		Variant missing = new Variant();
		missing.setType((short) 10);
		RJAXData d = new RJAXData();
		d.setObjectID(7);
		d.setDispatch(7);
		d.setObjectName("A.B*7");
		Variant disp = new Variant();
		disp.setType(Variant.VT_DISPATCH);
		// A dispatch Variant carries an RJAXData, whose object name and dispatch number must
		// arrive intact.
		disp.setData(d);
		Variant[] out = roundTrip(new Variant[] { new Variant(12, true), new Variant("x", false),
				new Variant(true, false), new Variant(new HsDate(2001, 2, 3, 4, 5, 6), false),
				new Variant(new HsCurrency("12.5"), false), new Variant((short) 3, false),
				new Variant(2.5, false), new Variant(new OleArray(new byte[] { 1, 2 })), missing, disp });
		// The first value was built with true as its second argument and comes back as VT_I4 with
		// bit 0x4000 set, so that flag travels inside the type.
		assertEquals(Variant.VT_I4 | 0x4000, out[0].getType());
		assertEquals(12, out[0].lVal());
		assertEquals("x", out[1].strVal());
		assertTrue(out[2].bool());
		// getfield(1) gives 2, the value passed second to the HsDate constructor.
		assertEquals(2, ((HsDate) out[3].getData()).getfield(1));
		assertEquals("12.5", out[4].currency().strVal());
		assertEquals(3, out[5].iVal());
		assertEquals(2.5, out[6].dblVal(), 0);
		assertArrayEquals(new byte[] { 1, 2 }, out[7].parray().byteArray());
		assertEquals(10, out[8].getType());
		assertEquals("A.B*7", ((RJAXData) out[9].getData()).getObjectName());
		assertEquals(7, ((RJAXData) out[9].getData()).getDispatch());
	}

	/** arrays handed to a remote object: a Java Object[] and a page's array */
	@Test
	public void arraysWrapWithTheirElements() throws Exception {
		// A null element is accepted in an Object[], and element 0 comes back as a Variant holding
		// the string.
		Variant v = VariantHelper.wrapInVariant(new Object[] { "a", null }, false, true, false, (short) 0);
		assertEquals("a", ((Variant) v.parray().elementAt(new int[] { 0 })).strVal());
		assertArrayEquals(new byte[] { 1, 2 }, VariantHelper.wrapInVariant(new byte[] { 1, 2 }, false).parray().byteArray());
		HalcArray h = new HalcArray();
		h.dim = 1;
		h.sub = new int[] { 1 };
		h.array = new HalcType[] { new HalcType(), new HalcType() };
		h.array[0].type = h.array[1].type = 7; // Double
		h.array[0].d = 2.5;
		h.array[1].d = 3.5;
		OleArray a = VariantHelper.wrapInVariant(h, false, false, true, (short) 0).parray();
		// Both elements are doubles, so the OleArray is typed VT_R8 and element 0 comes back as a
		// Double, not a Variant.
		assertEquals(Variant.VT_R8, a.getType());
		assertEquals(2.5, ((Double) a.elementAt(new int[] { 0 })).doubleValue(), 0);
		halcarr p = new halcarr(); // and an interpreted page's
		p.dim = 1;
		p.sub = new int[] { 0 };
		p.array = new halctype[] { new halctype() };
		p.array[0].type = 7; // Double
		p.array[0].d = 2.5;
		a = VariantHelper.wrapInVariant(p, false, false, true, (short) 0).parray();
		assertEquals(Variant.VT_R8, a.getType());
		assertEquals(2.5, ((Double) a.elementAt(new int[] { 0 })).doubleValue(), 0);
	}

	@Test
	public void numbersAndTextConvertAndMismatchesThrow() throws Exception {
		assertEquals(12, new Variant("12", false).lVal());
		assertEquals("12", new Variant(12, false).strVal());
		assertFalse(new Variant(0, false).bool());
		// 5000000000 is beyond the int range, so the long constructor is used and dblVal returns
		// the value exactly.
		assertEquals(5000000000.0, new Variant(5000000000L, false).dblVal(), 0);
		try {
			new Variant("abc", false).lVal();
			fail();
		} catch (TypeMismatchException e) {
		}
		try {
			// An empty Variant holds no object, so asking it for an ActiveX throws.
			new Variant().activeX();
			fail();
		} catch (TypeMismatchException e) {
		}
	}
}
