package cebl.ceblet.meta;

import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

import java.util.Vector;

/**
 * A meta ceblet made of parts that it runs itself, as an if runs its condition and then one
 * branch. Its locals run first, for the results they assign, which stay inside it. Its inputs
 * are those of the locals, then those of the parts, and each child is given its own slice of
 * them.
 */
abstract class CompositeMetaCeblet extends AbstractMetaCeblet {

	final MetaCeblet[] locals_;
	final MetaCeblet[] parts_;
	private final CebletInfo[] infos_;
	private final Signature metaSignature_;

	CompositeMetaCeblet(MetaCeblet[] locals, MetaCeblet[] parts, OutputDescriptor outputs) {
		locals_ = locals;
		parts_ = parts;
		infos_ = new CebletInfo[locals.length + parts.length];
		int index = 0;
		for (int i = 0; i < infos_.length; i++) {
			int numberOfInputs = getChild(i).getMetaSignature().getNumberOfInputs();
			infos_[i] = new CebletInfo(index, numberOfInputs);
			index += numberOfInputs;
		}
		metaSignature_ = new Signature(ParserUtil.createFunctionInputs(locals, parts), outputs);
	}

	/**
	 * What either of two parts can give: the union of their classes, or, if either is not a
	 * class grouping, the first (null if untyped).
	 */
	static OutputDescriptor union(OutputDescriptor first, OutputDescriptor second) {
		if (first instanceof ClassGrouping && second instanceof ClassGrouping) {
			return ((ClassGrouping) first).getUnion((ClassGrouping) second, false);
		}
		return first;
	}

	private MetaCeblet getChild(int i) {
		return i < locals_.length ? locals_[i] : parts_[i - locals_.length];
	}

	public Signature getMetaSignature() {
		return metaSignature_;
	}

	public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
		return new Instance(this, re);
	}

	/** Runs the parts, through instance.runPart, once the locals have run. */
	abstract Object performParts(Instance instance) throws PerformanceException, InputException;

	static class Instance extends AbstractSimpleMetaCebletInstance implements LoggerUser {
		private final CompositeMetaCeblet ceblet_;
		private final RuntimeEnvironment environment_;
		private Logger logger_;
		private Object[] inputs_;
		private final Vector running_ = new Vector();
		private boolean stopped_;
		private ResultStore scope_;

		Instance(CompositeMetaCeblet ceblet, RuntimeEnvironment re) {
			ceblet_ = ceblet;
			environment_ = re;
		}

		public void setLogger(Logger logger) {
			logger_ = logger;
		}

		public Object perform(Object[] inputs) throws PerformanceException, InputException {
			inputs_ = inputs;
			stopped_ = false;
			scope_ = ceblet_.locals_.length == 0 ? getLocalResults() : getLocalResultsCopy();
			for (int i = 0; i < ceblet_.locals_.length; i++) {
				run(i, logger_);
			}
			return ceblet_.performParts(this);
		}

		/**
		 * The results that the children read and assign: the local results, or, if there are
		 * locals, a copy of them, so that what the locals assign stays inside this run.
		 */
		ResultStore getScope() {
			return scope_;
		}

		Object runPart(int part) throws PerformanceException, InputException {
			return runPart(part, logger_);
		}

		/** Runs one part with its slice of the inputs, logging to the given logger. */
		Object runPart(int part, Logger logger) throws PerformanceException, InputException {
			return run(ceblet_.locals_.length + part, logger);
		}

		private Object run(int child, Logger logger) throws PerformanceException, InputException {
			if (stopped_) {
				throw new PerformanceException("Stopped", "The run was stopped");
			}
			CebletInstance ci = ceblet_.getChild(child).createCebletInstance(environment_);
			SimpleCebletInstance sci = SimpleRunner.createSimpleCebletInstance(ci, environment_);
			if (sci instanceof MetaCebletInstance) {
				MetaCebletInstance mci = (MetaCebletInstance) sci;
				updateMetaCebletInstance(mci, mci.updateLocalResultsIfNonPeer() ? copyOf(scope_) : scope_);
			}
			if (sci instanceof LoggerUser && logger != null) {
				((LoggerUser) sci).setLogger(logger);
			}
			CebletInfo info = ceblet_.infos_[child];
			Object[] inputs = new Object[info.numberOfInputs];
			System.arraycopy(inputs_, info.metaInputIndex, inputs, 0, inputs.length);
			running_.addElement(sci);
			try {
				return sci.perform(inputs);
			} finally {
				running_.removeElement(sci);
				sci.kill();
			}
		}

		public boolean isStoppable() {
			return true;
		}

		public void stop() {
			stopped_ = true;
			Object[] running = running_.toArray();
			for (int i = 0; i < running.length; i++) {
				((CebletInstance) running[i]).stop();
			}
		}

		public double getProgress() {
			Object[] running = running_.toArray();
			return running.length == 0 ? -1.0 : ((CebletInstance) running[0]).getProgress();
		}
	}
}
