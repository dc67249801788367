// Replaces pal.coalescent.CoalescentIntervals of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import pal.tree.Node;
import pal.tree.Tree;

/**
 * The time between successive events (samples and coalescences) of a genealogy, read from the
 * tips towards the root: for each interval its length, the number of lineages in it and the
 * number of coalescences at its end (0 when it ends at a sample).
 */
public class CoalescentIntervals implements Serializable {

	private final double[] intervals_;
	private final int[] lineages_;
	private final int[] coalescences_;

	public CoalescentIntervals(double[] intervals, int[] lineages, int[] coalescences) {
		intervals_ = intervals;
		lineages_ = lineages;
		coalescences_ = coalescences;
	}

	/**
	 * The intervals of a tree, from its node heights.
	 */
	public CoalescentIntervals(Tree tree) {
		Node[] nodes = new Node[tree.getExternalNodeCount() + tree.getInternalNodeCount()];
		for (int i = 0; i < tree.getExternalNodeCount(); i++) {
			nodes[i] = tree.getExternalNode(i);
		}
		for (int i = 0; i < tree.getInternalNodeCount(); i++) {
			nodes[tree.getExternalNodeCount() + i] = tree.getInternalNode(i);
		}
		// by height, samples before coalescences at the same height
		Arrays.sort(nodes, new Comparator() {
			public int compare(Object a, Object b) {
				Node x = (Node) a, y = (Node) b;
				int c = Double.compare(x.getNodeHeight(), y.getNodeHeight());
				return c != 0 ? c : Boolean.compare(!x.isLeaf(), !y.isLeaf());
			}
		});
		double[] intervals = new double[nodes.length];
		int[] lineages = new int[nodes.length];
		int[] coalescences = new int[nodes.length];
		int count = 0, k = 0;
		double last = nodes.length > 0 ? nodes[0].getNodeHeight() : 0;
		for (int i = 0; i < nodes.length; i++) {
			double h = nodes[i].getNodeHeight();
			if (h > last && k > 0) {
				intervals[count] = h - last;
				lineages[count++] = k;
			}
			last = Math.max(last, h);
			if (nodes[i].isLeaf()) {
				k++;
			} else {
				int merged = nodes[i].getChildCount() - 1;
				k -= merged;
				if (count > 0) {
					coalescences[count - 1] += merged;
				}
			}
		}
		intervals_ = new double[count];
		lineages_ = new int[count];
		coalescences_ = new int[count];
		System.arraycopy(intervals, 0, intervals_, 0, count);
		System.arraycopy(lineages, 0, lineages_, 0, count);
		System.arraycopy(coalescences, 0, coalescences_, 0, count);
	}

	public int getIntervalCount() {
		return intervals_.length;
	}

	public double getInterval(int i) {
		return intervals_[i];
	}

	public int getLineageCount(int i) {
		return lineages_[i];
	}

	/**
	 * The coalescences at the end of interval i; 0 when it ends at a sample.
	 */
	public int getCoalescentEvents(int i) {
		return coalescences_[i];
	}

	public double getTotalDuration() {
		double total = 0;
		for (int i = 0; i < intervals_.length; i++) {
			total += intervals_[i];
		}
		return total;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("Interval\tLength\tLineages\tCoalescences\n");
		for (int i = 0; i < intervals_.length; i++) {
			sb.append(i).append('\t').append(intervals_[i]).append('\t').append(lineages_[i]).append('\t')
					.append(coalescences_[i]).append('\n');
		}
		return sb.toString();
	}
}
