package cebl.net.job;

import cebl.net.util.NetObject;

/**
 * Looks for jobs and hands them to its job user.
 */
public interface JobFinder extends NetObject
{
	/** Must be set before searching begins. */
	public void setJobUser(JobUser user);

	public void beginSearching();

	public void kill();

	/** The URL of the web page describing this worker. */
	public void setInformationURL(String url);
}
