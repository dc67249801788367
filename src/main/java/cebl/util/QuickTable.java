package cebl.util;

/**
 * A set of the ints 0 to size - 1 with constant time add, remove and membership tests.
 * The members are also kept packed in a store, so they can be walked with getStoreValue(i) for
 * i below size(). Values enter the store in the order they are added; removing a value moves the
 * last stored value into its place.
 * <p>
 * mark() remembers the present contents and unmark() returns to the contents at the matching
 * mark, undoing every change made since; marks nest.
 */
public class QuickTable
{
	private final int[] store_;	// members in store order, the first count_ are used
	private final int[] index_;	// position of each member in store_, -1 for non-members
	private int count_ = 0;

	// the change journal, kept only while there are marks
	private int[] journal_ = new int[0];	// value + 1 for an add, -(value + 1) for a removal
	private int[] journalPositions_ = new int[0];	// store position a removed value had
	private int journalSize_ = 0;
	private int[] marks_ = new int[0];
	private int markCount_ = 0;

	private boolean quickRangeInfo_ = false;
	private boolean rangeKnown_ = false;
	private int minimum_, maximum_;

	/** An empty table for the values 0 to size - 1 */
	public QuickTable(int size)
	{
		this(size, false);
	}
	/** A table for the values 0 to size - 1, holding all of them if full is true */
	public QuickTable(int size, boolean full)
	{
		store_ = new int[size];
		index_ = new int[size];
		for (int i = 0; i < size; i++)
			index_[i] = -1;
		if (full)
			setFull();
	}

	/** the number of values in the set */
	public int size()
	{
		return count_;
	}
	public int getNumberInSet()
	{
		return count_;
	}
	public boolean isEmpty()
	{
		return count_ == 0;
	}
	public boolean containsInt(int value)
	{
		return value >= 0 && value < index_.length && index_[value] >= 0;
	}
	public boolean isInSet(int value)
	{
		return containsInt(value);
	}
	/** the value at the given position of the store (position below size()) */
	public int getStoreValue(int position)
	{
		if (position >= count_)
			throw new ArrayIndexOutOfBoundsException(position + " >= " + count_);
		return store_[position];
	}
	/** the store position of a member, -1 for a non-member */
	public int getIndexValue(int value)
	{
		return index_[value];
	}

	/** Adds the value; adding a member changes nothing */
	public void addValue(int value)
	{
		if (index_[value] >= 0)
			return;
		insert(value);
		if (markCount_ > 0)
			record(value + 1, -1);
	}
	public void addInt(int value)
	{
		addValue(value);
	}
	/** Removes the value; removing a non-member changes nothing */
	public void removeValue(int value)
	{
		if (!containsInt(value))
			return;
		int position = delete(value);
		if (markCount_ > 0)
			record(-(value + 1), position);
	}
	public void removeValues(int[] values)
	{
		for (int i = 0; i < values.length; i++)
			removeValue(values[i]);
	}
	public void setEmpty()
	{
		while (count_ > 0)
			removeValue(store_[count_ - 1]);
	}
	/** Makes the set hold every value, with the store in ascending order */
	public void setFull()
	{
		setEmpty();
		for (int i = 0; i < index_.length; i++)
			addValue(i);
	}
	/** Swaps members and non-members */
	public void complement()
	{
		int[] members = getValuesInSet();
		for (int i = 0; i < index_.length; i++)
			addValue(i);
		removeValues(members);
	}

	public int getRandomValue()
	{
		if (count_ == 0)
			throw new IllegalStateException("QuickTable is empty");
		return store_[(int)(Math.random() * count_)];
	}
	public int removeRandomValue()
	{
		int value = getRandomValue();
		removeValue(value);
		return value;
	}

	/** the members in store order */
	public int[] getValuesInSet()
	{
		int[] values = new int[count_];
		System.arraycopy(store_, 0, values, 0, count_);
		return values;
	}
	/** the members in ascending order */
	public int[] getOrderedValuesInSet()
	{
		int[] values = new int[count_];
		int found = 0;
		for (int i = 0; found < count_; i++)
		{
			if (index_[i] >= 0)
				values[found++] = i;
		}
		return values;
	}

	/**
	 * With quick range info on, the smallest and largest members are kept from one call to the
	 * next instead of being searched for each time.
	 */
	public void setQuickRangeInfo(boolean quickRangeInfo)
	{
		quickRangeInfo_ = quickRangeInfo;
		rangeKnown_ = false;
	}
	/** the smallest member, -1 when empty */
	public int getMinimum()
	{
		findRange();
		return minimum_;
	}
	/** the largest member, -1 when empty */
	public int getMaximum()
	{
		findRange();
		return maximum_;
	}
	private void findRange()
	{
		if (quickRangeInfo_ && rangeKnown_)
			return;
		minimum_ = -1;
		maximum_ = -1;
		for (int i = 0; i < count_; i++)
		{
			int value = store_[i];
			if (minimum_ < 0 || value < minimum_)
				minimum_ = value;
			if (value > maximum_)
				maximum_ = value;
		}
		rangeKnown_ = true;
	}

	/** Remembers the present contents for the matching unmark() */
	public void mark()
	{
		if (markCount_ == marks_.length)
			marks_ = grow(marks_);
		marks_[markCount_++] = journalSize_;
	}
	/** Undoes every change since the last mark, which is then dropped */
	public void unmark()
	{
		if (markCount_ == 0)
			throw new IllegalStateException("unmark without mark");
		int target = marks_[--markCount_];
		while (journalSize_ > target)
		{
			journalSize_--;
			int entry = journal_[journalSize_];
			if (entry > 0)
			{
				delete(entry - 1);
			}
			else
			{
				// put the removed value back in its old store position, and the value that took
				// that position back at the end
				int value = -entry - 1;
				int position = journalPositions_[journalSize_];
				insert(value);
				if (position != count_ - 1)
				{
					int moved = store_[position];
					store_[count_ - 1] = moved;
					index_[moved] = count_ - 1;
					store_[position] = value;
					index_[value] = position;
				}
			}
		}
		if (markCount_ == 0)
			journalSize_ = 0;
	}

	private void insert(int value)
	{
		store_[count_] = value;
		index_[value] = count_;
		count_++;
		if (rangeKnown_)
		{
			if (minimum_ < 0 || value < minimum_)
				minimum_ = value;
			if (value > maximum_)
				maximum_ = value;
		}
	}
	/** removes a member and returns the store position it had */
	private int delete(int value)
	{
		int position = index_[value];
		int last = store_[--count_];
		store_[position] = last;
		index_[last] = position;
		index_[value] = -1;
		if (value == minimum_ || value == maximum_)
			rangeKnown_ = false;
		return position;
	}
	private void record(int entry, int position)
	{
		if (journalSize_ == journal_.length)
		{
			journal_ = grow(journal_);
			journalPositions_ = grow(journalPositions_);
		}
		journal_[journalSize_] = entry;
		journalPositions_[journalSize_] = position;
		journalSize_++;
	}
	private static int[] grow(int[] array)
	{
		int[] bigger = new int[array.length * 2 + 8];
		System.arraycopy(array, 0, bigger, 0, array.length);
		return bigger;
	}

	/** the members in store order, as {a, b, c} */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("{");
		for (int i = 0; i < count_; i++)
		{
			if (i != 0)
				sb.append(", ");
			sb.append(store_[i]);
		}
		sb.append('}');
		return sb.toString();
	}
}
