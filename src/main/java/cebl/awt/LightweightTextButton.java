package cebl.awt;

import cebl.awt.laf.ButtonStyle;
import cebl.awt.types.CeblButton;
import cebl.awt.types.MouseEventGenerator;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A lightweight button showing its label on a face drawn by the theme's ButtonStyle. Releasing
 * the mouse over the button fires an action whose command is the label.
 */
public class LightweightTextButton extends CeblComponentImpl implements CeblButton, MouseEventGenerator
{
	static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	ButtonStyle style_;
	String label_;
	boolean over_ = false;
	boolean pressed_ = false;
	ActionListener actionListener_ = null;

	public LightweightTextButton(ButtonStyle style, String label)
	{
		style_ = style;
		label_ = label;
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent me)
			{
				setStates(true, pressed_);
			}

			public void mouseExited(MouseEvent me)
			{
				setStates(false, false);
			}

			public void mousePressed(MouseEvent me)
			{
				if (isEnabled())
					setStates(over_, true);
			}

			public void mouseReleased(MouseEvent me)
			{
				boolean fire = pressed_ && contains(me.getX(), me.getY());
				setStates(over_, false);
				if (fire && isEnabled() && actionListener_ != null)
					actionListener_.actionPerformed(new ActionEvent(LightweightTextButton.this,
						ActionEvent.ACTION_PERFORMED, label_));
			}
		});
	}

	final void setStates(boolean over, boolean pressed)
	{
		if (over != over_ || pressed != pressed_)
		{
			over_ = over;
			pressed_ = pressed;
			repaint();
		}
	}

	public void addActionListener(ActionListener al)
	{
		actionListener_ = AWTEventMulticaster.add(actionListener_, al);
	}

	public void setLabel(String label)
	{
		label_ = label;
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
		Insets i = style_.getInsets();
		return new Dimension(fm.stringWidth(label_) + i.left + i.right + 6, fm.getHeight() + i.top + i.bottom);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		Color background = (getBackground() == null ? Color.lightGray : getBackground());
		Color foreground = (getForeground() == null ? Color.black : getForeground());
		style_.paint(g, new Rectangle(0, 0, size.width, size.height), background, foreground,
			over_ && isEnabled(), pressed_);
		g.setFont(getLabelFont());
		FontMetrics fm = g.getFontMetrics();
		int shift = (pressed_ ? 1 : 0);
		g.setColor(isEnabled() ? foreground : Color.gray);
		g.drawString(label_, (size.width - fm.stringWidth(label_)) / 2 + shift,
			(size.height - fm.getHeight()) / 2 + fm.getAscent() + shift);
	}
}
