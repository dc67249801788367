package cebl.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A small table read from text: the first non-blank line names the fields and each later
 * non-blank line is a record, with fields separated by tabs.
 */
public class MicroDB
{
	private final String[] fieldNames_;
	private final SimpleVector records_ = new SimpleVector();

	public MicroDB(BufferedReader reader) throws IOException
	{
		String[] names = null;
		String line;
		while ((line = reader.readLine()) != null)
		{
			if (line.trim().length() == 0)
				continue;
			String[] fields = split(line);
			if (names == null)
				names = fields;
			else
				records_.addElement(fields);
		}
		fieldNames_ = (names == null ? new String[0] : names);
	}
	private static String[] split(String line)
	{
		StringTokenizer tok = new StringTokenizer(line, "\t", true);
		SimpleVector fields = new SimpleVector();
		String current = "";
		while (tok.hasMoreTokens())
		{
			String t = tok.nextToken();
			if (t.equals("\t"))
			{
				fields.addElement(current.trim());
				current = "";
			}
			else
				current = t;
		}
		fields.addElement(current.trim());
		return fields.toStringArray();
	}
	/** one line per record, each field as name=value */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < records_.size(); r++)
		{
			String[] fields = (String[])records_.elementAt(r);
			for (int f = 0; f < fields.length; f++)
			{
				if (f != 0)
					sb.append(", ");
				sb.append(f < fieldNames_.length ? fieldNames_[f] : "field" + f).append('=').append(fields[f]);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
