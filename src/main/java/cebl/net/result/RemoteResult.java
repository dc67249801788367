package cebl.net.result;

import cebl.net.job.Job;
import cebl.net.util.NetID;

import java.io.Serializable;

/**
 * The result of a job, sent back to the job's originator under the job's ID.
 * Only the ID of the job is kept, so the job itself does not travel back.
 */
public class RemoteResult implements Serializable
{
	Object result_;

	NetID id_;

	long lastInteractionTime_;

	public RemoteResult(Object result, Job job)
	{
		result_ = result;
		id_ = job.getID();
		lastInteractionTime_ = System.currentTimeMillis();
	}

	/** The ID of the job this is the result of. */
	public NetID getId()
	{
		return id_;
	}

	public Object getResult()
	{
		return result_;
	}

	/** Records that the result is being sent now. */
	public void sending()
	{
		lastInteractionTime_ = System.currentTimeMillis();
	}

	/** When the result was made or last sent, in milliseconds. */
	public long getLastInteractionTime()
	{
		return lastInteractionTime_;
	}

	public String toString()
	{
		return "Result of " + id_ + ":" + result_;
	}
}
