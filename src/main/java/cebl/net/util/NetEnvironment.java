package cebl.net.util;

/**
 * Stores information about the net environment. Also knows whether or not it is
 * currently in profiling mode or not.
 */
public interface NetEnvironment extends NetObject{
    
	/**
	 * Gets whether the current net environment supports profiling or not.
	 * @return If task data should be backed up.
	 */
	public boolean isProfile();
	
	/**
	 * Records a non-standard error.
	 * This can be done without any context.
	 * @param error The error to record.
	 * @see #warning(Object)
	 */
	public void error(Object error);
	
	/**
	 * Records a non-standard warning.
	 * This may be done without context on the source of the warning.  
	 * If it is possible to obtain is strongly recomended that the
	 * overloaded version whichATTEMPTS to obtain this be used.
	 * @param description Description of what has occured which might have triggered
	 * 		this warning.
	 * @see #warning(NetObject, String)
	 */
	public void warning(Object description);
	
	/**
	 * Records a non-standard error.
	 * @param object The representation of the object in which this error has occured
	 * 		witch will be used.
	 * @param error The error to record.
	 * @see #error(Object)
	 * @see #warning(NetObject, String)
	 */
	public void error(NetObject object, String error);
	
	/**
	 * Records a non-standard warning.
	 * @param object The representation of the object in which this error has occured
	 * 		witch will be used.
	 * @param description Description of what has occured which might have triggered
	 * 		this warning.
	 * @see #warning(Object)
	 */
	public void warning(NetObject object, String description);
	
	/**
	 * Records (or displays) basic information about an event.
	 * @param information Information to display for whatever purpose.
	 */
	public void log(Object information);
	
	/**
	 * Records (or displays) basic information about an event.
	 * @param information Information to display for whatever purpose.
	 * @see #log(Object)
	 */
	public void logNNL(Object information);
	
	/**
	 * Returns an object to the net environment for possible re-use without
	 * providing a status.
	 * @param no The unchanged object.
	 */
	public void disregardObject(NetObject no);
	
	/**
	 * Causes the sending of the throwable description to a standard location for
	 * exceptions.
	 * @param exception Otherwise un-handlable exception.
	 * @see Throwable#printStackTrace()
	 */
	public void printStackTrace(Throwable exception);
	
	public void printStackTrace(NetObject object, Throwable exception);
	
	/**
	 * Returns the object with a different status.  This may be used for monitoring
	 * purposes.
	 * @param no The object with changed status.
	 * @param status The description or comment relating to the status.
	 */
	public void status(NetObject no, String status);
}
