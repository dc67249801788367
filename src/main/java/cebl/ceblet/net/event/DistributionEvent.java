package cebl.ceblet.net.event;

import java.util.EventObject;

/**
 * An event of a batch process; the source is its BatchProcessMonitor.
 */
public class DistributionEvent extends EventObject {
	int numberOfResultsReceived_;

	public DistributionEvent(Object source, int numberOfResultsReceived) {
		super(source);
		numberOfResultsReceived_ = numberOfResultsReceived;
	}

	/** The number of results that this event tells of. */
	public int getNumberOfResultsReceived() {
		return numberOfResultsReceived_;
	}
}
