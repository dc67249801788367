/*
 * Declares a factory method that yields a PacketInterface or throws IOException.
 */
package cebl.net.communication;

import java.io.IOException;

public interface PacketInterfaceGenerator 
{
	public PacketInterface generatePacketInterface() throws IOException;
}
