package cebl.net.job;

import cebl.net.util.NetID;

import java.io.Serializable;

/**
 * Tells a job's originator why the job could not be performed.
 */
public class JobError implements Serializable
{
	NetID jobID_;

	String reason_;

	public JobError(NetID jobID, String reason)
	{
		jobID_ = jobID;
		reason_ = reason;
	}

	public NetID getJobID()
	{
		return jobID_;
	}

	public String getReason()
	{
		return reason_;
	}
}
