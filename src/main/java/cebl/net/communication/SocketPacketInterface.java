/*
 * Carries Packets over one TCP socket, either one passed in or one it connects on construction.
 * Posting writes a framed packet straight to the socket's output stream, and receiving parses one
 * with Packet.read; each calls the timestamp update inherited from AbstractPacketInterface.
 * Receives are synchronized, so only one thread at a time parses from the input stream.
 */
package cebl.net.communication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketPacketInterface extends AbstractPacketInterface implements PacketInterface
{
	Socket socket_;
	
	public SocketPacketInterface(Socket s)
	{
		socket_ = s;
	}
	public SocketPacketInterface(InetAddress address, int port) throws IOException, UnknownHostException
	{
		socket_ = new Socket(address,port);
	}
	public void outputDebugInfo()
	{
		System.err.println(socket_);		
	}
	public void postPacket(Packet m) throws IOException
	{
		OutputStream os = socket_.getOutputStream();
		m.write(os);	
		updateLastPostTime();
	}
	public void setReceiveTimeout(int timeout) throws IOException
	{
		socket_.setSoTimeout(timeout);
	}
	public synchronized Packet receivePacket() throws ClassNotFoundException, IOException
	{
		Packet p = Packet.read(socket_.getInputStream());
		updateLastReceiveTime();
		return p;
	}
	/**
	 * Reads a plain Java-serialized object outside the packet framing, so the peer must have sent
	 * one at this point in the stream.
	 */
	public synchronized Object receiveObject() throws ClassNotFoundException, IOException
	{
		ObjectInputStream ois = new ObjectInputStream(socket_.getInputStream());
		Object o = ois.readObject();
		updateLastReceiveTime();
		return o;
	}
	public Packet postPacketAndWaitForResponse(Packet m) throws ClassNotFoundException, IOException
	{
		postPacket(m);
		return receivePacket();
	}	
	/**
	 * Blocks for one packet and posts whatever the Responder returns.
	 */
	public void receivePacket(Responder r) throws ClassNotFoundException, IOException
	{
		postPacket(r.handlePacket(receivePacket()));
	}	
	public ConnectionInfo generateConnectionInfo()
	{
		throw new RuntimeException("Assertion error ! Can't do that yet...");
	}
	public PacketInterface getReverseCommunicationInterface()throws IOException
	{
		throw new RuntimeException("Need to implement normal server socket stuff!");
	}
	public DestinationInfo getDestinationComputer()
	{
		return DestinationInfo.Utils.getIPInfo(socket_.getInetAddress() , socket_.getPort());
	}
	/**
	 * Sets socket_ to null after closing, so any later call on this instance throws
	 * NullPointerException.
	 */
	public void close() throws IOException
	{
		socket_.close();
		socket_=null;
	}
	public boolean ping() throws IOException
	{
		return true;
	}
	/**
	 * Built from the socket's local port; for example, local port 5000 yields SPI:5000.
	 */
	public String getUniqueID()
	{
		return "SPI:"+socket_.getLocalPort();
	}
}
