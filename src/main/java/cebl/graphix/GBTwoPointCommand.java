/*
 * Base for commands defined by a start and an end point; it stores the four coordinates given at
 * construction and returns them through getters used by perform methods such as the line
 * command's.
 */
package cebl.graphix;

abstract  class GBTwoPointCommand extends GBCommand {
	double startX_;

	double startY_;

	double endX_;

	double endY_;

	public GBTwoPointCommand(
		double startX,
		double startY,
		double endX,
		double endY) {
		startX_ = startX;
		startY_ = startY;
		endX_ = endX;
		endY_ = endY;
	}

	public double getStartX() {
		return startX_;
	}

	public double getStartY() {
		return startY_;
	}

	public double getEndX() {
		return endX_;
	}

	public double getEndY() {
		return endY_;
	}

}
