/*
 * Holds a text and one GT_TokenInfo entry per token, and extracts token strings from the text on
 * demand. getFirstTagged asks each entry in order and returns the first non-null extraction, or
 * null when none matches.
 */
package cebl.util;

class GT_Tokenized implements Tokenized
{
	GT_TokenInfo[] info_;
	String text_;
	public GT_Tokenized(String text, GT_TokenInfo[] info)
	{
		text_ = text;
		info_ = info;
	}
	public String getFirstTagged(char tag)
	{
		for (int i = 0; i < info_.length; i++)
		{
			String r = info_[i].extractByTag(text_, tag);
			if (r != null)
				return r;
		}
		return null;
	}
	public int getNumberOfTokens()
	{
		return info_.length;
	}
	/**
	 * tokenNumber must lie between 0 and getNumberOfTokens()-1, otherwise the array access throws.
	 */
	public String getToken(int tokenNumber)
	{
		return info_[tokenNumber].extract(text_);
	}
	public String toString()
	{
		String s = "Tokenized:" + text_ + "\n";
		for (int i = 0; i < info_.length; i++)
		{
			s += info_[i] + " - " + info_[i].extract(text_);
			if (i != info_.length - 1)
				s += "\n";

		}
		return s;
	}
}
