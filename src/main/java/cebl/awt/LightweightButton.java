package cebl.awt;

import cebl.awt.types.CeblButton;
import cebl.awt.types.MouseEventGenerator;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * What LightweightTextButton and WrapImageButton share: a label, the rollover and pressed states
 * that the mouse sets, and an action, whose command is the label, fired when the mouse is
 * released over the button.
 */
abstract class LightweightButton extends CeblComponentImpl implements CeblButton, MouseEventGenerator
{
	static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	String label_;
	boolean over_ = false;
	boolean pressed_ = false;
	ActionListener actionListener_ = null;

	LightweightButton(String label)
	{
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
				if (fire && isEnabled())
					fireAction();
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

	final void fireAction()
	{
		if (actionListener_ != null)
			actionListener_.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label_));
	}

	public void addActionListener(ActionListener al)
	{
		actionListener_ = AWTEventMulticaster.add(actionListener_, al);
	}

	/** Redrawn, since a lightweight component is not repainted on its own. */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		repaint();
	}

	public void setLabel(String label)
	{
		label_ = label;
		invalidate();
		repaint();
	}

	Font getLabelFont()
	{
		return getFont() == null ? DEFAULT_FONT : getFont();
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Draws the label in the colour, centred in size and moved down and right by one while pressed.
	 */
	void paintLabel(Graphics g, Dimension size, Color colour)
	{
		g.setFont(getLabelFont());
		FontMetrics fm = g.getFontMetrics();
		int shift = (pressed_ ? 1 : 0);
		g.setColor(colour);
		g.drawString(label_, (size.width - fm.stringWidth(label_)) / 2 + shift,
			(size.height - fm.getHeight()) / 2 + fm.getAscent() + shift);
	}
}
