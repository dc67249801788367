/*
 * Keeps a RealPolygon and outlines it on the target when performed.
 */
package cebl.graphix;

class GBDrawPolygon extends GBCommand {
	RealPolygon polygon_;

	public GBDrawPolygon(RealPolygon polygon) {
		polygon_ = polygon;
	}

	public void perform(CoolGraphics g) {
		g.drawPolygon(polygon_);
	}
}
