/*
 * Greedy zero-or-more repetition of a base token. Like GT_OneOrMore, it stops when the base fails,
 * reaches maxIndex or stops advancing. Unlike GT_OneOrMore, it never fails: it returns
 * currentIndex when the base matches nothing.
 */
package cebl.util;

class GT_ZeroOrMore implements GT_GrammaToken
{
	GT_GrammaToken base_;
	public GT_ZeroOrMore(GT_GrammaToken base)
	{
		base_ = base;
	}
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		int newIndex = currentIndex;
		while (true)
		{
			int nextIndex = base_.nextIndex(s, newIndex, maxIndex);
			if (nextIndex == -1)
				return newIndex;

			if (nextIndex == maxIndex)
				return nextIndex;

			if (newIndex == nextIndex)
				return newIndex;

			newIndex = nextIndex;
		}
	}
	public String toString()
	{
		return base_ + "*";
	}
	public boolean isTagged(char c)
	{
		return false;
	}
}
