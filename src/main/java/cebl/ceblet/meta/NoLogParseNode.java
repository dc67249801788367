/*
 * Wraps the body, built in the same environment, in a one-part composite with the body's outputs.
 * At run time it passes SILENT as the logger for that part, so anything the body logs is dropped.
 */
package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.ErrorTracker;
import cebl.util.Logger;

/**
 * nolog { e }: runs e with a logger that drops everything, so nothing inside it logs.
 */
public class NoLogParseNode extends LinkedParseNode {

	/** Drops everything logged to it. */
	static final Logger SILENT = new Logger() {
		// The three methods have empty bodies, so log, logNNL and debug output all vanish.
		public void log(Object obj) {
		}

		public void logNNL(Object obj) {
		}

		public void debug(Object obj) {
		}
	};

	private final LinkedParseNode body_;

	public NoLogParseNode(LinkedParseNode body) {
		body_ = body;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		// No new level is made, so names the body defines stay visible after the nolog block.
		MetaCeblet body = body_.createMetaCeblet(et, environment);
		if (body == null) {
			return null;
		}
		return new CompositeMetaCeblet(new MetaCeblet[0], new MetaCeblet[] { body }, body.getMetaSignature().getOutputs()) {
			Object performParts(Instance instance) throws PerformanceException, InputException {
				return instance.runPart(0, SILENT);
			}

			public String toString() {
				return "nolog {" + parts_[0] + "}";
			}
		};
	}
}
