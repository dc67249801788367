package cebl.net.job;

import cebl.net.util.NetID;

/**
 * A job holding one task, which the executor of the performing side turns
 * into the instance that is run.
 */
public class SimpleJob implements Job
{
	Object task_;

	NetID id_;

	/** The instance being performed, so that stop can reach it. */
	transient SimpleTask instance_;

	public SimpleJob(Object task, NetID id)
	{
		task_ = task;
		id_ = id;
	}

	public NetID getID()
	{
		return id_;
	}

	/**
	 * A task the executor cannot perform throws, so the job processor reports
	 * the job as not executable.
	 */
	public Object perform(TaskExecutor executor) throws Exception
	{
		if(!executor.canExecute(task_))
			throw new Exception("Task can not be executed here:" + task_);
		instance_ = executor.getExecutionInstance(task_);
		try
		{
			return instance_.perform();
		}
		finally
		{
			instance_ = null;
		}
	}

	public void stop()
	{
		SimpleTask instance = instance_;
		if(instance != null)
			instance.stop();
	}

	public String toString()
	{
		return "Job:" + id_;
	}
}
