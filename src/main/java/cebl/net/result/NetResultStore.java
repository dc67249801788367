package cebl.net.result;

/**
 * Takes the results of jobs.
 */
public interface NetResultStore
{
	public void addResult(RemoteResult result);
}
