package cebl.net.communication;

import cebl.net.util.AbstractNetObject;

/**
	There can be many things that are capable of communication over
	the network. Each of these 'endpoints' has an id that is used
	for identification and routing of Messages across multiple hops
	in the network.
*/
public abstract class AbstractCommunicator extends AbstractNetObject {
	
	/**
		We use this id_ to identify the communicator.
	*/
	Object id_ = null;
	
	/**
		Tells the communcator what it's id should be.
	*/
	public void setID( Object id ) {
		id_ = id;
	}

	/**
		Gets the id to be used for this communicator. 
		If no id has been set this function will throw
		an exception.
	*/
	public Object getID() {
		if( id_ == null ) {
			throw new RuntimeException("Assertion error: No id defined but still requested!");
		}
		return id_;
	}

}
