package cebl.net.communication;

import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This Packet Interface binds to other endpoint's ports (in effect creating a
 * "client socket") that last for a single transaction with the listener and
 * response. If different local end point information is needed, an appropriate
 * ConnectionlessServerSocketPacketInterface can be generated... but this does
 * not seem to be needed either. Why not keep things simple until they need to
 * be advanced? (Probably better are SessionSocketPacketInterfaces that allow
 * multiple communications out of the transaction, and cashing the session ids
 * of listeners that may be able to hold onto a communication (if ports are
 * being changed)).
 * 
 */
public class ConnectionlessSocketPacketInterface extends
		AbstractPacketInterface implements PacketInterface {

	private java.net.InetAddress address_;

	private int port_;

	int receiveTimeout_ = 0;

	PacketInterface receiveInterface_;
	
	/**
		See comment in CSSPI of same name.
	*/
	SimpleVector packetQueue_ = new SimpleVector( 3 ); 

	
	public ConnectionlessSocketPacketInterface(java.net.InetAddress address,
			int port) {
		this( null, address, port );
	}

	public ConnectionlessSocketPacketInterface(PacketInterface receiveInterface, java.net.InetAddress address,
			int port) {
		address_ = address;
		port_ = port;
		receiveInterface_ = receiveInterface;
	}

	public void postPacket(Packet m) throws IOException {
		Socket s = new Socket(address_, port_);
		try {
			OutputStream os = s.getOutputStream();
			m.write(os);
		} finally {
			s.close();
		}

		updateLastPostTime();
	}

	public void outputDebugInfo() {
		System.err.println("CSPI receiveInterface_ Interface:"+receiveInterface_);
	}
	
	
	private final Packet getNextQueuedPacket() {
		Packet p;
		synchronized( packetQueue_ ) {
			if( packetQueue_.size() == 0 ) {
				return null;
			} else {
				p = (Packet)packetQueue_.extractFirstElement();
			}
			return p;
		}
	}
	
	/**
	 * Receives a single packet from the network :). No response made. Will
	 * handle top level communication stuff (ping/pong, etc) internally. Timeout
	 * is also handled. As it is critical that no information be lost during a
	 * ping -> pong transition this procedurte will retry.
	 */
	public Packet receivePacket() throws ClassNotFoundException, IOException {
		
		//First we check if there are any packets that we have "misplaced"
		//since they show up in code which does not handle them
		Packet q = getNextQueuedPacket();
		
		if( q != null ) return q;
		
		if( receiveInterface_ != null ) {
			return receiveInterface_.receivePacket();
		}
		while (true) {

			Socket s = new Socket(address_, port_);

			try {
				if (receiveTimeout_ != 0) {
					s.setSoTimeout(receiveTimeout_);
				}

				Packet p = Packet.read(s.getInputStream());

				updateLastReceiveTime();
				/*
				 * We never handle a shutdown with ping/pongs se we do it here,
				 * ourselves and make sure that other end knows we got it. XXX:
				 * TODO: EXPENSE: Not sure we even want to do this... why always
				 * a reply... can't we just do a time out?
				 */
				if( p.isShutdown( s.getInetAddress() ) ) {
					System.exit( -1 );
				}

				if (p.isPing()) {
					p.returnPong();
				}

				if (p.isPong()) {
					continue;
				} 
				return p;
			} finally {
				s.close();
			}

		}
	}

	public Packet postPacketAndWaitForResponse(Packet m) throws ClassNotFoundException, IOException {
		
		Socket s = new Socket(address_, port_);
		try {

			s.setSoTimeout(receiveTimeout_);

			InputStream is = s.getInputStream();
			OutputStream os = s.getOutputStream();
			m.write(os);
			updateLastPostTime();

			while (true) {

				Packet p = Packet.read(is);

				updateLastReceiveTime();

				if (p.isPing()) {
					Packet.writePong(os);
					updateLastPostTime();
				} else {
					return p;
				}
			}
			
			
		} catch( IOException e ) {
			e.printStackTrace();
			throw e;
		} finally {
			s.close();
		}
	}

	/**
		This functions must return true or false SPECIFICALY to signify things.
		True indicates that the other end has been pinged and a response
		has been received. It false, then it is totally, absolutly un sure.
		To accoplis this, this function is wrapping a true ping call.
		FIXME: TESTME:
	*/
	public boolean ping() throws IOException {
		try {
			Packet p = postPacketAndWaitForResponse(Packet.simplePingPacket());
			
			//In general well formed communication should only result in a pong.
			//anything else is unexpected and thus worth raising a warning about
			if( !p.isPong() ) {
			//XXX: TODO: TOREM: we don't want a large vector receiving
			//dropped packets... but we always have things comming in that
			//maybe out of place, and this vector wont be forever growing.
			//(forever can I guess grow if receivePacket is not called).
				packetQueue_.add( p );
				System.err.println("Warning, ping sent but not pong recieved:"+p);
				Thread.dumpStack();
			}
			
			return true;
		} catch (ClassNotFoundException e) {
			System.err.println("Eh?");
			e.printStackTrace();
		}
		return false;
	}

	public void receivePacket(Responder r) throws ClassNotFoundException,
			IOException {
		
		if( receiveInterface_ != null ) {
			receiveInterface_.receivePacket( r );
			return;
		}
		
		Socket s = new Socket(address_, port_);
		if (receiveTimeout_ != 0) {
			s.setSoTimeout(receiveTimeout_);
		}

		try {
			while (true) {

				Packet p = Packet.read(s.getInputStream());
				updateLastReceiveTime();

				if (p.isPing()) {
					Packet.writePong(s.getOutputStream());
					updateLastPostTime();
				} else if (p.isPong()) {
					//we don't care about ponds here, drop them on the floor
				} else {
					Packet response = r.handlePacket(p);
					response.write( s.getOutputStream());
					updateLastPostTime();
				}
			}

		} finally {
			s.close();
		}
	}

	/**
	 * Timeout that should be used when trying to receive information from
	 * selected endpoint -- used by wait etc. If timeout is exceded, function
	 * will throw an IOException. Timeout = 0 is an infinite timeout.
	 */
	public void setReceiveTimeout(int timeout) throws IOException {
		receiveTimeout_ = timeout;
		if( receiveInterface_ != null ) receiveInterface_.setReceiveTimeout(timeout);
	}

	/**
	 * Generates a connection info via the receive interface, if there is one.
	 */
	public ConnectionInfo generateConnectionInfo() throws IOException, UnknownHostException{
		if( receiveInterface_ != null ) {
			return receiveInterface_.generateConnectionInfo();
		}
		throw new RuntimeException("Assertion error ! Can't do that yet...");
	}

	public String toString() {
		return "Connectionless Socket PI ("+address_.getHostName()+":"+port_+")";
	}

	public PacketInterface getReverseCommunicationInterface() throws IOException {
		if( receiveInterface_ != null ) {
			return receiveInterface_;
		}
	
		return new ConnectionlessServerSocketPacketInterface( );
	}
	
	public DestinationInfo getDestinationComputer() {
		return DestinationInfo.Utils.getIPInfo( address_, port_ );
	}
	
	public String getUniqueID() {
		return "CSPI:"+port_;
	}
}
