/*
 * Encodes and decodes framed messages exchanged over byte streams. write builds the body in memory
 * (a type byte, then for most types an information block holding an optional code string and
 * optional connection info, then for DATA and GENERAL a tagged data value) and prefixes it with
 * MAJIC_NUMBER, a version byte and the body length. read checks the magic and version, buffers
 * exactly the body, and readVersionOne rebuilds a Packet from the type byte, reading the parts in
 * the same order write emitted them. Static factory methods build packets of each type, and
 * returnPong and writePong send replies.
 */
package cebl.net.communication;

import cebl.net.util.NetObjectInputStream;
import cebl.net.util.NetObjectOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Packet
{
	
	/**
	 * Type codes sent as the first body byte; each value also indexes TYPE_NAMES and TYPE_HEADERS,
	 * so 0 to 10 must stay contiguous and in step with both arrays.
	 */
	public static final byte ACKNOWLEDGEMENT = 0;
	public static final byte DATA = 1;
	public static final byte PING = 2;
	public static final byte PONG = 3;
	public static final byte CONNECTION = 4;
	public static final byte CONNECTION_ARRAY = 5;
	public static final byte GENERAL = 6;
	public static final byte CODE = 7;
	public static final byte PACKET_ERROR = 8;
	public static final byte SYSTEM_SHUTDOWN = 9;
	public static final byte SIMPLE_PING = 10;

	/**
	 * Shared instances; writePong sends PONG_PACKET, which carries no code, connection or data.
	 */
	public static final Packet ACK_PACKET = new Packet(ACKNOWLEDGEMENT);
	public static final Packet PONG_PACKET = new Packet(PONG);


	/**
	 * Eight bytes written before every packet; read rejects a stream whose next eight bytes
	 * differ.
	 */
	private static final byte[] MAJIC_NUMBER = {'c','e','B','l','m','A','j','C'};

	
	public static final String[] TYPE_NAMES = {"Acknowledgement","Data","Ping","Pong","Connection","Connection Array","General","Code","Packet Error","System Shutdown", "Simple Ping"};

	/**
	 * Flag byte that opens the information block and tells readInformation which of the code and
	 * connection values follow.
	 */
	private static final byte HAVE_CODE_NO_CONNECTION = 1;
	private static final byte NO_CODE_NO_CONNECTION = 2;
	private static final byte NO_CODE_HAVE_CONNECTION = 3;
	private static final byte HAVE_CODE_HAVE_CONNECTION = 4;
	
	private static final int HEADER_SIZE = 3;
	//One header of HEADER_SIZE letters per type, in the order of TYPE_NAMES
	public static final String[] TYPE_HEADERS = {"ACK","DAT","PIN","PON","CON","CAR","GEN","COD","PER","SSH","SPI"};



	/**
	 * Tag byte written by writeObject before each value so readObject knows how to decode it.
	 */
	private static final byte BYTE_ARRAY = 0;
	private static final byte OBJECT = 1;
	private static final byte UTF_STRING = 2;
	private static final byte GENERAL_CONNECTION_INFO = 3;
	private static final byte GENERAL_CONNECTION_INFO_ARRAY = 4;

	/**
	 * type_ selects what write emits; code_ and connectionInfo_ form the information block, and
	 * data_ is sent only for DATA and GENERAL.
	 */
	byte type_;
	String code_;
	Object connectionInfo_;
	Object data_;
	transient String dataReadingError_ = null;
	
	protected Packet(byte type)
	{
		this(type,null);
	}
	protected Packet(byte type, Object data)
	{
		this(type,(String)null,data);
	}
	protected Packet(byte type, String code, Object data)
	{
		code_ = code;
		data_ = data;
		type_ = type;
	}
	protected Packet(byte type,  String code)
	{
		this(type,code,null);
	}
	protected Packet(Object[] information, byte type)
	{
		this(type,information,(Object)null);
	}
	/**
	 * information[0] is the code, turned into a String by makeString, and information[1] is the
	 * connection info; the array needs at least two elements.
	 */
	protected Packet(byte type,  Object[] information, Object data )
	{
		code_ = makeString(information[0]);
		connectionInfo_ = information[1];
		data_ = data;
		type_ = type;
	}
	/**
	 * Used on read: the data value is decoded from is right after the information block, so is
	 * must be positioned there.
	 */
	protected Packet(byte type,  Object[] information, InputStream is) throws ClassNotFoundException, IOException
	{	
		code_ = makeString( information[0] );
		connectionInfo_ = information[1];
		data_ = readObject(is);
		type_ = type;
	}

	
	/**
	 * Indexes TYPE_HEADERS by type_, so a type outside 0 to 10 throws
	 * ArrayIndexOutOfBoundsException; toString indexes TYPE_NAMES the same way.
	 */
	public String getHeader()
	{
		return Packet.TYPE_HEADERS[type_];
	}
	public final boolean isDataReadingError()
	{
		return dataReadingError_ != null;
	}
	public final String getDataReadingError()
	{
		return dataReadingError_;
	}
	public byte getType()
	{
		return type_;
	}     
	public Object getData()
	{
		return data_;
	}
	public boolean isCode()
	{
		return code_ != null;
	}		 
	public String getCode()
	{
		return code_;
	}
	public boolean isConnection()
	{
		return (type_ == CONNECTION || type_ == CONNECTION_ARRAY);
	}
	public String toString()
	{
		String s = "Packet:\n";
		s+=(" type - "+Packet.TYPE_NAMES[type_]+"\n");
		s+=(" code - "+code_+"\n");
		s+=(" connection - "+connectionInfo_+"\n");
		s+=(" data - "+data_);
		return s;				
	}
	/**
	 * Writes a tag byte from the data-type constants, then the value: a String through writeUTF,
	 * which is limited to 65535 encoded bytes; one ConnectionInfo, or a count-prefixed array of
	 * them, through ConnectionInfoUtils; other objects Java-serialized through
	 * NetObjectOutputStream.
	 */
	private static final void writeObject(Object output, OutputStream os) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(os);
		if (output instanceof byte[])
		{
			dos.writeByte( BYTE_ARRAY );
			byte[] array = (byte[])output;
			dos.writeInt( array.length );
			for (int i=0;i<array.length;i++)
				dos.writeByte(array[i]);
		}
		if (output instanceof String)
		{
			dos.writeByte( UTF_STRING );
			dos.writeUTF( (String)output );
		}
		else if (output instanceof ConnectionInfo)
		{
			dos.writeByte( GENERAL_CONNECTION_INFO );
			ConnectionInfoUtils.write( (ConnectionInfo)output , dos);			
		}
		else if (output instanceof ConnectionInfo[])
		{
			ConnectionInfo[] infos = (ConnectionInfo[])output;
			dos.writeByte( GENERAL_CONNECTION_INFO_ARRAY );
			dos.writeInt( infos.length );
			for (int i=0;i<infos.length;i++)
				ConnectionInfoUtils.write( infos[i] , dos);	
			
		}
		else
		{
			dos.writeByte(OBJECT);
			// Flushes so the tag byte reaches os before the object stream writes its own stream
			// header.
			dos.flush();
			ObjectOutputStream oos = new NetObjectOutputStream(os);
			oos.writeObject( output );
			oos.flush();
		}
		dos.flush();
	}

	/**
	 * Reverses writeObject by the tag byte; an unknown tag prints a warning and returns null
	 * without reading further.
	 */
	private static final Object readObject(InputStream is) throws ClassNotFoundException, IOException
	{
		DataInputStream dis = new DataInputStream(is);
		byte dataType = dis.readByte();
		ObjectInputStream ois;
		switch (dataType)
		{
		case BYTE_ARRAY:
			// A negative size throws NegativeArraySizeException, and a stream that ends early
			// throws EOFException.
			int size = dis.readInt();
			byte[] array = new byte[size];
			for (int i=0;i<array.length;i++)
				array[i] = dis.readByte();
			return array;			

		case OBJECT:
			// A new object stream per value matches writeObject, which opens a fresh output stream
			// with its own header for each value.
			ois = new NetObjectInputStream(is);
			Object o = ois.readObject();
			return o;

		case UTF_STRING:
			return dis.readUTF();

		case GENERAL_CONNECTION_INFO:
			return ConnectionInfoUtils.read(dis);

		case GENERAL_CONNECTION_INFO_ARRAY:
			int number = dis.readInt();
			ConnectionInfo[] infos = new ConnectionInfo[number];
			for (int i=0;i<infos.length;i++)
				infos[i] = ConnectionInfoUtils.read(dis);
			return infos;

		default:
			System.err.println("Warning: unknown data type");
			break;
		}
		return null;
	}
	/**
	 * Emits one flag byte naming which of code_ and connectionInfo_ are present, then each present
	 * value through writeObject, code first; readInformation depends on this order.
	 */
	private final void writeInformation(OutputStream os) throws IOException
	{
		if (code_ != null)
		{
			if (connectionInfo_!=null)
			{
				os.write(HAVE_CODE_HAVE_CONNECTION);
				Packet.writeObject(code_,os);
				Packet.writeObject(connectionInfo_,os);
			}
			else
			{
				os.write(HAVE_CODE_NO_CONNECTION);
				Packet.writeObject(code_,os);
			}
		}
		else
		{
			if (connectionInfo_!=null)
			{
				os.write(NO_CODE_HAVE_CONNECTION);
				Packet.writeObject(connectionInfo_,os);
			}
			else
				os.write(NO_CODE_NO_CONNECTION);
		}
	}
	/**
	 * Converts by string concatenation, so a non-String code becomes its toString text; null stays
	 * null.
	 */
	private final static String makeString(Object o)
	{
		if (o!=null)
			return ""+o;
		return null;
	}
	/**
	 * Consumes up to eight bytes; after a mismatch the bytes already read are gone, so the stream
	 * is no longer at a packet boundary.
	 */
	private final static boolean validateStream(InputStream is) throws IOException
	{
		for (int i=0;i<MAJIC_NUMBER.length;i++)
		{
			int bi = is.read();
			if (bi<0)
				return false;
			if ( (byte)bi != MAJIC_NUMBER[i])
				return false;
		}
		return true;
	}
	private void outputMajic(OutputStream os) throws IOException
	{
		os.write(MAJIC_NUMBER);
	}
	/**
	 * Returns {code, connection}; on an unknown flag or a class that cannot be loaded it prints a
	 * warning and returns two nulls instead of throwing.
	 */
	private final static Object[] readInformation(InputStream is) throws IOException
	{
		// End of stream returns -1, which matches no flag and falls to the warning path.
		byte b = (byte)is.read();
		try{
			switch (b)
			{
			case NO_CODE_NO_CONNECTION:
				return new Object[]{null,null};
			case NO_CODE_HAVE_CONNECTION:
				return new Object[]{null,Packet.readObject(is)};	
			case HAVE_CODE_NO_CONNECTION:
				return new Object[]{Packet.readObject(is),null};	
			case HAVE_CODE_HAVE_CONNECTION:
				return new Object[]{Packet.readObject(is),Packet.readObject(is)};	
			default:
				System.err.println("Warning: unknown information type");
				break;
			}
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		System.err.println("Warning: information not read");		
		return new Object[]{null,null};		
	}
	/**
	 * Example: codePacket("x") gives body bytes 7 (CODE), 1 (HAVE_CODE_NO_CONNECTION), 2
	 * (UTF_STRING), 0, 1, 'x', which is six bytes, so 19 bytes are written in all once the 8 magic
	 * bytes, the version byte and the 4-byte length are added.
	 */
	public void write(OutputStream os) throws IOException
	{
		// Builds the body in memory first so its length is known before the length prefix is
		// written.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(type_);		

		switch (type_)
		{
		// ACKNOWLEDGEMENT, SIMPLE_PING, PONG and SYSTEM_SHUTDOWN send only the type byte, as does
		// a type that matches no case.
		case  ACKNOWLEDGEMENT : 
			break;
		case  DATA :
			writeInformation(bos);
			writeObject(data_,bos);
			break;			
		case  PING : 
			writeInformation(bos);
			break;	
		case SIMPLE_PING:
			break;
		case PONG : 
			break;
		case CONNECTION:
			writeInformation(bos);
			break;
		case CONNECTION_ARRAY:
			writeInformation(bos);
			break;
		case GENERAL:
			writeInformation(bos);
			writeObject(data_,bos);
			break;
		case CODE:
			writeInformation(bos);
			break;
		case PACKET_ERROR:
			writeInformation(bos);
			break;
		case SYSTEM_SHUTDOWN:
			break;
		}
		byte[] bytes = bos.toByteArray();
		bos.close();
		outputMajic(os);
		// Version byte checked by read; only 1 is understood.
		os.write(1); //version 1
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeInt( bytes.length );	
		dos.write( bytes );
		dos.flush();
	}

	/**
	 * Casts connectionInfo_, so a CONNECTION_ARRAY packet holding an array throws
	 * ClassCastException, and a packet without connection info returns null.
	 */
	public ConnectionInfo getReturnConnectionInfo()
	{
		return (ConnectionInfo)connectionInfo_;
	}

	/**
	 * Throws PacketException, an IOException, when the magic number or the version is wrong.
	 */
	public final static Packet read(InputStream is) throws ClassNotFoundException, IOException
	{
		if (!validateStream(is))
			throw new PacketException("Invalid Packet - does not have correct majic number header");
		byte version = (byte)is.read();
		switch(version)
		{
		case 1:
			return readVersionOne(is);
		default:
			throw new PacketException("Invalid Packet - unknown version number:"+version);
		}
	}		
	/**
	 * Each case reads exactly the parts write emitted for that type; a type that matches no case
	 * is logged, and the rest of the body is decoded as a single tagged value into a DATA packet
	 * with no code or connection.
	 */
	private final static Packet readVersionOne(InputStream is) throws ClassNotFoundException, IOException
	{
		is = readFullPacket(is);
		byte type = (byte)is.read();
		switch (type)
		{
		case  ACKNOWLEDGEMENT : 
			return new Packet( type  );
		case  DATA :
			Object[] info = readInformation(is);						
			return new Packet( type , info , is );
		case SYSTEM_SHUTDOWN:
			return new Packet( type  );
		case  PING : 
			info = readInformation(is);						
			return new Packet( type , info , (Object)null);
		case SIMPLE_PING: 
			return new Packet(type);
		case PONG : 
			return new Packet( type  );			
		case CONNECTION:
			info = readInformation(is);						
			return new Packet( type , info , (Object)null);
		case CODE:
			info = readInformation(is);						
			return new Packet( type , info , (Object)null);
		case CONNECTION_ARRAY:
			info = readInformation(is);						
			return new Packet( type , info, (Object)null);
		case GENERAL:
			info = readInformation(is);						
			return new Packet( type , info, is);
		case PACKET_ERROR:
			info = readInformation(is);						
			return new Packet( type , info, (Object)null);		
		
		default:
			System.err.println("Unknown packet type:"+type+"  assuming data");
			return new Packet( DATA, readObject(is));			
		}
	}

	//Reads the length-prefixed packet body fully into memory
	private final static InputStream readFullPacket(InputStream input) throws IOException
	{
		DataInputStream dis = new DataInputStream(input);
		// Confining later reads to the buffered body keeps a misparsed body from consuming bytes
		// of the next packet on the underlying stream; a negative length throws
		// NegativeArraySizeException and an early end throws EOFException.
		int length = dis.readInt();
		byte[] store = new byte[length];
		dis.readFully(store);
		return new ByteArrayInputStream(store);
	}
	public final boolean isPing()
	{
		return type_ == PING;
	}
	public final boolean isSimplePing()
	{
		return type_ == SIMPLE_PING;
	}
	public final boolean isPong()
	{
		return type_ == PONG;
	}
	public final boolean isNonInformative()
	{
		// True for PING as well as PONG and SIMPLE_PING, even though a PING may carry connection
		// info.
		return (type_ == PONG || type_ == SIMPLE_PING || type_ == PING);
	}
	/**
	 * Compares by substring search of the textual host address against one fixed address string.
	 */
	private final static boolean isRootComputer(InetAddress toCheck)
	{
		String address = toCheck.getHostAddress();
		return address.indexOf("203.0.113.117")>=0;
	}
	
	/**
	 * Only a SYSTEM_SHUTDOWN packet whose originator passes isRootComputer counts; the same packet
	 * from any other sender returns false.
	 */
	public final boolean isShutdown(InetAddress originator)
	{
		return type_ == SYSTEM_SHUTDOWN && isRootComputer(originator);
	}
	
	/**
	 * Opens a fresh interface from this packet's connection info, such as the one set by
	 * pingPacket, posts a new pong and closes the interface even if posting fails; connectionInfo_
	 * must be a single ConnectionInfo.
	 */
	public void returnPong() throws UnknownHostException, IOException
	{
		ConnectionInfo ci = getReturnConnectionInfo();
		PacketInterface pi = ci.createInterface();
		try {
			pi.postPacket(Packet.pongPacket());	
		} finally {
			pi.close();
		}
	}
	
	//***************  Static methods for generating new Packet objects 
	public final static Packet connectionPacket( String code , ConnectionInfo ci )
	{
		return new Packet( CONNECTION, new Object[]{code,ci} , (Object)null);
	}
	public final static Packet connectionPacket( String code , Object id , ConnectionInfo ci )
	{
		return new Packet( CONNECTION, new Object[]{code,ci} , (Object)null);
	}
	public final static Packet connectionPacket( String code , ConnectionInfo[] ci )
	{
		return new Packet( CONNECTION_ARRAY, new Object[]{code,ci} , (Object)null);
	}
	public final static Packet codePacket( String code )
	{
		// Carries the code only, so the information flag written is HAVE_CODE_NO_CONNECTION.
		return new Packet( CODE, code, (Object)null );
	}
	public final static Packet codePacket( String code , ConnectionInfo ci)
	{
		return new Packet( CODE, new Object[]{code, ci}, (Object)null );
	}
	public final static Packet dataPacket( String code , ConnectionInfo ci , Object data )
	{
		return new Packet( DATA, new Object[]{code,ci}, data);
	}
	
	public final static Packet dataPacket( String code , Object data )
	{
		return new Packet( DATA, code, data );
	}
	
	public final static Packet pingPacket( ConnectionInfo ci )
	{
		return new Packet( new Object[]{null,ci} , PING );
	}
	public final static Packet simplePingPacket()
	{
		return new Packet( SIMPLE_PING ); 
	}
	public final static Packet pongPacket( )
	{
		return new Packet( PONG );
	}	
	public final static Packet systemShutdownPacket()
	{
		return new Packet( SYSTEM_SHUTDOWN );
	}		
	public final static Packet packetErrorPacket(String reason)
	{
		// The reason travels as the packet code.
		return new Packet (PACKET_ERROR , reason);
	}
	public final static void writePong(OutputStream os) throws IOException
	{
		PONG_PACKET.write(os);
	}


}
