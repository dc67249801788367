/*
 * Stored rectangle outline whose position and size are passed to drawRect when performed.
 */
package cebl.graphix;

class GBDrawRect extends GBRectangleCommand {
	public GBDrawRect(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	public void perform(CoolGraphics g) {
		g.drawRect(getX(), getY(), getWidth(), getHeight());
	}
}
