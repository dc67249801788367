/*
 * Reads a jar and any extra files into a Transfer, serializes it once into a byte array, and sends
 * that same array to every client that connects. The first bare argument names the jar and later
 * bare ones name related files; -m sets the main class, -p the listening port and -c an optional
 * checksum port. Incomming accepts connections on its own thread and starts one ConnectionHandler
 * per socket, which writes a four-byte length followed by the bytes. ChecksumHandler, if started,
 * answers each connection on its port with the jar's checksum as one long.
 */
package cebl.net.screensaver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Server
{
	/**
	 * Used when -p is absent or does not parse as an integer.
	 */
	public static final int DEFAULT_PORT = 4030;

	Transfer toSend_;
	/**
	 * Built once in the constructor before the listener starts, then shared read-only by every
	 * ConnectionHandler.
	 */
	byte[] toSendBytes_;
	Incomming incomming_;
	ChecksumHandler checksumHandler_ = null;
	
	public Server(String[] args)
	{
		CommandLineParser clp = new CommandLineParser(args);
	
		String jarName = clp.getFirstMain();
		try
		{
			toSend_ = new Transfer(jarName);
		}
		catch(IOException e)
		{
			System.out.println("Error when reading " + jarName + ":" + e);
			System.exit(-1);
		}
		String[] fileNames = clp.getSecondaryMains();
		if(fileNames.length > 0)
		{
			try
			{
				toSend_.setRelatedFiles(fileNames);
			}
			catch(IOException e)
			{
				System.out.println("Error reading files:" + e);
				System.exit(-1);
			}
		}
		String mainClass = clp.getTag("m");
		if(mainClass != null)
		{
			toSend_.setMainClass(mainClass);
			System.out.println("Setting main class:" + mainClass);
		}
		
		String portString = clp.getTag("p");
		int port = DEFAULT_PORT;
		if(portString != null)
		{
			try
			{
				// trim lets a value such as " 5000 " parse; on failure port keeps DEFAULT_PORT.
				port = Integer.parseInt(portString.trim());
			}
			catch(NumberFormatException e)
			{
				System.out.println("Couldn't understand requested port using " + port);
			}
		}
		
		try
		{
			// Serializing here, after the main class and related files are set, fixes the payload;
			// later changes to toSend_ reach no client.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(toSend_);
			oos.flush();
			oos.close();
			toSendBytes_ = baos.toByteArray();
		}
		catch(IOException e)
		{
			System.out.println("Problem converting transfer object:" + e);
			System.exit(-1);
		}
		
		String checkSumPortString = clp.getTag("c");
		if(checkSumPortString != null)
		{
			try
			{
				int cPort = Integer.parseInt(checkSumPortString.trim());
				// The checksum covers the jar bytes only; a bad -c value skips the handler and the
				// server still starts.
				checksumHandler_ = new ChecksumHandler(cPort, toSend_.getMainJarCodeChecksum());
				checksumHandler_.start();
			}
			catch(NumberFormatException e)
			{
				System.out.println("Couldn't understand requested checkum port using");
			}
			catch(IOException e)
			{
				System.out.println("Couldn't create Checksum Handler (" + e + ")");
			}
		}
			
		try
		{
			// Started last so the payload exists before the first client is accepted; if the port
			// cannot be bound, only a message is printed.
			incomming_ = new Incomming(this,port);
			incomming_.start();
		}
		catch(IOException e)
		{
			System.out.println("Error while starting server:" + e);
		}
	}
	
	static class Incomming extends Thread
	{
		ServerSocket ss_;
		boolean kill_;
		private final Server server;
		
		public Incomming(Server server, int port) throws IOException
		{
			this.server = server;
			kill_ = false;
			ss_ = new ServerSocket(port);
		}
		
		public void run()
		{
			// kill_ is rechecked only after accept() returns, so the loop ends after the next
			// connection or accept error.
			while(!kill_)
			{
				try
				{
					System.out.println("Wainting for connection...");
					Socket s = ss_.accept();
					System.out.println("Connection found...:" + s);
					
					new ConnectionHandler(server, s).start();
				}
				catch(IOException e)
				{
					// An accept failure is printed and the loop keeps listening.
					e.printStackTrace();
				}
			}
			try{ss_.close();}catch(IOException e){}
		}
		
		public void kill(){kill_ = true;}
		
		public void handleConnection(Socket s)
		{
			new ConnectionHandler(server,s).start();			
		}
	}
	
	static class ConnectionHandler extends Thread
	{
		Socket s_;
		private final Server server;
		
		public ConnectionHandler(Server server, Socket s)
		{
			this.server = server;
			s_ = s;
		}
		
		public void run()
		{
			System.out.println("Handling connection...");
			try
			{
				OutputStream os = s_.getOutputStream();
				System.out.println("Obtained output stream");
				try
				{
					System.out.println("Sending object...:" + server.toSendBytes_);
					DataOutputStream dos = new DataOutputStream(os);
					// DataOutputStream writes the int straight through to os, so the big-endian
					// length precedes the raw bytes; a 12345-byte payload is preceded by 00 00 30
					// 39, the prefix Transfer.getWithSize reads back.
					dos.writeInt(server.toSendBytes_.length);
					os.write(server.toSendBytes_);
					dos.close();
					System.out.println("Transfer to " + s_ + " successful");
				}
				finally{os.close();}
	
			}
			catch(IOException e)
			{
				System.out.println("Error handling connection:" + e);
			}
			finally{try{s_.close();}catch(IOException e){}}
		}
	}
	
	public static void main(String[] args)
	{
		new Server(args);
	}
	
	/**
	 * "--x" stores x with value "SINGLE", "-x" takes the next bare argument as its value, and any
	 * other bare argument is a main. For "app.jar a.txt -p 5000 --v", mains are app.jar and a.txt,
	 * p maps to 5000 and v to SINGLE. A "-x" followed by another tag or by nothing stores nothing,
	 * and a repeated tag keeps its last value.
	 */
	static class CommandLineParser
	{
		HashMap tags_ = new HashMap(10);
		ArrayList mains_;
		
		public CommandLineParser(String[] args)
		{
			mains_ = new ArrayList(args.length);
			String lastOption = null;
			for(int i=0;i<args.length;i++)
			{
				if(args[i].startsWith("--")) //It's a tag without an option.
				{
					lastOption = null;
					tags_.put(args[i].substring(2),"SINGLE");
				}
				else if(args[i].startsWith("-")) //It's a tag with an option.
				{
					lastOption = args[i].substring(1);
				}
				else //It's an option that followed the last tag.
				{
					if(lastOption == null)
					{
						mains_.add(args[i]);
					}
					else
					{
						tags_.put(lastOption, args[i]);
					}
					lastOption = null;
				}
			}
		}
		
		public Iterator getMains(){return mains_.iterator();}
		public String getFirstMain(){if(mains_.size() > 0)return mains_.get(0).toString();else return null;}
		/**
		 * Returns every main after the first, in order, or an empty array when there are fewer
		 * than two.
		 */
		public String[] getSecondaryMains()
		{
			if(mains_.size() > 1)
			{
				String[] s = new String[mains_.size() - 1];
				for(int i=0;i<s.length;i++)
				{
					s[i] = mains_.get(i+1).toString();
				}
				return s;
			}
			else return new String[0];
		}
		public String getMain(int number)
		{
			if(mains_.size() > number)
				return mains_.get(number).toString();
			else return null;
		}
		public int getNumberOfMains() {return mains_.size();}
	
		/**
		 * Returns null for an absent tag, which the constructor uses to fall back to defaults.
		 */
		public String getTag(String tagName)
		{
			if(tags_.containsKey(tagName))
				return tags_.get(tagName).toString();
			else return null;
		}
		
	}

	/**
	 * Serves one client at a time on its own thread, writing checksum_ as an eight-byte long and
	 * then closing the socket.
	 */
	static class ChecksumHandler extends Thread
	{
		ServerSocket ss_;
		boolean kill_ = false;
		long checksum_;
		
		public ChecksumHandler(int port, long checksum) throws IOException
		{
			ss_ = new ServerSocket(port);
			checksum_ = checksum;
		}
		
		public void run()
		{
			// Resetting here means a kill() made before start() has no effect.
			kill_ = false;
			System.out.println("Checksum Handler started:" + checksum_);
			while(!kill_)
			{
				try
				{
					Socket s = ss_.accept();
					System.out.println("Checksum check...:" + s);
					try
					{
						OutputStream os = s.getOutputStream();
						try
						{
							DataOutputStream dos = new DataOutputStream(os);
							dos.writeLong(checksum_);
							dos.close();
							System.out.println("Checkum Transfer to " + s + " successful");
						}
						finally{os.close();}
					}
					finally{s.close();}
				}
				catch(IOException e){e.printStackTrace();}
			}
			try{ss_.close();}catch(IOException e){}
		}
		
		public void kill(){kill_ = true;}
	}
}
