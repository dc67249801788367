package cebl.ceblet;

import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * Lets an EventBasedCebletInstance be run as a SimpleCebletInstance: perform runs it through its
 * steps and returns its output, failing if it does not finish within start.
 */
public class EventBasedWrapperSimpleCebletInstance implements SimpleCebletInstance {

	EventBasedCebletInstance ebci_;

	public EventBasedWrapperSimpleCebletInstance(EventBasedCebletInstance ebci) {
		ebci_ = ebci;
	}

	public Object perform(Object[] validatedInputs) throws PerformanceException, InputException {
		return SimpleRunner.runEventBasedCebletInstance(ebci_, validatedInputs);
	}

	public void stop() {
		ebci_.stop();
	}

	public void kill() {
		ebci_.kill();
	}

	public boolean isStoppable() {
		return ebci_.isStoppable();
	}

	public double getProgress() {
		return ebci_.getProgress();
	}

	public String getInstanceTag() {
		return ebci_.getInstanceTag();
	}

	public void addCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		ebci_.addCebletInstanceStatusListener(l);
	}

	public void removeCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		ebci_.removeCebletInstanceStatusListener(l);
	}
}
