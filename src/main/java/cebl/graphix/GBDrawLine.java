/*
 * Records a line's two end points and draws that line on the target each time it is performed.
 */
package cebl.graphix;

class GBDrawLine extends GBTwoPointCommand {
	public GBDrawLine(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}

	public void perform(CoolGraphics g) {
		g.drawLine(getStartX(), getStartY(), getEndX(), getEndY());
	}
}
