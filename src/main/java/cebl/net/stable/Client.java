/*
 * Callback interface that receives a task's result, or an error message, by task ID.
 */
package cebl.net.stable;

public interface Client{
	
	public void taskComplete(Object result, Object taskID);
	
	public void taskError(Object taskID, String errorMsg);
}
