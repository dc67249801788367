/*
 * Contract for grammar tokens: nextIndex returns the index after a match in s, bounded by
 * maxIndex, or -1 when there is no match.
 */
package cebl.util;

interface GT_GrammaToken
{
	public int nextIndex(String s, int currentIndex, int maxIndex);
	public boolean isTagged(char c);
}
