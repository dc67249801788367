package cebl.net.communication;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Communication via a UDP datagram socket
 */
public class DatagramPacketInterface extends AbstractPacketInterface 
implements PacketInterface {
	
	InetAddress destinationAddress_;
	int destinationPort_;
	DatagramSocket socket_;
	
	public DatagramPacketInterface(InetAddress destinationAddress, int destinationPort, int sourcePort) throws SocketException {
		destinationAddress_ = destinationAddress;
		destinationPort_ = destinationPort;
		socket_ = new DatagramSocket( sourcePort );
	}

	public void postPacket(Packet m) {
		
		updateLastPostTime();
	}

	public void outputDebugInfo() {
		System.err.println("Connection:"+socket_);
	}
	
	public synchronized Packet receivePacket() throws ClassNotFoundException, IOException {
		updateLastReceiveTime();
		return null;
	}

	public synchronized Object receiveObject() throws ClassNotFoundException, IOException {
		updateLastReceiveTime();
		return null;
	}

	public ConnectionInfo generateConnectionInfo() {
		throw new RuntimeException("Assertion error ! Can't do that yet...");
	}

	/**
	 * @see cebl.net.communication.PacketInterface#setReceiveTimeout(int)
	 */
	public void setReceiveTimeout(int timeout) throws IOException {
		socket_.setSoTimeout( timeout );
	}

	public PacketInterface getReverseCommunicationInterface() {
		return this;
	}

	public Packet postPacketAndWaitForResponse(Packet m) throws IOException {
		throw new RuntimeException("No work yet!");
	}

	public void receivePacket(Responder r) throws ClassNotFoundException, IOException {
		throw new RuntimeException("No work yet!");
		
	}

	public DestinationInfo getDestinationComputer() {
		return DestinationInfo.Utils.getIPInfo( destinationAddress_, destinationPort_ );
	}

	/**
		Note that since UDP is non-connection oriented, simple ping, pong may get dropped...
		so until pings are more universal, it if probably not correct to incorporate a ping / pong 
		into this inteface.
	*/
	public boolean ping() {
		return true;
	}

	public String getUniqueID() {
		return "DPI:"+socket_.getLocalPort();
	}
}
