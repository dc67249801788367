package cebl.awt.laf;

import cebl.awt.Util;
import cebl.propertystore.PropertyStore;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Makes the button style from the theme's "button_style" properties: "colour" and
 * "rollover_colour" (names or #RRGGBB; the button's own background and a lighter tint of the
 * colour by default) and "margin" (the room around the label, 4 by default).
 */
public class ButtonStyleFactory
{
	public static ButtonStyle getFromProperties(PropertyStore ps)
	{
		String colour = ps.getString("colour", null);
		String rollover = ps.getString("rollover_colour", null);
		return new Raised3DStyle(colour == null ? null : Util.decodeColor(colour),
			rollover == null ? null : Util.decodeColor(rollover), ps.getInt("margin", 4));
	}

	/**
	 * A filled face with a 3D edge that is raised, and sunken while pressed.
	 */
	static class Raised3DStyle implements ButtonStyle
	{
		Color colour_;
		Color rollover_;
		int margin_;

		Raised3DStyle(Color colour, Color rollover, int margin)
		{
			colour_ = colour;
			rollover_ = rollover;
			margin_ = margin;
		}

		public Insets getInsets()
		{
			return new Insets(margin_ + 2, margin_ + 2, margin_ + 2, margin_ + 2);
		}

		public void paint(Graphics g, Rectangle r, Color background, Color foreground,
			boolean rollover, boolean pressed)
		{
			Color c = (colour_ == null ? background : colour_);
			if (rollover)
				c = (rollover_ == null ? Util.merge(c, Color.white, 0.4) : rollover_);
			g.setColor(c);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.draw3DRect(r.x, r.y, r.width - 1, r.height - 1, !pressed);
			g.draw3DRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3, !pressed);
		}
	}
}
