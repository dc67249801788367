package cebl.ceblet;

/**
 * Settings shared by the type descriptors.
 */
public class Config {
	/**
	 * If true, an output of a subclass can be provided where its superclass is asked for;
	 * otherwise only the exact class will do.
	 */
	public static final boolean ALLOW_CASTABLE = true;
}
