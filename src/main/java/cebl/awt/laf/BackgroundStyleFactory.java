package cebl.awt.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Makes the background styles.
 */
public class BackgroundStyleFactory
{
	/**
	 * Fills the area with the component's own background colour.
	 */
	public static BackgroundStyle getBackgroundColouredStyle()
	{
		return new Coloured3DStyle(null, false, false, false);
	}

	/**
	 * Fills the area with the colour and gives it a raised or sunken 3D edge.
	 */
	public static BackgroundStyle getColoured3DStyle(Color c, boolean raised)
	{
		return new Coloured3DStyle(c, raised, true, false);
	}

	/**
	 * As getColoured3DStyle, but shaded from a lighter tint at the top to the colour at the bottom.
	 */
	public static BackgroundStyle getFunkyColoured3DStyle(Color c, boolean raised)
	{
		return new Coloured3DStyle(c, raised, true, true);
	}

	static class Coloured3DStyle implements BackgroundStyle
	{
		/**
		 * Null means the background colour given to paint.
		 */
		Color colour_;
		boolean raised_;
		boolean edge_;
		boolean shaded_;

		Coloured3DStyle(Color colour, boolean raised, boolean edge, boolean shaded)
		{
			colour_ = colour;
			raised_ = raised;
			edge_ = edge;
			shaded_ = shaded;
		}

		public void paint(Graphics g, Rectangle r, Color background, Color foreground)
		{
			Color c = (colour_ == null ? background : colour_);
			if (shaded_ && r.height > 1)
			{
				Color top = c.brighter().brighter();
				for (int i = 0; i < r.height; i++)
				{
					double ratio = ((double) i) / (r.height - 1);
					g.setColor(new Color(
						(int) ((1 - ratio) * top.getRed() + ratio * c.getRed()),
						(int) ((1 - ratio) * top.getGreen() + ratio * c.getGreen()),
						(int) ((1 - ratio) * top.getBlue() + ratio * c.getBlue())));
					g.drawLine(r.x, r.y + i, r.x + r.width - 1, r.y + i);
				}
			}
			else
			{
				g.setColor(c);
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (edge_)
			{
				g.setColor(c);
				g.draw3DRect(r.x, r.y, r.width - 1, r.height - 1, raised_);
			}
		}
	}
}
