/*
 * Reports a stream whose header or version does not form a valid packet.
 */
package cebl.net.communication;

import java.io.IOException;

public class PacketException extends IOException 
{
	public PacketException()
	{
		super();
	}
	public PacketException(String s)
	{
		super(s);
	}
}
