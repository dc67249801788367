package cebl.net.direct;

/** Stores default port for incomming direct connections
 */
public class Config {
	/** Default port to use for incomming connections */
	public static final int DEFAULT_INCOMMING_PORT = 5032;
}
