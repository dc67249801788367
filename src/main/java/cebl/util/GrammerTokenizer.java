package cebl.util;

import cebl.util.exceptions.ParseException;

/**
 * Matches whole strings against a simple pattern and splits them into the parts each pattern
 * token matched. In a pattern:
 * <ul>
 * <li>. matches any one character, and \c the character c (\n and \t are newline and tab)</li>
 * <li>* and + after a token repeat it zero or more, or one or more, times</li>
 * <li>%c matches any run of characters (possibly empty) and tags it with the letter c, so it can
 * be read back with Tokenized.getFirstTagged(c)</li>
 * <li>^ matches nothing, and $ matches only at the end of the string</li>
 * <li>any other character matches itself</li>
 * </ul>
 * Each token takes its part of the string so that the whole pattern fits, earlier tokens taking
 * as much as they can: ".*_%n" splits "a_b_12" into "a_b", "_" and "12".
 */
public class GrammerTokenizer
{
	private final GT_GrammaToken[] tokens_;

	public GrammerTokenizer(String pattern) throws ParseException
	{
		SimpleVector tokens = new SimpleVector();
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			switch (c)
			{
				case '.':
					tokens.addElement(new GT_AnyChar());
					break;
				case '^':
					tokens.addElement(new GT_Start());
					break;
				case '$':
					tokens.addElement(new GT_End());
					break;
				case '*':
				case '+':
				{
					if (tokens.isEmpty())
						throw new ParseException("Nothing to repeat", "'" + c + "' at the start of pattern:" + pattern);
					GT_GrammaToken base = (GT_GrammaToken)tokens.lastElement();
					tokens.removeElementAt(tokens.size() - 1);
					tokens.addElement(c == '*' ? (GT_GrammaToken)new GT_ZeroOrMore(base) : new GT_OneOrMore(base));
					break;
				}
				case '\\':
				case '%':
				{
					if (i == pattern.length() - 1)
						throw new ParseException("Pattern ends too soon", "'" + c + "' needs a character after it in pattern:" + pattern);
					char next = pattern.charAt(++i);
					tokens.addElement(c == '\\' ? (GT_GrammaToken)new GT_Escape(next) : new GT_Tag(next));
					break;
				}
				default:
					tokens.addElement(new GT_ParticularChar(c));
			}
		}
		tokens_ = new GT_GrammaToken[tokens.size()];
		tokens.copyInto(tokens_);
	}

	/** the parts of the text, or null if the whole text does not fit the pattern */
	public Tokenized parse(String text)
	{
		GT_TokenInfo[] info = new GT_TokenInfo[tokens_.length];
		boolean[][] failed = new boolean[tokens_.length][text.length() + 1];
		if (!match(text, 0, 0, info, failed))
			return null;
		return new GT_Tokenized(text, info);
	}

	/** true if the whole text fits the pattern */
	public boolean matches(String text)
	{
		return parse(text) != null;
	}

	/**
	 * Removes the elements whose text fits the pattern from the vector and returns their texts,
	 * in order.
	 */
	public String[] removeMatching(SimpleVector elements)
	{
		SimpleVector matching = new SimpleVector();
		for (int i = 0; i < elements.size(); )
		{
			String text = String.valueOf(elements.elementAt(i));
			if (matches(text))
			{
				matching.addElement(text);
				elements.removeElementAt(i);
			}
			else
				i++;
		}
		return matching.toStringArray();
	}

	/**
	 * Tries each end for token tokenIndex starting at position, longest first, and then the rest
	 * of the pattern from that end.
	 */
	private boolean match(String text, int tokenIndex, int position, GT_TokenInfo[] info, boolean[][] failed)
	{
		if (tokenIndex == tokens_.length)
			return position == text.length();
		if (failed[tokenIndex][position])
			return false;
		GT_GrammaToken token = tokens_[tokenIndex];
		// $ takes part only at the very end of the text
		int lastEnd = text.length();
		if (token instanceof GT_End && position != text.length())
			lastEnd = -1;
		for (int end = lastEnd; end >= position; end--)
		{
			if (token.nextIndex(text, position, end) == end)
			{
				info[tokenIndex] = new GT_TokenInfo(token, position, end);
				if (match(text, tokenIndex + 1, end, info, failed))
					return true;
			}
		}
		failed[tokenIndex][position] = true;
		return false;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tokens_.length; i++)
			sb.append(tokens_[i]);
		return sb.toString();
	}
}
