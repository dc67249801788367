package cebl.net.util;

import cebl.util.ClassID;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

/**
 * An output stream supporting the substitution of certain objects as well as
 * the neccessary replacements.
 */

public class NetObjectOutputStream extends ObjectOutputStream
{
    public NetObjectOutputStream( OutputStream os ) throws StreamCorruptedException,
	IOException {
	super(os);
    }

    public Object substitute(Class s){
	    return new ClassID(s);
    }
}
