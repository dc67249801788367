package cebl.awt;

import cebl.awt.types.CeblComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A canvas that draws through an off screen buffer. Subclasses draw in paintDB and call
 * imageChanged when the picture changes; unless made to update always, the buffer is redrawn
 * only then, so plain repaints (exposures) just copy it to the screen.
 */
public class DoubleBufferedCanvas extends CeblCanvas implements CeblComponent
{
	private Image buffer_ = null;
	private Dimension bufferSize_ = null;

	private boolean doubleBuffer_ = true;

	/**
	 * When set the area is filled with the background colour before paintDB draws; otherwise
	 * paintDB must cover the whole area itself.
	 */
	private boolean clearToBackground_ = true;

	/**
	 * When set the buffer is redrawn on every paint, not only after imageChanged.
	 */
	private boolean alwaysUpdate_;

	/**
	 * True while the buffer does not hold the current picture.
	 */
	private boolean imageChanged_ = true;

	/**
	 * True when the whole buffer must be cleared before the next redraw.
	 */
	private boolean clearRequested_ = true;

	public DoubleBufferedCanvas(boolean alwaysUpdate)
	{
		alwaysUpdate_ = alwaysUpdate;
	}

	/**
	 * Without double buffering paintDB draws straight to the screen on each paint.
	 */
	public void setDoubleBuffer(boolean doubleBuffer)
	{
		doubleBuffer_ = doubleBuffer;
		buffer_ = null;
		imageChanged();
		repaint();
	}

	protected void setClearToBackground(boolean clearToBackground)
	{
		clearToBackground_ = clearToBackground;
	}

	/**
	 * Marks the buffer as out of date; the next paint redraws it through paintDB.
	 */
	protected void imageChanged()
	{
		imageChanged_ = true;
	}

	/**
	 * Has the whole area cleared to the background colour at the next redraw, even when clearing
	 * to the background is off.
	 */
	public void clear()
	{
		clearRequested_ = true;
		imageChanged_ = true;
	}

	/**
	 * Draws into g, whose clip is the area to draw; the area has been cleared to the background
	 * colour unless setClearToBackground(false) was called.
	 */
	public void paintDB(Graphics g)
	{
	}

	/**
	 * Paints over the old picture without clearing first, which avoids flashing.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		if (size.width <= 0 || size.height <= 0)
			return;

		if (!doubleBuffer_)
		{
			Rectangle clip = g.getClipBounds();
			if (clip == null)
				clip = new Rectangle(0, 0, size.width, size.height);
			if (clearToBackground_ || clearRequested_)
			{
				g.setColor(getBackground());
				g.fillRect(clip.x, clip.y, clip.width, clip.height);
				clearRequested_ = false;
			}
			g.setColor(getForeground());
			g.setFont(getFont());
			paintDB(g);
			imageChanged_ = false;
			return;
		}

		if (buffer_ == null || !size.equals(bufferSize_))
		{
			buffer_ = createImage(size.width, size.height);
			if (buffer_ == null)
				return;
			bufferSize_ = size;
			clearRequested_ = true;
			imageChanged_ = true;
		}

		if (imageChanged_ || alwaysUpdate_)
		{
			imageChanged_ = false;
			redraw(new Rectangle(0, 0, size.width, size.height));
		}
		g.drawImage(buffer_, 0, 0, this);
	}

	/**
	 * Redraws the area r of the buffer.
	 */
	private void redraw(Rectangle r)
	{
		Graphics bg = buffer_.getGraphics();
		bg.setClip(r.x, r.y, r.width, r.height);
		if (clearToBackground_ || clearRequested_)
		{
			bg.setColor(getBackground());
			bg.fillRect(r.x, r.y, r.width, r.height);
		}
		clearRequested_ = false;
		bg.setColor(getForeground());
		bg.setFont(getFont());
		paintDB(bg);
		bg.dispose();
	}

	/**
	 * Moves the picture by dx, dy and redraws only the strips uncovered. A move of 5 to the right
	 * copies the buffer 5 pixels right and redraws the 5 pixel strip at the left edge. When the
	 * buffer is not up to date, or the move is larger than the area, everything is redrawn.
	 */
	public void scroll(int dx, int dy)
	{
		Dimension size = getSize();
		if (!doubleBuffer_ || buffer_ == null || imageChanged_ || !size.equals(bufferSize_)
			|| Math.abs(dx) >= size.width || Math.abs(dy) >= size.height)
		{
			imageChanged();
			repaint();
			return;
		}

		Graphics bg = buffer_.getGraphics();
		bg.copyArea(0, 0, size.width, size.height, dx, dy);
		bg.dispose();

		if (dx > 0)
			redraw(new Rectangle(0, 0, dx, size.height));
		else if (dx < 0)
			redraw(new Rectangle(size.width + dx, 0, -dx, size.height));
		if (dy > 0)
			redraw(new Rectangle(0, 0, size.width, dy));
		else if (dy < 0)
			redraw(new Rectangle(0, size.height + dy, size.width, -dy));
		repaint();
	}
}
