package cebl.net.communication;

import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
	This Packet Interface class binds to a current communication port (in effect
	creating a server socket) on a local interface and can either post to same endpoints,
	or specifc ones on multiple interfaces (this allows situations such as two computers both
	telling other computers not to contact them yet the second computer can still see messages
	from either of the first two interfaces).
*/
public class ConnectionlessServerSocketPacketInterface extends
		AbstractPacketInterface implements PacketInterface {

	ServerSocket server_;
	PacketInterface postInterface_;
	
	int receiveTimeout_ = 0;

	/**
		This Vector is used to store packets that might otheriwse
		be dropped.
	*/
	SimpleVector packetQueue_ = new SimpleVector( 3 ); 

	public ConnectionlessServerSocketPacketInterface() throws IOException {
		this( null, 0 );
	}

	public ConnectionlessServerSocketPacketInterface(int localPort)
			throws IOException {
		this( null, localPort );
	}

	public ConnectionlessServerSocketPacketInterface(PacketInterface postInterface)
			throws IOException {
		postInterface_ = postInterface;
		server_ = new ServerSocket(0);
		System.err.println("CSSPI constructed:"+this);
		Thread.dumpStack();

	}
	
	public ConnectionlessServerSocketPacketInterface(PacketInterface postInterface, int localPort)
			throws IOException {
		postInterface_ = postInterface;
		server_ = new ServerSocket(localPort);
		System.err.println("CSSPI constructed("+localPort+"):"+this);
		Thread.dumpStack();
	}
	
	public void outputDebugInfo() {
		System.err.println("CSSPI Server:"+server_+"("+packetQueue_.size()+")");
		System.err.println("CSSPI Post Interface:"+postInterface_);
	}
	
	
	private final Packet getNextQueuedPacket() {
		Packet p;

		if( packetQueue_.size() != 0 ) {
			p = (Packet)packetQueue_.extractFirstElement();

			return p;
		}

		return null;
	}

	/**
	 * Receives a single packet from the network :). No response made. Will
	 * handle top level communication stuff (ping/pong, etc) internally as this
	 * internal communication is not visible to listeners.
	 */
	public Packet receivePacket() throws ClassNotFoundException, IOException {
		//FIXME: I want to handle ping / pong here, and not have it passed
		//on to the top layer... is it correct to do the post -> pong here?
		if (server_ == null) {
			throw new IOException("Packtet Interface is closed!");
		}
		while (true) {
			Socket s;
			
			//We do not handle the packet queue here, the packet
			//queue is for situations which may be too high up... 
			//if we are calling this packet for that layer, we need new packets
			s = server_.accept();

			try {
				if (receiveTimeout_ != 0) {
					s.setSoTimeout(receiveTimeout_);
				}
				InputStream is = s.getInputStream();
				OutputStream os = s.getOutputStream();
				
				Packet p = Packet.read(is);
				updateLastReceiveTime();

				if( p.isSimplePing() ) {
					Packet.writePong( os );
					updateLastPostTime();
					s.close();
					continue;
				}

				if( p.isShutdown(s.getInetAddress() ) ) {
					System.exit(0);
					s.close();
					continue;
				}

				if( p.isPing() ) { //normal ping
					p.returnPong();
					s.close();
					continue;
				}

				if( p.isPong() ) { //non-simple pongs shoud not normally happen
				//but we drop them by.
					s.close();
					continue;
				}
				
				//this is mainly tricky because s has to be closed NOW (so cant be in return statement)
				//and p is now out of scope... this code sucks too much.
				Packet packet = p;
				s.close();
		
				return packet;
			} finally {
				s.close();
			}
		}
	}
	
	public Object receiveObject() throws ClassNotFoundException, IOException {

		Socket s = server_.accept();

		if (receiveTimeout_ != 0) {
			s.setSoTimeout(receiveTimeout_);
		}
		
		Object o;
		try {
			
			ObjectInputStream ois = new ObjectInputStream(s.getInputStream());
			// Only the project's own packages and java.lang and java.util classes are read.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"cebl.**;pebble.**;pal.**;whale.**;java.lang.*;java.util.*;!*"));

			o = ois.readObject();
			
		} finally {
			s.close();
		}
		
		updateLastReceiveTime();
		
		return o;
	}

	/**
		Since this class can behave in a number of fashions in relation to ping/pong
		causing separate ping to be simpler (and potentially more reliable)
	*/
	public boolean ping() throws IOException {
		if( postInterface_ != null ) {
			postInterface_.ping();
			return true;
		}
		throw new RuntimeException("Not implemented yet!");
	}

	public Packet postPacketAndWaitForResponse( Packet m ) throws ClassNotFoundException, IOException {
		if( postInterface_ != null ) {
			return postInterface_.postPacketAndWaitForResponse( m );
		}
		throw new RuntimeException("Not implemented yet!");
	}

	/**
	 * Waites for a packet then calls the responder object and writes back the
	 * respose, then exits the function. Note: although this is more efficent
	 * than receiving and then sending seperatly, it should generally be used
	 * with care and only in simple case with just one responder. The alternate
	 * usage (using one socket for multiple sequetial packets) can of course
	 * still be done... through the resonder.
	 */
	public void receivePacket(Responder r) throws ClassNotFoundException,
			IOException {

		Socket s = server_.accept();


		try {
			if (receiveTimeout_ != 0) {
				s.setSoTimeout(receiveTimeout_);
			}
			
			while( true ) {
				Packet p = Packet.read(s.getInputStream());
				updateLastReceiveTime();
	
				if( p.isSimplePing() || p.isPing() ) {//On receiving a ping send a pong and keep waiting
					Packet.writePong( s.getOutputStream() );
					updateLastPostTime();
					continue;
				}
	
				if( p.isPong() ) { //we don't care about ponds here, drop them on the floor
					continue;
				}
	
				Packet response = r.handlePacket(p);
				response.write(s.getOutputStream());
				updateLastPostTime();
				
				break;
			}
			
		} finally {
			s.close();
		}

	}

	public ConnectionInfo generateConnectionInfo()
			throws UnknownHostException {
		return new SimpleConnectionInfo(SimpleConnectionInfo.CONNECTIONLESS_SOCKET,
				java.net.InetAddress.getLocalHost(), server_
						.getLocalPort());
	}

	/**
	 * There are two possible modes of behavior for this object.
	 * 1) Simply post on port and wait for a response - this is generally the 
	 * *dodgy* mode of operation.
	 * 2) post on a socket prehaps open by receivePacket() method.
	 */
	public void postPacket(Packet m) throws IOException {
		if( postInterface_ != null ) { //normal post on our new socket
			postInterface_.postPacket( m );
		} else { //post as response
			System.err.println("Dodgey Posting!:"+this);
			System.err.println("----------------------");

			Socket s = server_.accept();
			try {
				OutputStream os = s.getOutputStream();
				m.write(os);
			} finally {
				s.close();
			}
		}
		
		updateLastPostTime();
	}
	
	
	public void close() throws IOException {
		System.out.println("Closing server socket");
		System.err.println("Closing server socket:"+this);
		Thread.dumpStack();
		server_.close();
		server_ = null;
	}

	public int getLocalPort() {
		return server_.getLocalPort();
	}

	public java.net.InetAddress getLocalAddress() throws IOException {
		java.net.InetAddress ia = server_.getInetAddress();

		if (ia == null) {
			try {
				return java.net.InetAddress.getLocalHost();
			} catch (UnknownHostException uhe) {
				throw new IOException("Can't get local host!");
			}
		}
		return ia;
	}

	public void setReceiveTimeout(int timeout) throws IOException {
		receiveTimeout_ = timeout;
	}

	public ConnectionInfo getOtherEndConnectionInfo() throws UnknownHostException, IOException {
		//FIXME: TODO: And not using our information if we are seperate to the server socket?
		//ServerSocket does not yield information on the "other end"
		//we have to assume the local host
	
		java.net.InetAddress ia = java.net.InetAddress.getLocalHost();
		
		return new SimpleConnectionInfo( SimpleConnectionInfo.CONNECTIONLESS_SOCKET, ia, getLocalPort() );
	}
	
	public PacketInterface getReverseCommunicationInterface() {
		if(postInterface_!= null ) {
			return postInterface_;
		}
		
		return this;
	}

	public String toString() {
		return "Connectionless Server Socket PI ("+server_.getLocalPort()+")" + (postInterface_ == null ? "" : " - "+postInterface_ + " RT:" + receiveTimeout_+"("+server_+")");
	}

	public DestinationInfo getDestinationComputer() {
		if( postInterface_ != null ) {
			return postInterface_.getDestinationComputer();
		}
		//Hmm since we can receive from many locals - this is sort of a
		//strange thing to return.
		return DestinationInfo.Utils.getUnknown("May transmit to multiple");
	}

	public String getUniqueID() {
		return "CSSPI:"+server_.getLocalPort();
			
	}

}
