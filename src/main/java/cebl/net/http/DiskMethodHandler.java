package cebl.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Returns files as HTML pages
 */
public class DiskMethodHandler implements HTTPMethodHandler {
	/** Default buffer size for returning data */
	public static final int DEFAULT_BUFFER_SIZE = 5000;
	
	/** Current number of people we've send it to */
	int count_ = 0;
	
	/** Size of buffer used in communication */
	int bufferSize_;
	
	/** Tool for managing file access */
	FileAccessManager accessManager_;
	
	public DiskMethodHandler() {
		this(DEFAULT_BUFFER_SIZE);
	}
	
	public DiskMethodHandler(int bufferSize) {
		this(bufferSize, null);
	}
	
	public DiskMethodHandler(FileAccessManager accessManager) {
		this(DEFAULT_BUFFER_SIZE, accessManager);
	}
	
	public DiskMethodHandler(int bufferSize, FileAccessManager accessManager) {
		bufferSize_ = bufferSize;
		accessManager_ = accessManager;
	}

	/**
	 * With no access manager, any existing file below the running directory is served.
	 */
	public boolean canHandleRequest(Request r) {
		if (accessManager_ != null)
			if (! accessManager_.canAccessFileName(r.getRelativeURL()))
				return false;
		File f;
		try {
			f = resolveFile(r.getRelativeURL());
		}
		catch(IOException e) {
			return false;
		}
		return f != null && f.exists();
	}

	/** Resolves a requested name to a file below the running directory
	 * @param name Relative name given to the webserver
	 * @return The canonical file, or null if it lies outside the running directory
	 */
	private static File resolveFile(String name) throws IOException {
		File base = new File("").getCanonicalFile();
		File f = new File(name).getCanonicalFile();
		// Walks up from the canonical file. "../x" never reaches the canonical working directory,
		// so it gives null.
		for (File p = f; p != null; p = p.getParentFile())
			if (p.equals(base))
				return f;
		return null;
	}

	/**
	 * The path is resolved again here, and a name outside the running directory throws
	 * FileNotFoundException.
	 */
	public void handleGetRequest(Request request, Response response)
	throws IOException {
		// handle as a read at file
		byte[] buffer = new byte[bufferSize_];
		HttpOutputStream os = response.getOutputStream();
		File f = resolveFile(request.getRelativeURL());
		if (f == null)
			throw new FileNotFoundException(request.getRelativeURL());
		FileInputStream fis = new FileInputStream(f);
		try {
			// copy until the end of the file
			int bytesRead;
			// read returns -1 only at end of file. A read of 0 bytes writes nothing and loops
			// again.
			do {
				bytesRead = fis.read(buffer, 0, bufferSize_);
				if (bytesRead > 0)
					os.write(buffer, 0, bytesRead);
			}
			while(bytesRead >= 0);
		}
		finally {
			fis.close();
		}
	}
}
