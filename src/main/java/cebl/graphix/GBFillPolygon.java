/*
 * Keeps a RealPolygon and fills it on the target when performed.
 */
package cebl.graphix;

class GBFillPolygon extends GBCommand {
	RealPolygon polygon_;

	public GBFillPolygon(RealPolygon polygon) {
		polygon_ = polygon;
	}

	public void perform(CoolGraphics g) {
		g.fillPolygon(polygon_);
	}
}
