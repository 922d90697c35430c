/*
 * Settings made once on ColRange(2, 4) of an AspGrid must reach columns 2, 3 and 4: caption,
 * decimal places, cell colour and cell bold font, and header font colour. Cell bold must not
 * spread to header fonts, and columns 1 and 5 keep an empty caption.
 */
package Quadazo;

import static org.junit.Assert.*;

import org.junit.Test;

public class ColnRangeTest {

	@Test
	public void rangeSettingReachesEachColumnInIt() throws Exception {
		AspGrid grid = new AspGrid();
		ColnRange range = grid.ColRange(2, 4);
		range.setCaption("Price");
		range.FormatNumeric(2, true);
		range.getCell().setBGColor("#FFFFCC");
		range.getCell().getFont().setBold(true);
		range.getHeader().getFont().setColor("red");
		for (int i = 2; i <= 4; i++) {
			Column c = grid.Cols(i);
			assertEquals("Price", c.Caption);
			assertEquals(2, c.DigitalPlaces);
			assertEquals("#FFFFCC", c.getCell().BGColor);
			assertTrue(c.getCell().getFont().Bold);
			assertFalse(c.getHeader().getFont().Bold);
			assertEquals("red", c.getHeader().getFont().Color);
		}
		assertEquals("", grid.Cols(1).Caption);
		assertEquals("", grid.Cols(5).Caption);
	}
}
