/*
 * Re-expresses a fixed-topology tree as a set of interval sizes: the sorted distinct external
 * heights and the internal node heights are split into consecutive gaps, and each gap is one
 * optimisable parameter. The constructor builds those gaps and a preorder table that maps each
 * node to how many gaps lie below it. Setting a parameter rebuilds every node height from that
 * table and then derives branch lengths from the heights.
 */
package pebble.tree;

import cebl.util.HandyFunctions;

import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.NodeUtils;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.util.HeapSort;

public class HistoryTree
extends ParameterizedTree.ParameterizedTreeBase
implements ParameterizedTree
{
	private TimeOrderCharacterData tocd = null;
	/**
	 * Entry i is the gap between sorted height i-1 and sorted height i, with the first gap
	 * measured from 0.0.
	 */
	private double[] intervalSizes_;
	private double[] maxIntervalHeight_;
	/**
	 * One entry per node in preorder: the count of sorted interval heights at or below that node's
	 * original height.
	 */
	private int[] intervalNodeMatchupTable_;

	public HistoryTree(Tree t, TimeOrderCharacterData tocd)
	{
		this(t, tocd, false);
	}

	public HistoryTree(Tree t, TimeOrderCharacterData tocd, boolean lockExtermalNodes)
	{
		setBaseTree(t);
		this.tocd = tocd;

		intervalSizes_ = new double[getInternalNodeCount() + tocd.getSampleCount()];

		// Distinct heights of the external nodes
		double[] externalHeights = new double[tocd.getSampleCount()];
		int count = 0;

		// Exact equality keeps only distinct leaf heights, so leaves sampled at the same time
		// share one interval boundary.
		for(int i = 0; i < getExternalNodeCount(); i++)
		{
			Node n = getExternalNode(i);
			double height = n.getNodeHeight();
			boolean found = false;
			for(int j = 0; j < count; j++)
			{
				if(externalHeights[j] == height)
				{
					found = true;
					break;
				}
			}
			if(!found)
				externalHeights[count++] = height;
		}

		double[] heightsOfIntervals = new double[intervalSizes_.length];
		double[] internalHeights = getInternalNodeHeights(getRoot());

		System.arraycopy(externalHeights, 0, heightsOfIntervals, 0, externalHeights.length);
		System.arraycopy(internalHeights, 0, heightsOfIntervals, externalHeights.length, internalHeights.length);

		// Unfilled slots in the leaf part stay 0.0 and sort to the front, where they become
		// zero-size gaps.
		HeapSort.sort(heightsOfIntervals);

		double currentHeight = 0.0;
		// Example: sorted heights 0.0, 0.2, 0.5 give sizes 0.0, 0.2, 0.3, so the running sum of
		// the sizes recovers each height.
		for(int i = 0; i < intervalSizes_.length; i++)
		{
			intervalSizes_[i] = heightsOfIntervals[i] - currentHeight;
			currentHeight = heightsOfIntervals[i];
		}

		System.out.println("Interval sizes...");
		HandyFunctions.printArray(intervalSizes_);
		System.out.println("Interval heights...");
		HandyFunctions.printArray(heightsOfIntervals);

		// Setup table that links the intervals of the history tree to the
		// actual nodes of this tree... This will then be updated to set
		// appropriate node heights for different parameters.
		intervalNodeMatchupTable_ = buildNodeIntervalMatchUpTable(heightsOfIntervals);
	}

	private int buildNodeIntervalMatchUpTable(Node current, int[] matchupStore, double[] intervalHeights, int count)
	{
		double start = current.getNodeHeight();
		
		int index;
		// Example: with heights 0.0, 0.2, 0.5 and a node at 0.2, index stops at 2 because two
		// heights are at or below it.
		for(index = 0; index < intervalHeights.length && intervalHeights[index] <= start; index++) {};
		
		System.out.println("Index:"+index+"  start:"+start);
		
		// The node is stored before its children, and updateTree relies on this preorder.
		matchupStore[count++] = index;
		
		for(int i = 0;i < current.getChildCount(); i++)
			count = buildNodeIntervalMatchUpTable(current.getChild(i), matchupStore, intervalHeights, count);
		
		return count;
	}

	protected int[] buildNodeIntervalMatchUpTable(double[] intervalHeights)
	{
		System.out.println("Interval Heights!!!");
		HandyFunctions.printArray(intervalHeights);
		
		int[] matchup = new int[getExternalNodeCount() + getInternalNodeCount()];
		
		buildNodeIntervalMatchUpTable(getRoot(), matchup, intervalHeights, 0);

		HandyFunctions.printArray(matchup);

		return matchup;
	}

	private int getInternalNodeHeights(Node current, double[] store, int count)
	{
		if(current.isLeaf())
			return count;

		// The preorder skips leaves and fills exactly getInternalNodeCount() slots.
		store[count++] = current.getNodeHeight();

		for(int i = 0; i < current.getChildCount(); i++)
			count = getInternalNodeHeights(current.getChild(i), store, count);

		return count;
	}

	protected double[] getInternalNodeHeights(Node root)
	{
		double[] store = new double[getInternalNodeCount()];
		getInternalNodeHeights(root, store, 0);
		return store;
	}

	protected HistoryTree(HistoryTree toCopy)
	{
		tocd = toCopy.tocd;

		throw new RuntimeException("NOT IMPLEMENTED! FINISH ME!");
	}

	private void numberNode(Node current, int[] numberStore, int[] counts)
	{
		if(current.isLeaf())
			numberStore[counts[0]++] = tocd.getTimeOrdinal(current.getIdentifier());
		else
		{
			// counts[0] is the next slot and counts[1] is the next internal number, starting at
			// getIdCount(). The array carries both counters through the recursion.
			numberStore[counts[0]++] = counts[1]++;
			for(int i = 0; i < current.getChildCount(); i++)
				numberNode(current.getChild(i), numberStore, counts);
		}
	}

	protected int[] getNodeNumbering()
	{
		int[] counts = new int[2];
		counts[0] = 0;
		// Individual Ordinals in dataset.
		counts[1] = tocd.getIdCount();
		int[] numberStore = new int[getNodeCount()];
		numberNode(getRoot(), numberStore, counts);
		return numberStore;
	}

	private void assignOrdering(Node current, int[] nodeNumbering, int[] orderingStore, int count)
	{
	}

	public int getNumParameters()
	{
		return intervalSizes_.length;
	}

	// Visits nodes in the same order used to build the matchup table
	private int updateTree(Node current, int count)
	{
		int start = intervalNodeMatchupTable_[count++];
		double height = 0.0;

		// The height is the sum of the first start sizes. Example: start 2 with sizes 0.0, 0.2,
		// 0.3 gives 0.2.
		for(int i = 0; i < start; i++)
			height += intervalSizes_[i];

		current.setNodeHeight(height);

		int numberOfChildren = current.getChildCount();
		for(int i = 0; i < numberOfChildren; i++)
		{
			count = updateTree(current.getChild(i), count);
		}
		
		return count;
	}

	private void updateTree()
	{
		updateTree(getRoot(),0);
		// Branch lengths are derived only after every height is set, because each length depends
		// on the heights of both of its ends.
		NodeUtils.heights2Lengths(getRoot());
	}

	public void setParameter(double param, int n)
	{
		intervalSizes_[n] = param;

		// Changing one size moves every node whose table entry is above n, so the whole tree is
		// recomputed.
		updateTree();
	}

	public double getParameter(int n)
	{
		return intervalSizes_[n];
	}

	public double getLowerLimit(int n)
	{
		return 0.0;
	}

	public double getDefaultValue(int n)
	{
		return 0.1;
	}

	public void setParameterSE(double paramSE, int n)
	{
	}

	public double getUpperLimit(int n)
	{
		return 0.5;
	}

	public String getParameterizationInfo()
	{
		return "History Tree";
	}

	public Tree getCopy()
	{
		return new HistoryTree(this);
	}

	public Object clone()
	{
		return getCopy();
	}
}
