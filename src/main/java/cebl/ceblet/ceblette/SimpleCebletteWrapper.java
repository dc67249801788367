/*
 * Adapts an object implementing SimpleCeblette into an AbstractCeblet by delegating the name,
 * description, icon and signature to it. That one object is shared by the wrapper and every
 * instance it creates, so all instances call perform, stop and setLogger on the same object. Stop
 * and logging are forwarded only when the object also implements Stopper or LoggerUser.
 */
package cebl.ceblet.ceblette;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.types.Stopper;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

/**
 * Wraps an Object that implements the SimpleCeblette interface.
 */
class SimpleCebletteWrapper extends AbstractCeblet {
	SimpleCeblette ceblette;

	Class cebletteClass;
	Signature defaultSignature;

	public String getName() {
		return ceblette.getName();
	}

	public String getIconFileName() {
		return ceblette.getIconFileName();
	}

	public String getDescription() {
		return ceblette.getDescription();
	}

	public Signature getDefaultSignature() {
		return defaultSignature;
	}

	public SimpleCebletteWrapper(SimpleCeblette initialInstance) {
		ceblette = initialInstance;
		// Built once, so later changes to what the ceblette reports for its input or output
		// classes are not reflected.
		defaultSignature = new Signature(ceblette.getInputClasses(), ceblette.getOutputClasses());
		cebletteClass = ceblette.getClass();
	}

	public CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return new SimpleCebletteWrapperInstance(this);
	}

	static class SimpleCebletteWrapperInstance extends AbstractCebletInstance implements LoggerUser {
		private final SimpleCebletteWrapper wrapper;

		public SimpleCebletteWrapperInstance(SimpleCebletteWrapper wrapper) {
			this.wrapper = wrapper;
		}

		public Object perform(Object[] inputs) {
			return wrapper.ceblette.perform(inputs);
		}

		/**
		 * Stoppable exactly when the wrapped object implements Stopper, which stop relies on too.
		 */
		public boolean isStoppable() {
			return (wrapper.ceblette instanceof Stopper);

		}

		public void stop() {
			if (wrapper.ceblette instanceof Stopper) {
				((Stopper) wrapper.ceblette).stop();
			}
		}

		/**
		 * Progress always comes from the superclass; the wrapped object is never asked.
		 */
		public double getProgress() {
			return super.getProgress();
		}

		public void setLogger(Logger logger) {
			if (wrapper.ceblette instanceof LoggerUser) {
				((LoggerUser) wrapper.ceblette).setLogger(logger);
			}
		}
	}
}
