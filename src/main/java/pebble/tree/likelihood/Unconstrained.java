/*
 * Supplies likelihood frameworks in which each branch has its own free length, so the measure of a
 * node is simply the length of the branch above it. One array holds every branch length: leaves
 * take the slots from 0 and internal nodes follow them. The optimiser reaches these lengths
 * through a parameter wrapper, which is followed by the model's parameters when they are included.
 * A node's transition probabilities are reused only while its own length and every model parameter
 * equal the values saved at the last accessStageComplete.
 */
package pebble.tree.likelihood;

import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.MultiParameterized;
import pal.misc.Parameterized;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;
import pal.tree.NodeFactory;

/**
 * Frameworks with no clock: each branch has its own length. A node's measure is the length of
 * the branch above it (0 at the root). The parameters are the leaf branch lengths (by leaf id
 * number), then the internal branch lengths (by internal id), then, if asked for, the
 * substitution model's.
 */
public class Unconstrained implements LikelihoodFramework.Factory {

	/**
	 * These bounds cover both the optimiser's range and the starting lengths taken from a tree;
	 * getStartLength clamps a length of 0 up to 1e-9 and a length of 25 down to 10.
	 */
	private static final double MINIMUM_BRANCH_LENGTH = 1e-9;
	private static final double MAXIMUM_BRANCH_LENGTH = 10;

	private final SubstitutionModel model_;
	private final boolean includeModelParameters_;

	public Unconstrained(SubstitutionModel model, boolean includeModelParameters) {
		model_ = model;
		includeModelParameters_ = includeModelParameters;
	}

	public boolean isCachable() {
		return true;
	}

	public boolean isTrificatedRoot() {
		return false;
	}

	public int getNumberOfTransitionCategories() {
		return model_.getNumberOfTransitionCategories();
	}

	/**
	 * The leaf count comes from the id count of leafInfo and fixes where the internal slots begin
	 * in the length array.
	 */
	public LikelihoodFramework generateFramework(IdGroup leafInfo, int numberOfInternalNodes) {
		return new Framework(model_, leafInfo.getIdCount(), numberOfInternalNodes, includeModelParameters_);
	}

	private static final class Framework extends AbstractFramework {
		private final SubstitutionModel model_;
		private final double[] lengths_, defaults_;
		private final int numberOfLeaves_;
		/**
		 * This is a copy of the model parameters taken at the last accessStageComplete. It stays
		 * null until that first call, so nothing is reused before then.
		 */
		private double[] lastModelParameters_;

		Framework(SubstitutionModel model, int numberOfLeaves, int numberOfInternalNodes, boolean includeModel) {
			super(model);
			model_ = model;
			numberOfLeaves_ = numberOfLeaves;
			// Slot layout example: with 4 leaves and 3 internal nodes there are 7 lengths, and
			// internal node 2 sits in slot 6.
			int n = numberOfLeaves + numberOfInternalNodes;
			lengths_ = new double[n];
			defaults_ = new double[n];
			double[] lower = new double[n], upper = new double[n];
			java.util.Arrays.fill(lower, MINIMUM_BRANCH_LENGTH);
			java.util.Arrays.fill(upper, MAXIMUM_BRANCH_LENGTH);
			// Every length starts at 0.1 until defineDefaultsLeaf or defineDefaultsInternal
			// replaces it with a clamped length from a tree.
			java.util.Arrays.fill(defaults_, 0.1);
			// lengths_ is both the array wrapped here and the one getMeasure reads, so the branch
			// parameters reach the likelihood through it.
			Parameterized branches = Parameterized.Utils.createParametizedWrapper(lengths_, lower, upper, defaults_);
			setParameterizedBase(includeModel ? new MultiParameterized(new Parameterized[] { branches, model })
					: branches);
		}

		/**
		 * Compares with exact equality, so any change in any model parameter, however small, makes
		 * every node non-cachable.
		 */
		private boolean isModelUnchanged() {
			if (lastModelParameters_ == null) {
				return false;
			}
			for (int i = 0; i < lastModelParameters_.length; i++) {
				if (model_.getParameter(i) != lastModelParameters_[i]) {
					return false;
				}
			}
			return true;
		}

		/**
		 * The snapshot is taken after the superclass has finished its stage work. Its size comes
		 * from the model's parameter count at the first call.
		 */
		public void accessStageComplete() {
			super.accessStageComplete();
			if (lastModelParameters_ == null) {
				lastModelParameters_ = new double[model_.getNumParameters()];
			}
			for (int i = 0; i < lastModelParameters_.length; i++) {
				lastModelParameters_[i] = model_.getParameter(i);
			}
		}

		public boolean isLeafCachableImpl(int leafID, double nodeMeasure, double parentMeasure,
				double lastNodeMeasure, double lastParentMeasure) {
			// parentMeasure is ignored because a branch's transition probabilities depend only on
			// its own length, which is the node's measure.
			return nodeMeasure == lastNodeMeasure && isModelUnchanged();
		}

		public boolean isInternalCachableImpl(int internalID, double nodeMeasure, double parentMeasure,
				double lastNodeMeasure, double lastParentMeasure) {
			return nodeMeasure == lastNodeMeasure && isModelUnchanged();
		}

		public double[] getTransitionCategoryProbabilities() {
			return model_.getTransitionCategoryProbabilities();
		}

		public void getTransitionProbabilitiesTranspose(double nodeMeasure, double parentMeasure,
				double[][][] transitionProbabilityStore) {
			// The node measure is the branch length itself, so it goes straight to the model as
			// the time; the parent's measure plays no part.
			model_.getTransitionProbabilitiesTranspose(nodeMeasure, transitionProbabilityStore);
		}

		public void getTransitionProbabilities(double nodeMeasure, double parentMeasure,
				double[][][] transitionProbabilityStore) {
			model_.getTransitionProbabilities(nodeMeasure, transitionProbabilityStore);
		}

		public Node createPALCommonAncestor(Node[] children) {
			// The root carries no branch above it, so it is given length 0, matching
			// getInternalMeasure.
			return NodeFactory.createNodeBranchLength(0, children);
		}

		public Node createPALInternal(Node[] children, double internalMeasure, double parentMeasure) {
			return NodeFactory.createNodeBranchLength(internalMeasure, children);
		}

		public Node createPALLeaf(Identifier leafID, double leafMeasure, double parentMeasure) {
			return NodeFactory.createNodeBranchLength(leafMeasure, leafID);
		}

		public void resetToDefaults() {
			// Restores the defaults_ values: either 0.1 or whatever the defineDefaults methods set
			// from a tree.
			System.arraycopy(defaults_, 0, lengths_, 0, lengths_.length);
		}

		private static double getStartLength(Node node) {
			return Math.min(MAXIMUM_BRANCH_LENGTH, Math.max(MINIMUM_BRANCH_LENGTH, node.getBranchLength()));
		}

		public void defineDefaultsInternal(int internalID, Node node, int rootID) {
			defaults_[numberOfLeaves_ + internalID] = getStartLength(node);
		}

		public void defineDefaultsLeaf(int leafID, Node node) {
			defaults_[leafID] = getStartLength(node);
		}

		private double getInternalMeasure(int internalId, int rootID) {
			// The root's own slot is never read; its measure is always 0, whatever the optimiser
			// has stored there.
			return internalId == rootID ? 0 : lengths_[numberOfLeaves_ + internalId];
		}

		public double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure,
				double childThirdMeasure) {
			// Under this framework an internal node's measure depends only on its own stored
			// length, so all three overloads ignore the children's measures.
			return getInternalMeasure(internalId, rootID);
		}

		public double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure) {
			return getInternalMeasure(internalId, rootID);
		}

		public double getMeasure(int internalId, int rootID, double[] childrenMeasures) {
			return getInternalMeasure(internalId, rootID);
		}

		public double getMeasure(int leafID) {
			return lengths_[leafID];
		}
	}
}
