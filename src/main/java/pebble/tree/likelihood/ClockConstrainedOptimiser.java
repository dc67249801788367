/*
 * Builds a clock tree of CNodes from a PAL tree, places its nodes at heights, and uses a temporal
 * likelihood model to score or simulate an alignment on it. The constructor reads each leaf's
 * sequence, derives every node's height from its depth below the root, lets the framework choose
 * one height per sample, and raises internal nodes so none is below its children.
 * calculateLogLikelihood folds conditional probabilities up from the leaves, getSimulated evolves
 * sequences down from the root, and buildPALTree turns heights back into branch lengths.
 */
package pebble.tree.likelihood;

import java.io.Serializable;
import java.util.Random;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.eval.ConditionalProbabilityStore;
import pal.eval.PatternInfo;
import pal.misc.Identifier;
import pal.tree.Node;
import pal.tree.NodeFactory;
import pal.tree.SimpleTree;
import pal.tree.Tree;

/**
 * A tree under a molecular clock, each node at a height (in expected substitutions), with the
 * likelihood of an alignment under a temporal likelihood model. Leaves of one sample share a
 * height, which the framework chooses from the heights the tree's branch lengths give them;
 * every internal node keeps the height its branch lengths give it, but no lower than its
 * children.
 */
public class ClockConstrainedOptimiser implements Serializable {

	/**
	 * Used while the CNodes are being built, so it is assigned before the root.
	 */
	private final TemporalLikelihoodModel.Generator generator_;
	private final TemporalLikelihoodModel.External external_;
	private final PatternInfo patternInfo_;
	private final DataType dataType_;
	private final int numberOfSites_;
	private final CNode root_;
	/**
	 * Counted up as leaves are built; it numbers them and sizes the simulated alignment.
	 */
	private int numberOfLeaves_;

	public ClockConstrainedOptimiser(Node root, Alignment alignment, ClockConstrainedFramework framework,
			TemporalLikelihoodModel.Generator generator) {
		generator_ = generator;
		dataType_ = alignment.getDataType();
		numberOfSites_ = alignment.getSiteCount();
		// Each site is its own pattern with weight one. patternInfo_ must exist before the CNodes,
		// whose leaves are built with it.
		int[] matchup = new int[numberOfSites_];
		int[] weights = new int[numberOfSites_];
		for (int i = 0; i < numberOfSites_; i++) {
			matchup[i] = i;
			weights[i] = 1;
		}
		patternInfo_ = new PatternInfo(matchup, weights, numberOfSites_);
		root_ = new CNode(root, 0, alignment, framework);
		// The deepest node's distance from the root; a node's height is this minus its own depth.
		// For leaves at depths 0.3 and 0.5 it is 0.5, and their heights are 0.2 and 0.
		double maxDepth = root_.getMaxDepth();

		// Sample heights: the framework's choice from the heights the branch lengths give
		int numberOfSamples = root_.getMaxSample() + 1;
		double[][] sampleHeightInfo = new double[numberOfSamples][];
		for (int s = 0; s < numberOfSamples; s++) {
			// Each row holds the branch-length heights of the leaves in one sample; all rows are
			// passed to the framework together.
			sampleHeightInfo[s] = root_.collectHeights(s, maxDepth, new java.util.ArrayList<Double>());
		}
		double[] sampleHeights = new double[numberOfSamples];
		for (int s = 0; s < numberOfSamples; s++) {
			// Samples are indexed from 0 up to the largest leaf sample index; one with no leaves
			// gets height 0 and the framework is not asked.
			sampleHeights[s] = sampleHeightInfo[s].length == 0 ? 0
					: framework.getInitialSampleHeight(s, sampleHeightInfo);
		}
		// Leaves take their sample height and internal nodes are raised to at least their highest
		// child, so no branch comes out negative.
		root_.setHeights(maxDepth, sampleHeights);
		// The sample heights reach this generator before the external is created, which is the
		// last step.
		if (generator instanceof SingleChangeTemporalLikelihoodModel.Generator) {
			((SingleChangeTemporalLikelihoodModel.Generator) generator).setSampleHeights(sampleHeights);
		}
		external_ = generator.createNewExternal();
	}

	public double calculateLogLikelihood() {
		// The root is calculated with parent height 0 and the root flag set; its own height then
		// goes to the external model.
		ConditionalProbabilityStore rootStore = root_.calculate(0, true);
		return external_.calculateLogLikelihood(root_.height_, patternInfo_, rootStore, null, null);
	}

	public Tree buildPALTree() {
		// Branch lengths are rebuilt as parent height minus child height, the root's being 0.
		return new SimpleTree(root_.toPAL(0, true));
	}

	/**
	 * Evolves an alignment of the given length down the tree. With stochasticDistribution each
	 * site's class is drawn from the class probabilities; otherwise the sites are shared out among
	 * the classes in proportion to them.
	 */
	public Alignment getSimulated(int sequenceLength, boolean stochasticDistribution) {
		TemporalLikelihoodModel.Simulator simulator = generator_.createNewSimulator(sequenceLength, false);
		double[] probabilities = ((SimpleTemporalLikelihoodModel.AbstractGenerator) generator_)
				.getCategoryProbabilities();
		// category and cumulative persist across sites, so in the proportional case classes only
		// increase along the sequence.
		int[] categories = new int[sequenceLength];
		Random random = new Random();
		double cumulative = 0;
		int category = 0;
		for (int site = 0; site < sequenceLength; site++) {
			if (stochasticDistribution) {
				// The last class takes whatever the earlier ones do not cover: with probabilities
				// {0.25, 0.75}, x = 0.1 gives class 0 and x = 0.6 ends the loop at class 1.
				double x = random.nextDouble(), total = 0;
				for (category = 0; category < probabilities.length - 1; category++) {
					total += probabilities[category];
					if (x < total) break;
				}
			} else {
				// A site moves on once its midpoint passes the current class's cumulative share.
				// With length 4 and {0.25, 0.75}: site 0 stays in class 0 as 0.5 is not above 1,
				// site 1 moves on as 1.5 is above 1, giving 0, 1, 1, 1.
				while (category < probabilities.length - 1 && site + 0.5 > (cumulative + probabilities[category]) * sequenceLength) {
					cumulative += probabilities[category++];
				}
			}
			categories[site] = category;
		}
		Identifier[] ids = new Identifier[numberOfLeaves_];
		String[] sequences = new String[numberOfLeaves_];
		// The root sequence is generated at the root's height; ids and sequences are filled by
		// leaf number.
		root_.simulate(simulator, simulator.generateRoot(root_.height_, null), categories, ids, sequences, 0);
		return new SimpleAlignment(ids, sequences, dataType_);
	}

	private final class CNode implements Serializable {
		private final CNode[] children_;
		private final Identifier id_;
		private final double depth_;
		private final int sample_;
		private final int leafNumber_;
		double height_;
		private TemporalLikelihoodModel.Leaf leaf_;
		private TemporalLikelihoodModel.Internal[] internals_;

		CNode(Node node, double parentDepth, Alignment alignment, ClockConstrainedFramework framework) {
			// Depth is the distance from the root along branch lengths; the root's own branch
			// length is ignored.
			depth_ = parentDepth + (node.getParent() == null ? 0 : node.getBranchLength());
			if (node.isLeaf()) {
				children_ = null;
				id_ = node.getIdentifier();
				sample_ = framework.getSampleIndex(id_.getName());
				leafNumber_ = numberOfLeaves_++;
				String sequence = alignment.getAlignedSequenceString(alignment.whichIdNumber(id_.getName()));
				int[] characters = new int[sequence.length()];
				for (int i = 0; i < characters.length; i++) {
					// Each character is stored as its char value, and simulation turns values back
					// into chars the same way.
					characters[i] = sequence.charAt(i);
				}
				leaf_ = generator_.createNewLeaf(patternInfo_, characters);
			} else {
				id_ = node.getIdentifier();
				sample_ = -1;
				leafNumber_ = -1;
				children_ = new CNode[node.getChildCount()];
				for (int i = 0; i < children_.length; i++) {
					children_[i] = new CNode(node.getChild(i), depth_, alignment, framework);
				}
				// A node with k children needs k - 1 internal model objects, one for each pairwise
				// combination in calculate.
				internals_ = new TemporalLikelihoodModel.Internal[children_.length - 1];
				for (int i = 0; i < internals_.length; i++) {
					internals_[i] = generator_.createNewInternal();
				}
			}
		}

		double getMaxDepth() {
			double max = depth_;
			if (children_ != null) {
				for (int i = 0; i < children_.length; i++) {
					max = Math.max(max, children_[i].getMaxDepth());
				}
			}
			return max;
		}

		int getMaxSample() {
			int max = sample_;
			if (children_ != null) {
				for (int i = 0; i < children_.length; i++) {
					max = Math.max(max, children_[i].getMaxSample());
				}
			}
			return max;
		}

		double[] collectHeights(int sample, double maxDepth, java.util.ArrayList<Double> heights) {
			if (children_ == null) {
				// Only leaves contribute, each as maxDepth minus its depth.
				if (sample_ == sample) heights.add(maxDepth - depth_);
			} else {
				for (int i = 0; i < children_.length; i++) {
					children_[i].collectHeights(sample, maxDepth, heights);
				}
			}
			// The list is shared by the whole traversal, so the array returned at the top holds
			// every matching leaf.
			double[] result = new double[heights.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = heights.get(i);
			}
			return result;
		}

		double setHeights(double maxDepth, double[] sampleHeights) {
			if (children_ == null) {
				height_ = sampleHeights[sample_];
			} else {
				// An internal node starts at the height its branch lengths give and is raised to
				// its highest child if that is higher.
				height_ = maxDepth - depth_;
				for (int i = 0; i < children_.length; i++) {
					height_ = Math.max(height_, children_[i].setHeights(maxDepth, sampleHeights));
				}
			}
			return height_;
		}

		ConditionalProbabilityStore calculate(double parentHeight, boolean isRoot) {
			if (children_ == null) {
				// A leaf's branch runs from its sample height up to its parent's height.
				return leaf_.getConditionalProbabilities(height_, parentHeight, false, null);
			}
			// Children are combined two at a time, the branch above only at the last step
			ConditionalProbabilityStore store = children_[0].calculate(height_, false);
			for (int i = 1; i < children_.length; i++) {
				boolean last = i == children_.length - 1;
				// Each step combines the running store with the next child's store; the flag is
				// true on every step but the last, which receives isRoot.
				store = internals_[i - 1].calculate(height_, parentHeight, patternInfo_, store,
						children_[i].calculate(height_, false), false, last ? isRoot : true, null);
			}
			return store;
		}

		Node toPAL(double parentHeight, boolean isRoot) {
			// After setHeights no node is above its parent, so these lengths are not negative.
			double branchLength = isRoot ? 0 : parentHeight - height_;
			if (children_ == null) {
				return NodeFactory.createNodeBranchLength(branchLength, id_);
			}
			Node[] children = new Node[children_.length];
			for (int i = 0; i < children.length; i++) {
				children[i] = children_[i].toPAL(height_, false);
			}
			return NodeFactory.createNodeBranchLength(branchLength, children);
		}

		void simulate(TemporalLikelihoodModel.Simulator simulator, int[] sequence, int[] categories,
				Identifier[] ids, String[] sequences, double parentHeight) {
			if (children_ == null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < sequence.length; i++) {
					sb.append((char) sequence[i]);
				}
				ids[leafNumber_] = id_;
				sequences[leafNumber_] = sb.toString();
				return;
			}
			for (int i = 0; i < children_.length; i++) {
				// Each child evolves from its own copy of this node's sequence, so siblings do not
				// see each other's changes.
				int[] child = sequence.clone();
				// The copy is evolved over the branch between this node's height and the child's,
				// using each site's class.
				simulator.simulated(child, children_[i].height_, height_, categories, null);
				children_[i].simulate(simulator, child, categories, ids, sequences, height_);
			}
		}
	}
}
