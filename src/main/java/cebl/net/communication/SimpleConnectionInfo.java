/*
 * Describes a peer endpoint as a transport type, an address, a port and an optional information
 * URL. createInterface opens a PacketInterface for that endpoint, and writeCI and readCI give a
 * versioned binary form: version byte 1, type byte, host address as UTF, port int, then a boolean
 * flag followed by the URL when one is present.
 */
package cebl.net.communication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SimpleConnectionInfo implements ConnectionInfo 
{
	public final static byte SOCKET = 0;
	public final static byte DATAGRAM = 1;
	public final static byte CONNECTIONLESS_SOCKET = 2;
	
	public static final String[] TYPE_NAMES = {"Socket","Datagram","Connectionless socket"};
	String informationURL_ = null;
	byte type_;
	InetAddress address_;
	int port_;
	
	public SimpleConnectionInfo(byte type, InetAddress address, int port , String informationURL)
	{
		type_ = type;
		address_ = address;
		port_ = port;
		informationURL_ = informationURL;
	}
	public SimpleConnectionInfo(byte type, InetAddress address, int port)
	{
		this(type,address,port,null);
	}
	public boolean hasInformationURL()
	{
		return informationURL_!=null;
	}
	public PacketInterface createInterface() throws IOException, UnknownHostException
	{
		// CONNECTIONLESS_SOCKET gets a ConnectionlessSocketPacketInterface; SOCKET, DATAGRAM and
		// any other type fall to SocketPacketInterface, which opens a socket connection as it is
		// built.
		switch (type_)
		{
		case CONNECTIONLESS_SOCKET:
			return new ConnectionlessSocketPacketInterface(address_,port_);
		case SOCKET: default:
			return new SocketPacketInterface(address_,port_);
		}
	}
	protected void writeCI(DataOutputStream dos) throws IOException
	{
		dos.writeByte(1); //version 1
		dos.writeByte(type_);
		// Sends the numeric address text, so getByName in readCI resolves it without a name
		// lookup.
		dos.writeUTF(address_.getHostAddress());
		dos.writeInt(port_);
		if (informationURL_ == null)
			dos.writeBoolean(false);
		else
		{
			dos.writeBoolean(true);
			dos.writeUTF(informationURL_);
		}
	}
	/**
	 * A version other than 1 throws RuntimeException rather than IOException.
	 */
	public static final ConnectionInfo readCI(DataInputStream dis) throws IOException, ClassNotFoundException
	{
		byte version = dis.readByte();
		switch(version)
		{
		case 1:
			byte interfaceType = dis.readByte();
			String name = dis.readUTF();
			InetAddress address = InetAddress.getByName(name);
			int port = dis.readInt();
			boolean isURL = dis.readBoolean();	
			if (isURL)
				return new SimpleConnectionInfo(interfaceType,address,port,dis.readUTF());
			return new SimpleConnectionInfo(interfaceType,address,port);	
		}
		throw new RuntimeException("Assertion error : Unknown simple connection info version");
	}
	/**
	 * Compares type, address and port only, so endpoints that differ only in their information URL
	 * are equal.
	 */
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if ( !(o instanceof SimpleConnectionInfo))
			return false;
		SimpleConnectionInfo that = (SimpleConnectionInfo)o;
		boolean eq =  this.type_ == that.type_ && that.address_.equals(this.address_) && this.port_ == that.port_;		
		return eq;
	}
	public String getDestinationInfoURL()
	{
		return informationURL_;
	}
	public DestinationInfo getDestinationComputer()
	{
		return DestinationInfo.Utils.getIPInfo(address_ , port_);
	}
	public void setDestinationInfoURL(String infoURL)
	{
		informationURL_ = infoURL;
	}
	public String toStrin()
	{
		// TYPE_NAMES is indexed by type_, so a type outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		return "SCI:("+TYPE_NAMES[type_]+", "+address_+":"+port_+")";
	}
	public String toString()
	{
		return toStrin();
	}

}
