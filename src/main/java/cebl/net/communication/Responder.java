/*
 * Maps a received packet to the reply packet that is posted back.
 */
package cebl.net.communication;

public interface Responder
{
	public Packet handlePacket(Packet p);
}
