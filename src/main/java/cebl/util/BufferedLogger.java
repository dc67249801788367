package cebl.util;

import java.io.IOException;
import java.io.Writer;

/**
 * A Logger that keeps everything in memory, so that it can be shown or saved later.
 * toString() returns all the text logged so far.
 */
public class BufferedLogger implements Logger
{
	private final StringBuffer buffer_ = new StringBuffer();

	public synchronized void log(Object obj)
	{
		buffer_.append(obj).append('\n');
	}
	public synchronized void logNNL(Object obj)
	{
		buffer_.append(obj);
	}
	public synchronized void debug(Object obj)
	{
		buffer_.append("DEBUG: ").append(obj).append('\n');
	}
	/**
	 * Writes all the text logged so far to the writer, and flushes it (the writer stays open).
	 */
	public void output(Writer w) throws IOException
	{
		w.write(toString());
		w.flush();
	}
	public synchronized String toString()
	{
		return buffer_.toString();
	}
}
