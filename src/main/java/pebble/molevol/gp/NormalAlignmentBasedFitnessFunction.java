package pebble.molevol.gp;

import cebl.algorithmics.ga.FitnessFunction;

/**
 * Scores a program by the fitness of the alignment it builds on the construction.
 */
public class NormalAlignmentBasedFitnessFunction implements FitnessFunction {

	private final AlignmentConstruction construction_;
	private final FitnessFunction alignmentFitness_;

	public NormalAlignmentBasedFitnessFunction(AlignmentConstruction construction, FitnessFunction alignmentFitness) {
		construction_ = construction;
		alignmentFitness_ = alignmentFitness;
	}

	public double evaluate(Object candidate) {
		construction_.reset();
		((AlignmentProgram)candidate).perform(construction_);
		return alignmentFitness_.evaluate(construction_.getAlignment());
	}
}
