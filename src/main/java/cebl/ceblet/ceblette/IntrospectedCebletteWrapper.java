/*
 * Adapts an arbitrary class, described by reflected Method objects, into an AbstractCeblet. The
 * wrapper holds the shared data: a signature with a single output class, the name, the
 * description, the progress text and the optional logger, progress and stop methods. Each
 * CebletInstance it creates owns a fresh object of the function class and collects inputs by
 * index. On start it invokes execute reflectively, keeps the result for getOutput, and fires
 * stop-capability, finished or error events. The optional hooks are invoked only when the matching
 * Method was found.
 */
package cebl.ceblet.ceblette;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a (non-ceblet) function for use as a Ceblet.
 */
public class IntrospectedCebletteWrapper extends AbstractCeblet {
	/**
	 * Used by the constructor when the description or progress text passed in is null.
	 */
	static final String DEFAULT_DESCRIPTION = "N/A";
	static final String DEFAULT_PROGRESS_DISPLAY_TEXT = "...";

	String name;
	String description;
	String progressDisplayText;
	Class functionClass;
	Class[] inputClasses;
	Class outputClass;
	Class[] outputClasses;
	Signature defaultSignature;
	Method performMethod;

	/**
	 * Null means the target class lacks that hook; the instance methods check for null before
	 * invoking.
	 */
	Method loggerMethod = null;
	Method getProgressMethod = null;
	Method stopMethod = null;

	/**
	 * Gets the number of inputs.
	 */
	public int getNumberOfInputs() {
		return inputClasses.length;
	}

	public String getName() {
		return name;
	}

	public Class getFunctionClass() {
		return functionClass;
	}

	public Signature getDefaultSignature() {
		return defaultSignature;
	}

	/**
	 * The RuntimeEnvironment is not used; each call builds a new instance, and with it a new
	 * object of the function class.
	 */
	public CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return new IntropsectedCebletteWrapperInstance(this);
	}

	public IntrospectedCebletteWrapper(Class functionClass, Method performMethod, Class[] inputClasses, Class outputClass, String name, String description, String iconFileName, String progressDisplayText, Method loggerMethod, Method getProgressMethod, Method stopMethod) {
		this.loggerMethod = loggerMethod;
		this.getProgressMethod = getProgressMethod;
		this.stopMethod = stopMethod;

		this.functionClass = functionClass;
		this.inputClasses = inputClasses;
		this.outputClass = outputClass;
		// Signature takes arrays, so the single return type is wrapped, e.g. outputClass String
		// gives {String}.
		this.outputClasses = new Class[1];
		this.outputClasses[0] = outputClass;

		this.defaultSignature = new Signature(inputClasses, this.outputClasses);
		this.performMethod = performMethod;
		this.name = name;

		if (progressDisplayText == null) {
			this.progressDisplayText = DEFAULT_PROGRESS_DISPLAY_TEXT;
		} else {
			this.progressDisplayText = progressDisplayText;
		}

		this.name = name;
		if (description == null) {
			this.description = DEFAULT_DESCRIPTION;
		} else {
			this.description = description;
		}
		// The icon name goes to the superclass as given, including null.
		setIconFileName(iconFileName);
	}

	/**
	 * Calls the perform method of the wrapped object.
	 */
	public Object perform(Object instance, Object[] input) throws IllegalAccessException, InvocationTargetException {
		// The caller supplies the target object; an argument count that differs from the parameter
		// count makes Method.invoke throw IllegalArgumentException.
		return performMethod.invoke(instance, input);
	}

	/**
	 * Creates an instance of the wrapped object.
	 */
	public Object createInstance() throws InstantiationException, IllegalAccessException {
		return functionClass.newInstance();
	}

	/**
	 * Gets the description for this function.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Per-run state: one target object, its inputs, its result and a stop flag, all used by a
	 * single run.
	 */
	static class IntropsectedCebletteWrapperInstance extends AbstractComponentCebletInstance implements LoggerUser {
		Object result;
		Object[] inputs;
		Object functionInstance;
		Logger logger;
		boolean wasJustStopped;
		private final IntrospectedCebletteWrapper wrapper;

		public IntropsectedCebletteWrapperInstance(IntrospectedCebletteWrapper wrapper) {
			this.wrapper = wrapper;
			result = null;
			// Sized to execute's parameter count; slots never set stay null and are passed as null
			// arguments.
			this.inputs = new Object[wrapper.inputClasses.length];
			try {
				// Needs an accessible no-argument constructor; the checked failures are rethrown
				// unchecked, naming the class.
				functionInstance = wrapper.functionClass.newInstance();
			} catch (InstantiationException inae) {
				throw new RuntimeException("InstantiationException on " + wrapper.functionClass.getName());
			} catch (IllegalAccessException iae) {
				throw new RuntimeException("IllegalAccessException on " + wrapper.functionClass.getName());
			}
		}

		public double getProgress() {
			if (wrapper.getProgressMethod != null) {
				try {
					// invoke boxes a primitive double into a Double; any other return type throws
					// ClassCastException, which is printed, and the method then returns -1.
					Double d = (Double) wrapper.getProgressMethod.invoke(functionInstance);
					return d.doubleValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// -1 is returned when there is no progress hook or the call failed.
			return -1;
		}

		/** Sets the Logger for output */
		public void setLogger(Logger newLogger) {
			// Stored before the hook runs because perform and stop log through this field.
			logger = newLogger;

			if (wrapper.loggerMethod != null) {
				try {
					Object[] input = { logger };
					wrapper.loggerMethod.invoke(functionInstance, input);
				} catch (Exception e) {
					logger.log("Problems setting logger for " + wrapper.functionClass.getName());
					System.out.println(e);
				}
			}
		}

		/** Interrupts the process (if possible). */
		public void stop() {
			if (wrapper.stopMethod != null) {
				try {
					// Set before invoking stop so that a run which then returns null is not
					// reported as an error and fires no finished event.
					wasJustStopped = true;
					wrapper.stopMethod.invoke(functionInstance);
				} catch (Exception e) {
					logger.log("Problems calling stop() on " + wrapper.functionClass.getName());
					System.out.println(e);
				}
			}

		}

		/**
		 * Sets the input at the given index.
		 */
		public void setInput(int inputIndex, Object input) throws InputException {
			// The index must be below the parameter count, or an ArrayIndexOutOfBoundsException is
			// thrown; the type is not checked here.
			inputs[inputIndex] = input;
		}

		public Object getOutput() {
			return result;
		}

		/**
		 * Lays out the progress label.
		 */
		public void init() {
			// A single centered label sized to its text shows the progress text while the function
			// runs.
			this.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.CENTER;
			Label progressLabel = new Label(wrapper.progressDisplayText);
			this.add(progressLabel, gbc);
		}

		/**
		 * Runs the function and reports the outcome.
		 */
		public synchronized void start() {
			// Synchronized, so one instance runs start only once at a time. The stop event first
			// announces whether stopping is possible, i.e. whether a stop hook exists.
			try {
				wasJustStopped = false;
				if (wrapper.stopMethod == null) {
					this.fireStopEvent(false);
				} else {
					this.fireStopEvent(true);
				}
				perform();
				// A stopped run fires neither finished nor error unless it threw.
				if (!wasJustStopped) {
					fireFinishedEvent();

				}
			} catch (PerformanceException e) {
				fireErrorEvent(e.toString());
			} catch (Exception e) {
				// Runtime failures also end here, e.g. an IllegalArgumentException from invoke
				// when a primitive parameter's input slot was left null.
				e.printStackTrace();
				fireErrorEvent("Unknown error");
			}
		}

		public void printInputs() {
			System.out.println("Printing inputs to Function:" + wrapper.getName());
			for (int i = 0; i < inputs.length; i++) {
				System.out.println("" + inputs[i]);
			}
			System.out.println("");
		}

		/**
		 * Executes the function
		 */
		public void perform() throws PerformanceException {
			try {
				// The inputs array becomes the argument list. invoke returns null for a void
				// execute, so such a function always fails here unless it was stopped.
				result = wrapper.performMethod.invoke(functionInstance, inputs);
				if ((result == null) && (!wasJustStopped)) {
					throw new PerformanceException("Can't create result");
				}
			} catch (InvocationTargetException ite) {
				logger.log("Invocation Target Exception occurred on " + wrapper.functionClass.getName());
				System.out.println("Stack trace:");
				ite.printStackTrace(System.out);
				throw new PerformanceException("InvocationTargetException on " + wrapper.functionClass.getName());
			} catch (IllegalAccessException iae) {
				logger.log("Illegal Access Exception occurred on " + wrapper.functionClass.getName());
				throw new PerformanceException("IllegalAccessException on " + wrapper.functionClass.getName());
			}
		}
	}
}
