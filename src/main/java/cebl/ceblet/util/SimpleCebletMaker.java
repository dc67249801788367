package cebl.ceblet.util;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractCebletInstance;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.types.AdvancedPerformer;
import cebl.ceblet.types.Performer;
import cebl.ceblet.types.Stopper;
import cebl.util.Log;
import cebl.util.Logger;
import cebl.util.types.AlgorithmCallback;
import cebl.util.types.LoggerUser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Makes ceblets from a name, descriptions and the code to run: a Performer (or AdvancedPerformer)
 * for each signature, or any object with a method named perform, whose parameter and return types
 * give the signature.
 */
public class SimpleCebletMaker {

	/** The performer's perform method gives the signature. */
	public static Ceblet makeSimpleCeblet(String name, String description, Object performer) {
		return makeSimpleCeblet(name, null, description, null, performer);
	}

	public static Ceblet makeSimpleCeblet(String name, String displayName, String description, Object performer) {
		return makeSimpleCeblet(name, displayName, description, null, performer);
	}

	/**
	 * A Performer or AdvancedPerformer passed here takes no inputs and gives nothing; any other
	 * object is run through its method named perform.
	 */
	public static Ceblet makeSimpleCeblet(String name, String displayName, String description, String iconFileName, Object performer) {
		if (performer instanceof Performer || performer instanceof AdvancedPerformer)
			return new SimpleCeblet(name, displayName, description, iconFileName, new Signature[] { new Signature() }, new Object[] { performer });
		// One signature for each perform method, so overloads give alternative input forms.
		java.util.Vector signatures = new java.util.Vector(), performers = new java.util.Vector();
		Method[] ms = performer.getClass().getDeclaredMethods();
		for (int i = 0; i < ms.length; i++)
			if (ms[i].getName().equals("perform") && !ms[i].isBridge()) {
				signatures.add(new Signature(ms[i]));
				performers.add(new ReflectivePerformer(performer, ms[i].getParameterTypes()));
			}
		if (performers.isEmpty())
			throw new IllegalArgumentException("No perform method in " + performer.getClass().getName());
		return new SimpleCeblet(name, displayName, description, iconFileName, (Signature[]) signatures.toArray(new Signature[0]), performers.toArray());
	}

	public static Ceblet makeSimpleCeblet(String name, String description, Class[] inputClasses, Class[] outputClasses, Performer performer) {
		return makeSimpleCeblet(name, null, description, null, inputClasses, outputClasses, performer);
	}

	public static Ceblet makeSimpleCeblet(String name, String displayName, String description, Class[] inputClasses, Class[] outputClasses, Performer performer) {
		return makeSimpleCeblet(name, displayName, description, null, inputClasses, outputClasses, performer);
	}

	public static Ceblet makeSimpleCeblet(String name, String displayName, String description, String iconFileName, Class[] inputClasses, Class[] outputClasses, Performer performer) {
		return new SimpleCeblet(name, displayName, description, iconFileName, new Signature[] { new Signature(inputClasses, outputClasses) }, new Object[] { performer });
	}

	public static Ceblet makeSimpleCeblet(String name, String description, Signature signature, Performer performer) {
		return new SimpleCeblet(name, null, description, null, new Signature[] { signature }, new Object[] { performer });
	}

	public static Ceblet makeSimpleCeblet(String name, String description, Signature signature, AdvancedPerformer performer) {
		return makeSimpleCeblet(name, null, description, signature, performer);
	}

	public static Ceblet makeSimpleCeblet(String name, String displayName, String description, Signature signature, AdvancedPerformer performer) {
		return new SimpleCeblet(name, displayName, description, null, new Signature[] { signature }, new Object[] { performer });
	}

	/**
	 * performers[i] runs for signatures[i]; the first signature is the default.
	 */
	public static Ceblet makeSimpleCeblet(String name, String description, Signature[] signatures, Performer[] performers) {
		return makeSimpleCeblet(name, null, description, null, signatures, performers);
	}

	public static Ceblet makeSimpleCeblet(String name, String displayName, String description, String iconFileName, Signature[] signatures, Performer[] performers) {
		return new SimpleCeblet(name, displayName, description, iconFileName, signatures, performers);
	}

	/**
	 * A ceblet taking nothing and giving the object, named by the description.
	 */
	public static Ceblet makeSimpleReturnCeblet(String description, final Object resultObject) {
		return makeSimpleCeblet(description, description, new Class[0], new Class[] { resultObject.getClass() }, new Performer() {
			public Object perform(Object[] inputs) {
				return resultObject;
			}
		});
	}

	/**
	 * Runs an object's method named perform, with the inputs as its arguments.
	 */
	static class ReflectivePerformer implements Performer {
		private static final long serialVersionUID = -4385190372813648160L;

		Object target_;
		transient Method method_;

		/** Parameter types of the perform method to run, or null for the first one. */
		Class[] types_;

		ReflectivePerformer(Object target) {
			this(target, null);
		}

		ReflectivePerformer(Object target, Class[] types) {
			target_ = target;
			types_ = types;
		}

		/** The first method named perform (with the given parameter types) declared by the target's class. */
		Method getMethod() {
			if (method_ == null) {
				Method[] ms = target_.getClass().getDeclaredMethods();
				for (int i = 0; i < ms.length && method_ == null; i++)
					if (ms[i].getName().equals("perform") && !ms[i].isBridge()
							&& (types_ == null || java.util.Arrays.equals(types_, ms[i].getParameterTypes())))
						method_ = ms[i];
				if (method_ == null)
					throw new IllegalArgumentException("No perform method in " + target_.getClass().getName());
				method_.setAccessible(true);
			}
			return method_;
		}

		public Object perform(Object[] inputs) throws InputException, PerformanceException {
			try {
				Class[] types = getMethod().getParameterTypes();
				// several results chosen together come as an array of their nearest common class
				for (int i = 0; i < types.length && i < inputs.length; i++)
					if (types[i].isArray() && inputs[i] instanceof Object[] && !types[i].isInstance(inputs[i])) {
						Object[] from = (Object[]) inputs[i];
						inputs[i] = java.lang.reflect.Array.newInstance(types[i].getComponentType(), from.length);
						System.arraycopy(from, 0, inputs[i], 0, from.length);
					}
				return getMethod().invoke(target_, inputs);
			} catch (InvocationTargetException e) {
				Throwable t = e.getTargetException();
				if (t instanceof PerformanceException)
					throw (PerformanceException) t;
				if (t instanceof InputException)
					throw (InputException) t;
				throw new PerformanceException("Error while performing", String.valueOf(t), t);
			} catch (IllegalAccessException e) {
				throw new PerformanceException("Cannot perform", e);
			} catch (IllegalArgumentException | ArrayStoreException e) {
				throw new InputException("Inputs not valid:" + e.getMessage());
			}
		}
	}

	static class SimpleCeblet extends AbstractCeblet {
		private static final long serialVersionUID = -6283574611893019457L;

		String displayName_;
		Signature[] signatures_;
		Object[] performers_;

		SimpleCeblet(String name, String displayName, String description, String iconFileName, Signature[] signatures, Object[] performers) {
			setName(name);
			setDescription(description);
			setIconFileName(iconFileName);
			displayName_ = displayName;
			signatures_ = signatures;
			performers_ = performers;
		}

		public String getDisplayName() {
			return displayName_ == null ? getName() : displayName_;
		}

		public Signature getDefaultSignature() {
			return signatures_[0];
		}

		public Signature[] getPossibleSignatures() {
			return signatures_;
		}

		public CebletInstance createCebletInstance(RuntimeEnvironment re) {
			return new Instance(getName(), performers_[0], signatures_[0].getOutputs());
		}

		/** A signature that is not one of this ceblet's gets the default. */
		public CebletInstance createCebletInstance(Signature toUse, RuntimeEnvironment re) {
			for (int i = 0; i < signatures_.length; i++)
				if (signatures_[i].equals(toUse))
					return new Instance(getName(), performers_[i], signatures_[i].getOutputs());
			return createCebletInstance(re);
		}
	}

	/**
	 * A run of a SimpleCeblet. It is the callback of an AdvancedPerformer, and the logger of a
	 * Performer that fills several outputs; problems reported are written to the run's logger.
	 */
	static class Instance extends AbstractCebletInstance implements AlgorithmCallback, CeblonLogger, LoggerUser {
		static final Class[] OUTPUTS_FORM = { Object[].class, Object[].class, CeblonLogger.class };

		String name_;
		Object performer_;
		int numberOfOutputs_;
		Logger logger_;
		volatile boolean pleaseStop_;
		double progress_ = -1;

		Instance(String name, Object performer, OutputDescriptor outputs) {
			name_ = name;
			performer_ = performer;
			numberOfOutputs_ = outputs.isMultiType() ? Math.max(1, outputs.getClasses().length) : 1;
		}

		/**
		 * Several outputs are given as an array, in order.
		 */
		public Object perform(Object[] inputs) throws PerformanceException, InputException {
			pleaseStop_ = false;
			if (performer_ instanceof AdvancedPerformer)
				return ((AdvancedPerformer) performer_).perform(this, inputs);
			Performer p = (Performer) performer_;
			if (!fillsOutputs(p))
				return p.perform(inputs);
			Object[] outputs = new Object[numberOfOutputs_];
			p.perform(inputs, outputs, this);
			return outputs.length == 1 ? outputs[0] : outputs;
		}

		/** True if the performer has its own form taking the outputs array. */
		static boolean fillsOutputs(Performer p) {
			try {
				return !p.getClass().getMethod("perform", OUTPUTS_FORM).getDeclaringClass().isInterface();
			} catch (NoSuchMethodException e) {
				return false;
			}
		}

		public boolean isStoppable() {
			return performer_ instanceof AdvancedPerformer || performer_ instanceof Stopper;
		}

		public void stop() {
			pleaseStop_ = true;
			if (performer_ instanceof Stopper)
				((Stopper) performer_).stop();
		}

		public double getProgress() {
			return progress_;
		}

		public boolean isPleaseStop() {
			return pleaseStop_;
		}

		public void updateProgress(double progress) {
			progress_ = progress;
		}

		public void clearProgress() {
			progress_ = -1;
		}

		/** The status is not shown anywhere when run this way. */
		public void updateStatus(String status) {
		}

		public void setLogger(Logger logger) {
			logger_ = logger;
		}

		public void addExceptionBubble(Object source, Throwable problem, ErrorLevel level) {
			(logger_ == null ? new Log() : logger_).log(level + " in " + name_ + ":" + problem);
		}
	}
}
