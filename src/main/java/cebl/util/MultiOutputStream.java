package cebl.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that copies everything written to it to each of the given streams, in order.
 */
public class MultiOutputStream extends OutputStream
{
	private final OutputStream[] streams_;

	public MultiOutputStream(OutputStream[] streams)
	{
		streams_ = streams;
	}
	public void write(int b) throws IOException
	{
		for (int i = 0; i < streams_.length; i++)
			streams_[i].write(b);
	}
	public void write(byte[] b, int off, int len) throws IOException
	{
		for (int i = 0; i < streams_.length; i++)
			streams_[i].write(b, off, len);
	}
	public void flush() throws IOException
	{
		for (int i = 0; i < streams_.length; i++)
			streams_[i].flush();
	}
	public void close() throws IOException
	{
		for (int i = 0; i < streams_.length; i++)
			streams_[i].close();
	}
}
