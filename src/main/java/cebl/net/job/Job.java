package cebl.net.job;

import cebl.net.util.NetID;

import java.io.Serializable;

/**
 * A unit of work that travels from a parasite to a worker. It is performed
 * with the worker's task executor and is known everywhere by its ID.
 */
public interface Job extends Serializable
{
	/** The ID by which results, errors and acceptances refer to this job. */
	public NetID getID();

	/**
	 * Performs the job with the given executor.
	 * @return the result to send back to the job's originator.
	 */
	public Object perform(TaskExecutor executor) throws Exception;

	/** Asks a job that is being performed to cease. */
	public void stop();
}
