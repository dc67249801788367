package pebble.tree;

import cebl.util.QuickTable;
import cebl.util.SimpleVector;

import pal.math.OrthogonalHints;
import pal.misc.Identifier;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.NodeUtils;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.util.Comparator;
import pal.util.HeapSort;

/**
 * A parameterized tree whose parameters are the sizes of the time intervals between successive
 * distinct node heights. Setting any one size recomputes every node height and branch length.
 */
public class HistoryParameterization
extends Tree.TreeBase
implements ParameterizedTree
{
	Interval[] intervals_;
	HistoryNode historyRoot_;
	HistoryNode[] allNodes_;
	double upperLimit_ = 0.1;

	protected HistoryParameterization(HistoryParameterization toClone)
	{
		throw new RuntimeException("Not implemented yet!");
	}

	public HistoryParameterization(Tree baseTree, TimeOrderCharacterData tocd)
	{
		// Every node except the root has exactly one branch above it. For example, 4 leaves and 3
		// internal nodes give 6 branches. This count sizes each interval's node table.
		int numberOfBranches = baseTree.getInternalNodeCount() + baseTree.getExternalNodeCount() - 1;
		System.out.println("Number of branches:"+numberOfBranches);
		System.out.println("Base Internal Nodes:"+baseTree.getInternalNodeCount());
		System.out.println("Base External Nodes:"+baseTree.getExternalNodeCount());

		setSetupLengthsAndHeights(false);

		// Construct the construction tree...
		ConstructionNode constructionTree = new ConstructionNode(baseTree.getRoot());

		// The returned intervals are sorted by ascending end height with redundant ones dropped.
		// allNodes is indexed by each node's indexIntoAllNodes.
		ConstructionNode.ConstructionResult result = constructionTree.construct(tocd, numberOfBranches);
		setRoot(result.root);
		historyRoot_ = result.root;
		intervals_ = result.intervals;

		System.out.println("Number of intervals:"+intervals_.length);

		allNodes_ = result.allNodes;

		for(int i = 0;i < intervals_.length;i++)
			System.out.println("I "+i+":"+intervals_[i]);
		for(int i = 0;i < allNodes_.length; i++)
			System.out.println("H "+i+":"+allNodes_[i]);

		// Node heights only exist once they are derived from the interval sizes, so this must run
		// before the tree is used.
		rebuildHeights();

		System.out.println("New Internal Nodes:"+getInternalNodeCount());
		System.out.println("New External Nodes:"+getExternalNodeCount());
	}

	public void doIntervalSwap()
	{
		// Needs at least one interval, or the index is out of range. If the chosen interval has
		// nothing to swap, intervalSwapNode returns null and the tree is left as it was.
		HistoryNode newRoot = intervals_[(int) (Math.random() * intervals_.length)].intervalSwapNode(historyRoot_, allNodes_);
		if(newRoot != null)
		{
			historyRoot_ = newRoot;
			setRoot(historyRoot_);
			rebuildHeights();
		}
	}

	public Tree getAsPalTree()
	{
		throw new RuntimeException("Not implemented yet!");
	}

	/**
	 * Intervals are stacked in array order, each starting where the previous ended. For example,
	 * sizes 0.1 and 0.2 give end heights 0.1 and 0.3. Every node in an interval sits at that
	 * interval's end height.
	 */
	private void rebuildHeights()
	{
		double totalHeight = 0.0;
		for(int i = 0; i < intervals_.length;i++)
		{
			totalHeight = intervals_[i].updateStartHeight(totalHeight, allNodes_);
		}

		// Branch lengths come from heights, so this must follow the height pass.
		NodeUtils.heights2Lengths(historyRoot_);
	}

	public OrthogonalHints getOrthogonalHints()
	{
		return null;
	}

	public int getNumParameters()
	{
		return intervals_.length;
	}

	public void setParameter(double param, int n)
	{
		intervals_[n].setSize(param);
		rebuildHeights();
	}

	public double getParameter(int n)
	{
		return intervals_[n].getSize();
	}

	public void setParameterSE(double paramSE, int n)
	{
	}

	public double getLowerLimit(int n)
	{
		return 0.0;
	}

	/**
	 * Every interval shares the same upper bound.
	 */
	public double getUpperLimit(int n)
	{
		return upperLimit_;
	}

	public double getDefaultValue(int n)
	{
		return intervals_[n].getDefaultSize();
	}

	public Tree getCopy()
	{
		return new HistoryParameterization(this);
	}

	public String getParameterizationInfo()
	{
		return "General MEP Tree";
	}

	/**
	 * A group of nodes, held as indices into allNodes, that all sit at this interval's end height.
	 */
	static final class Interval
	{
		QuickTable nodes_;
		private double size_;
		private double defaultSize_;
		private double startHeight_;
		private double endHeight_;
		boolean isRedundant_ = false;

		public Interval(int numberOfBranches)
		{
			nodes_ = new QuickTable(numberOfBranches + 1, false);
		}

		public String toString()
		{
			return "Nodes:"+nodes_+"("+startHeight_+", "+endHeight_+", "+size_+")";
		}

		public final double getStartHeight()
		{
			return startHeight_;
		}

		public final double getEndHeight()
		{
			return endHeight_;
		}

		public final void setEndHeight(double height)
		{
			endHeight_ = height;
		}

		public void setStartHeight(double height)
		{
			startHeight_ = height;
		}

		public final void setSize(double size)
		{
			size_ = size;
		}

		public final double getSize()
		{
			return size_;
		}

		public void setIsRedundant(boolean value)
		{
			isRedundant_ = value;
		}

		/**
		 * Returns the end height so the caller can chain it in as the next interval's start.
		 */
		public final double updateStartHeight(double newHeight, HistoryNode[] allNodes)
		{
			startHeight_ = newHeight;
			endHeight_ = newHeight + size_;
			for(int i = 0, size = nodes_.getNumberInSet(); i < size; i++)
				allNodes[nodes_.getStoreValue(i)].setNodeHeight(endHeight_);
			return endHeight_;
		}

		public final double getDefaultSize()
		{
			return defaultSize_;
		}

		public void addNode(int node)
		{
			nodes_.addValue(node);
		}

		public void removeNode(int node)
		{
			nodes_.removeValue(node);
		}

		/**
		 * Needs the end height set first. The default size is the gap in the base tree: an end of
		 * 0.5 after a previous end of 0.3 gives 0.2.
		 */
		private void initialiseStartHeight(double startHeight)
		{
			startHeight_ = startHeight;
			// Initially, assume default of end height...
			size_ = defaultSize_ = endHeight_ - startHeight_;
		}

		public final static void sort(Interval[] intervals)
		{
			HeapSort.sort(intervals, EndHeightCompare.INSTANCE);
		}

		/**
		 * Expects a non-empty array sorted by end height. The first interval is never initialised
		 * here, so it keeps its start height and a size of zero.
		 */
		public final static Interval[] normalise(Interval[] intervals)
		{
			int numberRedundant = 0;

			if(intervals[0].isRedundant_) numberRedundant++;

			for(int i = 1;i < intervals.length; i++)
			{
				// Start heights are taken before redundant intervals are dropped, so a kept
				// interval after a dropped one starts at the dropped one's end height.
				intervals[i].initialiseStartHeight(intervals[i-1].getEndHeight());
				if(intervals[i].isRedundant_) numberRedundant++;
			}

			System.out.println("Pre Number redundant:"+numberRedundant);

			Interval[] normalised = new Interval[intervals.length - numberRedundant];

			for(int i = 0,count = 0;i < intervals.length; i++)
			{
				if(!intervals[i].isRedundant_)
					normalised[count++] = intervals[i];
				else
					numberRedundant--;
			}

			return normalised;
		}

		/**
		 * Returns null when no internal node sits in this interval or no branch crosses it, and the
		 * tree is then left as it was. Otherwise a random child of a random internal node is
		 * promoted, and that node then captures a random branch crossing the interval.
		 */
		public final HistoryNode intervalSwapNode(HistoryNode root, HistoryNode[] nodes)
		{
			// Pick the parent root, this should not be a leaf node...
			QuickTable qt = new QuickTable(nodes.length, false);
			QuickTable parentNodes = new QuickTable(nodes.length, false);

			for(int i = 0; i < nodes_.size(); i++)
			{
				int nodeNumber = nodes_.getStoreValue(i);
				Node n = nodes[nodeNumber];
				if(!n.isLeaf())
					parentNodes.addValue(nodeNumber);
			}

			if(parentNodes.isEmpty())
				return null;

			// Candidates come from branch positions as they stand, before any restructuring below.
			addNodesThroughInterval(qt, nodes);
			if(qt.isEmpty())
				return null;

			int parent = parentNodes.getRandomValue();
			HistoryNode parentNode = nodes[parent];

			// I can't take over myself as I promote the other node...
			HistoryNode base = parentNode.getRandomChild();

			// Take over a random node under this area, possibly myself!
			HistoryNode newHome = nodes[qt.removeRandomValue()];

			// Bring up the node that will be demoted.
			root = base.encompassParent(root);

			// Now push-up newHome one level!
			root = parentNode.intercept(root, newHome, base);
			return root;
		}

		/** Up to the calling function to ensure nodes parent is correctly set
		  * to this node, and nodes height is correctly set to the top of this interval.
		  */
		public final void addNodesThroughInterval(QuickTable store, HistoryNode[] nodes)
		{
			// Comparisons are strict, so a branch that only touches the boundaries is left out.
			// With the interval (0.1, 0.3), a branch from 0.1 to 0.3 is not added. Branches whose
			// parent lies in this interval are skipped.
			for(int i = 0;i < nodes.length; i++)
			{
				HistoryNode n = nodes[i];
				if(nodes_.containsInt(n.getParentIndexToAllNodes())) continue;
				double start = n.getNodeHeight();
				double bl = n.getBranchLength();
				// The parent's height is taken as it stands, so rounding in the length cannot move
				// the branch end across an interval boundary.
				double end = (n.parent_ == null ? start + bl : n.parent_.nodeHeight_);
				// Branch starts, ends, or passes right through this interval
				if(
					(start > startHeight_ && start < endHeight_) ||
					(end   > startHeight_ && end   < endHeight_) ||
					(start < startHeight_ && end   > endHeight_))
				{
					store.addValue(i);
				}
			}
		}

		/**
		 * Orders intervals by ascending end height; equal end heights compare as equal.
		 */
		static class EndHeightCompare
		implements Comparator
		{
			public static final EndHeightCompare INSTANCE = new EndHeightCompare();

			public EndHeightCompare()
			{
			}

			public int compare(Object o1, Object o2)
			{
				Interval ib1 = (Interval) o1;
				Interval ib2 = (Interval) o2;
				if(ib1.endHeight_ > ib2.endHeight_) return 1;
				if(ib1.endHeight_ < ib2.endHeight_) return -1;
				return 0;
			}

			public boolean equals(Object o1, Object o2)
			{
				Interval ib1 = (Interval) o1;
				Interval ib2 = (Interval) o2;
				return ib1.endHeight_ == ib2.endHeight_;
			}
		}

	}

	/**
	 * Structure is changed only through replace, encompassParent and intercept; setParent always
	 * throws.
	 */
	static class HistoryNode
	implements Node
	{
		HistoryNode[] children_;
		HistoryNode parent_;
		int number_;
		Identifier identifier_;
		int relatedIntervalIndex_;
		Interval relatedInterval_;
		byte[] sequence_;
		double branchLength_;
		double nodeHeight_;
		int indexIntoAllNodes_;

		/** Assumes a single interval is used for this node.
		  */
		public HistoryNode(HistoryNode[] children, int indexIntoAllNodes, Interval relatedInterval)
		{
			children_ = children;
			relatedInterval_ = relatedInterval;
			indexIntoAllNodes_ = indexIntoAllNodes;

			for(int i = 0; i < children.length; i++)
				children_[i].setHistoryNodeParent(this);

			System.out.println("HN:"+indexIntoAllNodes_);
			relatedInterval.addNode(indexIntoAllNodes);
		}

		public String toString()
		{
			if(identifier_ != null)
				return identifier_+":"+indexIntoAllNodes_;
			else
				return "HN:"+indexIntoAllNodes_;
		}

		public final int getIndexToAllNodes()
		{
			return indexIntoAllNodes_;
		}

		public final HistoryNode getRandomChild()
		{
			return children_[(int) (Math.random() * children_.length)];
		}

		/**
		 * This node takes its parent's place under the grandparent; every node keeps its interval.
		 * Returns null if there is no parent, and returns this node if the parent was the root.
		 */
		public final HistoryNode encompassParent(HistoryNode root)
		{
			if(parent_ == null)
				return null;

			// This node keeps its height and captures the entire branch up to the grandparent, so
			// the two lengths are summed.
			branchLength_ += parent_.branchLength_;

			// Am I a child of the root!
			if(parent_ == root)
			{
				parent_ = null;

				// New root...
				return this;
			}

			HistoryNode oldParent = parent_;
			parent_ = oldParent.parent_;
			parent_.replace(oldParent, this);

			return root;
		}

		/**
		 * This node replaces childToIntercept under that node's old parent, and childToIntercept
		 * then replaces childToReplace among this node's children.
		 */
		public HistoryNode intercept(HistoryNode root, HistoryNode childToIntercept, HistoryNode childToReplace)
		{
			// Must come before the replace below, which resets childToIntercept's parent to this
			// node.
			childToIntercept.parent_.replace(childToIntercept, this);
			replace(childToReplace, childToIntercept);

			// The branch reaches from the captured node up to the end of this node's interval.
			childToIntercept.branchLength_ = relatedInterval_.endHeight_ - childToIntercept.nodeHeight_;

			return root;
		}

		/**
		 * Only the first matching child is replaced; nothing changes if there is no match.
		 */
		protected void replace(HistoryNode toReplace, HistoryNode replacement)
		{
			for(int i = 0;i < children_.length; i++)
			{
				if(children_[i] == toReplace)
				{
					children_[i] = replacement;
					children_[i].parent_ = this;
					return;
				}
			}
		}

		public final int getParentIndexToAllNodes()
		{
			if(parent_ != null)
				return parent_.indexIntoAllNodes_;
			// The root reports -1, which matches no index into allNodes.
			return -1;
		}

		public Node getParent()
		{
			return parent_;
		}

		public void setHistoryNodeParent(HistoryNode parent)
		{
			parent_ = parent;
		}

		public void setParent(Node node)
		{
			throw new RuntimeException("Assertion Error : NOT ALLOWED ON THIS TYPE OF NODE!");
		}

		public byte[] getSequence()
		{
			return sequence_;
		}

		public void setSequence(byte[] array)
		{
			sequence_ = array;
		}

		public int getNumber()
		{
			return number_;
		}

		public void setNumber(int number)
		{
			number_ = number;
		}

		public double getBranchLength()
		{
			return branchLength_;
		}

		public void setBranchLength(double value)
		{
			branchLength_ = value;
		}

		public double getBranchLengthSE()
		{
			return 0.0;
		}

		public void setBranchLengthSE(double value)
		{
		}

		public double getNodeHeight()
		{
			return nodeHeight_;
		}

		public void setNodeHeight(double value)
		{
			nodeHeight_ = value;
		}

		public void setNodeHeight(double value, boolean flag)
		{
			throw new RuntimeException("Not implemented yet!");
		}

		public void setBranchLength(double value, boolean flag)
		{
			throw new RuntimeException("Not implemented yet!");
		}

		public Identifier getIdentifier()
		{
			return identifier_;
		}

		public void setIdentifier(Identifier id)
		{
			identifier_ = id;
		}

		public int getChildCount()
		{
			return children_.length;
		}

		public boolean isLeaf()
		{
			return children_.length == 0;
		}

		public boolean isRoot()
		{
			return parent_ == null;
		}

		public Node getChild(int n)
		{
			return children_[n];
		}

		public void setChild(int n, Node node)
		{
			throw new RuntimeException("Not implemented yet!");
		}

		public void addChild(Node c)
		{
			throw new RuntimeException("Not implemented yet!");
		}

		public void insertChild(Node c, int pos)
		{
			throw new RuntimeException("Not implemented yet!");
		}

		public Node removeChild(int n)
		{
			throw new RuntimeException("Not implemented yet!");
		}
	}

	/**
	 * A mirror of the base tree, used once to assign intervals before the history nodes are built.
	 */
	static class ConstructionNode
	{
		// Stores the children of this node.
		private ConstructionNode[] children_;
		// This is the related interval for this node.
		private Interval relatedInterval_;
		// This node is setup to serve as a duplicate copy of another.
		private Node peer_;
		private int intervalNumber_ = -1;

		public ConstructionNode(Node peer)
		{
			peer_ = peer;
			children_ = new ConstructionNode[peer.getChildCount()];
			for(int i = 0; i < children_.length; i++)
				children_[i] = new ConstructionNode(peer.getChild(i));
		}

		public ConstructionResult construct(TimeOrderCharacterData tocd, int numberOfBranches)
		{
			int numberOfUniqueIntervals = setupIntervalNumbers(tocd);

			Interval[] intervals = new Interval[numberOfUniqueIntervals];

			for(int i = 0;i < numberOfUniqueIntervals; i++)
			{
				intervals[i] = new Interval(numberOfBranches);
			}

			// Intervals are attached by index before sorting, because sorting reorders the array.
			// Nodes keep their Interval objects, not their indices.
			attachRelatedIntervals(tocd, intervals);
			Interval.sort(intervals);

			intervals = Interval.normalise(intervals);

			SimpleVector allNodesStore = new SimpleVector();
			HistoryNode toReturn = construct(allNodesStore);
			// Setup the complete list of history nodes...
			HistoryNode[] allNodes = new HistoryNode[allNodesStore.size()];

			allNodesStore.copyInto(allNodes);

			return new ConstructionResult(toReturn, intervals, allNodes);
		}

		/**
		 * Built in post-order, so children get lower indices and the root gets the last index.
		 */
		private HistoryNode construct(SimpleVector store)
		{
			HistoryNode[] finalChildren = new HistoryNode[children_.length];
			for(int i = 0;i < children_.length; i++)
				finalChildren[i] = children_[i].construct(store);

			System.out.println("IN:"+intervalNumber_);
			HistoryNode historyTree = new HistoryNode(finalChildren, store.size(), relatedInterval_);
			historyTree.setIdentifier(peer_.getIdentifier());
			store.addElement(historyTree);
			return historyTree;
		}

		public Interval getRelatedInterval()
		{
			return relatedInterval_;
		}

		static class ConstructionResult
		{
			public HistoryNode root;
			public Interval[] intervals;
			public HistoryNode[] allNodes;

			public ConstructionResult(HistoryNode theRoot, Interval[] theIntervals, HistoryNode[] theAllNodes)
			{
				root = theRoot;
				intervals = theIntervals;
				allNodes = theAllNodes;
			}
		}

		protected final int setupIntervalNumbers(TimeOrderCharacterData tocd)
		{
			return setupIntervalNumbersImpl(tocd, tocd.getSampleCount());
		}

		/**
		 * Leaves take their time ordinal, so leaves with the same ordinal share an interval.
		 * Internal nodes are numbered in pre-order starting at the sample count; with 3 samples
		 * they get 3, 4, and so on.
		 */
		private int setupIntervalNumbersImpl(TimeOrderCharacterData tocd, int count)
		{
			if(children_.length == 0)
			{
				Identifier nodeID = peer_.getIdentifier();
				intervalNumber_ = tocd.getTimeOrdinal(nodeID);

				System.out.println(nodeID+"   "+intervalNumber_);
			}
			else
			{
				intervalNumber_ = count++;
			}

			for(int i = 0; i < children_.length; i++)
				count = children_[i].setupIntervalNumbersImpl(tocd, count);

			return count;
		}

		protected final void attachRelatedIntervals(TimeOrderCharacterData tocd, Interval[] intervals)
		{
			// Set before recursing so that children attached later see their own interval, and the
			// end height below is written after the subtree.
			relatedInterval_ = intervals[intervalNumber_];
			for(int i = 0; i < children_.length; i++)
				children_[i].attachRelatedIntervals(tocd, intervals);

			// 'Obviously', otherwise the nodes would be further back!
			relatedInterval_.setEndHeight(peer_.getNodeHeight());
			// Leaf at time 0.0 is a special case, this is empty by definition!
			if(children_.length == 0 && intervalNumber_ == 0)
			{
				relatedInterval_.setIsRedundant(true);
			}
		}
	}

}
