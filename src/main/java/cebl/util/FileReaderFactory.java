/*
 * Creates readers for one file path and derives factories for files named relative to it, using
 * IOTools both to open the file and to resolve the path. The root path also serves as the
 * factory's ID.
 */
package cebl.util;

import java.io.IOException;
import java.io.Reader;

public class FileReaderFactory implements ReaderFactory
{
	String rootFileName_;
	public FileReaderFactory(String rootFileName)
	{
		rootFileName_ = rootFileName;
	}
	public Reader createReader() throws IOException
	{
		return IOTools.obtainReader(rootFileName_);
	}
	public ReaderFactory createSubReaderFactory(String relativeFileName) throws IOException
	{
		return new FileReaderFactory(IOTools.obtainAbsoluteFileName(rootFileName_, relativeFileName));
	}
	public String getID()
	{
		return rootFileName_;
	}
}
