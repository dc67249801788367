/*
 * Holds a file's name and full contents in memory so they can be serialized together and later
 * written back out as a file. The contents come either from reading the named file or from a
 * supplied byte array. The custom writeObject and readObject define the stored form as a marker
 * byte, a length, the raw bytes, and then the name as an object. outputFile recreates the file,
 * optionally stripping any directory part from the name.
 */
package cebl.net.screensaver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileStorage implements Serializable {
	String fileName_;
	byte[] fileContents_;
	
	private static final long serialVersionUID = 3615122969791441095L;
	
	/**
	 * The field order here is fixed, and readObject must read them back in the same order: marker
	 * byte, length as int, bytes, name.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeByte(1);
		out.writeInt(fileContents_.length);
		out.write(fileContents_);
		out.writeObject(fileName_);
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		// The leading marker byte is read and discarded.
		in.readByte();
		int length = in.readInt();
		if (length < 0) {
			throw new InvalidObjectException("Negative file length: " + length);
		}
		// The buffer grows in chunks of at most 4000 bytes as data actually arrives, instead of
		// being sized up front from the length field; a length of 0 yields an empty array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.min(length, 4000));
		byte[] buffer = new byte[4000];
		int remaining = length;
		while (remaining > 0) {
			int chunk = Math.min(remaining, buffer.length);
			in.readFully(buffer, 0, chunk);
			baos.write(buffer, 0, chunk);
			remaining -= chunk;
		}
		fileContents_ = baos.toByteArray();
		
		fileName_= (String)in.readObject();
	}


	
	public FileStorage(String fileName)  throws IOException {
		fileName_=fileName;
		FileInputStream fis = new FileInputStream(fileName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] buffer = new byte[4000];
		int numRead = 0;
		try {
			// read returns -1 at end of file, which ends the loop.
			while ((numRead = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, numRead);
			}
		} finally {
			fis.close();
		}
		fileContents_=baos.toByteArray();
		System.out.println("Read "+fileContents_.length+" bytes from file "+fileName);
	}
	
	public FileStorage(String fileName,byte[] fileContents) {
		fileName_=fileName;
		fileContents_ =fileContents;
	}
	
	public String getFileName() {
		return fileName_;
	}
	
	public byte[] getFileContents() {
		return fileContents_;
	}
	
	public void outputFile(boolean onlyInCurrentDirectory) throws IOException {
		String fName = fileName_;
		// For a name such as dir/sub\pic.jpg the first step keeps sub\pic.jpg and the second keeps
		// pic.jpg, so the file is created in the working directory.
		if (onlyInCurrentDirectory) {
			// keep only the part after the last separator
			if (fName.indexOf('/') >= 0) {
				fName = fName.substring(fName.lastIndexOf('/') + 1);
			}
			if (fName.indexOf('\\') >= 0) {
				fName = fName.substring(fName.lastIndexOf('\\') + 1);
			}
		}
		FileOutputStream fos = new FileOutputStream(fName);
		try {
			fos.write(fileContents_);
		} finally {
			fos.close();
		}
	}
	
	public static final FileStorage[] getFiles(String[] fileNames) throws IOException {
		// Files are read in order; an IOException on any name aborts the whole call.
		FileStorage[] fs = new FileStorage[fileNames.length];
		for(int i=0;i<fs.length;i++) {
			fs[i]=new FileStorage(fileNames[i]);
		}
		return fs;
	}
}
