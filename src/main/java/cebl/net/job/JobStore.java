package cebl.net.job;

import cebl.net.util.NetID;
import cebl.net.util.NetObject;

/**
 * A store of jobs waiting to be taken. Listeners are told when jobs arrive.
 */
public interface JobStore extends NetObject
{
	public void addJob(Job job);

	public void removeJob(Job job);

	/** Removes and returns the next job, or null if there is none. */
	public Job getNextJob();

	/** Puts back a job that was taken but could not be dealt with. */
	public void returnJob(Job job);

	public boolean hasJob(NetID id);

	public boolean hasJobs();

	/** Removes the job with the given ID and returns it, or null. */
	public Job removeJobByID(NetID id);

	/** Returns the job with the given ID, leaving it in the store, or null. */
	public Job getJobByID(NetID id);

	public int getNumberOfJobs();

	/** Empties the store and returns what it held. */
	public Job[] removeAllJobs();

	public void addJobStoreListener(JobStoreListener listener);

	public void removeJobStoreListener(JobStoreListener listener);
}
