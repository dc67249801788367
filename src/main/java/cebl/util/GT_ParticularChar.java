/*
 * Grammar token that matches one specific character: it consumes that character and returns the
 * next index, or returns -1 at maxIndex or on any other character.
 */
package cebl.util;

class GT_ParticularChar implements GT_GrammaToken
{
	char c;
	public GT_ParticularChar(char nc)
	{
		c = nc;
	}
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		if (currentIndex == maxIndex)
            return -1;
		if (s.charAt(currentIndex) == c)
			return currentIndex + 1;
		return -1;
	}
	public boolean isTagged(char c)
	{
		return false;
	}
	public String toString()
	{
		return "" + c;
	}
}
