/*
 * Declares a two-way packet channel with request-reply handling, timing queries and a receive
 * timeout; SocketPacketInterface implements it over a TCP socket.
 */
package cebl.net.communication;

import java.io.IOException;
import java.net.UnknownHostException;

public interface PacketInterface extends DataDestination
{
	public void postPacket(Packet m) throws IOException;
	public Packet receivePacket() throws ClassNotFoundException, IOException;
	public void outputDebugInfo();
	/**
	 * Posts the packet, then blocks for the next packet received and returns it as the response.
	 */
	public Packet postPacketAndWaitForResponse(Packet m) throws ClassNotFoundException, IOException;
	/**
	 * Receives one packet and posts the Responder's reply to it, as SocketPacketInterface does.
	 */
	public void receivePacket(Responder r) throws ClassNotFoundException, IOException;
		//issues some sort of dummy request packet - should 
		//be only used when connection just created
	public boolean ping() throws IOException;
	public long getLastPostTime();
	public long getLastReceiveTime();
	public long getLastKnownValidTime();
	public void setReceiveTimeout(int timeout) throws IOException;
	
	public ConnectionInfo generateConnectionInfo() throws UnknownHostException, IOException;
	public PacketInterface getReverseCommunicationInterface() throws IOException;	
	public void close() throws IOException;
	public String getUniqueID();
}
