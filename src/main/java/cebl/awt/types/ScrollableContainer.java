/*
 * Declares what a scrolling view offers the component it shows: repainting an area or everything
 * visible, hearing of a size change, bringing an area or point into view, and showing a popup
 * menu. It also routes mouse, key and focus listeners to the view for a given component, and gives
 * out the view's size, toolkit, cursor and image observer.
 */
package cebl.awt.types;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;

/**
 * The view that scrolls a ScrollableComponent. Areas are given in the component's coordinates, and
 * a component may only call these with itself as sc.
 */
public interface ScrollableContainer
{
	/**
	 * The area is given in the component's coordinates, as x, y, width and height.
	 */
	public void areaRefresh(int x, int y, int width, int height);
	public void refreshVisible();
	public void dimensionsChanged(ScrollableComponent sc);
	public void reveal(Rectangle r);
	/**
	 * The point form of reveal, for when only a location, not an area, must come into view.
	 */
	public void reveal(int x, int y);
	public void showMenu(ScrollableComponent sc, PopupMenuObject menu, int x, int y);
	public void addMouseListener(ScrollableComponent sc, MouseListener ml);
	public void removeMouseListener(ScrollableComponent sc, MouseListener ml);
	public void addMouseMotionListener(ScrollableComponent sc, MouseMotionListener ml);
	public void addKeyListener(ScrollableComponent sc, KeyListener kl);
	public void removeKeyListener(ScrollableComponent sc, KeyListener kl);
	public void addFocusListener(ScrollableComponent sc, FocusListener fl);
	public void removeFocusListener(ScrollableComponent sc, FocusListener fl);
	public Dimension getSize();
	public Toolkit getToolkit();
	public void setCursor(Cursor c);
	public ImageObserver getImageObserver();
	/**
	 * Sets whether the view clears to its background before the component paints.
	 */
	public void setClearToBackground(boolean clearToBackground);
}
