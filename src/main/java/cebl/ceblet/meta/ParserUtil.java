package cebl.ceblet.meta;

import cebl.ceblet.InputDescriptor;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.SimpleInputDescriptor;

import java.util.Vector;

/**
 * Helpers shared by the parse nodes.
 */
public class ParserUtil {

	/**
	 * The inputs of a function: every input of the locals, then every input of the parameters,
	 * in order (the layout that FunctionCeblet slices its inputs by).
	 */
	public static InputDescriptor createFunctionInputs(MetaCeblet[] locals, MetaCeblet[] parameters) {
		Vector all = new Vector();
		addInputs(all, locals);
		addInputs(all, parameters);
		ParameterDescriptor[] pds = new ParameterDescriptor[all.size()];
		all.copyInto(pds);
		return new SimpleInputDescriptor(pds);
	}

	private static void addInputs(Vector all, MetaCeblet[] ceblets) {
		for (int i = 0; i < ceblets.length; i++) {
			InputDescriptor inputs = ceblets[i].getMetaSignature().getInputs();
			if (inputs != null) {
				ParameterDescriptor[] pds = inputs.getParameters();
				for (int j = 0; j < pds.length; j++) {
					all.addElement(pds[j]);
				}
			}
		}
	}
}
