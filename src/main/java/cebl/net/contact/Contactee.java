package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;

/**
 * This is an interface defining methods used by connection finders
 * 
 *
 */
public interface Contactee {
	
	
	/**
	 * called by the contact finder with a list of connection the finder 
	 * has found
	 * 
	 * @param connections newly recieved connection information
	 */
	public void handleNewConnections(ConnectionInfo[] connections);
	
}
