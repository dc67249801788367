package cebl.net.job;

import java.util.EventObject;

/**
 * A change to a job store; the source is the store.
 */
public class JobStoreEvent extends EventObject
{
	public JobStoreEvent(JobStore source)
	{
		super(source);
	}
}
