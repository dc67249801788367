package cebl.net.screensaver;

/**
 * Callbacks a screen saver implements to report messages, errors and exceptions.
 */
public interface MessageOutput {
	/** pop up a message dialog */
	public void message(String message);
	/** pop up an error dialog and perhaps causing us to quit */
	public void error(String message);
	/** make the screensaver responsible for outputting this exception */
	public void exception(Exception e);
}
