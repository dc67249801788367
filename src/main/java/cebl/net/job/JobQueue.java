package cebl.net.job;

import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;

import java.util.Vector;

/**
 * A first in, first out job store.
 */
public class JobQueue extends AbstractNetObject implements JobStore
{
	Vector jobs_ = new Vector();

	Vector listeners_ = new Vector();

	NetEnvironment environment_;

	public JobQueue(NetEnvironment environment)
	{
		environment_ = environment;
	}

	/**
	 * Listeners are told after the job is in, outside the lock. A null job
	 * is ignored: a result can arrive before the acceptance of its job,
	 * which is then no longer waiting to be confirmed.
	 */
	public void addJob(Job job)
	{
		if(job == null)
			return;
		synchronized(this)
		{
			jobs_.addElement(job);
		}
		fireJobAdded();
	}

	/**
	 * A returned job queues behind the waiting ones, so a job that keeps
	 * failing does not hold up the others.
	 */
	public void returnJob(Job job)
	{
		addJob(job);
	}

	public synchronized void removeJob(Job job)
	{
		jobs_.removeElement(job);
	}

	public synchronized Job getNextJob()
	{
		if(jobs_.isEmpty())
			return null;
		Job job = (Job)jobs_.firstElement();
		jobs_.removeElementAt(0);
		return job;
	}

	public boolean hasJob(NetID id)
	{
		return getJobByID(id) != null;
	}

	public boolean hasJobs()
	{
		return !jobs_.isEmpty();
	}

	public synchronized Job removeJobByID(NetID id)
	{
		Job job = getJobByID(id);
		if(job != null)
			jobs_.removeElement(job);
		return job;
	}

	public synchronized Job getJobByID(NetID id)
	{
		for(int i = 0; i < jobs_.size(); i++)
		{
			Job job = (Job)jobs_.elementAt(i);
			if(id.equals(job.getID()))
				return job;
		}
		return null;
	}

	public int getNumberOfJobs()
	{
		return jobs_.size();
	}

	public synchronized Job[] removeAllJobs()
	{
		Job[] jobs = new Job[jobs_.size()];
		jobs_.copyInto(jobs);
		jobs_.removeAllElements();
		return jobs;
	}

	public void addJobStoreListener(JobStoreListener listener)
	{
		if(!listeners_.contains(listener))
			listeners_.addElement(listener);
	}

	public void removeJobStoreListener(JobStoreListener listener)
	{
		listeners_.removeElement(listener);
	}

	private void fireJobAdded()
	{
		JobStoreEvent event = new JobStoreEvent(this);
		Object[] listeners = listeners_.toArray();
		for(int i = 0; i < listeners.length; i++)
			((JobStoreListener)listeners[i]).jobAdded(event);
	}

	public String getObjectID()
	{
		return "Job Queue";
	}

	public String toString()
	{
		return "Job Queue of " + jobs_.size() + " jobs:" + jobs_;
	}
}
