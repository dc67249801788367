package cebl.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * A button drawn as an image: the up image normally, the rollover image while the mouse is over
 * it and the down image while it is pressed (the up image stands in for a missing one). When the
 * up image does not load (a missing file still gives an Image, which then fails), the button
 * shows its label on a plain button face instead. Releasing the mouse over the button fires an
 * action whose command is the label.
 */
public class WrapImageButton extends LightweightButton
{
	/**
	 * How long the constructor waits for the images to load.
	 */
	static final long LOAD_WAIT = 5000;

	Image up_, rollover_, down_;
	/**
	 * True when the up image loaded, so the images are drawn rather than the label.
	 */
	boolean imageShown_;

	public WrapImageButton(Image up, Image rollover, Image down, String label)
	{
		super(label);
		up_ = up;
		rollover_ = loaded(rollover) ? rollover : up;
		down_ = loaded(down) ? down : up;
		imageShown_ = loaded(up);
	}

	/**
	 * Waits for the image; true when it loaded without error.
	 */
	private boolean loaded(Image image)
	{
		if (image == null)
			return false;
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try
		{
			tracker.waitForID(0, LOAD_WAIT);
		}
		catch (InterruptedException e)
		{
		}
		return !tracker.isErrorID(0) && image.getWidth(this) > 0;
	}

	/**
	 * The room around the image or label.
	 */
	int getMargin()
	{
		return imageShown_ ? 0 : 4;
	}

	public Dimension getPreferredSize()
	{
		int margin = getMargin();
		if (imageShown_)
			return new Dimension(up_.getWidth(this) + 2 * margin, up_.getHeight(this) + 2 * margin);
		FontMetrics fm = getFontMetrics(getLabelFont());
		return new Dimension(fm.stringWidth(label_) + 2 * margin + 8, fm.getHeight() + 2 * margin);
	}

	/**
	 * The edge: a plain button face has a raised edge, sunken while pressed; an image is its own
	 * face.
	 */
	void paintEdge(Graphics g, Dimension size)
	{
		if (!imageShown_)
		{
			g.setColor(Color.lightGray);
			g.fillRect(0, 0, size.width, size.height);
			g.draw3DRect(0, 0, size.width - 1, size.height - 1, !pressed_);
		}
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		paintEdge(g, size);
		if (imageShown_)
		{
			Image image = (pressed_ ? down_ : (over_ ? rollover_ : up_));
			int x = (size.width - image.getWidth(this)) / 2, y = (size.height - image.getHeight(this)) / 2;
			g.drawImage(image, x, y, this);
			if (!isEnabled())
			{
				g.setColor(new Color(192, 192, 192, 160));
				g.fillRect(0, 0, size.width, size.height);
			}
		}
		else
			paintLabel(g, size, isEnabled() ? (over_ ? Color.blue : Color.black) : Color.gray);
	}
}
