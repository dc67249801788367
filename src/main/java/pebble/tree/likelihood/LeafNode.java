/*
 * Turns a leaf's coded sequence into patterns, one per distinct state, and gives the probabilities
 * of each pattern given each state at the top of its branch. The measure comes from the framework
 * by leaf id in calculateMeasures, and calculatePosteriors fills reused stores, returning them
 * unchanged when the framework judges the measures cachable. A leaf is never a root and has no
 * children; the calls that would need either throw.
 */
package pebble.tree.likelihood;

import pal.datatype.DataType;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.tree.Node;

import pebble.tree.MutableNode;

/**
 * A leaf of a LikelihoodTree holding a coded sequence (null when the tree is for simulation).
 * States at or past the number of states (gaps, unknowns) take the gap probabilities.
 */
public class LeafNode implements LNode {

	private final Identifier identifier_;
	private final int leafID_;
	private final int numberOfStates_;
	private final int numberOfCategories_;
	private final double[] gapProbabilityStore_;

	private final int[] sitePatternMatchup_;
	private final int[] patternWeights_;
	private final int[] patternStates_;
	private final int numberOfPatterns_;

	private MutableNode parent_;
	private double measure_;

	private double[][][] transitionStore_;
	private double[][][] posteriorStore_;
	private double lastMeasure_ = Double.NaN, lastParentMeasure_ = Double.NaN;
	private boolean lastCached_;

	public LeafNode(Identifier identifier, int leafID, int[] coded, int numberOfStates, int numberOfCategories,
			double[] gapProbabilityStore) {
		identifier_ = identifier;
		leafID_ = leafID;
		numberOfStates_ = numberOfStates;
		numberOfCategories_ = numberOfCategories;
		gapProbabilityStore_ = gapProbabilityStore;
		// Without a sequence there are no patterns, though the leaf can still take part in
		// simulation.
		if (coded == null) {
			sitePatternMatchup_ = null;
			patternWeights_ = null;
			patternStates_ = null;
			numberOfPatterns_ = 0;
		} else {
			// One pattern per distinct state value, gaps and unknowns all counting as one.
			int[] patternOfState = new int[numberOfStates + 1];
			// Clamping puts every code at or past numberOfStates into one slot, so numberOfStates
			// + 1 entries always suffice. Codes must be non-negative, as the clamped value is used
			// as an index.
			java.util.Arrays.fill(patternOfState, -1);
			int[] states = new int[numberOfStates + 1];
			int[] weights = new int[numberOfStates + 1];
			sitePatternMatchup_ = new int[coded.length];
			int count = 0;
			for (int site = 0; site < coded.length; site++) {
				// Example with 4 states and codes 2,0,2,7,5: clamped to 2,0,2,4,4, giving patterns
				// 0,1,0,2,2, weights 2,1,2 and pattern states 2,0,4.
				int state = Math.min(coded[site], numberOfStates);
				if (patternOfState[state] < 0) {
					patternOfState[state] = count;
					states[count++] = state;
				}
				sitePatternMatchup_[site] = patternOfState[state];
				weights[patternOfState[state]]++;
			}
			numberOfPatterns_ = count;
			patternStates_ = states;
			patternWeights_ = weights;
		}
	}

	public int getID() { return leafID_; }
	public double getMeasure() { return measure_; }
	public Identifier getIdentifier() { return identifier_; }

	public double calculateMeasures(LikelihoodFramework framework, int rootID) {
		// rootID is not read: a leaf's measure depends only on its own id.
		measure_ = framework.getMeasure(leafID_);
		return measure_;
	}

	public double[][][] calculatePosteriors(LikelihoodFramework framework, double parentMeasure,
			boolean allowCaching) {
		// The first call always computes, since there is nothing stored to reuse.
		if (posteriorStore_ == null) {
			transitionStore_ = new double[numberOfCategories_][numberOfStates_][numberOfStates_];
			posteriorStore_ = new double[numberOfCategories_][numberOfPatterns_][numberOfStates_];
		} else if (allowCaching && framework.isLeafCachable(leafID_, measure_, parentMeasure, lastMeasure_,
				lastParentMeasure_)) {
			lastCached_ = true;
			return posteriorStore_;
		}
		lastCached_ = false;
		// The measures are recorded only on recompute, so the cache test compares with the last
		// values actually used.
		lastMeasure_ = measure_;
		lastParentMeasure_ = parentMeasure;
		framework.getTransitionProbabilities(measure_, parentMeasure, transitionStore_);
		for (int cat = 0; cat < numberOfCategories_; cat++) {
			double[][] p = transitionStore_[cat];
			for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
				int state = patternStates_[pattern];
				double[] out = posteriorStore_[cat][pattern];
				for (int x = 0; x < numberOfStates_; x++) {
					// p[x][state] is the chance of going from parent state x to the observed
					// state; a gap or unknown takes the gap probability for x, the same in every
					// category.
					out[x] = state < numberOfStates_ ? p[x][state] : gapProbabilityStore_[x];
				}
			}
		}
		return posteriorStore_;
	}

	public boolean isLastCached() { return lastCached_; }

	public double[][][] calculateTopLevelPatternStateProbabilities(LikelihoodFramework framework,
			int numberOfCategories, int numberOfStates, double[] endStateProbabilityStore, boolean allowCaching) {
		throw new RuntimeException("Assertion error : a leaf cannot be the root");
	}

	public int[] getSitePatternMatchup() { return sitePatternMatchup_; }
	public int[] getPatternWeights() { return patternWeights_; }
	public int getNumberOfPatterns() { return numberOfPatterns_; }

	public Node toPALRoot(IdGroup ids, LikelihoodFramework framework) {
		throw new RuntimeException("Assertion error : a leaf cannot be the root");
	}

	public Node toPAL(IdGroup ids, LikelihoodFramework framework, double parentMeasure) {
		// The framework turns this leaf's measure and its parent's into a PAL leaf.
		return framework.createPALLeaf(identifier_, measure_, parentMeasure);
	}

	public SimulationNode buildSimulationNode(LikelihoodFramework framework, double parentMeasure, boolean isRoot) {
		double[][][] probabilities = new double[numberOfCategories_][numberOfStates_][numberOfStates_];
		framework.getTransitionProbabilities(measure_, parentMeasure, probabilities);
		// The leaf id tells the simulation which sequence slot this leaf fills; isRoot is not
		// read.
		return SimulationNode.Utils.createLeaf(probabilities, leafID_);
	}

	// MutableNode
	public MutableNode getParent() { return parent_; }
	public void setParent(MutableNode newParent) { parent_ = newParent; }
	public int getNumberOfChildren() { return 0; }
	/**
	 * A leaf has no children, so every index is out of range.
	 */
	public MutableNode getChild(int index) { throw new ArrayIndexOutOfBoundsException(index); }
	public void setChildren(MutableNode[] children) { throw new RuntimeException("A leaf has no children"); }
	public boolean isLeaf() { return true; }
	public boolean isRoot() { return parent_ == null; }
	public MutableNode attach(DataType dt1, int[] breaknumbers, Identifier child) {
		throw new RuntimeException("Not implemented yet!");
	}
	public void remove() { throw new RuntimeException("Not implemented yet!"); }
	public MutableNode swap(MutableNode left, MutableNode right) { throw new RuntimeException("Not implemented yet!"); }
	public void exchangeChild(int position, MutableNode newChild) { throw new RuntimeException("A leaf has no children"); }
	/**
	 * No child can match, so nothing is exchanged.
	 */
	public boolean exchangeChild(MutableNode removeMe, MutableNode addMe) { return false; }
	public Identifier[] getSubIdentifiers() { return new Identifier[] { identifier_ }; }

	public String toString() {
		return identifier_.getName() + ":" + measure_;
	}
}
