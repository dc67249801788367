/*
 * Stores a multiset over the fixed range 0 to capacity-1 so that membership tests, additions and
 * removals take constant time. storeArray_ always holds a permutation of every value in the range,
 * and indexArray_ is its inverse, so indexArray_[v] is the slot of v. A value is a member exactly
 * when its slot is below numberInStore_. countArray_ is indexed by slot, not by value, so each
 * move of a value between slots carries its count along, as swap and removeMember do.
 */
package cebl.util;

// Set of integer members in [0, capacity), each with a count; members are kept packed at the front of storeArray_.
public final class DynamicTable
{
	private final int[] storeArray_;
	private final int[] indexArray_;
	private final int[] countArray_;
	/**
	 * Number of leading slots of storeArray_ that hold members; it is also the slot where the next
	 * added member is placed.
	 */
	private int numberInStore_;
	/**
	 * Builds a table with toCopy's member count and with arrays obtained from toCopy through
	 * HandyFunctions.getCopy.
	 */
	protected DynamicTable(DynamicTable toCopy)
	{
		numberInStore_ = toCopy.numberInStore_;
		storeArray_ = HandyFunctions.getCopy(toCopy.storeArray_);
		countArray_ = HandyFunctions.getCopy(toCopy.countArray_);
		indexArray_ = HandyFunctions.getCopy(toCopy.indexArray_);
	}
	public DynamicTable(int size)
	{
		storeArray_ = new int[size];
		indexArray_ = new int[size];
		countArray_ = new int[size];
		// setup must run first because it lays out the identity permutation. For example, capacity
		// 3 gives storeArray_ [0,1,2] and indexArray_ [0,1,2]. clear then marks every slot as
		// outside the set.
		setup();
		clear();
	}
	private void setup()
	{
        for (int i = 0; i < storeArray_.length; i++)
        {
			storeArray_[i] = i;
			indexArray_[i] = i;
		}
	}

    public boolean isEmpty()
    {
        return numberInStore_ == 0;
    }
    public final void clear()
    {
        // Empties the set in constant time by moving only the boundary, so the permutation stays
        // valid. Stale counts are overwritten when a value is added again through setQuantityImpl.
        numberInStore_ = 0;
    }
    public final void increaseQuantity(int member)
    {
        if ((member >= storeArray_.length) || (member < 0))
        {
            throw new IllegalArgumentException("Member is not valid:" + member);
        }
        // A present member's count is reached through its slot; an absent member is placed in the
        // set with a count of 1.
        if (containsMember(member))
        {
            countArray_[indexArray_[member]] += 1;
        }
        else
        {
            setQuantityImpl(member, 1);
        }
    }
    public final void decreaseQuantity(int member)
    {
        if ((member >= storeArray_.length) || (member < 0))
        {
            throw new IllegalArgumentException("Member is not valid:" + member);
        }
        // Decreasing an absent member does nothing, and a count that would reach 0 removes the
        // member instead of storing 0.
        if (containsMember(member))
        {
            int newCount = countArray_[indexArray_[member]] - 1;
            if (newCount == 0)
            {
                removeMember(member);
            }
            else
            {
                countArray_[indexArray_[member]] = newCount;
            }
        }
    }
    /**
     * Requires member to be absent, so its slot is at or after numberInStore_ and that boundary
     * slot lies within capacity. The swap moves member into the first free slot. Example with
     * capacity 4 and an empty set: adding 2 swaps it with storeArray_[0]=0, giving storeArray_
     * [2,1,0,3], indexArray_[2]=0 and indexArray_[0]=2, and numberInStore_ becomes 1.
     */
    private final void setQuantityImpl(int member, int quantity)
    {
        {
            swap(member, storeArray_[numberInStore_]);
            indexArray_[member] = numberInStore_;
            storeArray_[numberInStore_] = member;
            countArray_[numberInStore_] = quantity;
            numberInStore_++;
        }
    }
    public final void setQuantity(int member, int quantity)
    {
        if ((member >= storeArray_.length) || (member < 0))
        {
            throw new IllegalArgumentException("Member is not valid:" + member);
        }
        // A quantity of 0 means removal, and removeMember ignores an absent member.
        if (quantity == 0)
        {
            removeMember(member);
            return;
        }
        if (containsMember(member))
        {
            countArray_[indexArray_[member]] = quantity;
        }
        else
        {
            setQuantityImpl(member, quantity);
        }
    }
    public final void increaseQuantity(int[] members)
    {
        for (int i = 0; i < members.length; i++)
        {
            increaseQuantity(members[i]);
        }
    }
    public final int getQuantity(int member)
    {
        if (containsMember(member))
        {
            return countArray_[indexArray_[member]];
        }
        return 0;
    }
    public final void decreaseQuantity(int[] members)
    {
        for (int i = 0; i < members.length; i++)
        {
            decreaseQuantity(members[i]);
        }
    }
    /**
     * Members come back in slot order, which depends on the history of additions and removals and
     * is not ascending.
     */
    public final int[] getMembersInSet()
    {
        int[] members = new int[numberInStore_];
        System.arraycopy(storeArray_, 0, members, 0, numberInStore_);

        return members;
    }
    /**
     * Exchanges the slots of values first and second, together with the counts held in those
     * slots, and keeps indexArray_ the inverse of storeArray_. When first equals second nothing
     * changes.
     */
    private final void swap(int first, int second)
    {
        int firstIndex = indexArray_[first];
        int firstValue = storeArray_[firstIndex];
        int firstCount = countArray_[firstIndex];

        int secondIndex = indexArray_[second];
        storeArray_[firstIndex] = storeArray_[secondIndex];
        countArray_[firstIndex] = countArray_[secondIndex];
        indexArray_[first] = indexArray_[second];

        storeArray_[secondIndex] = firstValue;
        countArray_[secondIndex] = firstCount;
        indexArray_[second] = firstIndex;
    }
    /**
     * There is no range check here, so a value outside 0 to capacity-1 makes the array access
     * throw ArrayIndexOutOfBoundsException; getQuantity and removeMember inherit this.
     */
    public boolean containsMember(int member)
    {
        return (indexArray_[member] < numberInStore_);
    }
    /**
     * Fills the removed member's slot with the last member and its count, puts the removed value
     * in the freed last slot, and shrinks the boundary, so members stay packed. Example:
     * storeArray_ [2,3,0,1] with numberInStore_ 2; removing 2 gives [3,2,0,1] and numberInStore_
     * 1. The last member's index entry is rewritten before member's own entry, which keeps this
     * correct when member is itself the last.
     */
    public final void removeMember(int member)
    {
        if (containsMember(member))
        {
            indexArray_[storeArray_[numberInStore_ - 1]] = indexArray_[member];

            int removedValue = storeArray_[indexArray_[member]];
            storeArray_[indexArray_[member]] = storeArray_[numberInStore_ - 1];
            countArray_[indexArray_[member]] = countArray_[numberInStore_ - 1];

            indexArray_[removedValue] = numberInStore_ - 1;
            storeArray_[numberInStore_ - 1] = removedValue;

            numberInStore_--;
        }
    }
    /**
     * Math.random() lies in [0,1), so the slot is uniform over 0 to numberInStore_-1. The set must
     * be non-empty for the value read to be a member.
     */
    public final int getRandomMember()
    {
        return storeArray_[(int)(Math.random() * numberInStore_)];
    }
    public final int removeRandomMember()
    {
        int member = getRandomMember();
        removeMember(member);
        return member;
    }
    public int getNumberInSet()
    {
        return numberInStore_;
    }
    public int size()
    {
        return numberInStore_;
    }
    public int getCapacity()
    {
        return storeArray_.length;
    }
    /**
     * Scans the whole capacity rather than only the members, so the result is ascending but costs
     * time proportional to capacity.
     */
    public final int[] getOrderedValuesInSet()
    {
        int[] result = new int[numberInStore_];
        int index = 0;
        for (int i = 0; i < storeArray_.length; i++)
        {
            if (containsMember(i))
            {
                result[index++] = i;
            }
        }
        return result;
    }
    public String toString()
    {
        String s = "Member Store:";
        for (int i = 0; i < numberInStore_; i++)
        {
            s = s + ("(" + storeArray_[i] + " has " + countArray_[i] + ")");
        }
        return s;
    }
}
