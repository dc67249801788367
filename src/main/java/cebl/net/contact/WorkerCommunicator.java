/*
 * Sets out how the dispatching side talks to one worker. sendJob passes a job with the connection
 * to reply to, and the handle methods take the worker's replies by job ID.
 */
package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.GeneralCommunicator;
import cebl.net.job.Job;
import cebl.net.job.JobError;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.RemoteResult;
import cebl.net.util.NetID;

import java.io.IOException;

public interface WorkerCommunicator extends GeneralCommunicator {

	public boolean sendJob(Job j, ConnectionInfo toReturnTo) throws IOException;
	public void cancelJob(NetID id, ConnectionInfo toReturnTo) throws IOException;
	/**
	 * Gets the JobErrorHandler to report jobs it gives up on.
	 */
	public boolean doHousekeeping(JobErrorHandler jhe);
	public int getNumberOfSentJobs();

	public boolean handleResult(RemoteResult rr);
	public boolean handleJobError(JobError jError);
	public boolean handleJobDeclined(NetID id);
	public boolean handleJobAccepted(NetID id);

}
