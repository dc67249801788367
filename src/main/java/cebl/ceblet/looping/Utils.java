package cebl.ceblet.looping;

import cebl.ceblet.ClassGrouping;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.set.ArraySet;
import cebl.ceblet.set.IntegerSet;
import cebl.ceblet.set.Set;
import cebl.util.ClassUtil;

import java.util.Vector;

/**
 * Static helpers shared by the iterate, loop and process ceblets.
 */
public class Utils {

    /**
     * Turns the outputs of the set makers into the sets to go through: a Set is taken as it is,
     * an array (of objects or of primitives) is gone through element by element.
     *
     * @param makerOutputs one output per set maker
     * @param makerOutputTypes the declared output type of each set maker
     * @exception InputException if the number of outputs is wrong, or an output is neither.
     */
    public static Set[] createSets(Object[] makerOutputs, OutputDescriptor[] makerOutputTypes) throws InputException {
	if (makerOutputs.length != makerOutputTypes.length) {
	    throw new InputException("Iterator input error", "Expecting " + makerOutputTypes.length + " sets, received " + makerOutputs.length);
	}
	Set[] sets = new Set[makerOutputs.length];
	for (int i = 0; i < sets.length; i++) {
	    Object o = makerOutputs[i];
	    if (o instanceof Set) {
		sets[i] = (Set) o;
	    } else if (o != null && o.getClass().isArray()) {
		sets[i] = new ArraySet(o);
	    } else {
		throw new InputException("Iterator input error", "Cannot go through " + o + ", expecting " + makerOutputTypes[i]);
	    }
	}
	return sets;
    }

    /**
     * The type of one element of a set maker's output: the component type of an array, Integer
     * for an IntegerSet and Object for any other set. Classes that cannot be gone through (the
     * Integer that an Integer[] grouping also accepts) add nothing.
     */
    public static OutputDescriptor getElementOutputs(OutputDescriptor makerOutputs) {
	Class[] classes = makerOutputs.getClasses();
	Vector elementClasses = new Vector();
	for (int i = 0; classes != null && i < classes.length; i++) {
	    Class c = null;
	    if (classes[i].isArray()) {
		c = classes[i].getComponentType();
	    } else if (IntegerSet.class.isAssignableFrom(classes[i])) {
		c = Integer.class;
	    } else if (Set.class.isAssignableFrom(classes[i])) {
		c = Object.class;
	    }
	    if (c != null && !elementClasses.contains(c)) {
		elementClasses.addElement(c);
	    }
	}
	if (elementClasses.size() == 0) {
	    elementClasses.addElement(Object.class);
	}
	Class[] element = new Class[elementClasses.size()];
	elementClasses.copyInto(element);
	return new ClassGrouping(element);
    }

    /**
     * The type in which the outputs of the body are collected. A body that may give one of
     * several classes (Double or Integer, say) has its outputs collected under the nearest class
     * they all belong to (Number), so that they fit in one array.
     */
    public static OutputDescriptor getCollectedType(OutputDescriptor bodyOutputs) {
	Class[] classes = bodyOutputs.getClasses();
	if (classes == null || classes.length == 0) {
	    return new ClassGrouping(Object.class);
	}
	if (classes.length == 1) {
	    return bodyOutputs;
	}
	Class common = classes[0];
	for (int i = 1; i < classes.length; i++) {
	    common = getWidenedClass(common, classes[i]);
	}
	return new ClassGrouping(common);
    }

    static Class getWidenedClass(Class a, Class b) {
	if (a.isAssignableFrom(b)) {
	    return a;
	}
	if (b.isAssignableFrom(a)) {
	    return b;
	}
	if (a.isInterface() || b.isInterface() || a.isPrimitive() || b.isPrimitive()) {
	    return Object.class;
	}
	return ClassUtil.getWidenedClass(a, b);
    }

    /**
     * Puts the results of the single passes, in pass order, into the output of the whole
     * iteration: one array per output of the body, typed by outputType. A pass that gave no
     * output leaves no entry, as in a local iterate.
     *
     * @return the arrays, or null if no pass gave an output.
     */
    public static Object toOutputs(IResult[] results, OutputDescriptor outputType) {
	Vector given = new Vector();
	for (int i = 0; i < results.length; i++) {
	    if (results[i] != null && !results[i].isEmpty()) {
		given.addElement(results[i]);
	    }
	}
	IResult[] givenResults = new IResult[given.size()];
	given.copyInto(givenResults);
	Object[][] matrix = IResult.toObjectMatrix(givenResults);
	if (matrix == null || matrix.length == 0) {
	    return null;
	}
	return outputType.getClassCorrectParallelOutputs(matrix);
    }

    /**
     * Stops an iteration: no further pass is started, and the running one is asked to stop; the
     * output is that of the passes done.
     */
    static void stop(LManager lManager, SimpleIProcessor processor) {
	if (lManager != null) {
	    lManager.kill();
	}
	if (processor != null) {
	    processor.stop();
	}
    }
}
