package cebl.awt.types;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Content larger than its view, painted by a ScrollableContainer. Coordinates are the component's
 * own.
 */
public interface ScrollableComponent
{
	public void paint(Graphics g, int x, int y, int width, int height);
	public void setParent(ScrollableContainer sc);
	public Dimension getSize();
	public void parentResized(int width, int height);
}
