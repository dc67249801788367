/*
 * Declares an acknowledge operation that takes an output stream as its destination.
 */
package cebl.net.communication;

import java.io.OutputStream;

public class PacketTool 
{

	public void acknowledge(OutputStream destination)
	{

	}
}
