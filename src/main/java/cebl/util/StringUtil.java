package cebl.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.StringTokenizer;

/**
 * Static helpers for building, cleaning and splitting strings.
 */
public class StringUtil
{
	/**
	 * The number written with exactly dp decimal places, rounding halves away from zero
	 * (NaN and the infinities are written as they are).
	 */
	public static String dbl(double value, int dp)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		return new BigDecimal(Double.toString(value)).setScale(dp, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * The number rounded to sf significant figures and written without an exponent, so
	 * 6248.39 to 3 figures is "6250" and 0.0123 to 2 is "0.012".
	 */
	public static String getSignificant(double value, int sf)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		return new BigDecimal(Double.toString(value)).round(new MathContext(sf)).toPlainString();
	}

	/** a string of length copies of c */
	public static String space(int length, char c)
	{
		StringBuffer sb = new StringBuffer(Math.max(length, 0));
		for (int i = 0; i < length; i++)
			sb.append(c);
		return sb.toString();
	}

	/**
	 * s padded on the right with spaces to width characters; a longer s is returned whole.
	 */
	public static String justifyLeft(String s, int width)
	{
		return s + space(width - s.length(), ' ');
	}

	/** s without any of the characters in toRemove */
	public static String remove(String s, String toRemove)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (toRemove.indexOf(c) < 0)
				sb.append(c);
		}
		return sb.toString();
	}

	/** s with every c replaced by replacement */
	public static String replace(String s, char c, String replacement)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char current = s.charAt(i);
			if (current == c)
				sb.append(replacement);
			else
				sb.append(current);
		}
		return sb.toString();
	}

	/** the non-empty lines of s */
	public static String[] toLines(String s)
	{
		return split(new StringTokenizer(s, "\r\n"));
	}

	/** the words of s, split on white space */
	public static String[] toWords(String s)
	{
		return split(new StringTokenizer(s));
	}

	private static String[] split(StringTokenizer tok)
	{
		String[] result = new String[tok.countTokens()];
		for (int i = 0; i < result.length; i++)
			result[i] = tok.nextToken();
		return result;
	}

	/**
	 * The numbers in s, separated by white space or commas. Words that are not numbers are
	 * skipped, so the result may be empty but is never null.
	 */
	public static double[] getDoubles(String s)
	{
		StringTokenizer tok = new StringTokenizer(s, " \t\r\n,");
		double[] values = new double[tok.countTokens()];
		int count = 0;
		while (tok.hasMoreTokens())
		{
			String word = tok.nextToken();
			if (isDouble(word))
				values[count++] = Double.parseDouble(word);
		}
		double[] result = new double[count];
		System.arraycopy(values, 0, result, 0, count);
		return result;
	}

	public static boolean isDouble(String s)
	{
		try
		{
			Double.parseDouble(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	public static boolean isInt(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
