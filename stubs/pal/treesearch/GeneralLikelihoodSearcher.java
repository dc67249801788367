// Replaces pal.treesearch.GeneralLikelihoodSearcher of the outside pal library for this
// project, written from this project's callers.
package pal.treesearch;

import java.io.Serializable;

import pal.algorithmics.StoppingCriteria;
import pal.alignment.Alignment;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalHints;
import pal.tree.Node;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.util.AlgorithmCallback;

/**
 * Maximum likelihood on a rooted tree of fixed topology under a ConstraintModel. Under a clock
 * the parameters are, for each internal node, its height above its highest child, and the
 * constraint model's rate parameters; otherwise they are the branch lengths. The substitution
 * model's parameters can be fitted too.
 */
public class GeneralLikelihoodSearcher implements Serializable {

	/** Told the log-likelihood after each round of a search. */
	public static interface LikelihoodObserver {
		void newLogLikelihood(double logLikelihood);
	}

	private final ConstraintModel constraint_;
	private final UnrootedMLSearcher tree_;
	/** For each node (in the searcher's order) the branch above it, its parent and its height gap. */
	private final UnrootedMLSearcher.Edge[] above_;
	private final int[] parent_;
	private final double[] gap_;

	public GeneralLikelihoodSearcher(Node root, Alignment alignment, ConstraintModel constraint) {
		constraint_ = constraint;
		tree_ = new UnrootedMLSearcher(root, alignment, constraint.getSubstitutionModel(), true);
		int n = tree_.vertices_.size();
		above_ = new UnrootedMLSearcher.Edge[n];
		parent_ = new int[n];
		parent_[0] = -1;
		for (int i = 0; i < tree_.edges_.size(); i++) {
			UnrootedMLSearcher.Edge e = tree_.edge(i);
			int child = tree_.vertices_.indexOf(e.b_);
			above_[child] = e;
			parent_[child] = tree_.vertices_.indexOf(e.a_);
		}
		// a node's gap starts as its longest child branch
		gap_ = new double[n];
		for (int i = 1; i < n; i++) {
			gap_[parent_[i]] = Math.min(Math.max(gap_[parent_[i]], above_[i].length_), constraint.getMaximumHeightGap());
		}
		if (constraint.isClock()) {
			setLengths();
		}
	}

	private boolean isLeaf(int node) {
		return tree_.vertex(node).label_ != null;
	}

	/** Node heights from the gaps (children come after their parents in the searcher's order). */
	private void setLengths() {
		int n = gap_.length;
		double[] height = new double[n];
		for (int i = n - 1; i >= 0; i--) {
			height[i] = isLeaf(i) ? constraint_.getLeafHeight(tree_.vertex(i).label_) : height[i] + gap_[i];
			if (i > 0) {
				height[parent_[i]] = Math.max(height[parent_[i]], height[i]);
			}
		}
		for (int i = 1; i < n; i++) {
			above_[i].length_ = constraint_.getExpectedSubstitutions(height[i], height[parent_[i]]);
		}
	}

	/** The internal nodes' gaps followed by the rate parameters; or the branch lengths. */
	private MultivariateFunction createFunction(final double[] x) {
		final boolean clock = constraint_.isClock();
		final int rates = constraint_.getNumberOfRateParameters();
		final int[] internal = new int[gap_.length];
		int count = 0;
		for (int i = clock ? 0 : 1; i < gap_.length; i++) {
			if (!clock || !isLeaf(i)) {
				x[count] = clock ? gap_[i] : above_[i].length_;
				internal[count++] = i;
			}
		}
		final int nodes = count;
		for (int r = 0; r < rates; r++) {
			x[nodes + r] = constraint_.getRateParameter(r);
		}
		return new MultivariateFunction() {
			public double evaluate(double[] argument) {
				for (int k = 0; k < nodes; k++) {
					if (clock) {
						gap_[internal[k]] = argument[k];
					} else {
						above_[internal[k]].length_ = argument[k];
					}
				}
				for (int r = 0; r < rates; r++) {
					constraint_.setRateParameter(r, argument[nodes + r]);
				}
				if (clock) {
					setLengths();
				}
				return -tree_.calculateLogLikelihood();
			}
			public int getNumArguments() {
				return nodes + rates;
			}
			public double getLowerBound(int k) {
				return k < nodes ? 0 : constraint_.getRateLowerLimit(k - nodes);
			}
			public double getUpperBound(int k) {
				return k < nodes ? (clock ? constraint_.getMaximumHeightGap() : 10) : constraint_.getRateUpperLimit(k - nodes);
			}
			public OrthogonalHints getOrthogonalHints() {
				return null;
			}
		};
	}

	/** One fit of the heights (or branch lengths) and rates; the best point found is kept. */
	private double optimiseTree(MultivariateMinimum minimiser, int fxFracDigits, int xFracDigits, MinimiserMonitor monitor) {
		double[] x = new double[gap_.length + constraint_.getNumberOfRateParameters()];
		MultivariateFunction f = createFunction(x);
		double[] start = new double[f.getNumArguments()];
		System.arraycopy(x, 0, start, 0, start.length);
		double before = f.evaluate(start);
		double[] point = new double[start.length];
		System.arraycopy(start, 0, point, 0, point.length);
		minimiser.findMinimum(f, point, fxFracDigits, xFracDigits, monitor);
		double after = f.evaluate(point);
		return -(after <= before ? after : f.evaluate(start));
	}

	/**
	 * Fits the heights and rates, round after round, until the stopping criteria say so.
	 * @return the log-likelihood reached
	 */
	public double optimiseAllSimple(StoppingCriteria stopper, MultivariateMinimum minimiser, int fxFracDigits,
			int xFracDigits, MinimiserMonitor monitor, AlgorithmCallback callback, LikelihoodObserver observer) {
		return optimiseAll(stopper, minimiser, null, fxFracDigits, xFracDigits, callback, observer, 1, null, monitor);
	}

	/**
	 * As optimiseAllSimple, also fitting the substitution model's parameters every
	 * modelRoundInterval-th round (the first round included).
	 */
	public double optimiseAllPlusSubstitutionModel(StoppingCriteria stopper, MultivariateMinimum rateMinimiser,
			MultivariateMinimum modelMinimiser, int fxFracDigits, int xFracDigits, AlgorithmCallback callback,
			LikelihoodObserver observer, int modelRoundInterval, MinimiserMonitor modelMonitor, MinimiserMonitor rateMonitor) {
		return optimiseAll(stopper, rateMinimiser, modelMinimiser, fxFracDigits, xFracDigits, callback, observer,
				modelRoundInterval, modelMonitor, rateMonitor);
	}

	private double optimiseAll(StoppingCriteria stopper, MultivariateMinimum rateMinimiser,
			MultivariateMinimum modelMinimiser, int fxFracDigits, int xFracDigits, AlgorithmCallback callback,
			LikelihoodObserver observer, int modelRoundInterval, MinimiserMonitor modelMonitor, MinimiserMonitor rateMonitor) {
		double best = Double.NEGATIVE_INFINITY;
		int round = 0;
		while (!stopper.isTimeToStop() && !callback.isPleaseStop()) {
			double score = optimiseTree(rateMinimiser, fxFracDigits, xFracDigits, rateMonitor);
			if (modelMinimiser != null && round % modelRoundInterval == 0) {
				score = tree_.optimiseModel(modelMinimiser, fxFracDigits, xFracDigits, modelMonitor);
			}
			best = Math.max(best, score);
			stopper.newIteration(score, best, true);
			observer.newLogLikelihood(score);
			callback.updateProgress(1 - 1.0 / (++round + 1));
		}
		callback.clearProgress();
		return tree_.calculateLogLikelihood();
	}

	/**
	 * Fits the substitution model's parameters on the tree as it is.
	 * @return the log-likelihood reached
	 */
	public double optimiseSubstitutionModels(MultivariateMinimum minimiser, int fxFracDigits, int xFracDigits,
			MinimiserMonitor monitor) {
		return tree_.optimiseModel(minimiser, fxFracDigits, xFracDigits, monitor);
	}

	/** The root of a copy of the tree, with branch lengths in expected substitutions. */
	public Node buildPALNodeES() {
		return tree_.toNode(tree_.vertex(0), null);
	}

	/** A copy of the tree, with branch lengths in expected substitutions. */
	public Tree buildPALTreeES() {
		return new SimpleTree(buildPALNodeES());
	}
}
