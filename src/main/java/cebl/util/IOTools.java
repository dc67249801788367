package cebl.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helpers for reading and writing locations. A location is a URL (anything with a
 * protocol, such as http: or file:) or else a file name.
 */
public class IOTools
{
	/** the URL a location names, or null when it is a plain file name */
	static URL getURL(String location)
	{
		// A single letter before the colon is a Windows drive, not a protocol.
		int colon = location.indexOf(':');
		if (colon < 2)
			return null;
		try
		{
			return new URL(location);
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	public static InputStream obtainInputStream(String location) throws IOException
	{
		URL url = getURL(location);
		if (url != null)
			return url.openStream();
		return new FileInputStream(location);
	}

	public static Reader obtainReader(String location) throws IOException
	{
		return new InputStreamReader(obtainInputStream(location));
	}

	/** A new (or emptied) file for writing */
	public static OutputStream obtainOutputStream(String fileName) throws IOException
	{
		return new FileOutputStream(fileName);
	}

	/** A new (or emptied) file for writing */
	public static Writer obtainWriter(String fileName) throws IOException
	{
		return new FileWriter(fileName);
	}

	/**
	 * The directory part of a location, up to and including its last separator ("" when there is
	 * none), so that getPath(l) + getFileName(l) equals l.
	 */
	public static String getPath(String location)
	{
		return location.substring(0, lastSeparator(location) + 1);
	}

	/** the part of a location after its last separator */
	public static String getFileName(String location)
	{
		return location.substring(lastSeparator(location) + 1);
	}

	private static int lastSeparator(String location)
	{
		return Math.max(location.lastIndexOf('/'), location.lastIndexOf(File.separatorChar));
	}

	/** true if name is a URL or an absolute file name */
	static boolean isAbsolute(String name)
	{
		return getURL(name) != null || new File(name).isAbsolute();
	}

	/**
	 * The location named by relativeName as seen from the directory of rootLocation (absolute
	 * names are returned as they are).
	 */
	public static String obtainAbsoluteFileName(String rootLocation, String relativeName)
	{
		if (isAbsolute(relativeName))
			return relativeName;
		return getPath(rootLocation) + relativeName;
	}

	/** Reads the rest of the stream (the caller closes it) */
	public static byte[] readBytes(InputStream in) throws IOException
	{
		InputStream bin = new BufferedInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = bin.read(buffer)) != -1)
			out.write(buffer, 0, read);
		return out.toByteArray();
	}

	public static byte[] readBytes(String location) throws IOException
	{
		return readAndClose(obtainInputStream(location));
	}

	public static byte[] readBytes(IOBase base, String name) throws IOException
	{
		return readAndClose(base.obtainInputStream(name));
	}

	private static byte[] readAndClose(InputStream in) throws IOException
	{
		try
		{
			return readBytes(in);
		}
		finally
		{
			in.close();
		}
	}

	/** Reads all the text, keeping its line breaks, then closes the reader */
	public static String readToStringLeavingNewLines(Reader r) throws IOException
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			char[] buffer = new char[4096];
			int read;
			while ((read = r.read(buffer)) != -1)
				sb.append(buffer, 0, read);
			return sb.toString();
		}
		finally
		{
			r.close();
		}
	}

	public static String readFileToStringLeavingNewLines(String location) throws IOException
	{
		return readToStringLeavingNewLines(obtainReader(location));
	}
}
