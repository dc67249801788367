package cebl.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

/**
 * A base location (a directory or a URL) that relative names are read and written against.
 */
public interface IOBase
{
	public Reader obtainReader(String name) throws IOException;

	public InputStream obtainInputStream(String name) throws IOException;

	/** A new (or emptied) file for writing; missing directories are made */
	public Writer obtainWriter(String name) throws IOException;

	public boolean isExists(String name);

	/** the base for a (relative or absolute) directory path as seen from this one */
	public IOBase getChangeDirectory(String path);

	public final static class Utils
	{
		/** names resolve against the working directory */
		public final static IOBase getBaseIOBase()
		{
			return new LocationBase("");
		}

		/** names resolve against the directory or URL path (as returned by IOTools.getPath) */
		public final static IOBase getIOBase(String path)
		{
			return getBaseIOBase().getChangeDirectory(path);
		}

		/** names resolve inside the directory file */
		public final static IOBase getFileBase(File directory)
		{
			return getIOBase(directory.getPath());
		}

		private final static class LocationBase implements IOBase
		{
			// "" or a location ending with a separator
			private final String base_;

			LocationBase(String base)
			{
				base_ = base;
			}
			private String resolve(String name) throws IOException
			{
				if (IOTools.isAbsolute(name))
					return name;
				URL baseURL = IOTools.getURL(base_);
				if (baseURL != null)
					return new URL(baseURL, name).toString();
				return base_ + name;
			}
			public Reader obtainReader(String name) throws IOException
			{
				return IOTools.obtainReader(resolve(name));
			}
			public InputStream obtainInputStream(String name) throws IOException
			{
				return IOTools.obtainInputStream(resolve(name));
			}
			public Writer obtainWriter(String name) throws IOException
			{
				String location = resolve(name);
				if (IOTools.getURL(location) != null)
					throw new IOException("Can't write to URL:" + location);
				File parent = new File(location).getAbsoluteFile().getParentFile();
				if (parent != null)
					parent.mkdirs();
				return new OutputStreamWriter(new FileOutputStream(location));
			}
			public boolean isExists(String name)
			{
				try
				{
					String location = resolve(name);
					if (IOTools.getURL(location) == null)
						return new File(location).exists();
					IOTools.obtainInputStream(location).close();
					return true;
				}
				catch (IOException e)
				{
					return false;
				}
			}
			public IOBase getChangeDirectory(String path)
			{
				String location;
				try
				{
					location = resolve(path);
				}
				catch (IOException e)
				{
					location = path;
				}
				if (location.length() != 0 && !location.endsWith("/") && !location.endsWith(File.separator))
					location += (IOTools.getURL(location) != null ? "/" : File.separator);
				return new LocationBase(location);
			}
			public String toString()
			{
				return "IOBase:" + (base_.length() == 0 ? "." : base_);
			}
		}
	}
}
