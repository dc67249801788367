package cebl.awt.laf;

import cebl.awt.Util;
import cebl.propertystore.PropertyStore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * How a reveal button draws itself: a triangle pointing right while its contents are hidden and
 * down while they are revealed.
 */
public interface ReveallerStyle
{
	public Dimension getSize();

	/**
	 * Paints the button within r; rollover is true while the mouse is over it.
	 */
	public void paint(Graphics g, Rectangle r, boolean revealed, boolean rollover);

	/**
	 * Makes the style from the theme's "revealler" properties: "size" (10 by default), "colour"
	 * and "rollover_colour".
	 */
	public static class Factory
	{
		public static ReveallerStyle getFromProperties(PropertyStore ps)
		{
			return new TriangleStyle(ps.getInt("size", 10),
				Util.decodeColor(ps.getString("colour", "black")),
				Util.decodeColor(ps.getString("rollover_colour", "blue")));
		}

		static class TriangleStyle implements ReveallerStyle
		{
			int size_;
			Color colour_;
			Color rollover_;

			TriangleStyle(int size, Color colour, Color rollover)
			{
				size_ = size;
				colour_ = colour;
				rollover_ = rollover;
			}

			public Dimension getSize()
			{
				return new Dimension(size_, size_);
			}

			public void paint(Graphics g, Rectangle r, boolean revealed, boolean rollover)
			{
				// The triangle is centred in r.
				int x = r.x + (r.width - size_) / 2;
				int y = r.y + (r.height - size_) / 2;
				g.setColor(rollover ? rollover_ : colour_);
				if (revealed)
					g.fillPolygon(new int[] {x, x + size_, x + size_ / 2},
						new int[] {y, y, y + size_}, 3);
				else
					g.fillPolygon(new int[] {x, x + size_, x},
						new int[] {y, y + size_ / 2, y + size_}, 3);
			}
		}
	}
}
