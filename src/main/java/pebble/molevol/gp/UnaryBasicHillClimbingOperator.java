/*
 * Applies the wrapped unary operator to the same input a fixed number of times and keeps the
 * best-scoring result. Each candidate program is run on the shared AlignmentConstruction, which is
 * reset first so earlier attempts leave nothing behind, and the built alignment is scored by the
 * fitness function.
 */
package pebble.molevol.gp;

import cebl.algorithmics.ga.FitnessFunction;
import cebl.algorithmics.general.UnaryOperator;

class UnaryBasicHillClimbingOperator implements UnaryOperator {

	UnaryOperator uo_;
	AlignmentConstruction ac_;
	FitnessFunction allignmentFitnessFunction_;
	int numberOfAttempts_;
	
	public UnaryBasicHillClimbingOperator(UnaryOperator uo, AlignmentConstruction ac, FitnessFunction allignmentFitnessFunction, int numberOfAttempts) {
		uo_ = uo;
		ac_ = ac;
		allignmentFitnessFunction_ = allignmentFitnessFunction;
		numberOfAttempts_ = numberOfAttempts;
	}
	
	public Object unaryOp(Object input) {
		double bestScore = Double.NEGATIVE_INFINITY;
		AlignmentProgram best = null;
		for(int i = 0; i < numberOfAttempts_; ++ i) {
			AlignmentProgram apNew = (AlignmentProgram)uo_.unaryOp(input);
			ac_.reset();
			apNew.perform(ac_);
			double score = allignmentFitnessFunction_.evaluate(ac_.getAlignment());
			// The strict comparison keeps the earliest of equally scored candidates.
			// numberOfAttempts_ must be at least one so that best is set before setScore is
			// called.
			if(score > bestScore) {
				bestScore = score;
				best = apNew;
			}
		}
		best.setScore(bestScore);
		return best;
	}

	public String getID() {
		return "Unary Basic Hill Climbing Operator:"+uo_;
	}

}
