package pebble.eval;

import java.io.Serializable;

import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.treesearch.GeneralLikelihoodSearcher;
import pal.util.AlgorithmCallback;

import pebble.tree.PebbleTree;

/**
 * Finds the maximum likelihood tree (and, if asked, substitution model) for one set of data.
 */
public interface MLSolver {

	/** Solves, and returns the maximum log likelihood found. */
	double simpleSolve(Callback callback, int fxFracDigits, int xFracDigits);

	Result solve(Callback callback, int fxFracDigits, int xFracDigits);

	/** The present state of the solution, as a tree with its details. */
	PebbleTree generatePebbleTree();

	boolean isSubstitutionModelOptimised();

	boolean isTreeOptimised();

	boolean isMEPBased();

	MEPInfo getMEPInfo();

	/** The tree being solved (not a copy). */
	Tree getResultTree();

	/** A copy of the tree as it is now. */
	Tree createTreeSnapshot();

	SubstitutionModel getSubstitutionModel();

	String getSolutionMethod();

	/**
	 * Told of the progress of a solver.
	 */
	public static interface Callback {
		void setCurrentActionInfo(String actionInfo);
		void updateStatus(String statusString);
		AlgorithmCallback getPalAlgorithmCallback();
		void setCurrentLogLikelihood(double value, MLSolver base, String additionalText);
	}

	/**
	 * The outcome of a solve: the tree, the model and the maximum log likelihood.
	 */
	public static interface Result {
		Tree getOptimisedTree();
		SubstitutionModel getOptimisedModel();
		double getLogLikelihood();
	}

	public static class SimpleResult implements Result, Serializable {
		private final Tree tree_;
		private final SubstitutionModel model_;
		private final double logLikelihood_;

		public SimpleResult(Tree tree, SubstitutionModel model, double logLikelihood) {
			tree_ = tree;
			model_ = model;
			logLikelihood_ = logLikelihood;
		}

		public Tree getOptimisedTree() { return tree_; }
		public SubstitutionModel getOptimisedModel() { return model_; }
		public double getLogLikelihood() { return logLikelihood_; }
	}

	/**
	 * Details of the mutation or delta model of a dated-sample solution.
	 */
	public static interface MEPInfo extends Serializable {
	}

	/**
	 * Passes the progress of the pal searchers and minimisers on to a solver's Callback (which may
	 * be null), and keeps the last log likelihood they reported.
	 */
	public static class CallbackInterface
		implements AlgorithmCallback, MinimiserMonitor, GeneralLikelihoodSearcher.LikelihoodObserver {
		private final Callback callback_;
		private final MLSolver solver_;
		private double lastLogLikelihood_ = Double.NEGATIVE_INFINITY;

		public CallbackInterface(Callback callback, MLSolver solver) {
			callback_ = callback;
			solver_ = solver;
		}

		private AlgorithmCallback pal() {
			return callback_ == null ? null : callback_.getPalAlgorithmCallback();
		}

		public boolean isPleaseStop() {
			return pal() != null && pal().isPleaseStop();
		}

		public void updateProgress(double progress) {
			if (pal() != null) pal().updateProgress(progress);
		}

		public void clearProgress() {
			if (pal() != null) pal().clearProgress();
		}

		/** Minimisers minimise the negative log likelihood. */
		public void newMinimum(double value, double[] parameterValues, MultivariateFunction beingOptimized) {
			newLogLikelihood(-value);
		}

		public void newLogLikelihood(double logLikelihood) {
			lastLogLikelihood_ = logLikelihood;
			if (callback_ != null) callback_.setCurrentLogLikelihood(logLikelihood, solver_, "");
		}

		public double getLastLogLikelihood() {
			return lastLogLikelihood_;
		}
	}

	public static final class Utils {
		public static final PebbleTree constructPebbleTree(MLSolver solver, Result result) {
			return PebbleTree.generate(result.getOptimisedTree(), solver.getSolutionMethod(),
				solver.isTreeOptimised() ? "Tree optimised" : "Tree not optimised", result.getLogLikelihood(),
				result.getOptimisedModel(), solver.isSubstitutionModelOptimised());
		}
	}
}
