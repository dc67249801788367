package cebl.util;

import java.io.IOException;
import java.io.Reader;

/**
 * Supplies the reader for a source, and factories for the sources it names (such as included
 * files).
 */
public interface ReaderFactory
{
	public Reader createReader() throws IOException;

	/** a factory for a source named from inside this one */
	public ReaderFactory createSubReaderFactory(String relativeFileName) throws IOException;

	/** names this source in messages */
	public String getID();
}
