/*
 * Holds a jar's bytes together with an optional main class name, related files and screen saver
 * class names, and moves them between processes by Java serialization. writeObject emits a marker
 * byte, the jar length and raw bytes, then the other fields as objects, and readObject consumes
 * them in the same order. Clients obtain an instance over a socket either by deserializing the
 * stream directly (get) or by first reading a length-prefixed block and decoding it from memory
 * (getWithSize); both apply the same class filter. Static helpers compute an additive checksum and
 * a short printable summary of a byte array.
 */
package cebl.net.screensaver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;

public class Transfer implements Serializable
{
	/**
	 * writeObject reads its length, so it must be set before serialization.
	 */
	byte[] jarCode_;
	String mainClassName_;
    FileStorage[] relatedFiles_;
    String[] screenSaverClasses_;
/*
 
 	ObjectOutputStream.writeObject(this) will invoke this method if the class
 	has it.  The jar code is written as a length followed by the raw bytes.
 	 
 */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
    	// Marker byte that readObject reads and discards; every field after it must stay in this
    	// order to match readObject.
    	out.writeByte(1);
    	out.writeInt(jarCode_.length);
    	out.write(jarCode_);
    	out.writeObject(mainClassName_);
    	out.writeObject(relatedFiles_);
    	out.writeObject(screenSaverClasses_);
    }
    
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
    {
    	in.readByte();
    	int length = in.readInt();
    	jarCode_ = new byte[length];
    	// Blocks until all length bytes arrive, or throws EOFException if the stream ends first.
    	in.readFully(jarCode_);
    	mainClassName_ = (String)in.readObject();
    	relatedFiles_ = (FileStorage[])in.readObject();
    	screenSaverClasses_ = (String[])in.readObject();
    }
	
	private static final long serialVersionUID = -7326790194122239124L;
	
	public Transfer(byte[] jarCode)
	{
		jarCode_ = jarCode;
	}
	
	/**
	 * Reads the whole file in 4000-byte chunks; the stream is closed even if a read fails.
	 */
	public Transfer(String fileName) throws IOException
	{
		FileInputStream fis = new FileInputStream(fileName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4000];
		int numRead = 0;
		try
		{
			// read returns -1 only at end of file, which ends the loop.
			while((numRead = fis.read(buffer)) >= 0)
			{
				baos.write(buffer,0,numRead);
			}
		}
		finally{fis.close();}
		jarCode_ = baos.toByteArray();
		System.out.println("Read " + jarCode_.length + " bytes");
		System.out.println("Checksum " + checksum(jarCode_));
		System.out.println("Summary " + summary(jarCode_));
	}
	
	public void setRelatedFiles(FileStorage[] fs){relatedFiles_ = fs;}
	/**
	 * Any read error from FileStorage.getFiles propagates to the caller.
	 */
	public void setRelatedFiles(String[] fs) throws IOException{relatedFiles_ = FileStorage.getFiles(fs);}
	public void setMainClass(String className){mainClassName_ = className;}
	public void setScreenSaverClassName(String[] savers){screenSaverClasses_ = savers;}
	public boolean hasScreenSavers()
	{
	    return (screenSaverClasses_ != null && screenSaverClasses_.length != 0);
	}
	public String getRandomSaverClassName()
	{
	    // Math.random() is in [0,1), so the index lies in 0..length-1; with three names, 0.7 gives
	    // index 2. hasScreenSavers tests whether there is any name to pick.
	    return screenSaverClasses_[(int)(Math.random()*screenSaverClasses_.length)];
	}
	
	/**
	 * A failure on one file is printed and the remaining files are still written.
	 */
	public void outputRelatedFiles(boolean onlyInCurrentDirectory)
	{
		if(relatedFiles_ == null)return;
		for(int i=0;i<relatedFiles_.length;i++)
			try{relatedFiles_[i].outputFile(onlyInCurrentDirectory);}
			catch(IOException e){System.out.println("Problems writing file:" + relatedFiles_[i].getFileName() + ":" + e);}
	}
	public byte[][] getJarCodes()
	{
		return new byte[][]{jarCode_}; // Presently only producing the main jar.
	}
	public byte[] getMainJarCode(){return jarCode_;}
	public long getMainJarCodeChecksum(){return checksum(jarCode_);}
		                        
	/**
	 * Accepts classes matching cebl.net.screensaver.* or java.lang.* and rejects every other
	 * class; patterns are tried left to right and the first match decides.
	 */
	private static void setTransferFilter(ObjectInputStream ois)
	{
		ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"cebl.net.screensaver.*;java.lang.*;!*"));
	}
	
	public boolean hasMainClassName(){return mainClassName_ != null;}
	public String getMainClassName(){return mainClassName_;}
	
	public final static Transfer get(InetAddress ia, int port) throws IOException
	{
		Transfer t = null;
		try
		{
			Socket s = new Socket(ia,port);
			System.out.println("Socket opened...:" + s);
			try
			{
				InputStream is = s.getInputStream();
				System.out.println("Obtained input stream");
				try
				{
					ObjectInputStream ois = new ObjectInputStream(is);
					setTransferFilter(ois);
					System.out.println("Reading transfer");
					// A different class in the stream raises ClassCastException, caught below so
					// null is returned; a class rejected by the filter raises
					// InvalidClassException, an IOException that propagates.
					t = (Transfer)ois.readObject();
					System.out.println("Finished...");
					ois.close();
				}
				finally{is.close();}
			}
			finally{s.close();}
		}
		catch(ClassCastException e)
		{
			System.out.println("Non fatel error in Transfer.get():" + e);
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("Non fatel error in Transfer.get():" + e);
		}
		return t;
	}
	
	/**
	 * Reads a big-endian int length and exactly that many bytes, closes the connection, then
	 * deserializes from memory. Read failures are reported through ss and rethrown; a wrong or
	 * unknown class is reported and yields null.
	 */
	public final static Transfer getWithSize(MessageOutput ss, InetAddress ia, int port) throws IOException
	{
		Transfer t = null;
		Socket s = new Socket(ia,port);
		ss.message("Socket opened...:" + s);
		InputStream is = s.getInputStream();
		ss.message("Obtained input stream");
		byte[] store = null;
		try
		{
			DataInputStream dis = new DataInputStream(is);
			int length = dis.readInt();
			ss.message("Reading transfer  - length :" + length);
			if(length < 0) throw new IOException("Invalid transfer length:" + length);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4000];
			int remaining = length;
			// read may return fewer bytes than asked, so remaining tracks progress; length 9000 is
			// read as at most 4000, 4000, then 1000.
			while(remaining > 0)
			{
				int numRead = dis.read(buffer,0,Math.min(buffer.length,remaining));
				if(numRead < 0) throw new EOFException();
				baos.write(buffer,0,numRead);
				remaining -= numRead;
			}
			store = baos.toByteArray();
			dis.close();
		}
		catch(IOException e)
		{
			ss.message("Problems reading bytes:" + e);
			ss.exception(e);
			throw e;
		}
		finally
		{
			// Closed before decoding, so the connection is released whether or not reading
			// succeeded.
			is.close();
			s.close();
		}
		ss.message("Okay then, about to decode!");
		try
		{
			ObjectInputStream ois =
			new ObjectInputStream(new ByteArrayInputStream(store));
			setTransferFilter(ois);
			try
			{
				t = (Transfer)ois.readObject();
				ss.message("Finished...");
			}
			finally{ois.close();}
		}
		catch(ClassCastException e)
		{
			ss.message("Non fatel error in Transfer.get():" + e);
			ss.exception(e);
		}
		catch(ClassNotFoundException e)
		{
			ss.error("Non fatel error in Transfer.get():" + e);
			ss.exception(e);
		}
		return t;
	}
	
	/**
	 * Sums bytes as signed values from -128 to 127, so bytes 0x01, 0xFF, 0x05 give 1 - 1 + 5 = 5;
	 * an empty array gives 0.
	 */
	public final static long checksum(byte[] bytes)
	{
		long check = 0;
		for(int i=0;i<bytes.length;i++)
		{
			check += (long)bytes[i];
		}
		return check;
	}
	
	public final static long checksum(InputStream is) throws IOException
	{
		long check = 0;
		int b = 0;
		int count = 0;
		while((b = is.read()) >= 0)
		{
			// The cast back to byte keeps this equal to checksum(byte[]): read() returns 255 for
			// 0xFF, which is added here as -1.
			check += (long)((byte)b);
			++count;
			
			// Prints a running count every 100000 bytes as progress.
			if(count % 100000 == 0)System.out.print(count);
		}
		System.out.println("Total bytes:" + count);
		return check;
	}
	
	/**
	 * Formats the first three and the last six bytes as signed decimals, in the form (b0, b1,
	 * b2...b[n-6], ..., b[n-1]).
	 */
	public final static String summary(byte[] bytes)
	{
		return new StringBuffer("(")
				.append(bytes[0]).append(", ")
				.append(bytes[1]).append(", ")
				.append(bytes[2]).append("...")
				.append(bytes[bytes.length-6]).append(", ")
				.append(bytes[bytes.length-5]).append(", ")
				.append(bytes[bytes.length-4]).append(", ")
				.append(bytes[bytes.length-3]).append(", ")
				.append(bytes[bytes.length-2]).append(", ")
				.append(bytes[bytes.length-1]).append(")").toString();			
	}
}
