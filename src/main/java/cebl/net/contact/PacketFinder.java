package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;

import java.io.IOException;

/**
 * A packet finder is an interface for receiving packets...
 * 
 *
 */
public interface PacketFinder {
	
	/**
	 * Set the object to be notified of new packets from 
	 * finder(s).
	 */
	public void setPacketExaminer(PacketExaminer examiner, String connectionIdentifier);
	
	/**
	 * Set the URL giving information about the server that contacts
	 * WorkerUsers
	 */
	public void setInformationURL(String url);
	
	/**
	 * Returns any information necessary to create a socket to
	 * the current web server.
	 * @return ConnectionInfo the connection information for the web server
	 */
	public ConnectionInfo getDirectConnectionInfo();
	
	/**
	 * Begin any neccessary any neccessary processes that allow
	 * packets to be received.
	 */
	public void beginSearching();
	
	/**
	 * Free all resources associated with this PacketFinder
	 * including all threads.
	 */
	public void close() throws IOException ;
}
