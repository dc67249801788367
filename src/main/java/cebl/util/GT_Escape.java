/*
 * Grammar token for an escaped character: 'n' and 't' become newline and tab, and any other
 * character stands for itself, so '.' matches a literal dot. Matching consumes one equal character
 * or returns -1.
 */
package cebl.util;

class GT_Escape implements GT_GrammaToken
{
	char c;
	public GT_Escape(char nc)
	{
		switch (nc)
		{
			case 'n': c = '\n'; break;
			case 't': c = '\t'; break;
			default: c = nc; break;
		}		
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
