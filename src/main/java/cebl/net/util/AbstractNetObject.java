package cebl.net.util;

import cebl.net.http.HTTPMethodHandler;

/**
 * A base for NetObject implementations, supporting some methods which are likly to nearly
 * always have the same implementation.
 */
public abstract class AbstractNetObject{
	
	public HTTPMethodHandler getHTMLHandler(){
		return null;
	}
}
