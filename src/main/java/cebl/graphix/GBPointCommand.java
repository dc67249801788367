package cebl.graphix;

/**
 * Base for commands anchored at one point, stored exactly as passed.
 */
abstract class GBPointCommand extends GBCommand {
	double x_;

	double y_;

	public GBPointCommand(double x, double y) {
		x_ = x;
		y_ = y;
	}

	public double getX() {
		return x_;
	}

	public double getY() {
		return y_;
	}
}
