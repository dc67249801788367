package pebble.molevol.ga;

import cebl.algorithmics.ga.FitnessFunction;

import pal.alignment.Alignment;

import pebble.alignment.GapCost;
import pebble.alignment.StateMatchCost;
import pebble.alignment.Utils;

/**
 * Fitness of an alignment of nucleotide (RNA) sequences: 1 / (1 + cost), or 1 - cost when the cost
 * is negative, where cost is the sum of pairs cost with gap creation 3, gap extension 1, a mismatch 1
 * and a match -matchReward. A lower cost always gives a higher fitness, which stays positive.
 */
public class RNAAlignmentOF implements FitnessFunction {

	public static final double CREATE_COST = 3;
	public static final double EXTEND_COST = 1;
	public static final double MISMATCH_COST = 1;

	private final double matchReward_;

	public RNAAlignmentOF(double matchReward) {
		matchReward_ = matchReward;
	}

	public double getCost(Alignment a) {
		return Utils.calculateSOPCost(a, GapCost.Utils.createCreateExtendGapCost(CREATE_COST, EXTEND_COST),
			StateMatchCost.Utils.createCostOnDifferent(MISMATCH_COST, -matchReward_));
	}

	public double evaluate(Object candidate) {
		double cost = getCost((Alignment)candidate);
		return cost >= 0 ? 1 / (1 + cost) : 1 - cost;
	}
}
