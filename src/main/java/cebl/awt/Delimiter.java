package cebl.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An etched line that separates parts of a container. Orientation 0 is a vertical line, any other
 * value a horizontal one. The thickness is across the line and the length along it; the line is
 * drawn along the middle of whatever room the layout gives.
 */
public class Delimiter extends CeblComponentImpl
{
	static final int DEFAULT_THICKNESS = 6;
	static final int DEFAULT_LENGTH = 1;

	private boolean vertical_;
	private int thickness_;
	private int length_;

	public Delimiter(int orientation)
	{
		this(orientation, DEFAULT_THICKNESS, DEFAULT_LENGTH);
	}

	public Delimiter(int orientation, int thickness)
	{
		this(orientation, thickness, DEFAULT_LENGTH);
	}

	public Delimiter(int orientation, int thickness, int length)
	{
		vertical_ = (orientation == 0);
		thickness_ = thickness;
		length_ = length;
	}

	public Dimension getPreferredSize()
	{
		return vertical_ ? new Dimension(thickness_, length_) : new Dimension(length_, thickness_);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * A dark line with a light line beside it, in the middle of the room across.
	 */
	public void paint(Graphics g)
	{
		Dimension size = getSize();
		if (vertical_)
		{
			int x = (size.width - 2) / 2;
			g.setColor(Color.gray);
			g.drawLine(x, 0, x, size.height - 1);
			g.setColor(Color.white);
			g.drawLine(x + 1, 0, x + 1, size.height - 1);
		}
		else
		{
			int y = (size.height - 2) / 2;
			g.setColor(Color.gray);
			g.drawLine(0, y, size.width - 1, y);
			g.setColor(Color.white);
			g.drawLine(0, y + 1, size.width - 1, y + 1);
		}
	}
}
