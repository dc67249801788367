/*
 * Records a string, an anchor point and an orientation constant, replayed through the
 * four-argument drawString so the target applies its own placement rules.
 */
package cebl.graphix;

class GBDrawText extends GBPointCommand {
	String text_;
	int orientation_;

	public GBDrawText(String s, double x, double y, int orientation) {
		super(x, y);
		text_ = s;
		orientation_ = orientation;
	}

	public void perform(CoolGraphics g) {
		g.drawString(text_, getX(), getY(), orientation_);
	}
}
