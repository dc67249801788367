/*
 * Plain holder of indent and spacing values for axis layout, all zero until set; the two factories
 * fill in sizes from given axis indents.
 */
package cebl.graphix.graphing;

public class AxisConstraints {

	public double rightIndent = 0;

	public double topIndent = 0;

	public double bottomIndent = 0;

	public double leftIndent = 0;

	public double graphLeftIndent = 0;

	public double graphRightIndent = 0;

	public double graphTopIndent = 0;

	public double graphBottomIndent = 0;

	public double titleIndent = 0;

	public double labelIndent = 0;

	public double crossOverTailSize = 0;

	/**
	 * xAxisIndent sets the graph's side indents and yAxisIndent its bottom: (30, 20) gives left
	 * 33, right 30, bottom 20, plus an outer right indent of 3.
	 */
	public final static AxisConstraints createAWTConstriants(double xAxisIndent, double yAxisIndent) {
		AxisConstraints ac = new AxisConstraints();
		ac.titleIndent = 4;
		ac.labelIndent = 4;
		ac.graphRightIndent = xAxisIndent;
		ac.graphTopIndent = 3;
		ac.graphLeftIndent = xAxisIndent + 3;
		ac.graphBottomIndent = yAxisIndent;
		ac.crossOverTailSize = 2;
		ac.rightIndent = 3;
		return ac;
	}

	/**
	 * Same as the AWT factory except that the left indent equals xAxisIndent and the outer right
	 * indent stays zero.
	 */
	public final static AxisConstraints createPSConstriants(double xAxisIndent, double yAxisIndent) {
		AxisConstraints ac = new AxisConstraints();
		ac.titleIndent = 4;
		ac.labelIndent = 4;
		ac.graphRightIndent = xAxisIndent;
		ac.graphTopIndent = 3;
		ac.graphLeftIndent = xAxisIndent;
		ac.graphBottomIndent = yAxisIndent;
		ac.crossOverTailSize = 2;
		return ac;
	}

}
