package cebl.ceblet.net;

import cebl.ceblet.net.event.DistributionEvent;
import cebl.ceblet.net.event.DistributionListener;
import cebl.net.job.TaskClient;

import java.util.Vector;

/**
 * Collects the results of the tasks of one batch process, in the order of its elements, and tells
 * its listeners as they come back. A task that fails counts as come back, with no result.
 * Listeners are told while the monitor is locked, so none misses the end of the batch.
 */
public class BatchProcessMonitor implements TaskClient {
	static int numberOfBatches_ = 0;

	String id_;
	Object[] results_;
	boolean[] returned_;
	int numberReturned_ = 0;
	Vector listeners_ = new Vector();

	BatchProcessMonitor(int numberOfTasks) {
		synchronized (BatchProcessMonitor.class) {
			id_ = "Batch" + (++numberOfBatches_);
		}
		results_ = new Object[numberOfTasks];
		returned_ = new boolean[numberOfTasks];
	}

	/** A listener added once the batch has finished is told so at once. */
	public synchronized void addDistributionListener(DistributionListener l) {
		listeners_.addElement(l);
		if (isFinished())
			l.taskFinished(new DistributionEvent(this, numberReturned_));
	}

	public boolean isFinished() {
		return numberReturned_ == results_.length;
	}

	/**
	 * Waits until every task has come back.
	 * @return The results (an Object[]), a task that failed giving null.
	 */
	public synchronized Object getResults() {
		while (!isFinished())
			try {
				wait();
			}
			catch(InterruptedException e) {
				Thread.currentThread().interrupt();
				return getPartialResults();
			}
		return getPartialResults();
	}

	/** The results so far, in element order, with null for those not come back. */
	public synchronized Object[] getPartialResults() {
		Object[] results = new Object[results_.length];
		System.arraycopy(results_, 0, results, 0, results.length);
		return results;
	}

	/** The results of the leading tasks that have all come back. */
	public synchronized Object[] getPartialResultsNoGaps() {
		int n = 0;
		while (n < returned_.length && returned_[n])
			n++;
		Object[] results = new Object[n];
		System.arraycopy(results_, 0, results, 0, n);
		return results;
	}

	/** The task ID is the element number; a second answer for a task is ignored. */
	private boolean taskReturned(String id, Object result) {
		int i = Integer.parseInt(id);
		if (returned_[i])
			return false;
		returned_[i] = true;
		results_[i] = result;
		numberReturned_++;
		notifyAll();
		return true;
	}

	public synchronized void taskFinished(String id, Object result) {
		if (taskReturned(id, result)) {
			fire(0, new DistributionEvent(this, 1));
			fireIfFinished();
		}
	}

	public synchronized void taskError(String id, String description) {
		if (taskReturned(id, null)) {
			fire(2, new DistributionEvent(this, 0));
			fireIfFinished();
		}
	}

	private void fireIfFinished() {
		if (isFinished())
			fire(1, new DistributionEvent(this, numberReturned_));
	}

	private void fire(int type, DistributionEvent e) {
		Object[] listeners = listeners_.toArray();
		for (int i = 0; i < listeners.length; i++) {
			DistributionListener l = (DistributionListener)listeners[i];
			switch (type) {
				case 0:
					l.newResultsReceived(e);
					break;
				case 1:
					l.taskFinished(e);
					break;
				default:
					l.distributionError(e);
			}
		}
	}

	public Object getUniqueID() {
		return id_;
	}

	public String toString() {
		return id_ + ": " + numberReturned_ + " of " + results_.length + " returned";
	}
}
