package cebl.util;

/**
 * Static helpers for arrays and numbers.
 */
public class HandyFunctions
{
	public static double[] convert(Double[] values)
	{
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i].doubleValue();
		return result;
	}
	public static Double[] convert(double[] values)
	{
		Double[] result = new Double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = new Double(values[i]);
		return result;
	}
	public static int[] convert(Integer[] values)
	{
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i].intValue();
		return result;
	}

	public static int[] getCopy(int[] array)
	{
		return array == null ? null : array.clone();
	}
	public static double[] getCopy(double[] array)
	{
		return array == null ? null : array.clone();
	}
	public static int[][] getCopy(int[][] matrix)
	{
		if (matrix == null)
			return null;
		int[][] result = new int[matrix.length][];
		for (int i = 0; i < matrix.length; i++)
			result[i] = getCopy(matrix[i]);
		return result;
	}
	public static double[][] getCopy(double[][] matrix)
	{
		if (matrix == null)
			return null;
		double[][] result = new double[matrix.length][];
		for (int i = 0; i < matrix.length; i++)
			result[i] = getCopy(matrix[i]);
		return result;
	}

	/** the index of the largest value (the first of equals), -1 for an empty array */
	public static int argmax(double[] values)
	{
		int best = -1;
		for (int i = 0; i < values.length; i++)
		{
			if (best < 0 || values[i] > values[best])
				best = i;
		}
		return best;
	}
	public static int getMax(int[] values)
	{
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < values.length; i++)
			max = Math.max(max, values[i]);
		return max;
	}
	/** the largest absolute value (0 for an empty array) */
	public static int getAbsMax(int[] values)
	{
		int max = 0;
		for (int i = 0; i < values.length; i++)
			max = Math.max(max, Math.abs(values[i]));
		return max;
	}

	public static double sum(double[] values)
	{
		double total = 0;
		for (int i = 0; i < values.length; i++)
			total += values[i];
		return total;
	}
	/** a copy of the values scaled to add up to 1 */
	public static double[] getNormalised(double[] values)
	{
		double total = sum(values);
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i] / total;
		return result;
	}

	/**
	 * log(exp(l[0]) + exp(l[1]) + ...) for log values l, worked out around the largest so that
	 * very small likelihoods don't vanish.
	 */
	public static double sumLogs(double[] logValues)
	{
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < logValues.length; i++)
			max = Math.max(max, logValues[i]);
		if (max == Double.NEGATIVE_INFINITY || Double.isInfinite(max) || Double.isNaN(max))
			return max;
		double total = 0;
		for (int i = 0; i < logValues.length; i++)
			total += Math.exp(logValues[i] - max);
		return max + Math.log(total);
	}

	/**
	 * log(c[0] * exp(l[0]) + ... + c[n-1] * exp(l[n-1])) for log values l and plain (unlogged)
	 * coefficients c, worked out like sumLogs. Terms with a zero coefficient are left out; the
	 * workspace (at least n values) is used to hold the others.
	 */
	public static double sumLogsUnloggedCoefficients(double[] logValues, double[] coefficients, int n, QuickTable workspace)
	{
		workspace.setEmpty();
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < n; i++)
		{
			if (coefficients[i] != 0)
			{
				workspace.addValue(i);
				max = Math.max(max, logValues[i]);
			}
		}
		if (max == Double.NEGATIVE_INFINITY || Double.isInfinite(max) || Double.isNaN(max))
			return max;
		double total = 0;
		for (int i = 0; i < workspace.size(); i++)
		{
			int term = workspace.getStoreValue(i);
			total += coefficients[term] * Math.exp(logValues[term] - max);
		}
		return max + Math.log(total);
	}

	public static byte[] toBytes(int[] values)
	{
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = (byte)values[i];
		return result;
	}

	/** the text with its white space taken out */
	public static String stringWhiteSpace(String text)
	{
		return StringUtil.remove(text, " \t\r\n");
	}

	/**
	 * The name with the number at its end increased by one ("Result7" gives "Result8"); a name
	 * not ending in digits gets a 2.
	 */
	public static String incrementName(String name)
	{
		int digitsStart = name.length();
		while (digitsStart > 0 && Character.isDigit(name.charAt(digitsStart - 1)))
			digitsStart--;
		if (digitsStart == name.length())
			return name + "2";
		return name.substring(0, digitsStart) + (Long.parseLong(name.substring(digitsStart)) + 1);
	}

	public static String toString(double[] values)
	{
		return join(values);
	}
	public static String toString(int[] values)
	{
		return join(values);
	}
	public static String toString(Object[] values)
	{
		return join(values);
	}
	/** the values of an array of any type, separated by ", " */
	private static String join(Object values)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < java.lang.reflect.Array.getLength(values); i++)
		{
			if (i != 0)
				sb.append(", ");
			sb.append(java.lang.reflect.Array.get(values, i));
		}
		return sb.toString();
	}

	public static void printArray(double[] values)
	{
		System.out.println(toString(values));
	}
	public static void printArray(int[] values)
	{
		System.out.println(toString(values));
	}
	public static void printMatrix(double[][] matrix)
	{
		for (int i = 0; i < matrix.length; i++)
			printArray(matrix[i]);
	}
	/** Prints the matrix a row a line, each value right justified in width characters */
	public static void printMatrix(int[][] matrix, int width)
	{
		for (int i = 0; i < matrix.length; i++)
		{
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < matrix[i].length; j++)
			{
				String value = String.valueOf(matrix[i][j]);
				sb.append(StringUtil.space(width - value.length(), ' ')).append(value);
			}
			System.out.println(sb);
		}
	}
	public static void printMatrixComma(int[][] matrix)
	{
		for (int i = 0; i < matrix.length; i++)
			printArray(matrix[i]);
	}
}
