package pebble.tree.likelihood;

import pal.misc.IdGroup;
import pal.tree.Node;

import pebble.tree.MutableNode;

/**
 * A node of a LikelihoodTree. Sites are kept as patterns: a leaf has one pattern per distinct
 * state, an internal node one per distinct combination of its children's patterns. A node's
 * measure (branch length or height) comes from the framework.
 */
public interface LNode extends MutableNode {

	/** Leaf: the leaf's id number; internal node: its internal id. */
	public int getID();

	public double getMeasure();

	/** Recalculates the measures of this node and those below it, and returns this node's. */
	public double calculateMeasures(LikelihoodFramework framework, int rootID);

	/**
	 * The probabilities of the data below this node given each state at the top of its branch,
	 * as [category][pattern][parent state].
	 */
	public double[][][] calculatePosteriors(LikelihoodFramework framework, double parentMeasure,
			boolean allowCaching);

	/** Whether the last calculatePosteriors gave back the stored result of the call before. */
	public boolean isLastCached();

	/**
	 * For the root: the probabilities of all the data given each state at the root, as
	 * [category][pattern][state].
	 */
	public double[][][] calculateTopLevelPatternStateProbabilities(LikelihoodFramework framework,
			int numberOfCategories, int numberOfStates, double[] endStateProbabilityStore, boolean allowCaching);

	/** The pattern of each site. */
	public int[] getSitePatternMatchup();

	public int[] getPatternWeights();

	public int getNumberOfPatterns();

	public Node toPALRoot(IdGroup ids, LikelihoodFramework framework);

	public Node toPAL(IdGroup ids, LikelihoodFramework framework, double parentMeasure);

	public SimulationNode buildSimulationNode(LikelihoodFramework framework, double parentMeasure, boolean isRoot);
}
