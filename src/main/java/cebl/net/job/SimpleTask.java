package cebl.net.job;

import java.io.Serializable;

/**
 * A task that can perform itself. It travels inside a job, so it must be
 * serializable.
 */
public interface SimpleTask extends Serializable
{
	/** Performs the task and returns its result. */
	public Object perform() throws Exception;

	/** Asks the task to cease; perform should then return soon. */
	public void stop();
}
