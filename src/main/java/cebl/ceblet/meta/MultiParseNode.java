package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.ErrorTracker;

/**
 * a : b: runs a, then b, and gives what b gives (x = 2 : x / 2 gives 1). The colon binds to
 * the right, so a : b : c runs all three in order.
 */
public class MultiParseNode extends LocalDefParseNode {

	private final LinkedParseNode first_;
	private final LinkedParseNode second_;

	public MultiParseNode(LinkedParseNode first, LinkedParseNode second) {
		first_ = first;
		second_ = second;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		environment = getPartEnvironment(environment);
		MetaCeblet[] locals = createLocals(et, environment);
		MetaCeblet first = first_.createMetaCeblet(et, environment);
		MetaCeblet second = second_.createMetaCeblet(et, environment);
		if (first == null || second == null) {
			return null;
		}
		MetaCeblet mc = createCeblet(locals, first, second);
		applyOptions(mc, et);
		return mc;
	}

	/** The ceblet running the two parts: here in sequence (ConcurrentParseNode runs them together). */
	MetaCeblet createCeblet(MetaCeblet[] locals, MetaCeblet first, MetaCeblet second) {
		return new SequenceCeblet(locals, new MetaCeblet[] { first, second }, second.getMetaSignature().getOutputs());
	}

	/** Runs its parts in order and gives the last one's output. */
	static class SequenceCeblet extends CompositeMetaCeblet {
		SequenceCeblet(MetaCeblet[] locals, MetaCeblet[] parts, OutputDescriptor outputs) {
			super(locals, parts, outputs);
		}

		Object performParts(Instance instance) throws PerformanceException, InputException {
			Object output = null;
			for (int i = 0; i < parts_.length; i++) {
				output = instance.runPart(i);
			}
			return output;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < parts_.length; i++) {
				sb.append(i == 0 ? "" : " : ").append(parts_[i]);
			}
			return sb.toString();
		}
	}
}
