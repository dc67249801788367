/*
 * Gives a SimpleCebletInstance a fixed, program-wide unique tag and a status listener list, and
 * answers not stoppable, progress unknown, with stop and kill doing nothing. Subclasses report
 * status through the fire methods.
 */
package cebl.ceblet;

import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;

import java.util.Vector;

/**
 * The usual base of a SimpleCebletInstance: not stoppable, progress unknown, and status events
 * passed to its listeners.
 */
public abstract class AbstractCebletInstance implements SimpleCebletInstance {

	/**
	 * Shared by every class that calls createInstanceTag, including ceblettes and panel instances,
	 * so tags stay unique across all of them.
	 */
	private static int instanceCount_ = 0;

	private final String instanceTag_ = createInstanceTag();
	private final Vector statusListeners_ = new Vector();

	/**
	 * Synchronized so two threads never get the same number; the first call gives
	 * "CebletInstance1", the next "CebletInstance2".
	 */
	static synchronized String createInstanceTag() {
		return "CebletInstance" + (++instanceCount_);
	}

	public double getProgress() {
		// -1 is the value for progress that is not known.
		return -1;
	}

	public boolean isStoppable() {
		return false;
	}

	public void stop() {
	}

	public void kill() {
	}

	public String getInstanceTag() {
		return instanceTag_;
	}

	public void addCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		statusListeners_.addElement(l);
	}

	public void removeCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		statusListeners_.removeElement(l);
	}

	protected void fireCebletInstanceStatusEvent(int type) {
		fireCebletInstanceStatusEvent(new CebletInstanceStatusEvent(this, type));
	}

	/** Listeners are told in the order they were added. */
	protected void fireCebletInstanceStatusEvent(CebletInstanceStatusEvent cise) {
		// Listeners are called from a copy taken now, so one that adds or removes listeners while
		// handling the event does not disturb this loop.
		Object[] ls = statusListeners_.toArray();
		for (int i = 0; i < ls.length; i++)
			((CebletInstanceStatusListener) ls[i]).cebletInstanceStatusChanged(cise);
	}
}
