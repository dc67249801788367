package cebl.awt.types;

import java.awt.event.MouseListener;

/**
 * A source of mouse events.
 */
public interface MouseEventGenerator
{
	public void addMouseListener(MouseListener ml);
}
