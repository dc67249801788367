/*
 * Stored filled rectangle whose position and size are passed to fillRect when performed.
 */
package cebl.graphix;

class GBFillRect extends GBRectangleCommand {
	public GBFillRect(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	public void perform(CoolGraphics g) {
		g.fillRect(getX(), getY(), getWidth(), getHeight());
	}
}
