package cebl.algorithmics.ga;

/**
 * The defaults to use for configuration of the genetic algorithm elements
 */
public class Config {

	/**
	 * Selector used by the operator constructors that take no selector.
	 */
	public static final JenomeSelector DEFAULT_JENOME_SELECTOR
		= new ProbalisticJenomeSelector();
}
