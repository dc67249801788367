package cebl.net.contact;

public interface ConnectionListener {
	/**
	 * Call when a lost of connection has been detected.
	 * @param connection a connection is the object that has closed its connection.
	 */
	public void connectionLost(Object connection);
}
