// Replaces pal.tree.SimulatedAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.Serializable;
import java.util.Random;

import pal.alignment.Alignment;
import pal.datatype.DataType;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.substmodel.SubstitutionModel;

import pebble.tree.likelihood.SimulationNode;

/**
 * An alignment of the leaves of a tree, simulated down the tree under a substitution model:
 * each site draws its rate category, the root draws its states from the equilibrium
 * frequencies (or takes a given sequence), and each branch changes states by the model's
 * transition probabilities for its length. Until simulate is called every site is a gap.
 */
public class SimulatedAlignment extends SimpleIdGroup implements Alignment {

	private final int length_;
	private final Tree tree_;
	private final SubstitutionModel model_;
	private final Random random_ = new Random();
	/** [sequence][site], null until simulated */
	private int[][] states_;

	public SimulatedAlignment(int sequenceLength, Tree tree, SubstitutionModel model) {
		super(tree);
		length_ = sequenceLength;
		tree_ = tree;
		model_ = model;
	}

	/**
	 * Simulates anew, from a root sequence drawn from the equilibrium frequencies.
	 */
	public void simulate() {
		simulate(drawRoot(null));
	}

	/**
	 * Simulates anew from the given root sequence; characters that are unknown to the data type
	 * are drawn from the equilibrium frequencies.
	 */
	public void simulate(String rootSequence) {
		simulate(drawRoot(rootSequence));
	}

	private void simulate(int[] root) {
		double[] categoryProbabilities = model_.getTransitionCategoryProbabilities();
		int[] categories = new int[length_];
		for (int i = 0; i < length_; i++) {
			categories[i] = draw(categoryProbabilities);
		}
		Node rootNode = tree_.getRoot();
		int[][] store = new int[getIdCount()][];
		if (rootNode.isLeaf()) {
			store[0] = root;
		} else {
			SimulationNode[] children = new SimulationNode[rootNode.getChildCount()];
			for (int i = 0; i < children.length; i++) {
				children[i] = build(rootNode.getChild(i));
			}
			SimulationNode.Utils.createRoot(children).createSequences(random_, store, root, categories, true);
		}
		states_ = store;
	}

	private SimulationNode build(Node node) {
		DataType dt = model_.getDataType();
		double[][][] transitions = new double[model_.getNumberOfTransitionCategories()][dt.getNumStates()][dt.getNumStates()];
		model_.getTransitionProbabilities(node.getBranchLength(), transitions);
		if (node.isLeaf()) {
			return SimulationNode.Utils.createLeaf(transitions, whichIdNumber(node.getIdentifier().getName()));
		}
		SimulationNode[] children = new SimulationNode[node.getChildCount()];
		for (int i = 0; i < children.length; i++) {
			children[i] = build(node.getChild(i));
		}
		return SimulationNode.Utils.createInternal(transitions, children);
	}

	private int[] drawRoot(String given) {
		DataType dt = model_.getDataType();
		double[] frequencies = model_.getEquilibriumFrequencies();
		int[] root = new int[length_];
		for (int i = 0; i < length_; i++) {
			int state = given == null ? -1 : dt.getState(given.charAt(i));
			root[i] = state < 0 || state >= dt.getNumStates() || dt.isUnknownState(state) ? draw(frequencies) : state;
		}
		return root;
	}

	private int draw(double[] probabilities) {
		double x = random_.nextDouble();
		for (int i = 0; i < probabilities.length - 1; i++) {
			x -= probabilities[i];
			if (x < 0.0) {
				return i;
			}
		}
		return probabilities.length - 1;
	}

	public char getData(int sequence, int site) {
		DataType dt = model_.getDataType();
		return states_ == null ? dt.getChar(dt.getRecommendedGapState()) : dt.getChar(states_[sequence][site]);
	}

	public int getSequenceCount() {
		return getIdCount();
	}

	public int getSiteCount() {
		return length_;
	}

	public DataType getDataType() {
		return model_.getDataType();
	}

	public String getAlignedSequenceString(int sequence) {
		char[] row = new char[length_];
		for (int i = 0; i < length_; i++) {
			row[i] = getData(sequence, i);
		}
		return new String(row);
	}

	public String toString() {
		return new pal.alignment.SimpleAlignment(this).toString();
	}

	/**
	 * Makes simulated alignments of a fixed length under a fixed model, for any tree.
	 */
	public static class Factory implements Serializable {

		private final int sequenceLength_;
		private final SubstitutionModel model_;

		public Factory(int sequenceLength, SubstitutionModel model) {
			sequenceLength_ = sequenceLength;
			model_ = model;
		}

		/**
		 * A new alignment simulated on tree.
		 */
		public SimulatedAlignment generateAlignment(Tree tree) {
			SimulatedAlignment a = new SimulatedAlignment(sequenceLength_, tree, model_);
			a.simulate();
			return a;
		}
	}
}
