// Replaces pal.tree.MutationRateModelTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;

/**
 * A clock tree of dated leaves, in expected substitutions: each leaf sits at the expected
 * substitutions to its sample time under a mutation rate model, and each internal node is
 * parameterized by its height above its highest child. With includeModelParameters the model's
 * parameters (shared, not copied) follow the node parameters.
 */
public class MutationRateModelTree extends HeightParameterizedTree {

	private final TimeOrderCharacterData tocd_;
	private final MutationRateModel model_;
	private final boolean includeModelParameters_;

	public MutationRateModelTree(SimpleTree base, TimeOrderCharacterData tocd, MutationRateModel model,
			boolean includeModelParameters) {
		super(base);
		tocd_ = tocd;
		model_ = model;
		includeModelParameters_ = includeModelParameters;
		initialiseFromHeights();
	}

	void placeLeaves() {
		for (int i = 0; i < getExternalNodeCount(); i++) {
			Node leaf = getExternalNode(i);
			leaf.setNodeHeight(model_.getExpectedSubstitutions(tocd_.getTime(tocd_.whichIdNumber(leaf.getIdentifier().getName()))));
		}
	}

	public int getUnits() {
		return 0;
	}

	private boolean isModel(int n) {
		return n >= super.getNumParameters();
	}

	public int getNumParameters() {
		return super.getNumParameters() + (includeModelParameters_ ? model_.getNumParameters() : 0);
	}

	public void setParameter(double param, int n) {
		if (isModel(n)) {
			model_.setParameter(param, n - super.getNumParameters());
			update();
		} else {
			super.setParameter(param, n);
		}
	}

	public double getParameter(int n) {
		return isModel(n) ? model_.getParameter(n - super.getNumParameters()) : super.getParameter(n);
	}

	public void setParameterSE(double paramSE, int n) {
		if (isModel(n)) {
			model_.setParameterSE(paramSE, n - super.getNumParameters());
		} else {
			super.setParameterSE(paramSE, n);
		}
	}

	public double getLowerLimit(int n) {
		return isModel(n) ? model_.getLowerLimit(n - super.getNumParameters()) : super.getLowerLimit(n);
	}

	public double getUpperLimit(int n) {
		return isModel(n) ? model_.getUpperLimit(n - super.getNumParameters()) : super.getUpperLimit(n);
	}

	public double getDefaultValue(int n) {
		return isModel(n) ? model_.getDefaultValue(n - super.getNumParameters()) : super.getDefaultValue(n);
	}

	public String getParameterizationInfo() {
		return "Mutation rate model tree: " + model_.toSingleLine();
	}

	public Tree getCopy() {
		return new MutationRateModelTree(new SimpleTree(this), tocd_, model_, includeModelParameters_);
	}
}
