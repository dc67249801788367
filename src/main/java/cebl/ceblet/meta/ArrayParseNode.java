/*
 * Builds the meta ceblet for an array literal. createMetaCeblets makes one child per element, and
 * a loop settles one component class from their output descriptors. manageTyping then types open
 * element inputs to that class, and ArrayCeblet runs each element as a part and stores its output
 * in an array of that class.
 */
package cebl.ceblet.meta;

import cebl.ceblet.CebletToolkit;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.ErrorTracker;
import cebl.util.exceptions.ParseException;

import java.lang.reflect.Array;

/**
 * {a, b, c}: runs the elements and gives them as an array, of their class when all give the
 * same single class ({1, 2} is an Integer[]), else an Object[]. Open inputs among the elements
 * take that class.
 */
public class ArrayParseNode extends LinkedParseNode {

	private final LinkedParseNode elements_;

	public ArrayParseNode(LinkedParseNode elements) {
		elements_ = elements;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		MetaCeblet[] elements = createMetaCeblets(elements_, et, environment);
		if (elements == null) {
			return null;
		}
		// Stays null until an element with outputs is seen, and elements without an output
		// descriptor are skipped. Outputs Integer then String give Integer, then switch to Object
		// at the mismatch, and the loop stops.
		Class componentClass = null;
		for (int i = 0; i < elements.length; i++) {
			OutputDescriptor od = elements[i].getMetaSignature().getOutputs();
			if (od == null) {
				continue;
			}
			Class[] classes = od.getClasses();
			if (classes == null || classes.length != 1 || (componentClass != null && componentClass != classes[0])) {
				componentClass = Object.class;
				break;
			}
			componentClass = classes[0];
		}
		// No elements, or none with outputs, also give Object.
		if (componentClass == null) {
			componentClass = Object.class;
		}
		// One grouping per element, so each open input is typed to the component class.
		ParameterDescriptor[] inputs = new ParameterDescriptor[elements.length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = new ClassGrouping(componentClass);
		}
		try {
			new SimpleInputDescriptor(inputs).manageTyping(elements);
		} catch (ParseException e) {
			et.addError("Invalid array", "Every element of an array must give a value: " + e.getSpecifics());
			return null;
		}
		// The empty instance only yields the array class: Integer gives Integer[].
		Class arrayClass = Array.newInstance(componentClass, 0).getClass();
		return new ArrayCeblet(elements, componentClass, CebletToolkit.createOutputDescriptor(new Class[] { arrayClass }));
	}

	static class ArrayCeblet extends CompositeMetaCeblet {
		private final Class componentClass_;

		ArrayCeblet(MetaCeblet[] elements, Class componentClass, OutputDescriptor outputs) {
			// The elements are the parts and there are no locals, so the inputs are the elements'
			// inputs in order.
			super(new MetaCeblet[0], elements, outputs);
			componentClass_ = componentClass;
		}

		Object performParts(Instance instance) throws PerformanceException, InputException {
			Object array = Array.newInstance(componentClass_, parts_.length);
			for (int i = 0; i < parts_.length; i++) {
				Object element = instance.runPart(i);
				// Checked again at run time, and a null output also fails isInstance and ends the
				// run.
				if (!componentClass_.isInstance(element)) {
					throw new PerformanceException("Invalid array element", "Element " + i + " gave " + element + ", not a " + componentClass_.getName());
				}
				Array.set(array, i, element);
			}
			return array;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer("{");
			for (int i = 0; i < parts_.length; i++) {
				sb.append(i == 0 ? "" : ", ").append(parts_[i]);
			}
			return sb.append("}").toString();
		}
	}
}
