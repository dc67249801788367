package cebl.awt.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A way of painting the background of an area, in place of a plain fill or an image.
 */
public interface BackgroundStyle
{
	/**
	 * Paints the background of r, given the background and foreground colours of the component.
	 */
	public void paint(Graphics g, Rectangle r, Color background, Color foreground);
}
