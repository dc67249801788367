/*
 * Declares a ceblet that is not single-instance and takes one Object input; perform passes that
 * input to log and returns null.
 */
package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblette;

/**
 * A Ceblet that logs its single input object.
 */
public class LogCeblet extends AbstractCeblette {
	
	public static String DESCRIPTION = "Compares two objects";
	public static String NAME = "Log";
	public static final String ICON_FILE_NAME = null;
	static Class objectClass;
	/**
	 * Filled once during static initialization through loadClass, which turns a missing class into
	 * NoClassDefFoundError.
	 */
	static final Class[] INPUTS = new Class[] {
		objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass
	};
	/**
	 * getOutputClasses returns this null, matching perform, which also returns null.
	 */
	static final Class[] OUTPUTS = null;

	public boolean isSingleInstance() {
		return false;
	}
	
	public String getName() {
		return NAME;
	}
	
	public String getDescription() {
		return DESCRIPTION;
	}
	
	public String getIconFileName() {
		return ICON_FILE_NAME;
	}
	
	public Class[] getInputClasses() {
		return INPUTS;
	}
	
	public Class[] getOutputClasses() {
		return OUTPUTS;
	}
	
	public Object perform(Object[] inputs) {
		log(inputs[0]);
		return null;
	}

	static Class loadClass(String className) {
    	try {
        	return Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
