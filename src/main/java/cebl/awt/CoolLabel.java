package cebl.awt;

import cebl.awt.types.CeblLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;

/**
 * A lightweight one line label, so the background of its container shows round the text. The
 * alignment is a GridBagConstraints anchor: 17 (west) left, 13 (east) right, anything else
 * centred.
 */
public class CoolLabel extends CeblComponentImpl implements CeblLabel
{
	static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
	static final int PADDING = 2;

	String text_;
	int alignment_;

	public CoolLabel(String text, int alignment)
	{
		text_ = (text == null ? "" : text);
		alignment_ = alignment;
	}

	public String getText()
	{
		return text_;
	}

	/**
	 * The label is invalidated, so the next validate of its container fits it to the text.
	 */
	public void setText(String text)
	{
		text_ = (text == null ? "" : text);
		invalidate();
		repaint();
	}

	private Font getLabelFont()
	{
		return getFont() == null ? DEFAULT_FONT : getFont();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getLabelFont());
		return new Dimension(fm.stringWidth(text_) + 2 * PADDING, fm.getHeight() + 2 * PADDING);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		g.setFont(getLabelFont());
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(text_), x;
		switch (alignment_)
		{
			case GridBagConstraints.WEST :
				x = PADDING;
				break;
			case GridBagConstraints.EAST :
				x = size.width - width - PADDING;
				break;
			default :
				x = (size.width - width) / 2;
				break;
		}
		if (!isEnabled())
			g.setColor(Color.gray);
		else
			g.setColor(getForeground() == null ? Color.black : getForeground());
		g.drawString(text_, x, (size.height - fm.getHeight()) / 2 + fm.getAscent());
	}
}
