/*
 * Factory returning the JobCommunicator used to send back a job's results.
 */
package cebl.net.contact;

public interface JobCommunicatorMaker {
	public JobCommunicator generateJobCommunicator();
}
