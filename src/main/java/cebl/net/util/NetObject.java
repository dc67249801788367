package cebl.net.util;

import cebl.net.http.HTTPMethodHandler;

/**
 * Gives the most basic elements possibly necessary for this net attached object to
 * be displayed to the world. Anything supporting an HTML handler could provide
 * a more detailed description.
 */
public interface NetObject{

	/**
	 * Retrieve some string which may be unique to the current instance of this
	 * object.  
	 * @return The present unique string identifying this object.
	 */
	public String getObjectID();
	
	/**
	 * If this object wants to display a dynamic description then it should return
	 * a handler.
	 */
	public HTTPMethodHandler getHTMLHandler();
}
