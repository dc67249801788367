package cebl.net.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * A class to read in objects from a stream. But this one can also resolve
 * partial/abstract objects which exist on the sending machine but not on the recieving
 * system.
 */
public class NetObjectInputStream extends ObjectInputStream
{
    public NetObjectInputStream( InputStream is ) throws StreamCorruptedException,
	IOException {
	super(is);
    }
    
    protected Object resolveObject(Object obj) throws IOException {
	return obj;
    }
}
