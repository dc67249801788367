package cebl.net.contact;

import cebl.net.communication.Packet;

/** 
 * This is an interface for classes that are able to handle 
 * incomming packets.
 *
 */
public interface PacketExaminer {
	/**
	 * handles incomming packets.  
	 */
	public void handleNewPackets(Packet[] p);
}
