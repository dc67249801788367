package cebl.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * An OutputStream that sends each line written to it to a Logger, after an optional prefix.
 * Bytes are collected until a line break; carriage returns are dropped. flush() and close() send
 * any unfinished line.
 */
public class LogOutputStream extends OutputStream
{
	private final Logger logger_;
	private final String prefix_;
	private final ByteArrayOutputStream line_ = new ByteArrayOutputStream();

	public LogOutputStream(Logger logger)
	{
		this(logger, "");
	}
	public LogOutputStream(Logger logger, String prefix)
	{
		logger_ = logger;
		prefix_ = prefix;
	}
	public synchronized void write(int b)
	{
		if (b == '\n')
			sendLine();
		else if (b != '\r')
			line_.write(b);
	}
	private void sendLine()
	{
		logger_.log(prefix_ + line_.toString());
		line_.reset();
	}
	public synchronized void flush()
	{
		if (line_.size() != 0)
			sendLine();
	}
	public void close()
	{
		flush();
	}
}
