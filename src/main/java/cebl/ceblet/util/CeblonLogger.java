package cebl.ceblet.util;

/**
 * Takes the problems a performer meets while it goes on with its work.
 */
public interface CeblonLogger {

	/**
	 * @param source the object that met the problem
	 */
	public void addExceptionBubble(Object source, Throwable problem, ErrorLevel level);
}
