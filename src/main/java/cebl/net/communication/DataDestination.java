package cebl.net.communication;

/**
	Some objects have the ability to keep track of their
	paired destinations - these destinations implementing this
	interface can be queried to see if two objects are working
	on or communicating with the same host machine.
*/
public interface DataDestination {


	/**
		Returns a description of a destintation -- if two objects
		return the same destination info, then they are referencing
		the same host machine. Since this is a public function, the
		safest information to return is general IP stuff.
	*/
	public DestinationInfo getDestinationComputer();
	
}
