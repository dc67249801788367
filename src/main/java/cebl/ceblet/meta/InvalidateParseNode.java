/*
 * Checks at parse time that the name reads a local result. It then drops that name from the
 * environment so that later code cannot use it. It builds a composite with no parts that removes
 * the result of that name from the run's scope.
 */
package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultStore;
import cebl.util.ErrorTracker;

/**
 * invalidate name: removes a result from the local results, and its name from the code after.
 */
public class InvalidateParseNode extends LinkedParseNode {

	private final String resultName_;

	public InvalidateParseNode(String resultName) {
		resultName_ = resultName;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		// The nearest definition of the name must be a local result, so a function of that name is
		// rejected here.
		if (!(environment.getPrimaryCeblet(resultName_) instanceof LocalResultCeblet)) {
			et.addError("Invalid invalidate", "There is no result called \"" + resultName_ + "\"");
			return null;
		}
		environment.removeMetaCeblet(resultName_);
		return new CompositeMetaCeblet(new MetaCeblet[0], new MetaCeblet[0], new NullOutputDescriptor()) {
			Object performParts(Instance instance) {
				ResultStore rs = instance.getScope();
				// A missing scope or result is passed over silently, and the ceblet always gives
				// null.
				Result r = rs == null ? null : rs.getResult(resultName_);
				if (r != null) {
					rs.removeResult(r);
				}
				return null;
			}
		};
	}
}
