/*
 * Keeps a revealed flag and a rollover flag that mouse events set, and painting hands both to the
 * ReveallerStyle with the whole component area. A click while enabled turns the flag over through
 * setRevealed, which repaints, then fires the action with the new state's command. Calling
 * setRevealed directly changes the state without firing any action.
 */
package cebl.awt;

import cebl.awt.laf.ReveallerStyle;
import cebl.awt.types.CeblRevealButton;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A small button, drawn by the theme's ReveallerStyle, that shows whether something is revealed.
 * A click turns the state over and then fires an action ("reveal" or "hide", for the new state).
 */
public class LightweightRevealButton extends CeblComponentImpl implements CeblRevealButton
{
	ReveallerStyle style_;
	boolean revealed_;
	boolean over_ = false;
	ActionListener actionListener_ = null;

	public LightweightRevealButton(ReveallerStyle style, boolean revealed)
	{
		style_ = style;
		revealed_ = revealed;
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent me)
			{
				over_ = true;
				repaint();
			}

			public void mouseExited(MouseEvent me)
			{
				over_ = false;
				repaint();
			}

			public void mouseClicked(MouseEvent me)
			{
				if (isEnabled())
				{
					// The flag is turned before firing, so listeners that read isRevealed or the
					// command see the new state.
					setRevealed(!revealed_);
					if (actionListener_ != null)
						actionListener_.actionPerformed(new ActionEvent(LightweightRevealButton.this,
							ActionEvent.ACTION_PERFORMED, revealed_ ? "reveal" : "hide"));
				}
			}
		});
	}

	public boolean isRevealed()
	{
		return revealed_;
	}

	public void setRevealed(boolean revealed)
	{
		revealed_ = revealed;
		repaint();
	}

	public void addActionListener(ActionListener al)
	{
		actionListener_ = AWTEventMulticaster.add(actionListener_, al);
	}

	public Dimension getPreferredSize()
	{
		Dimension d = style_.getSize();
		// Leaves 2 pixels on each side of the style's size, so a 9x9 style gives 13x13.
		return new Dimension(d.width + 4, d.height + 4);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		style_.paint(g, new Rectangle(0, 0, size.width, size.height), revealed_, over_);
	}
}
