package cebl.net.util;

/**
 * A minimal implementation of the request response net environment.
 * Most likely of use to classes which don't use profiling.
 */
public class NullNetEnvironment extends AbstractNetEnvironment implements NetEnvironment{
	
	public NullNetEnvironment(){
		super(false);
	}
	
	public void error(Object error){}
	
	public void log(Object description){}
	
	public void warning(Object description){}
	
	public void logNNL(Object information){}
	
	public void printStackTrace(Throwable exception){}

	public void status(NetObject no, String status){}

	public void warning(NetObject object, String status){}

	public void error(NetObject object, String status){}

	public void disregardObject(NetObject no){}

	public String getObjectID(){
		return "Null Net Environment";
	}

	public void printStackTrace(NetObject source, Throwable exception){}
}
