package cebl.ceblet;

import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * A ceblet instance driven in steps: init, setInputs, then start. It reports by
 * CebletInstanceEvents whether it is waiting for the user, occupied, finished or in error; once
 * finished, getOutput gives the result.
 */
public interface EventBasedCebletInstance extends CebletInstance {

	public void init();

	public void setInputs(Object[] inputs) throws InputException;

	public void start() throws PerformanceException;

	public Object getOutput() throws PerformanceException;

	/** Moves a waiting instance on, as the user's "next" does. */
	public void forward() throws PerformanceException;

	/** Moves the instance back a step, as the user's "back" does. */
	public void back() throws PerformanceException;

	public boolean isBackupable();

	public void addCebletInstanceListener(CebletInstanceListener l);

	public void removeCebletInstanceListener(CebletInstanceListener l);
}
