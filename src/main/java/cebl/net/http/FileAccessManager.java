package cebl.net.http;

/** Interface for managing what files can and can't be accessed by a given
 * object. Usually used to restrict the relative directories to specific
 * sources, rather than allowing access to the whole directory tree below
 * the one running.
 */
public interface FileAccessManager {
	/** Determines if the given file may be accessed by this object
	 * @param fileName File that may be accessed. Used as the relative name
	 * given to the webserver.
	 * @return True if it may. False otherwise.
	 */
	public boolean canAccessFileName(String fileName);
}
