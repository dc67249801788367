package cebl.awt.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * How a lightweight button draws its face; the button draws its label inside the insets.
 */
public interface ButtonStyle
{
	/**
	 * The room the style takes around the label.
	 */
	public Insets getInsets();

	/**
	 * Paints the face of a button filling r. rollover is true while the mouse is over the button
	 * and pressed while it is held down on it.
	 */
	public void paint(Graphics g, Rectangle r, Color background, Color foreground,
		boolean rollover, boolean pressed);
}
