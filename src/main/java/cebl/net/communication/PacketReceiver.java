/*
 * Callback interface that is handed one received Packet at a time.
 */
package cebl.net.communication;

public interface PacketReceiver
{
	public void receivePacket(Packet p);
}
