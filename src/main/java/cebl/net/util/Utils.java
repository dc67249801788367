/*
 * Static helpers that combine the HTTP handlers of several NetObjects into one handler, or build
 * an index page of them.
 */
package cebl.net.util;

import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.MultiMethodHandler;
import cebl.net.http.SelectionMethodHandler;

import java.util.Vector;

public class Utils
{
	public final static HTTPMethodHandler generateMethodHandler(NetObject[] objects)
	{
		Vector v = new Vector(objects.length);
		
		for(int i = 0; i < objects.length; i++)
		{
			HTTPMethodHandler mh = objects[i].getHTMLHandler();
			if(mh != null) 
				v.addElement(mh);
		}
		
		// A single handler is returned as is; zero or several are wrapped in a MultiMethodHandler,
		// which may therefore be empty.
		if(v.size() == 1) return (HTTPMethodHandler)v.elementAt(0);
		
		HTTPMethodHandler[] handlers = new HTTPMethodHandler[v.size()];
		
		for(int i = 0; i < handlers.length; i++) 
		{
			handlers[i] = (HTTPMethodHandler)v.elementAt(i);
		}
		
		return new MultiMethodHandler(handlers);
	}
	
	public final static HTTPMethodHandler generateMethodHandler(ItemInfo[] relatedInfos, NetObject[] objects)
	{
		Vector v = new Vector(objects.length * 2);
		
		for(int i = 0; i < objects.length; i++)
		{
			HTTPMethodHandler mh = objects[i].getHTMLHandler();
			if(mh != null) 
			{
				v.addElement(mh);
				// Handler and info are stored in pairs, so pair i sits at 2i and 2i+1; objects
				// with handlers only at indexes 0 and 2 give two entries, named by relatedInfos[0]
				// and relatedInfos[2].
				v.addElement(relatedInfos[i]);
			}
		}
		
		HTTPMethodHandler[] handlers = new HTTPMethodHandler[v.size() / 2];
		String[] names = new String[v.size() / 2];
		
		for(int i = 0; i < handlers.length; i++) 
		{
			handlers[i] = (HTTPMethodHandler)v.elementAt(i * 2);
			names[i] = ((ItemInfo)v.elementAt(i * 2 + 1)).getLink();
		}
		
		return new SelectionMethodHandler(names, handlers);
	}
	
	public final static String[] getObjectIDS(NetObject[] objects)
	{
		String[] names = new String[objects.length];
		
		for(int i = 0; i < names.length; i++) 
		{
			names[i] = objects[i].getObjectID();
		}
		
		return names;
	}
	
	public final static InfoMethodHandler generateGeneralInformationHandler(String title, String information,
										ItemInfo[] relatedInfos, NetObject[] objects)
	{
		InfoMethodHandler general = new Util_GeneralMethodHandler(title, information);
		
		// The length of relatedInfos drives the loop, so objects must be at least as long; pairs
		// with a null on either side are skipped.
		for(int i = 0; i < relatedInfos.length; i++)
				if(objects[i] != null && relatedInfos[i] != null) 
					general.newInfo(relatedInfos[i], objects[i]);
		
		return general;
	}
}
