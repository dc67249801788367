package pebble.molevol;

import pal.mep.ConstantMutationRate;
import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ClockTree;
import pal.tree.MutationRateModelTree;
import pal.tree.ParameterizedTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.UnconstrainedTree;

/**
 * Turns plain trees into parameterized trees for likelihood fitting.
 */
public class TreeFactory {
	private static final TreeFactory BASIC = new TreeFactory();

	public static TreeFactory getBasicFactory() {
		return BASIC;
	}

	/** A tree whose branch lengths are all free. */
	public ParameterizedTree toUnconstrainedTree(Tree t) {
		return new UnconstrainedTree(t);
	}

	/** A molecular-clock tree: all leaves at the same height. */
	public ParameterizedTree toClockTree(Tree t) {
		return new ClockTree(t);
	}

	/**
	 * A clock tree for serially sampled data: each leaf sits at its sample time under one constant
	 * mutation rate, which is fitted along with the node heights.
	 */
	public ParameterizedTree toSerialClockTree(Tree t, TimeOrderCharacterData tocd) {
		MutationRateModel rate = ConstantMutationRate.getFreeFactory(tocd.getUnits(),
				tocd.getSuggestedMaximumMutationRate()).generateNewModel();
		return new MutationRateModelTree(new SimpleTree(t), tocd, rate, true);
	}
}
