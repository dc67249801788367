package cebl.net.result;

/**
 * Told of each result that comes back for a job sent away.
 */
public interface ResultReceiver
{
	public void resultFound(RemoteResult result);
}
