package cebl.net.communication;

import cebl.net.util.NetObject;

/**
	Things that wish to disseminate or read information via the 
	network layer will often need to use many stratagies for communication
	so these stratagys are packaged here
*/
public interface GeneralCommunicator extends DataDestination, NetObject {

	public void setID( Object id );

	public Object getID();
	
	/**
		This function returns a URL which the server or process that
		generated the communicator is looking at.
		Without it sometimes producers a after the fact of destruction
		of multiple GeneralCommunicators don't know where they were
		looking (and so the user cannot make an accurate determination
		as to what a process is trying to do)
	*/
	public String getDestinationInfoURL();

}
