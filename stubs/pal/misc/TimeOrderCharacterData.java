// Replaces pal.misc.TimeOrderCharacterData of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.util.Arrays;

/**
 * When each member of a group was sampled. Every member has a time ordinal, the number of its
 * sample, counted from 0 for the most recent; when times are known, each member also has a time
 * measured back from the present in the given units, and the ordinals are the ranks of the
 * distinct times. Without times the ordinals stand in for the times. A group may also name
 * subgroups of its members.
 */
public class TimeOrderCharacterData implements IdGroup, UnitsProvider {

	private final SimpleIdGroup ids_;
	private int units_;
	private int[] ordinals_;
	private double[] times_ = null;
	private IdGroup[] subgroups_ = null;

	/**
	 * Every member starts in sample 0, with no times.
	 */
	public TimeOrderCharacterData(IdGroup ids, int units) {
		ids_ = new SimpleIdGroup(ids);
		units_ = units;
		ordinals_ = new int[ids_.getIdCount()];
	}

	public void setTimes(double[] times, int units) {
		setTimes(times, units, true);
	}

	/**
	 * Sets the members' times, in member order. With recalculateOrdinals the ordinals become the
	 * ranks of the distinct times: times 0.4, 0.1, 0.4, 2.0 give ordinals 1, 0, 1, 2.
	 */
	public void setTimes(double[] times, int units, boolean recalculateOrdinals) {
		if (times.length != ids_.getIdCount()) {
			throw new IllegalArgumentException("Expected " + ids_.getIdCount() + " times, got " + times.length);
		}
		times_ = times.clone();
		units_ = units;
		if (recalculateOrdinals) {
			ordinals_ = rank(times_);
		}
	}

	/**
	 * Gives the members' sample numbers, in member order; any times already set stay.
	 */
	public void setOrdinals(int[] ordinals) {
		if (ordinals.length != ids_.getIdCount()) {
			throw new IllegalArgumentException("Expected " + ids_.getIdCount() + " ordinals, got " + ordinals.length);
		}
		ordinals_ = ordinals.clone();
	}

	public boolean hasTimes() {
		return times_ != null;
	}

	public int getUnits() {
		return units_;
	}

	public int[] getOrdinals() {
		return ordinals_.clone();
	}

	/**
	 * The number of samples: one more than the largest ordinal.
	 */
	public int getSampleCount() {
		int max = -1;
		for (int i = 0; i < ordinals_.length; i++) {
			max = Math.max(max, ordinals_[i]);
		}
		return max + 1;
	}

	public double getTime(int member) {
		return times_ != null ? times_[member] : ordinals_[member];
	}

	public int getTimeOrdinal(int member) {
		return ordinals_[member];
	}

	public int getTimeOrdinal(String name) {
		return ordinals_[indexOf(name)];
	}

	public int getTimeOrdinal(Identifier id) {
		return getTimeOrdinal(id.getName());
	}

	/**
	 * The time of each sample, indexed by ordinal (so increasing when the ordinals come from the
	 * times).
	 */
	public double[] getUniqueTimeArray() {
		double[] times = new double[getSampleCount()];
		for (int i = 0; i < ordinals_.length; i++) {
			times[ordinals_[i]] = getTime(i);
		}
		return times;
	}

	/**
	 * The time between every pair of samples: entry [i][j] is the distance between the times of
	 * samples i and j.
	 */
	public double[][] getUniqueTimeMatrix() {
		double[] times = getUniqueTimeArray();
		double[][] matrix = new double[times.length][times.length];
		for (int i = 0; i < times.length; i++) {
			for (int j = 0; j < times.length; j++) {
				matrix[i][j] = Math.abs(times[i] - times[j]);
			}
		}
		return matrix;
	}

	public double getMaximumTime() {
		double max = 0;
		for (int i = 0; i < ordinals_.length; i++) {
			max = Math.max(max, getTime(i));
		}
		return max;
	}

	/**
	 * A ceiling for mutation rate estimates: one substitution per site over the shortest time
	 * between two samples. It is 1 when there are no times or only one sample time.
	 */
	public double getSuggestedMaximumMutationRate() {
		if (times_ == null) {
			return 1;
		}
		double[] times = times_.clone();
		Arrays.sort(times);
		double shortest = Double.POSITIVE_INFINITY;
		for (int i = 1; i < times.length; i++) {
			if (times[i] > times[i - 1]) {
				shortest = Math.min(shortest, times[i] - times[i - 1]);
			}
		}
		return shortest == Double.POSITIVE_INFINITY ? 1 : 1 / shortest;
	}

	/**
	 * Makes the named members subgroup 0, replacing any subgroups there were.
	 */
	public void setSubgroup(String[] members) {
		subgroups_ = new IdGroup[] { new SimpleIdGroup(members) };
	}

	public boolean hasSubgroups() {
		return subgroups_ != null;
	}

	public IdGroup getSubgroupMembers(int subgroup) {
		return subgroups_[subgroup];
	}

	/**
	 * The sample data of the members of one subgroup alone, with their samples renumbered from 0.
	 */
	public TimeOrderCharacterData createSubgroup(int subgroup) {
		TimeOrderCharacterData result = select(subgroups_[subgroup]);
		if (result.times_ != null) {
			result.ordinals_ = rank(result.times_);
		} else {
			double[] ordinals = new double[result.ordinals_.length];
			for (int i = 0; i < ordinals.length; i++) {
				ordinals[i] = result.ordinals_[i];
			}
			result.ordinals_ = rank(ordinals);
		}
		return result;
	}

	/**
	 * The same data with the members in the order of the given group, which must name only
	 * members of this one.
	 */
	public TimeOrderCharacterData getReordered(IdGroup order) {
		TimeOrderCharacterData result = select(order);
		result.subgroups_ = subgroups_;
		return result;
	}

	private TimeOrderCharacterData select(IdGroup members) {
		TimeOrderCharacterData result = new TimeOrderCharacterData(members, units_);
		if (times_ != null) {
			result.times_ = new double[members.getIdCount()];
		}
		for (int i = 0; i < members.getIdCount(); i++) {
			int index = indexOf(members.getIdentifier(i).getName());
			result.ordinals_[i] = ordinals_[index];
			if (times_ != null) {
				result.times_[i] = times_[index];
			}
		}
		return result;
	}

	private int indexOf(String name) {
		int index = ids_.whichIdNumber(name);
		if (index < 0) {
			throw new IllegalArgumentException("No member named " + name);
		}
		return index;
	}

	/**
	 * The rank of each value among the distinct values, counting from 0.
	 */
	private static int[] rank(double[] values) {
		double[] sorted = values.clone();
		Arrays.sort(sorted);
		int distinct = 0;
		for (int i = 0; i < sorted.length; i++) {
			if (i == 0 || sorted[i] != sorted[distinct - 1]) {
				sorted[distinct++] = sorted[i];
			}
		}
		int[] ranks = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ranks[i] = Arrays.binarySearch(sorted, 0, distinct, values[i]);
		}
		return ranks;
	}

	public int getIdCount() {
		return ids_.getIdCount();
	}

	public Identifier getIdentifier(int i) {
		return ids_.getIdentifier(i);
	}

	public void setIdentifier(int i, Identifier id) {
		ids_.setIdentifier(i, id);
	}

	public int whichIdNumber(String name) {
		return ids_.whichIdNumber(name);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids_.getIdCount(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(ids_.getIdentifier(i).getName()).append(':');
			if (times_ != null) {
				sb.append(times_[i]);
			}
			sb.append('(').append(ordinals_[i]).append(')');
		}
		return sb.toString();
	}
}
