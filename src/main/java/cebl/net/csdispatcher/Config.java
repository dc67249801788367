package cebl.net.csdispatcher;

/** Stores constants used by the client-server dispatcher to initialize ports, etc
 */
public class Config {
	/** Default dispatcher port */
	public static final int DEFAULT_DISPATCHER_PORT = 4032;
	/** Default port to be used by webers and the dispatcher */
	public static final int DEFAULT_DISPATCHER_WEB_PORT = 4033;
}
