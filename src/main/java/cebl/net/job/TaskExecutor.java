package cebl.net.job;

/**
 * Decides which tasks can be performed here, and gives the instance that
 * performs each of them.
 */
public interface TaskExecutor
{
	/** True iff this executor can perform the given task. */
	public boolean canExecute(Object task);

	/** Gives the instance that performs the given task. */
	public SimpleTask getExecutionInstance(Object task) throws Exception;
}
