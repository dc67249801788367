/*
 * Permits a requested file only if its name's directory part exactly matches a listed directory
 * and its canonical path lies directly in that directory. For example, "docs/a.html" passes when
 * "docs" is listed, while "docs/sub/a.html" and "docs/../a.html" do not.
 */
package cebl.net.http;

import java.io.File;
import java.io.IOException;

/** Allows access to only those files in a given subdirectory.
 */
public class DirectoryFileAccessManager implements FileAccessManager {
	String[] directoryNames_;
	
	public DirectoryFileAccessManager(String[] directoryNames) {
		directoryNames_ = directoryNames;
	}
	
	public boolean canAccessFileName(String fileName) {
		// A name without any '/' gives an empty directory name, which only matches an empty entry.
		int index = fileName.lastIndexOf('/');
		String directoryName = index < 0 ? "" :
			fileName.substring(0, index);
		directoryName = directoryName.trim();
		for (int i = 0; i < directoryNames_.length; i++)
			if (directoryNames_[i].equals(directoryName))
				return isDirectlyIn(fileName, directoryNames_[i]);
		return false;
	}

	private static boolean isDirectlyIn(String fileName, String directoryName) {
		try {
			File parent = new File(fileName).getCanonicalFile().getParentFile();
			File dir = new File(directoryName).getCanonicalFile();
			return dir.equals(parent);
		}
		catch(IOException e) {
			return false;
		}
	}
}
