/*
 * Receives each packet that IncommingManager's receive loop takes in.
 */
package cebl.net.contact;

import cebl.net.communication.Packet;

import java.io.IOException;

public interface PacketHandler {
	/**
	 * handles incomming packets.  
	 */
	public void handlePacket(Packet p) throws IOException;
}
