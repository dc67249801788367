/*
 * Records a marker type and position for plotPoint, with an optional radius.
 */
package cebl.graphix;

class GBPlotPoint extends GBPointCommand {
	int type_;

	double radius_;

	public GBPlotPoint(int type, double x, double y, double radius) {
		super(x, y);
		type_ = type;
		radius_ = radius;
	}

	public GBPlotPoint(int type, double x, double y) {
		// A radius of -1 marks the size as unset, so perform picks the three-argument plotPoint
		// and the target's default radius.
		this(type, x, y, -1.);
	}

	public void perform(CoolGraphics g) {
		if (radius_ < 0)
			g.plotPoint(type_, getX(), getY());
		else
			g.plotPoint(type_, getX(), getY(), radius_);
	}
}
