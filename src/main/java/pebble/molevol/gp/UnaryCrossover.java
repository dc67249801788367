/*
 * Crosses two alignment programs by passing both parents, the stored probabilities and the
 * normalise flag to an AlignmentProgram constructor.
 */
package pebble.molevol.gp;

import cebl.algorithmics.general.BinaryOperator;

class UnaryCrossover implements BinaryOperator {

	double probTakeFromOne_, probSkip_;
	boolean normalise_;
	
	public UnaryCrossover(double probTakeFromOne, double probSkip, boolean normalise) {
		probTakeFromOne_ = probTakeFromOne;
		probSkip_ = probSkip;
		normalise_ = normalise;
	}
	
	
	public Object binaryOp(Object input1, Object input2) {
		AlignmentProgram ap1 = (AlignmentProgram)input1;
		AlignmentProgram ap2 = (AlignmentProgram)input2;
		// A parent with no instructions contributes nothing, so the other parent object itself is
		// returned rather than a new child.
		if(ap1.getNumberOfInstructions() == 0) return ap2;
		if(ap2.getNumberOfInstructions() == 0) return ap1;
		return new AlignmentProgram(ap1, ap2, probTakeFromOne_, probSkip_, normalise_);
	}

}
