/*
 * Checks that the name's nearest definition is a local result, then builds the value. It then
 * checks that the value fits the type the result holds. The AssignerCeblet it gives is flagged as
 * a reassignment, so at run time it also fails if the result is absent. Unlike plain assignment it
 * adds no definition, so the name keeps the type of its first assignment.
 */
package cebl.ceblet.meta;

import cebl.ceblet.Ceblet;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.util.ErrorTracker;
import cebl.util.exceptions.ParseException;

/**
 * name &lt;- value: gives a result that is already defined a new value, of a type that the
 * result can hold. The name keeps its definition.
 */
public class ResultReAssignerParseNode extends LinkedParseNode {

	private final String resultName_;
	private final LinkedParseNode value_;

	public ResultReAssignerParseNode(String resultName, LinkedParseNode value) {
		resultName_ = resultName;
		value_ = value;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		Ceblet defined = environment.getPrimaryCeblet(resultName_);
		// An unknown name, or one bound to a function, fails before the value is built, so errors
		// inside the value are not reported.
		if (!(defined instanceof LocalResultCeblet)) {
			et.addError("Invalid reassignment", "There is no result called \"" + resultName_ + "\" to reassign");
			return null;
		}
		MetaCeblet value = value_.createMetaCeblet(et, environment);
		if (value == null) {
			return null;
		}
		OutputDescriptor type = ((LocalResultCeblet) defined).getMetaSignature().getOutputs();
		ParameterDescriptor holds = type == null ? null : type.getAsParameterDescriptor();
		// With no held type, or none usable as a parameter, any value is accepted.
		if (holds != null) {
			try {
				// Typing the value as an input of the held type checks it; an OutputChangable
				// value is retyped to that type instead.
				new SimpleInputDescriptor(holds).manageTyping(new MetaCeblet[] { value });
			} catch (ParseException e) {
				et.addError("Invalid reassignment", "\"" + resultName_ + "\" holds " + type + ", which " + value + " does not give");
				return null;
			}
		}
		return new ResultAssignerParseNode.AssignerCeblet(resultName_, value, true);
	}
}
