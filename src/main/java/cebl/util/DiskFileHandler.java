/*
 * Each call opens a new stream, reader or writer on the same file and leaves closing it to the
 * caller. Output streams and writers truncate the file when they are opened. The reader and writer
 * use the platform's default character encoding.
 */
package cebl.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * An IOHandler on a disk file. Writing replaces the file's contents.
 */
public class DiskFileHandler implements IOHandler
{
	private final File file_;

	public DiskFileHandler(File file)
	{
		file_ = file;
	}
	/**
	 * A relative name is resolved against the working directory when a stream is opened.
	 */
	public DiskFileHandler(String fileName)
	{
		this(new File(fileName));
	}
	public InputStream createInputStream() throws IOException
	{
		return new FileInputStream(file_);
	}
	public OutputStream createOutputStream() throws IOException
	{
		return new FileOutputStream(file_);
	}
	public Reader createReader() throws IOException
	{
		return new FileReader(file_);
	}
	public Writer createWriter() throws IOException
	{
		return new FileWriter(file_);
	}
	public String toString()
	{
		return file_.getPath();
	}
}
