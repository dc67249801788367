package cebl.awt;

import cebl.awt.laf.ButtonStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * A lightweight button showing its label on a face drawn by the theme's ButtonStyle. Releasing
 * the mouse over the button fires an action whose command is the label.
 */
public class LightweightTextButton extends LightweightButton
{
	ButtonStyle style_;

	public LightweightTextButton(ButtonStyle style, String label)
	{
		super(label);
		style_ = style;
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getLabelFont());
		Insets i = style_.getInsets();
		return new Dimension(fm.stringWidth(label_) + i.left + i.right + 6, fm.getHeight() + i.top + i.bottom);
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		Color background = (getBackground() == null ? Color.lightGray : getBackground());
		Color foreground = (getForeground() == null ? Color.black : getForeground());
		style_.paint(g, new Rectangle(0, 0, size.width, size.height), background, foreground,
			over_ && isEnabled(), pressed_);
		paintLabel(g, size, isEnabled() ? foreground : Color.gray);
	}
}
