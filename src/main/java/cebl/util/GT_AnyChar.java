/*
 * Grammar token that matches any single character: it advances by one, unless already at maxIndex,
 * where it fails with -1.
 */
package cebl.util;

class GT_AnyChar implements GT_GrammaToken
{
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		if (currentIndex == maxIndex)
            return -1;
		return currentIndex + 1;
    }
	public boolean isTagged(char c)
	{
		return false;
	}
	public String toString()
	{
		return ".";
	}
}
