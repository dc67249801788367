/*
 * Stored filled oval whose bounding box, kept by the rectangle base, is passed to fillOval.
 */
package cebl.graphix;

class GBFillOval extends GBRectangleCommand {
	public GBFillOval(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	public void perform(CoolGraphics g) {
		g.fillOval(getX(), getY(), getWidth(), getHeight());
	}
}
