package cebl.ceblet;

import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.Log;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

/**
 * A ceblet written as one perform method over given input and output classes. A ceblette is its
 * own instance: each run gets a new object from createNewInstance, unless isSingleInstance says
 * perform keeps no state, in which case every run uses this one.
 */
public abstract class AbstractCeblette extends AbstractCeblet implements SimpleCebletInstance, LoggerUser {
	private static final long serialVersionUID = 8119584046611813374L;

	private transient Logger logger_;
	private transient Signature defaultSignature_;
	private boolean stoppable_ = false;
	private final String instanceTag_ = AbstractCebletInstance.createInstanceTag();

	/** None, unless a ceblette takes inputs. */
	public Class[] getInputClasses() {
		return new Class[0];
	}

	/** Null if perform gives nothing. */
	public abstract Class[] getOutputClasses();

	public abstract Object perform(Object[] inputs) throws InputException, PerformanceException;

	/** The inputs, one per input class. */
	public InputDescriptor getInputs() {
		return new SimpleInputDescriptor(getInputClasses());
	}

	/** True if perform keeps no state between calls, so one object can serve every run. */
	public boolean isSingleInstance() {
		return false;
	}

	public Signature getDefaultSignature() {
		if (defaultSignature_ == null)
			defaultSignature_ = new Signature(getInputs(), CebletToolkit.createOutputDescriptor(getOutputClasses()));
		return defaultSignature_;
	}

	public CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return isSingleInstance() ? this : createNewInstance();
	}

	/**
	 * A new object of this class, made with its public no-argument constructor. A ceblette whose
	 * class cannot be made so overrides this.
	 */
	protected CebletInstance createNewInstance() {
		try {
			return (CebletInstance) getClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create an instance of " + getClass().getName() + ":" + e);
		}
	}

	public void setLogger(Logger logger) {
		logger_ = logger;
	}

	/** The logger given for the run, or the program's default logger. */
	public Logger getLogger() {
		return logger_ == null ? new Log() : logger_;
	}

	public void log(Object o) {
		getLogger().log(o);
	}

	public boolean isStoppable() {
		return stoppable_;
	}

	/** Set by a ceblette whose perform can be stopped by stop(). */
	protected void setStoppable(boolean stoppable) {
		stoppable_ = stoppable;
	}

	public void stop() {
	}

	public void kill() {
	}

	public double getProgress() {
		return -1;
	}

	public String getInstanceTag() {
		return instanceTag_;
	}

	/** A ceblette reports no status, so listeners are not kept. */
	public void addCebletInstanceStatusListener(CebletInstanceStatusListener l) {
	}

	public void removeCebletInstanceStatusListener(CebletInstanceStatusListener l) {
	}
}
