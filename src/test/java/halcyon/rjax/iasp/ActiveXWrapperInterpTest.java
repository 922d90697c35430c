package halcyon.rjax.iasp;

import static org.junit.Assert.*;

import halc.datatype.halctype;
import halc.datatype.pubopt;

import halcyon.rjax.RJAX;

import org.junit.Test;

public class ActiveXWrapperInterpTest {

	static halctype num(int n) {
		halctype h = new halctype();
		h.type = 5;
		h.d = n;
		return h;
	}

	/** a page's view of a remote object: property, method and default member */
	@Test
	public void propertyMethodAndDefaultMember() throws Exception {
		RJAX rjax = new RJAX();
		rjax.setCommunicationAdapter("halcyon.rjax.comm.DirectAdapter");
		assertTrue(rjax.connect("localhost", 0, "", ""));
		ActiveXWrapperInterp w = new ActiveXWrapperInterp(rjax.getObject("javax.swing.DefaultBoundedRangeModel"));
		w.setProp("Value", num(40));
		assertEquals(40, pubopt.toInt(w.getProp("Value")));
		w.invokeM("setExtent", num(15));
		assertEquals(15, pubopt.toInt(w.invokeM("getExtent", new halctype[0])));
		assertEquals(40, pubopt.toInt(w.getDeftProp()));
	}
}
