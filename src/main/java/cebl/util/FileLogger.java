/*
 * Writes log text to a file through a PrintWriter and falls back to standard output when the file
 * cannot be opened.
 */
package cebl.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileLogger implements Logger
{
	PrintWriter writer = null;
	public FileLogger(String fileName)
	{
		try
		{
			writer = new PrintWriter(new FileWriter(fileName));
		}
		catch (IOException ex)
		{
			// Fall back to standard output when the file can't be opened.
			writer = new PrintWriter(new OutputStreamWriter(System.out));
		}
	}

	/**
	 * obj must not be null, because its toString is called directly.
	 */
	public void log(Object obj)
	{
		writer.println(obj.toString());
	}
	public void logNNL(Object obj)
	{
		writer.print(obj.toString());
	}
	public void debug(Object obj)
	{
		writer.println("DEBUG: " + obj.toString());
	}
	/**
	 * The writer does not flush on println, so output may stay buffered until flush or close is
	 * called.
	 */
	public void flush()
	{
		writer.flush();
	}
	public void close()
	{
		writer.close();
	}
}
