package cebl.net.contact;

import cebl.net.job.JobError;
import cebl.net.result.RemoteResult;
import cebl.net.util.NetID;

/**
 * Callbacks for replies about jobs. The boolean tells the caller whether this handler recognised
 * the job.
 */
public interface ResultHandler {
	// ResultListener memory management____

	// First thing to do. We return true if we now know about this.
	// This finds out who you are and will act appropriately
	// returns false if was previously unknown.
	//
	public boolean handleResult(RemoteResult res);

	public boolean handleJobDeclined(NetID jobID);

	public boolean handleJobAccepted(NetID jobID);

	public boolean handleJobError(JobError jError);
}
