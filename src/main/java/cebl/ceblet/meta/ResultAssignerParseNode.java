package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.ResultStore;
import cebl.ceblet.SimpleResult;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.ErrorTracker;

/**
 * name = value: runs the value and keeps its output as the result of that name in the local
 * results, replacing any result of the name; it gives the value on. From here on the name
 * reads the result, with the value's type.
 */
public class ResultAssignerParseNode extends LinkedParseNode {

	private final String resultName_;
	private final LinkedParseNode value_;

	public ResultAssignerParseNode(String resultName, LinkedParseNode value) {
		resultName_ = resultName;
		value_ = value;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		MetaCeblet value = value_.createMetaCeblet(et, environment);
		if (value == null) {
			return null;
		}
		environment.addMetaCeblet(new LocalResultCeblet(resultName_, value.getMetaSignature().getOutputs()));
		return new AssignerCeblet(resultName_, value, false);
	}

	/**
	 * Runs its one part and stores the output under the name. A reassigner needs a result of
	 * the name to be there already.
	 */
	static class AssignerCeblet extends CompositeMetaCeblet {
		private final String resultName_;
		private final boolean reassign_;

		AssignerCeblet(String resultName, MetaCeblet value, boolean reassign) {
			super(new MetaCeblet[0], new MetaCeblet[] { value }, value.getMetaSignature().getOutputs());
			resultName_ = resultName;
			reassign_ = reassign;
		}

		Object performParts(Instance instance) throws PerformanceException, InputException {
			ResultStore rs = instance.getScope();
			if (rs == null) {
				throw new PerformanceException("No local results", "There is nowhere to keep \"" + resultName_ + "\"");
			}
			if (reassign_ && rs.getResult(resultName_) == null) {
				throw new PerformanceException("Missing result", "There is no result called \"" + resultName_ + "\" to reassign");
			}
			Object output = instance.runPart(0);
			if (rs.getResult(resultName_) != null) {
				rs.removeResult(rs.getResult(resultName_));
			}
			rs.addResult(new SimpleResult(output, resultName_, parts_[0].getMetaSignature().getOutputs()));
			return output;
		}

		public String toString() {
			return resultName_ + (reassign_ ? " <- " : " = ") + parts_[0];
		}
	}
}
