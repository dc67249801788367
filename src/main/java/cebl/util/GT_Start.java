/*
 * Grammar token that always matches without consuming: it returns currentIndex unchanged and never
 * returns -1.
 */
package cebl.util;

class GT_Start implements GT_GrammaToken
{
	public GT_Start()
	{
	}
	public int nextIndex(String s, int currentIndex, int maxIndex)
	{
		return currentIndex;
	}
	public boolean isTagged(char c)
	{
		return false;
	}
	public String toString()
	{
		return "^";
	}

}
