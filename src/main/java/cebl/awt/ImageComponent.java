package cebl.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Provides a component which holds a simple Image, double buffered.
 */
public class ImageComponent extends DoubleBufferedCanvas {
	/**
	 * The component passes itself as the ImageObserver, so loading progress for this image arrives
	 * in imageUpdate.
	 */
	private final Image base_;

	private int width_;

	private int height_;

	private boolean visable_ = true;

	/**
	 * Creates new ImageComponent
	 * 
	 * @param base
	 *            Image to display
	 * @param waitForLoad
	 *            if true, the constructor will block until the image is
	 *            loaded and ready
	 */
	public ImageComponent(final Image base, boolean waitForLoad) {
		super(false);
		base_ = base;

		if (waitForLoad) {
			Util.waitForLoadedImage(base, this);
		}

		// Either value is -1 until the image reports its size; imageUpdate fills them in later.
		width_ = base_.getWidth(this);
		height_ = base_.getHeight(this);
	}

	private Dimension getLargestDimension() {
		// A floor of 5 pixels keeps an image whose size is still unknown (-1) from collapsing to
		// nothing in layout.
		return new Dimension(Math.max(5, base_.getWidth(this)), Math.max(5,
			base_.getHeight(this)));
	}

	/**
	 * Get the minimum size of this compnent.
	 */
	public Dimension getMinimumSize() {
		return getLargestDimension();
	}

	/**
	 * Find out the preferred size for this.
	 */
	public Dimension getPreferredSize() {
		return getLargestDimension();
	}

	public void setVisible(boolean value) {
		if (value) {
			show();
		} else {
			hide();
		}
		repaint();
	}

	public void hide() {
		super.hide();

		// paintDB checks this flag, so a hidden component draws no image.
		visable_ = false;
		imageChanged();
	}

	public void show() {
		super.show();

		visable_ = true;
		imageChanged();
	}

	public void paintDB(Graphics g) {
		if (visable_) g.drawImage(base_, 0, 0, this);
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y,
		int width, int height) {
		// This component is only ever the observer for base_.
		if (img != base_) throw new RuntimeException(
			"Assertion error : image observed is not the base image!");
		boolean sizeChanged = false;
		if ((infoflags & ImageObserver.HEIGHT) > 0) {
			height_ = height;
			sizeChanged = true;
		}
		if ((infoflags & ImageObserver.WIDTH) > 0) {
			width_ = width;
			sizeChanged = true;
		}
		if ((infoflags & ImageObserver.SOMEBITS) > 0) {
			width_ = width;
			height_ = height;
			sizeChanged = true;
		}
		imageChanged();
		// A size change needs a relayout from the parent; other progress only needs a repaint.
		if (sizeChanged) {
			invalidate();
			Component parent = getParent();
			if (parent != null) parent.validate();
		} else repaint();
		// no further updates are needed once the image is complete
		if ((infoflags & ImageObserver.ALLBITS) > 0) return false;

		// Returning true keeps updates arriving until ALLBITS.
		return true;
	}
}
