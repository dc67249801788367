/*
 * Greedy one-or-more repetition of a base token, without backtracking. It applies the base until
 * the base fails, reaches maxIndex or stops advancing. It fails only when the very first
 * application fails.
 */
package cebl.util;

class GT_OneOrMore implements GT_GrammaToken
{
	GT_GrammaToken base_;
	public GT_OneOrMore(GT_GrammaToken base)
	{
		base_ = base;
	}
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		int newIndex = currentIndex;
		// Example with base 'a' on "aab" and maxIndex 3: the index goes from 0 to 1 to 2, then 'b'
		// fails and 2 is returned.
		while(true)
		{
			int nextIndex = base_.nextIndex(s, newIndex, maxIndex);
			if (nextIndex == -1)
			{
                if (newIndex == currentIndex)
                {
                    return -1;
                }
                else
                {
                    return newIndex;
                }
			}

			if (nextIndex == maxIndex)
				return maxIndex;

			// Stops when the base matches without consuming, as GT_Start does; otherwise the loop
			// would never end.
			if (newIndex == nextIndex)
				return newIndex;

			newIndex = nextIndex;
		}
	}
	public boolean isTagged(char c)
	{
		return false;
	}
	public String toString()
	{
		return base_ + "+";
	}
}
