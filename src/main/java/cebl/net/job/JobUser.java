package cebl.net.job;

import cebl.net.contact.JobCommunicatorMaker;

/**
 * Takes the jobs a job finder finds.
 */
public interface JobUser
{
	/**
	 * Offers a job; the maker gives the communicator that carries its result
	 * back. Returns true iff the job was accepted.
	 */
	public boolean newJob(Job job, JobCommunicatorMaker communicatorMaker);

	public boolean canAcceptJob();
}
