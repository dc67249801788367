package cebl.net.job;

/**
 * Told when a job store receives a job.
 */
public interface JobStoreListener
{
	public void jobAdded(JobStoreEvent event);
}
