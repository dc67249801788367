/*
 * Grammar token that consumes everything up to maxIndex; isTagged is true only for its own
 * character.
 */
package cebl.util;

class GT_Tag implements GT_GrammaToken
{
	char c;
	public GT_Tag(char nc)
	{
		c = nc;
	}
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		return maxIndex;
	}
	public boolean isTagged(char otherC)
	{
		return c == otherC;
	}
	public String toString()
	{
		return "%" + c;
	}
}
