/*
 * Encodes a ConnectionInfo as a one-byte type tag followed by the subtype's own encoding, and read
 * reverses this by dispatching on the tag. Only SimpleConnectionInfo is handled; any other type or
 * tag ends in a RuntimeException.
 */
package cebl.net.communication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ConnectionInfoUtils contains funtions relating to general handling of different
 * connection info objects (reading and writing them, etc)
 */
public class ConnectionInfoUtils {

	/**
	 * Constant connection type IDs
	 */
	
	private static final byte SIMPLE_CONNECTION_INFO = 0;
	private static final byte UNKNOWN_CONNECTION_INFO = -1;

	public static final ConnectionInfo read(DataInputStream dis)
			throws IOException, ClassNotFoundException {

		byte classType = dis.readByte();

		switch (classType) {
		case SIMPLE_CONNECTION_INFO:
			return SimpleConnectionInfo.readCI(dis);
			
		default:
			throw new RuntimeException(
					"Assertion error : unknown connection info reading not yet implemented");
		}

	}

	public static final void write(ConnectionInfo toWrite, DataOutputStream dos)
		throws IOException {
			
		if( toWrite == null ) {
			throw new RuntimeException("Assertion error : toWrite is null.");
		}	
		
		if (toWrite instanceof SimpleConnectionInfo) {
			dos.writeByte(SIMPLE_CONNECTION_INFO);
			((SimpleConnectionInfo) toWrite).writeCI(dos);
			return;

 		} else {
			// The unknown tag is written before the throw, so a failed write leaves one stray byte
			// in the stream.
			dos.writeByte(UNKNOWN_CONNECTION_INFO);
			System.out.println("to Write:"+toWrite);
			System.out.println("to Write (class):"+toWrite.getClass());
			throw new RuntimeException(
					"Assertion error : Write for unknown connection info not implmented yet!");
		}
	}

	/**
	 * A single ConnectionInfo comes back wrapped in a one-element array; any other object is cast
	 * to a ConnectionInfo array.
	 */
	public static final ConnectionInfo[] decodeConnectionInfoArray( Object ci ) {
		if( ci instanceof ConnectionInfo ) return new ConnectionInfo[]{ (ConnectionInfo)ci };
		return (ConnectionInfo[])ci;
	}
	
	}
