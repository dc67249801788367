package cebl.net.stable;

/**
 * An individual task to perform by an executor.  Usually, this all happens across a
 * number of nodes, unless the factory is persistent.
 */
public interface Task{

	/**
	 * Cause the task to be performed on the worker.  This is likely to happen across a 
	 * network connection.
	 * @return The result of the task.
	 */
	public Object perform() throws Exception;
	
	/**
	 * Causes this user task to cease without returning a result.  It may, for example,
	 * interrupt all threads and cause them to die.
	 */
	public void stop();
}
