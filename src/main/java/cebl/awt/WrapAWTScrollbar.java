/*
 * Passes the five scroll values straight on to the AWT Scrollbar in its own order: orientation,
 * value, visible amount, minimum, maximum.
 */
package cebl.awt;

import cebl.awt.types.CeblScrollBar;

import java.awt.Scrollbar;

/**
 * A CeblScrollBar on an AWT Scrollbar.
 */
public class WrapAWTScrollbar extends Scrollbar implements CeblScrollBar
{
	public WrapAWTScrollbar(int orientation, int value, int visible, int minimum, int maximum)
	{
		super(orientation, value, visible, minimum, maximum);
	}
}
