package cebl.util;

/**
 * Which token of a pattern matched which part, start to end (exclusive), of a text.
 */
class GT_TokenInfo
{
	private final GT_GrammaToken token_;
	private final int start_, end_;

	public GT_TokenInfo(GT_GrammaToken token, int start, int end)
	{
		token_ = token;
		start_ = start;
		end_ = end;
	}
	public String extract(String text)
	{
		return text.substring(start_, end_);
	}
	/** the matched text if the token carries the tag, otherwise null */
	public String extractByTag(String text, char tag)
	{
		return token_.isTagged(tag) ? extract(text) : null;
	}
	public String toString()
	{
		return token_ + "(" + start_ + "-" + end_ + ")";
	}
}
