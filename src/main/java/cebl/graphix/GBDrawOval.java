/*
 * Stored oval outline whose bounding box, kept by the rectangle base, is passed to drawOval.
 */
package cebl.graphix;

class GBDrawOval extends GBRectangleCommand {
	public GBDrawOval(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	public void perform(CoolGraphics g) {
		g.drawOval(getX(), getY(), getWidth(), getHeight());
	}
}
