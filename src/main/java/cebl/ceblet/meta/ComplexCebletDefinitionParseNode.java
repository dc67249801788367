package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.ParameterDescriptor;
import cebl.util.ErrorTracker;

import java.util.Vector;

/**
 * Name { items }: defines a ceblet from
 * <ul>
 * <li>fields, w = 1, results that the items after them can use;</li>
 * <li>properties, property description = "...", set on the ceblet (as the options of
 * LocalDefParseNode: name, description, display, icon, backdrop);</li>
 * <li>functions, f := ..., which the items after them can call. The last function is the
 * ceblet's body: the ceblet takes its inputs and gives its output.</li>
 * </ul>
 * Like a function definition, the definition itself runs as Nop.
 */
public class ComplexCebletDefinitionParseNode extends LinkedParseNode {

	private final String cebletName_;
	private final LinkedParseNode items_;

	public ComplexCebletDefinitionParseNode(String cebletName, LinkedParseNode items) {
		cebletName_ = cebletName;
		items_ = items;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		ParseEnvironment inner = environment.getNextLevelParseEnvironment();
		Vector fields = new Vector();
		SimpleOption properties = null;
		SimpleOption lastProperty = null;
		MetaCeblet body = null;
		boolean failed = false;
		for (LinkedParseNode item = items_; item != null; item = item.getNext()) {
			if (item instanceof PropertyParseNode) {
				Object value = ((PrimitiveParseNode) ((PropertyParseNode) item).getField()).getValue();
				SimpleOption property = new SimpleOption(item.getName(), String.valueOf(value));
				if (lastProperty == null) {
					properties = property;
				} else {
					lastProperty.setNext(property);
				}
				lastProperty = property;
			} else if (item instanceof FunctionAssignerParseNode) {
				if (item.createMetaCeblet(et, inner) == null) {
					failed = true;
				} else {
					body = (MetaCeblet) inner.getPrimaryCeblet(item.getName());
				}
			} else {
				MetaCeblet field = new ResultAssignerParseNode(item.getName(), item).createMetaCeblet(et, inner);
				if (field == null) {
					failed = true;
				} else {
					fields.addElement(field);
				}
			}
		}
		if (failed) {
			return null;
		}
		if (body == null) {
			et.addError("Invalid complex ceblet", cebletName_ + " defines no function");
			return null;
		}
		MetaCeblet[] locals = new MetaCeblet[fields.size()];
		fields.copyInto(locals);
		ParameterDescriptor[] inputs = body.getMetaSignature().getInputs().getParameters();
		MetaCeblet[] parameters = new MetaCeblet[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			UnknownMetaParseNode.Note note = new UnknownMetaParseNode.Note();
			note.absorbeAnnotation(inputs[i]);
			UnknownMetaParseNode.UnknownCeblet input = new UnknownMetaParseNode.UnknownCeblet(note);
			input.setOutputs(inputs[i].getAsOutputDescriptor());
			parameters[i] = input;
		}
		FunctionCeblet defined = new FunctionCeblet(body, body.getMetaSignature(), locals, parameters);
		defined.setName(cebletName_);
		LocalDefParseNode.applyOptions(properties, defined, et);
		environment.addMetaCeblet(defined);
		return FunctionAssignerParseNode.createNop();
	}
}
