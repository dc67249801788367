package cebl.graphix;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class CircularGraphicsTest {

	/** A circle drawn on a page placed at (20, 30) has its centre 50 pixels in from that corner, shifted by the page position once. */
	@Test
	public void circleCentreIsShiftedOnceByThePagePosition() {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		CircularGraphics circle = new CircularGraphics(new CoolAWTGraphics(g, 20, 30, 100, 100), 360, 10);
		circle.setColor(Color.black);
		// world radius 10 is the centre of the circle
		circle.drawLine(0, 10, 10);
		g.dispose();
		int blackX = -1, blackY = -1;
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0) {
					blackX = x;
					blackY = y;
				}
		assertEquals("centre x", 70, blackX);
		assertEquals("centre y", 80, blackY);
	}
}
