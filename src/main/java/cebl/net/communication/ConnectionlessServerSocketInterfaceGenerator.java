/*
 * Each call builds a new ConnectionlessServerSocketPacketInterface bound to a port the system
 * picks.
 */
package cebl.net.communication;

import java.io.IOException;

public class ConnectionlessServerSocketInterfaceGenerator implements PacketInterfaceGenerator {

	public PacketInterface generatePacketInterface() throws IOException {
		return new ConnectionlessServerSocketPacketInterface();
	}

}
