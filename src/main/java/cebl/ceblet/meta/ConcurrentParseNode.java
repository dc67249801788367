/*
 * Builds a composite ceblet that runs two parts at once, typed with the union of their outputs.
 * performParts starts the first part in a new thread, runs the second on the caller's thread,
 * joins, then rethrows any failure of the first. Both parts run through the same Instance, so they
 * share its inputs and scope.
 */
package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * a || b and concurrent {a, b}: runs a and b at the same time and gives both outputs, as an
 * Object[] of two.
 */
public class ConcurrentParseNode extends MultiParseNode {

	public ConcurrentParseNode(LinkedParseNode first, LinkedParseNode second) {
		super(first, second);
	}

	MetaCeblet createCeblet(MetaCeblet[] locals, MetaCeblet first, MetaCeblet second) {
		OutputDescriptor outputs = CompositeMetaCeblet.union(first.getMetaSignature().getOutputs(), second.getMetaSignature().getOutputs());
		return new ConcurrentCeblet(locals, new MetaCeblet[] { first, second }, outputs);
	}

	static class ConcurrentCeblet extends CompositeMetaCeblet {
		ConcurrentCeblet(MetaCeblet[] locals, MetaCeblet[] parts, OutputDescriptor outputs) {
			super(locals, parts, outputs);
		}

		/** The first part runs in a thread of its own, the second in the caller's. */
		Object performParts(final Instance instance) throws PerformanceException, InputException {
			// These arrays let the thread hand back its output or exception, and join makes those
			// writes visible here.
			final Object[] outputs = new Object[2];
			final Exception[] failure = new Exception[1];
			Thread firstThread = new Thread("concurrent") {
				public void run() {
					try {
						outputs[0] = instance.runPart(0);
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			};
			firstThread.start();
			try {
				outputs[1] = instance.runPart(1);
			} finally {
				try {
					firstThread.join();
				} catch (InterruptedException e) {
					// An interrupted wait stops both running parts before failing.
					instance.stop();
					throw new PerformanceException("Interrupted", "The concurrent run was interrupted", e);
				}
			}
			// Checked exceptions of the first part are rethrown as they are, and anything else is
			// wrapped.
			if (failure[0] instanceof PerformanceException) {
				throw (PerformanceException) failure[0];
			}
			if (failure[0] instanceof InputException) {
				throw (InputException) failure[0];
			}
			if (failure[0] != null) {
				throw new PerformanceException("Concurrent failure", String.valueOf(failure[0]), failure[0]);
			}
			return outputs;
		}

		public String toString() {
			return parts_[0] + " || " + parts_[1];
		}
	}
}
