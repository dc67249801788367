package cebl.ceblet.ceblette;

/** A simple interface for creating Ceblets. */

public interface SimpleCeblette {

	public String getName();

	public String getDescription();

	public String getIconFileName();

	/**
	 * Read once, with getOutputClasses, when the wrapper builds its default signature.
	 */
	public Class[] getInputClasses();

	public Class[] getOutputClasses();

	/**
	 * Performs the agreed function, and any interface this Ceblette might choose to do.
	 */
	public Object perform(Object[] inputs);
}
