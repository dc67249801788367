package cebl.awt;

import cebl.awt.types.CeblProgressBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A sunken bar filled from the left to show progress, with the percentage written on it.
 */
public class CoolProgressBar extends CeblComponentImpl implements CeblProgressBar
{
	static final Font FONT = new Font("Dialog", Font.PLAIN, 10);
	static final Color BAR_COLOUR = new Color(0, 0, 160);

	double progress_ = 0;

	/**
	 * progress runs from 0 (none) to 1 (done); values outside are clamped.
	 */
	public void setProgress(double progress)
	{
		progress_ = Math.max(0, Math.min(1, progress));
		repaint();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(150, 16);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(20, 10);
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		g.setColor(Color.white);
		g.fillRect(1, 1, size.width - 2, size.height - 2);
		int filled = (int) Math.round((size.width - 2) * progress_);
		g.setColor(BAR_COLOUR);
		g.fillRect(1, 1, filled, size.height - 2);
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, size.width - 1, size.height - 1, false);

		String percent = Math.round(progress_ * 100) + "%";
		g.setFont(FONT);
		FontMetrics fm = g.getFontMetrics();
		int x = (size.width - fm.stringWidth(percent)) / 2;
		int y = (size.height - fm.getHeight()) / 2 + fm.getAscent();
		// The text is white over the bar and blue beyond it.
		g.setColor(BAR_COLOUR);
		g.drawString(percent, x, y);
		g.clipRect(1, 1, filled, size.height - 2);
		g.setColor(Color.white);
		g.drawString(percent, x, y);
	}
}
