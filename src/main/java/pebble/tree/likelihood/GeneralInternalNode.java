/*
 * Computes, for an internal node of a likelihood tree, the probabilities of the data below it,
 * compressing sites into patterns of its children's patterns. calculateMeasures runs first and
 * sets each node's measure from the framework, children before parent; calculatePosteriors then
 * asks each child for its posteriors, multiplies them into partials and applies this node's
 * transition probabilities toward its parent. Stores are reused and returned from cache when every
 * child was cached and the framework accepts the measures. Changing a child rebuilds the patterns
 * here and in every ancestor.
 */
package pebble.tree.likelihood;

import java.util.HashMap;

import pal.datatype.DataType;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.tree.Node;

import pebble.tree.MutableNode;

/**
 * An internal node of a LikelihoodTree with any number of children. Its patterns are the
 * distinct combinations of its children's patterns at each site.
 */
public class GeneralInternalNode implements LNode {

	private final int id_;
	private LNode[] children_;
	private final int numberOfStates_;
	private final int numberOfCategories_;

	/**
	 * Pattern index of each site; null when the children carry no sequences.
	 */
	private int[] sitePatternMatchup_;
	private int[] patternWeights_;
	/** For each pattern, the pattern of each child. */
	private int[][] childPatterns_;
	private int numberOfPatterns_;

	private MutableNode parent_;
	private double measure_;

	/**
	 * Allocated together with posteriorStore_ on the first recompute and overwritten on each later
	 * one; callers get these same arrays back.
	 */
	private double[][][] transitionStore_;
	private double[][][] partialStore_;
	private double[][][] posteriorStore_;
	/**
	 * Measures of the last recompute; NaN until then, and left unchanged when a cached result is
	 * returned.
	 */
	private double lastMeasure_ = Double.NaN, lastParentMeasure_ = Double.NaN;
	private boolean lastCached_;
	private boolean partialsFromCache_;

	public GeneralInternalNode(int id, LNode[] children, int numberOfStates, int numberOfSites,
			int maxNumberOfPatterns, int numberOfCategories) {
		id_ = id;
		numberOfStates_ = numberOfStates;
		numberOfCategories_ = numberOfCategories;
		setChildren(children);
	}

	/**
	 * Sets this node as each child's parent and rebuilds the patterns, which also drops the stores
	 * so they are sized afresh.
	 */
	public void setChildren(MutableNode[] children) {
		children_ = new LNode[children.length];
		for (int i = 0; i < children.length; i++) {
			children_[i] = (LNode) children[i];
			children_[i].setParent(this);
		}
		buildPatterns();
	}

	private void buildPatterns() {
		partialStore_ = null;
		posteriorStore_ = null;
		// All children must have the same number of sites; only the first child is checked for
		// null.
		int[] first = children_[0].getSitePatternMatchup();
		if (first == null) {
			// No sequences (a tree for simulation)
			sitePatternMatchup_ = null;
			numberOfPatterns_ = 0;
			return;
		}
		int numberOfSites = first.length;
		// Keys join the children's pattern numbers, e.g. "1,0,", and patterns are numbered by
		// first appearance. With left patterns 0,1,0 and right 0,0,0 the sites get patterns 0,1,0
		// with weights 2 and 1.
		HashMap<String, Integer> known = new HashMap<String, Integer>();
		sitePatternMatchup_ = new int[numberOfSites];
		// Sized by the site count, the most patterns there can be; only the first count entries
		// are used.
		int[] weights = new int[numberOfSites];
		int[][] childPatterns = new int[numberOfSites][];
		int count = 0;
		for (int site = 0; site < numberOfSites; site++) {
			int[] key = new int[children_.length];
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < children_.length; c++) {
				key[c] = children_[c].getSitePatternMatchup()[site];
				sb.append(key[c]).append(',');
			}
			Integer pattern = known.get(sb.toString());
			if (pattern == null) {
				pattern = count;
				known.put(sb.toString(), pattern);
				childPatterns[count++] = key;
			}
			sitePatternMatchup_[site] = pattern;
			weights[pattern]++;
		}
		numberOfPatterns_ = count;
		patternWeights_ = weights;
		childPatterns_ = childPatterns;
	}

	public int getID() { return id_; }
	public double getMeasure() { return measure_; }

	public double calculateMeasures(LikelihoodFramework framework, int rootID) {
		// Children's measures are computed first, as the framework derives this node's from them.
		double[] childMeasures = new double[children_.length];
		for (int i = 0; i < children_.length; i++) {
			childMeasures[i] = children_[i].calculateMeasures(framework, rootID);
		}
		// Two and three children use the framework's fixed-arity overloads; any other count passes
		// the array.
		switch (children_.length) {
		case 2:
			measure_ = framework.getMeasure(id_, rootID, childMeasures[0], childMeasures[1]);
			break;
		case 3:
			measure_ = framework.getMeasure(id_, rootID, childMeasures[0], childMeasures[1], childMeasures[2]);
			break;
		default:
			measure_ = framework.getMeasure(id_, rootID, childMeasures);
		}
		return measure_;
	}

	/**
	 * The probabilities of the data below given each state at this node: the product over the
	 * children of their posteriors.
	 */
	private double[][][] calculatePartials(LikelihoodFramework framework, boolean allowCaching) {
		// Every child is asked even when the result will be cached, so each child's own cache
		// state is brought up to date with this node's measure.
		boolean allCached = partialStore_ != null;
		double[][][][] childPosteriors = new double[children_.length][][][];
		for (int c = 0; c < children_.length; c++) {
			childPosteriors[c] = children_[c].calculatePosteriors(framework, measure_, allowCaching);
			allCached &= children_[c].isLastCached();
		}
		// Remembered for calculatePosteriors, which may reuse its own store only if the partials
		// did not change.
		partialsFromCache_ = allCached;
		if (allCached) {
			return partialStore_;
		}
		if (partialStore_ == null) {
			partialStore_ = new double[numberOfCategories_][numberOfPatterns_][numberOfStates_];
		}
		for (int cat = 0; cat < numberOfCategories_; cat++) {
			for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
				double[] out = partialStore_[cat][pattern];
				int[] childPattern = childPatterns_[pattern];
				double[] firstChild = childPosteriors[0][cat][childPattern[0]];
				// The first child's values are copied in and the others multiplied on, state by
				// state, within one category and pattern.
				System.arraycopy(firstChild, 0, out, 0, numberOfStates_);
				for (int c = 1; c < children_.length; c++) {
					double[] child = childPosteriors[c][cat][childPattern[c]];
					for (int x = 0; x < numberOfStates_; x++) {
						out[x] *= child[x];
					}
				}
			}
		}
		return partialStore_;
	}

	public double[][][] calculatePosteriors(LikelihoodFramework framework, double parentMeasure,
			boolean allowCaching) {
		double[][][] partials = calculatePartials(framework, allowCaching);
		// Reuse needs caching allowed, unchanged partials, an earlier result, and the framework's
		// approval of the old and new measures.
		if (allowCaching && partialsFromCache_ && posteriorStore_ != null
				&& framework.isInternalCachable(id_, measure_, parentMeasure, lastMeasure_, lastParentMeasure_)) {
			lastCached_ = true;
			return posteriorStore_;
		}
		lastCached_ = false;
		if (posteriorStore_ == null) {
			transitionStore_ = new double[numberOfCategories_][numberOfStates_][numberOfStates_];
			posteriorStore_ = new double[numberOfCategories_][numberOfPatterns_][numberOfStates_];
		}
		lastMeasure_ = measure_;
		lastParentMeasure_ = parentMeasure;
		framework.getTransitionProbabilities(measure_, parentMeasure, transitionStore_);
		for (int cat = 0; cat < numberOfCategories_; cat++) {
			double[][] p = transitionStore_[cat];
			for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
				double[] in = partials[cat][pattern];
				double[] out = posteriorStore_[cat][pattern];
				// For each parent state x, out[x] sums over this node's states y the chance of
				// going from x to y times the partial for y.
				for (int x = 0; x < numberOfStates_; x++) {
					double total = 0;
					double[] row = p[x];
					for (int y = 0; y < numberOfStates_; y++) {
						total += row[y] * in[y];
					}
					out[x] = total;
				}
			}
		}
		return posteriorStore_;
	}

	public boolean isLastCached() { return lastCached_; }

	public double[][][] calculateTopLevelPatternStateProbabilities(LikelihoodFramework framework,
			int numberOfCategories, int numberOfStates, double[] endStateProbabilityStore, boolean allowCaching) {
		// At the root only the partials are needed, as there is no branch above; the other
		// arguments are not read here.
		return calculatePartials(framework, allowCaching);
	}

	public int[] getSitePatternMatchup() { return sitePatternMatchup_; }
	public int[] getPatternWeights() { return patternWeights_; }
	public int getNumberOfPatterns() { return numberOfPatterns_; }

	private Node[] childrenToPAL(IdGroup ids, LikelihoodFramework framework) {
		Node[] nodes = new Node[children_.length];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = children_[i].toPAL(ids, framework, measure_);
		}
		return nodes;
	}

	public Node toPALRoot(IdGroup ids, LikelihoodFramework framework) {
		// The root goes through createPALCommonAncestor, with no measure of its own passed.
		return framework.createPALCommonAncestor(childrenToPAL(ids, framework));
	}

	public Node toPAL(IdGroup ids, LikelihoodFramework framework, double parentMeasure) {
		return framework.createPALInternal(childrenToPAL(ids, framework), measure_, parentMeasure);
	}

	public SimulationNode buildSimulationNode(LikelihoodFramework framework, double parentMeasure, boolean isRoot) {
		SimulationNode[] children = new SimulationNode[children_.length];
		for (int i = 0; i < children.length; i++) {
			children[i] = children_[i].buildSimulationNode(framework, measure_, false);
		}
		// A root has no branch above, so no transition matrix is made for it.
		if (isRoot) {
			return SimulationNode.Utils.createRoot(children);
		}
		// Fresh arrays are used here, kept apart from the likelihood stores.
		double[][][] probabilities = new double[numberOfCategories_][numberOfStates_][numberOfStates_];
		framework.getTransitionProbabilities(measure_, parentMeasure, probabilities);
		return SimulationNode.Utils.createInternal(probabilities, children);
	}

	// MutableNode
	public MutableNode getParent() { return parent_; }
	public void setParent(MutableNode newParent) { parent_ = newParent; }
	public int getNumberOfChildren() { return children_.length; }
	public MutableNode getChild(int index) { return children_[index]; }
	public boolean isLeaf() { return false; }
	public boolean isRoot() { return parent_ == null; }

	public MutableNode attach(DataType dt1, int[] breaknumbers, Identifier child) {
		throw new RuntimeException("Not implemented yet!");
	}

	public void remove() { throw new RuntimeException("Not implemented yet!"); }

	public MutableNode swap(MutableNode left, MutableNode right) {
		throw new RuntimeException("Not implemented yet!");
	}

	public void exchangeChild(int position, MutableNode newChild) {
		// A new array is built and set so the patterns and stores are rebuilt.
		LNode[] children = children_.clone();
		children[position] = (LNode) newChild;
		setChildren(children);
		if (parent_ != null) {
			// Passing this node as both old and new child makes the parent re-set its children and
			// rebuild its patterns, which repeats up to the root.
			parent_.exchangeChild(this, this);
		}
	}

	public boolean exchangeChild(MutableNode removeMe, MutableNode addMe) {
		for (int i = 0; i < children_.length; i++) {
			// Children are matched by identity and only the first match is replaced; false comes
			// back when removeMe is not a child.
			if (children_[i] == removeMe) {
				exchangeChild(i, addMe);
				return true;
			}
		}
		return false;
	}

	public Identifier[] getSubIdentifiers() {
		java.util.ArrayList<Identifier> ids = new java.util.ArrayList<Identifier>();
		for (int i = 0; i < children_.length; i++) {
			// Identifiers come out leaf by leaf, depth first, children left to right.
			java.util.Collections.addAll(ids, children_[i].getSubIdentifiers());
		}
		return ids.toArray(new Identifier[ids.size()]);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < children_.length; i++) {
			if (i > 0) sb.append(',');
			sb.append(children_[i]);
		}
		// Gives a Newick-like form with each node's measure after a colon.
		return sb.append("):").append(measure_).toString();
	}
}
