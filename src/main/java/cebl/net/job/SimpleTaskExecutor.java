package cebl.net.job;

/**
 * Executes tasks that are simple tasks: each one performs itself.
 */
public class SimpleTaskExecutor implements TaskExecutor
{
	public SimpleTaskExecutor()
	{
	}

	public boolean canExecute(Object task)
	{
		return task instanceof SimpleTask;
	}

	public SimpleTask getExecutionInstance(Object task) throws Exception
	{
		if(!canExecute(task))
			throw new Exception("Not a simple task:" + task);
		return (SimpleTask)task;
	}

	public String toString()
	{
		return "Simple Task Executor";
	}
}
