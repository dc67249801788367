package cebl.util;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream onto a main stream that also copies all its output to other print streams (for
 * example a log file plus the console).
 */
public class MultiPrintStream extends PrintStream
{
	public MultiPrintStream(OutputStream main, boolean autoFlush, PrintStream[] copies)
	{
		super(new MultiOutputStream(join(main, copies)), autoFlush);
	}
	private static OutputStream[] join(OutputStream main, PrintStream[] copies)
	{
		OutputStream[] all = new OutputStream[copies.length + 1];
		all[0] = main;
		System.arraycopy(copies, 0, all, 1, copies.length);
		return all;
	}
}
