// Replaces pal.coalescent.SkylinePlot of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

import java.io.Serializable;

import pal.tree.Tree;

/**
 * The skyline plot of a genealogy: a population size for each group of coalescent intervals,
 * the sum over the group of k(k-1)/2 times the interval length (k lineages) divided by the
 * coalescences in the group. The classic plot (epsilon -1, or any epsilon up to 0) groups each
 * interval that ends in a coalescence with the sample-ending intervals before it; the generalised
 * plot (epsilon above 0) also joins intervals until each group is at least epsilon long.
 */
public class SkylinePlot implements Serializable {

	private final CoalescentIntervals intervals_;
	private final double[] sizes_;
	private final int units_;

	public SkylinePlot(Tree tree, double epsilon) {
		CoalescentIntervals ci = new CoalescentIntervals(tree);
		units_ = tree.getUnits();
		int n = ci.getIntervalCount();
		double[] lengths = new double[n];
		int[] lineages = new int[n];
		int[] coalescences = new int[n];
		double[] sizes = new double[n];
		int groups = 0;
		double length = 0, sum = 0;
		int events = 0;
		for (int i = 0; i < n; i++) {
			int k = ci.getLineageCount(i);
			length += ci.getInterval(i);
			sum += k * (k - 1) / 2.0 * ci.getInterval(i);
			events += ci.getCoalescentEvents(i);
			boolean last = i == n - 1;
			if (last || (events > 0 && length >= Math.max(epsilon, 0))) {
				if (events == 0 && groups > 0) {
					// trailing intervals without a coalescence join the group before
					groups--;
					length += lengths[groups];
					sum += sizes[groups] * coalescences[groups];
					events = coalescences[groups];
				}
				lengths[groups] = length;
				lineages[groups] = k;
				coalescences[groups] = events;
				sizes[groups] = events > 0 ? sum / events : 0;
				groups++;
				length = sum = 0;
				events = 0;
			}
		}
		double[] l = new double[groups];
		int[] k = new int[groups];
		int[] c = new int[groups];
		sizes_ = new double[groups];
		System.arraycopy(lengths, 0, l, 0, groups);
		System.arraycopy(lineages, 0, k, 0, groups);
		System.arraycopy(coalescences, 0, c, 0, groups);
		System.arraycopy(sizes, 0, sizes_, 0, groups);
		intervals_ = new CoalescentIntervals(l, k, c);
	}

	/**
	 * The grouped intervals, one per population size, from the tips back.
	 */
	public CoalescentIntervals getIntervals() {
		return intervals_;
	}

	/**
	 * The number of population sizes.
	 */
	public int getSize() {
		return sizes_.length;
	}

	public double getPopulationSize(int i) {
		return sizes_[i];
	}

	public int getUnits() {
		return units_;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("Skyline plot\nStart\tLength\tPopulation size\n");
		double start = 0;
		for (int i = 0; i < sizes_.length; i++) {
			sb.append(start).append('\t').append(intervals_.getInterval(i)).append('\t').append(sizes_[i]).append('\n');
			start += intervals_.getInterval(i);
		}
		return sb.toString();
	}
}
