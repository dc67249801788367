package cebl.ceblet.net.event;

import java.util.EventListener;

/**
 * Told of the progress of a batch process sent out for distribution.
 */
public interface DistributionListener extends EventListener {

	/** Results of some tasks of the batch have come back. */
	public void newResultsReceived(DistributionEvent e);

	/** Every task of the batch has come back. */
	public void taskFinished(DistributionEvent e);

	/** A task of the batch could not be done. */
	public void distributionError(DistributionEvent e);
}
