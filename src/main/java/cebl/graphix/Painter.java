package cebl.graphix;

import java.awt.Dimension;

/**
 * interface for a Painter. Basically a Swing JPanel without the panel.
 */
public interface Painter
{
	/**
	 * paints the painter
	 * 
	 * @param g
	 *            graphics object to send painting instructions to
	 */
	public void paint(CoolGraphics g);

	/**
	 * get the size of the Painter
	 * 
	 * @return size of the Painter
	 */
	public Dimension getPreferredSize();
}
