package cebl.util;

/**
 * A set of ints kept as sorted, separate ranges of consecutive values; adjacent ranges are
 * joined, so {4, 5, 6, 10} is held as 4-6 and 10.
 */
public class RangeStore
{
	private int[] starts_ = new int[4];
	private int[] ends_ = new int[4];	// inclusive
	private int count_ = 0;

	public boolean isEmpty()
	{
		return count_ == 0;
	}
	/** the index of the range holding value, or -(insertion point + 1) */
	private int find(int value)
	{
		int low = 0, high = count_ - 1;
		while (low <= high)
		{
			int middle = (low + high) >>> 1;
			if (ends_[middle] < value)
				low = middle + 1;
			else if (starts_[middle] > value)
				high = middle - 1;
			else
				return middle;
		}
		return -(low + 1);
	}
	public void addValue(int value)
	{
		int index = find(value);
		if (index >= 0)
			return;
		index = -index - 1;
		boolean joinsBefore = index > 0 && ends_[index - 1] == value - 1;
		boolean joinsAfter = index < count_ && starts_[index] == value + 1;
		if (joinsBefore && joinsAfter)
		{
			ends_[index - 1] = ends_[index];
			removeRange(index);
		}
		else if (joinsBefore)
			ends_[index - 1] = value;
		else if (joinsAfter)
			starts_[index] = value;
		else
			insertRange(index, value, value);
	}
	public void removeValue(int value)
	{
		int index = find(value);
		if (index < 0)
			return;
		int start = starts_[index], end = ends_[index];
		if (start == end)
			removeRange(index);
		else if (value == start)
			starts_[index] = value + 1;
		else if (value == end)
			ends_[index] = value - 1;
		else
		{
			ends_[index] = value - 1;
			insertRange(index + 1, value + 1, end);
		}
	}
	/**
	 * Replaces the set by the values from 0 up to (not including) limit that it does not hold.
	 */
	public void complementRangesExclusive(int limit)
	{
		int[] oldStarts = starts_, oldEnds = ends_;
		int oldCount = count_;
		starts_ = new int[oldCount + 1];
		ends_ = new int[oldCount + 1];
		count_ = 0;
		int next = 0;	// the first value not yet decided
		for (int i = 0; i < oldCount && next < limit; i++)
		{
			if (oldStarts[i] > next)
				insertRange(count_, next, Math.min(oldStarts[i], limit) - 1);
			next = Math.max(next, oldEnds[i] + 1);
		}
		if (next < limit)
			insertRange(count_, next, limit - 1);
	}
	private void insertRange(int index, int start, int end)
	{
		if (count_ == starts_.length)
		{
			int[] newStarts = new int[count_ * 2 + 1];
			int[] newEnds = new int[count_ * 2 + 1];
			System.arraycopy(starts_, 0, newStarts, 0, count_);
			System.arraycopy(ends_, 0, newEnds, 0, count_);
			starts_ = newStarts;
			ends_ = newEnds;
		}
		System.arraycopy(starts_, index, starts_, index + 1, count_ - index);
		System.arraycopy(ends_, index, ends_, index + 1, count_ - index);
		starts_[index] = start;
		ends_[index] = end;
		count_++;
	}
	private void removeRange(int index)
	{
		System.arraycopy(starts_, index + 1, starts_, index, count_ - index - 1);
		System.arraycopy(ends_, index + 1, ends_, index, count_ - index - 1);
		count_--;
	}
	/** the ranges in order, as [4-6, 10] */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < count_; i++)
		{
			if (i != 0)
				sb.append(", ");
			sb.append(starts_[i]);
			if (ends_[i] != starts_[i])
				sb.append('-').append(ends_[i]);
		}
		sb.append(']');
		return sb.toString();
	}
}
