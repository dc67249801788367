package cebl.ceblet;

import cebl.awt.CeblPanel;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

import java.util.Vector;

/**
 * The usual base of an EventBasedCebletInstance shown as a panel. It tells its listeners whether
 * it is waiting for the user, occupied or finished; forward() finishes it.
 */
public abstract class AbstractComponentCebletInstance extends CeblPanel implements EventBasedCebletInstance {

	private final String instanceTag_ = AbstractCebletInstance.createInstanceTag();
	private final Vector listeners_ = new Vector();
	private final Vector statusListeners_ = new Vector();

	/** No layout is set. */
	public AbstractComponentCebletInstance() {
	}

	/** @param layout a layout type of cebl.awt.Util.getLayout */
	public AbstractComponentCebletInstance(int layout) {
		super(layout);
	}

	public AbstractComponentCebletInstance(int layout, Object parameters) {
		super(layout, parameters);
	}

	public void init() {
	}

	/** Gives each input to setInput in turn. */
	public void setInputs(Object[] inputs) throws InputException {
		for (int i = 0; i < inputs.length; i++)
			setInput(i, inputs[i]);
	}

	/**
	 * For instances that take their inputs one at a time.
	 * @throws InputException always, unless overridden
	 */
	public void setInput(int index, Object input) throws InputException {
		throw new InputException("Input " + index + " is not used by " + getClass().getName());
	}

	/** The user has accepted what is shown, so the instance is finished. */
	public void forward() throws PerformanceException {
		fireFinishedEvent();
	}

	public void back() throws PerformanceException {
	}

	public boolean isBackupable() {
		return false;
	}

	public void stop() {
	}

	public void kill() {
	}

	public boolean isStoppable() {
		return false;
	}

	public double getProgress() {
		return -1;
	}

	public String getInstanceTag() {
		return instanceTag_;
	}

	public void addCebletInstanceListener(CebletInstanceListener l) {
		listeners_.addElement(l);
	}

	public void removeCebletInstanceListener(CebletInstanceListener l) {
		listeners_.removeElement(l);
	}

	public void addCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		statusListeners_.addElement(l);
	}

	public void removeCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		statusListeners_.removeElement(l);
	}

	/** Listeners are told in the order they were added. */
	protected void fireCebletInstanceEvent(CebletInstanceEvent cie) {
		Object[] ls = listeners_.toArray();
		for (int i = 0; i < ls.length; i++)
			((CebletInstanceListener) ls[i]).cebletInstanceStateChanged(cie);
	}

	protected void fireCebletInstanceStatusEvent(CebletInstanceStatusEvent cise) {
		Object[] ls = statusListeners_.toArray();
		for (int i = 0; i < ls.length; i++)
			((CebletInstanceStatusListener) ls[i]).cebletInstanceStatusChanged(cise);
	}

	protected void fireCebletInstanceStatusEvent(int type) {
		fireCebletInstanceStatusEvent(new CebletInstanceStatusEvent(this, type));
	}

	/** Waiting for the user, who may move on. */
	protected void fireWaitingEvent() {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, CebletInstanceEvent.WAITING));
	}

	/** Busy, or waiting for valid input; the user may not move on. */
	protected void fireOccupiedEvent() {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, CebletInstanceEvent.OCCUPIED));
	}

	/** Done: getOutput gives the result. */
	protected void fireFinishedEvent() {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, CebletInstanceEvent.FINISHED));
	}

	protected void fireRevalidateGuiEvent() {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, CebletInstanceEvent.REVALIDATE_GUI));
	}

	protected void fireBackupEvent(boolean canBackup) {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, canBackup ? CebletInstanceEvent.CAN_BACKUP : CebletInstanceEvent.CAN_NOT_BACKUP));
	}

	protected void fireErrorEvent(String description) {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, CebletInstanceEvent.ERROR, description));
	}

	protected void fireStopEvent(boolean canStop) {
		fireCebletInstanceStatusEvent(canStop ? CebletInstanceStatusEvent.CAN_STOP : CebletInstanceStatusEvent.CAN_NOT_STOP);
	}

	/** A result made along the way, apart from the output. */
	protected void fireNewResultEvent(String description, Object result) {
		fireCebletInstanceStatusEvent(new CebletInstanceStatusEvent(this, CebletInstanceStatusEvent.NEW_RESULT, result, description));
	}
}
