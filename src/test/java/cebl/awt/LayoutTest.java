package cebl.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;

import org.junit.Test;

/** Placement by the layouts behind the cebl layout numbers 0, 7 and 8. */
public class LayoutTest {

	private static Container container(int width, int height) {
		Container c = new Container();
		c.setSize(width, height);
		return c;
	}

	/**
	 * North and South span the width inside the margins, East and West fill the height between
	 * them, and Center takes what is left, with the gaps kept between the parts.
	 */
	@Test
	public void coolBorderLayoutPlacesTheFivePartsWithinMarginsAndGaps() {
		CoolBorderLayout layout = new CoolBorderLayout(new Insets(1, 2, 3, 4), new Dimension(5, 6));
		Container c = container(200, 100);
		c.setLayout(layout);
		Component north = new Padder(10, 10), south = new Padder(10, 20), west = new Padder(30, 10),
			east = new Padder(15, 10), center = new Padder(10, 10);
		c.add(north, "North");
		c.add(south, "South");
		c.add(west, "West");
		c.add(east, "East");
		c.add(center);
		layout.layoutContainer(c);

		assertEquals(new Rectangle(2, 1, 194, 10), north.getBounds());
		assertEquals(new Rectangle(2, 77, 194, 20), south.getBounds());
		assertEquals(new Rectangle(2, 17, 30, 54), west.getBounds());
		assertEquals(new Rectangle(181, 17, 15, 54), east.getBounds());
		assertEquals(new Rectangle(37, 17, 139, 54), center.getBounds());
		// Width: margins 6 + west 30 + gap 5 + centre 10 + gap 5 + east 15. Height: margins 4 +
		// north 10 + gap 6 + centre 10 + gap 6 + south 20.
		assertEquals(new Dimension(71, 56), layout.preferredLayoutSize(c));
	}

	/** Type 7 fills the area inside the margins; type 8 centres the preferred size. */
	@Test
	public void fillLayoutFillsOrPlacesByAnchor() {
		Container c = container(100, 100);
		Component p = new Padder(40, 20);
		c.add(p);

		new FillLayout(new Insets(5, 5, 5, 5), GridBagConstraints.BOTH).layoutContainer(c);
		assertEquals(new Rectangle(5, 5, 90, 90), p.getBounds());

		new FillLayout(GridBagConstraints.CENTER).layoutContainer(c);
		assertEquals(new Rectangle(30, 40, 40, 20), p.getBounds());

		new FillLayout(GridBagConstraints.SOUTHEAST).layoutContainer(c);
		assertEquals(new Rectangle(60, 80, 40, 20), p.getBounds());
	}
}
