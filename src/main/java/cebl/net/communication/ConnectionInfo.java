package cebl.net.communication;

import java.io.IOException;
import java.net.UnknownHostException;

/**
*	Classes implementing the connection info interface provide information about
*	endpoint computers and ability to connect to them via specific ports and proptocols
*	(subclasses).
* <p>
*	Connection info objects should be written and read via ConnectionInfoUtils
* and implement thier own Uitls class that can create a connection info of correct
* subtype.
*/
public interface ConnectionInfo extends DataDestination {
	
	
	/**
	* Creates an interface to talk to the NCMain the
	* connection info corresponds to.
	*/
	public PacketInterface createInterface()
		throws IOException, UnknownHostException;
		
	public String getDestinationInfoURL();
	
	public void setDestinationInfoURL(String url);
	
}
