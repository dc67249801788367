package cebl.net.job;

/**
 * The party that posted a task and is told of its outcome.
 */
public interface TaskClient
{
	public void taskFinished(String taskID, Object result);

	public void taskError(String taskID, String description);

	/** The key by which a task client manager finds this client. */
	public Object getUniqueID();
}
