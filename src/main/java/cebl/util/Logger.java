package cebl.util;

/**
 * Something that takes log and debug messages.
 */
public interface Logger
{
	/** logs the object's text as one line */
	public void log(Object obj);

	/** logs the object's text with no line break after it */
	public void logNNL(Object obj);

	/** logs the object's text as a debug line */
	public void debug(Object obj);
}
