/*
 * A GeneralCommunicator that posts a job's result or an error message for it, and reports a
 * housekeeping outcome.
 */
package cebl.net.contact;

import cebl.net.communication.GeneralCommunicator;
import cebl.net.job.Job;

import java.io.IOException;

public interface JobCommunicator extends GeneralCommunicator {
	public boolean doHousekeeping();

	public void postResult(Job job, Object result) throws IOException;

	public void jobError(Job job, String error) throws IOException;
}
