/*
 * Builds the conditional meta ceblet. createMetaCeblet builds the locals, the condition and the
 * branches in one part environment, then checks that the condition gives a Boolean. It wraps them
 * in an IfCeblet, whose performParts runs part 0 and then only part 1 or part 2. Failures return
 * null, and their errors are left in the tracker.
 */
package cebl.ceblet.meta;

import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.ErrorTracker;
import cebl.util.exceptions.ParseException;

/**
 * if (c then a else b), if (c) {a} else {b} and if (c; a; b): runs the condition, which must
 * give true or false, then only the branch it chooses. With no else branch a false condition
 * gives nothing.
 */
public class IfParseNode extends LocalDefParseNode {

	private final LinkedParseNode condition_;
	private final LinkedParseNode ifTrue_;
	private final LinkedParseNode ifFalse_;

	public IfParseNode(LinkedParseNode condition, LinkedParseNode ifTrue, LinkedParseNode ifFalse) {
		condition_ = condition;
		ifTrue_ = ifTrue;
		ifFalse_ = ifFalse;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		// With locals this is a new level, so the results they assign are seen by the condition
		// and branches but not by the code after this node.
		environment = getPartEnvironment(environment);
		MetaCeblet[] locals = createLocals(et, environment);
		// All three are built before any null check, so errors in each of them reach the tracker
		// in one pass.
		MetaCeblet condition = condition_.createMetaCeblet(et, environment);
		MetaCeblet ifTrue = ifTrue_.createMetaCeblet(et, environment);
		MetaCeblet ifFalse = ifFalse_ == null ? null : ifFalse_.createMetaCeblet(et, environment);
		if (condition == null || ifTrue == null || (ifFalse_ != null && ifFalse == null)) {
			return null;
		}
		ClassGrouping truth = new ClassGrouping(Boolean.class);
		// A condition whose type is still open is retyped to Boolean instead of checked; a
		// ParseException there means it cannot give Boolean.
		if (condition instanceof OutputChangable && condition.getMetaSignature().getOutputs() == null) {
			try {
				((OutputChangable) condition).setOutputs(truth);
			} catch (ParseException e) {
				et.addError("Invalid condition", e.getSpecifics());
				return null;
			}
		} else if (!truth.canAccept(condition.getMetaSignature().getOutputs())) {
			et.addError("Invalid condition", "The condition " + condition + " does not give true or false");
			return null;
		}
		// Parts are indexed 0 condition, 1 true branch, 2 false branch. performParts and toString
		// depend on these indices, and a length of 2 means there is no else.
		MetaCeblet[] parts = ifFalse == null ? new MetaCeblet[] { condition, ifTrue } : new MetaCeblet[] { condition, ifTrue, ifFalse };
		OutputDescriptor outputs = ifTrue.getMetaSignature().getOutputs();
		if (ifFalse != null) {
			// The declared output is the union of both branch outputs; with no else it is only the
			// true branch's, though a false condition then gives null.
			outputs = CompositeMetaCeblet.union(outputs, ifFalse.getMetaSignature().getOutputs());
		}
		MetaCeblet mc = new IfCeblet(locals, parts, outputs);
		applyOptions(mc, et);
		return mc;
	}

	static class IfCeblet extends CompositeMetaCeblet {
		IfCeblet(MetaCeblet[] locals, MetaCeblet[] parts, OutputDescriptor outputs) {
			super(locals, parts, outputs);
		}

		Object performParts(Instance instance) throws PerformanceException, InputException {
			Object condition = instance.runPart(0);
			if (!(condition instanceof Boolean)) {
				throw new PerformanceException("Invalid condition", "The condition gave " + condition + ", not true or false");
			}
			if (((Boolean) condition).booleanValue()) {
				return instance.runPart(1);
			}
			// A false condition with no else branch gives null.
			return parts_.length > 2 ? instance.runPart(2) : null;
		}

		public String toString() {
			return "if (" + parts_[0] + " then " + parts_[1] + (parts_.length > 2 ? " else " + parts_[2] : "") + ")";
		}
	}
}
