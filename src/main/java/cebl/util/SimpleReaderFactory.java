package cebl.util;

import java.io.IOException;
import java.io.Reader;

/**
 * A ReaderFactory around a reader that is already open (for example a typed command line).
 * Sources named from it are files, resolved against the working directory.
 */
public class SimpleReaderFactory implements ReaderFactory
{
	private final Reader reader_;

	public SimpleReaderFactory(Reader reader)
	{
		reader_ = reader;
	}
	public Reader createReader()
	{
		return reader_;
	}
	public ReaderFactory createSubReaderFactory(String relativeFileName) throws IOException
	{
		return new FileReaderFactory(relativeFileName);
	}
	public String getID()
	{
		return "input";
	}
}
