package cebl.util;

/**
 * Number formatting for labels.
 */
public class Formatter
{
	/** the value rounded to sf significant figures, see StringUtil.getSignificant */
	public static String getSFString(double value, int sf)
	{
		return StringUtil.getSignificant(value, sf);
	}
}
