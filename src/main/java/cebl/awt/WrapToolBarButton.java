package cebl.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * An image button for a tool bar: flat, with a margin round the image (or label), and an edge
 * only while the mouse is over it, raised, or sunken while pressed.
 */
public class WrapToolBarButton extends WrapImageButton
{
	static final int MARGIN = 3;

	public WrapToolBarButton(Image up, Image rollover, Image down, String label)
	{
		super(up, rollover, down, label);
	}

	int getMargin()
	{
		return MARGIN;
	}

	void paintEdge(Graphics g, Dimension size)
	{
		if (over_ || pressed_)
		{
			g.setColor(getBackground() == null ? Color.lightGray : getBackground());
			g.draw3DRect(0, 0, size.width - 1, size.height - 1, !pressed_);
		}
	}
}
