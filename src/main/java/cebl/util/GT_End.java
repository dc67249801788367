/*
 * Grammar token that anchors at the end: it matches without consuming only when currentIndex
 * equals maxIndex, and otherwise returns -1.
 */
package cebl.util;

class GT_End implements GT_GrammaToken
{
	public GT_End()
	{
	}
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		if (currentIndex == maxIndex)
			return maxIndex;
        return -1;
    }
	public boolean isTagged(char c)
	{
		return false;
	}
	public String toString()
	{
		return "$";
	}
}
