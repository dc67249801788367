package cebl.net.result;

import cebl.net.job.Job;
import cebl.net.util.NetObject;

/**
 * Told of jobs that failed instead of giving a result.
 */
public interface JobErrorHandler extends NetObject
{
	/** The job went away with a worker that can no longer be reached. */
	public void jobLost(Job job);

	/** The job could not be performed, for the given reason. */
	public void jobNotExecutable(Job job, String reason);
}
