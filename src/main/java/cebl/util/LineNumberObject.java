package cebl.util;

/**
 * A scanned value paired with the source line it was read on.
 */
public class LineNumberObject
{
	public final Object object;
	public final int lineNumber;

	public LineNumberObject(Object object, int lineNumber)
	{
		this.object = object;
		this.lineNumber = lineNumber;
	}
	public int getLineNumber()
	{
		return lineNumber;
	}
	public String stringValue()
	{
		return String.valueOf(object);
	}
	/**
	 * The value as an int: a Number is narrowed, anything else is parsed from its text.
	 */
	public int intValue()
	{
		if (object instanceof Number)
			return ((Number)object).intValue();
		return Integer.parseInt(stringValue().trim());
	}
	public String toString()
	{
		return object + " (line " + lineNumber + ")";
	}
}
