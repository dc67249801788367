package cebl.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Sorting keeps the rows together and orders numbers by value, as Dataset's distance tables need. */
public class InformationObjectTest {

	@Test
	public void sortMovesWholeRows() {
		InformationObject io = new InformationObject("Fred", new String[] { "Names", "Values" },
				new Object[][] { { "Cow", "Zebra", "moose" }, { Integer.valueOf(18), Integer.valueOf(4), Double.valueOf(0.5) } });
		io.ascendingSortColumn(1);
		assertEquals("Fred\nNames\tValues\nmoose\t0.5\nZebra\t4\nCow\t18", io.toString());
		io.ascendingSortColumn(0);
		assertEquals("Fred\nNames\tValues\nCow\t18\nZebra\t4\nmoose\t0.5", io.toString());
	}
}
