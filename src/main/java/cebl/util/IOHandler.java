package cebl.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * A handle on one place to read from or write to; each call opens a new stream on it, which the
 * caller closes.
 */
public interface IOHandler
{
	public InputStream createInputStream() throws IOException;

	public OutputStream createOutputStream() throws IOException;

	public Reader createReader() throws IOException;

	public Writer createWriter() throws IOException;
}
