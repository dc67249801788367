/*
 * Adds a width and height to a positioned command, giving the bounding box shared by the rectangle
 * and oval commands.
 */
package cebl.graphix;

abstract class GBRectangleCommand extends GBPointCommand {
	double width_;

	double height_;

	public GBRectangleCommand(double x, double y, double width, double height) {
		super(x, y);
		width_ = width;
		height_ = height;
	}

	public double getWidth() {
		return width_;
	}

	public double getHeight() {
		return height_;
	}
}
