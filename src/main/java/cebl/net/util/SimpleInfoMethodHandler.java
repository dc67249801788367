package cebl.net.util;

import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.SelectionMethodHandler;

/**
 * An implementation of an Info Method Handler which just overrides the new info
 * method allowing us to avoid the need to implement our own InfoMethodHandler in many 
 * places.
 */
class SimpleInfoMethodHandler extends SelectionMethodHandler implements InfoMethodHandler{
	
	public SimpleInfoMethodHandler(String[] bases, HTTPMethodHandler[] handlers){
		super(bases,handlers);
	}
	
	public void newInfo(ItemInfo info, NetObject source){}
}
