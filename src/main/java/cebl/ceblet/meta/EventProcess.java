package cebl.ceblet.meta;

import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.EventBasedCebletInstance;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * One step of an event-based meta instance: running one child instance. A child that runs by
 * events may finish later, so the process listens to it; its finished event goes to
 * handleFinishedEvent, and its waiting, occupied, regui and error events are passed on as the
 * parent's own.
 */
public abstract class EventProcess implements CebletInstanceListener {

	private final AbstractComponentCebletInstance parent_;
	private final CebletInstance instance_;
	private final Ceblet creator_;

	public EventProcess(AbstractComponentCebletInstance parent, CebletInstance instance, Ceblet creator) {
		parent_ = parent;
		instance_ = instance;
		creator_ = creator;
	}

	public CebletInstance getCebletInstance() {
		return instance_;
	}

	public Ceblet getCreator() {
		return creator_;
	}

	/** Starts listening to the child, if it runs by events. */
	public void init() {
		if (isWaitable()) {
			((EventBasedCebletInstance) instance_).addCebletInstanceListener(this);
		}
	}

	public void kill() {
		if (isWaitable()) {
			((EventBasedCebletInstance) instance_).removeCebletInstanceListener(this);
		}
	}

	/**
	 * Runs the child. True if it has finished (and handleFinished has been given its output),
	 * false if the parent must wait for the finished event.
	 */
	public abstract boolean handleCebletRun() throws InputException, PerformanceException;

	/** Takes the child's output. */
	public abstract void handleFinished(Object output) throws PerformanceException;

	/** Called when a child that runs by events finishes. */
	public void handleFinishedEvent(CebletInstanceEvent finishedEvent) throws PerformanceException {
	}

	/** True for the last process, whose output is the parent's. */
	public boolean isTerminalProcess() {
		return false;
	}

	/** True if the child runs by events, and so may wait for the user. */
	public boolean isWaitable() {
		return instance_ instanceof EventBasedCebletInstance;
	}

	public boolean isBackupable() {
		return isWaitable() && ((EventBasedCebletInstance) instance_).isBackupable();
	}

	public void forward() throws PerformanceException {
		if (isWaitable()) {
			((EventBasedCebletInstance) instance_).forward();
		}
	}

	public void back() throws PerformanceException {
		if (isWaitable()) {
			((EventBasedCebletInstance) instance_).back();
		}
	}

	public void stop() {
		instance_.stop();
	}

	public double getProgress() {
		return instance_.getProgress();
	}

	public void cebletInstanceStateChanged(CebletInstanceEvent cie) {
		switch (cie.getType()) {
		case CebletInstanceEvent.FINISHED:
			try {
				handleFinishedEvent(cie);
			} catch (PerformanceException e) {
				relay(new CebletInstanceEvent(cie.getCebletInstanceSource(), CebletInstanceEvent.ERROR, e.getMessage() + ":" + e.getDetails()));
			}
			break;
		case CebletInstanceEvent.WAITING:
		case CebletInstanceEvent.OCCUPIED:
		case CebletInstanceEvent.REVALIDATE_GUI:
		case CebletInstanceEvent.ERROR:
			relay(cie);
			break;
		}
	}

	private void relay(CebletInstanceEvent cie) {
		if (parent_ instanceof AbstractComponentMetaCebletInstance) {
			((AbstractComponentMetaCebletInstance) parent_).relayCebletInstanceEvent(cie);
		}
	}

	protected String toBaseString() {
		return "Instance:" + instance_ + "\nCreator:" + creator_;
	}
}
