package cebl.awt;

import java.awt.Dimension;

/**
 * An empty component of a fixed size, used to make room.
 */
public class Padder extends CeblComponentImpl
{
	private Dimension size_;

	public Padder(int width, int height)
	{
		size_ = new Dimension(width, height);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(size_);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(size_);
	}
}
