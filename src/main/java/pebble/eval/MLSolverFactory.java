package pebble.eval;

import pal.alignment.Alignment;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalHints;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.ClockTree;
import pal.tree.ParameterizedTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.UnconstrainedTree;

import pebble.tree.DeltaModelTree;
import pebble.tree.PebbleTree;

/**
 * Makes solvers for the kinds of tree the ML dialogs offer.
 */
public interface MLSolverFactory {

	/** type 0: unconstrained branch lengths, 1: clock tree. */
	MLSolver generateGeneralTree(int type, Tree t, Alignment a, boolean optimiseSubstitutionModel);

	MLSolver generateGeneralTree(ParameterizedTree t, Alignment a, boolean optimiseSubstitutionModel);

	/** Fits the substitution model on the tree as given. */
	MLSolver generateGeneralModelOnly(Tree t, Alignment a);

	/** Dated leaves placed by a delta model, whose parameters are fitted with the tree. */
	MLSolver generateMEPTree(Tree t, Alignment a, TimeOrderCharacterData tocd, DeltaModel deltaModel,
		boolean optimiseSubstitutionModel);

	/** Dated leaves at a single known rate. */
	MLSolver generateFixedRateSRDTTree(Tree t, Alignment a, TimeOrderCharacterData tocd, double rate,
		boolean optimiseSubstitutionModel);

	/** Dated leaves at a single rate that is fitted with the tree. */
	MLSolver generateSRDTCISolver(Tree t, Alignment a, TimeOrderCharacterData tocd, boolean optimiseModel);

	public static final class Utils {
		/** One minimiser works on all the arguments at once. */
		public static final MLSolverFactory getSimpleSolver(final MultivariateMinimum.Factory minimiserFactory,
				LCFactory lcFactory, SubstitutionModel model) {
			return new FunctionBased(lcFactory, model, "Simple") {
				double minimise(MultivariateFunction f, double[] x, int split, MLSolver.CallbackInterface ci,
						int fxFracDigits, int xFracDigits) {
					return minimiserFactory.generateNewMinimiser().findMinimum(f, x, fxFracDigits, xFracDigits, ci);
				}
			};
		}
	}

	/**
	 * Solvers that minimise a likelihood function whose arguments are the tree parameters (the
	 * first split of them) followed by the substitution model's. Each solver works on its own
	 * copy of the model.
	 */
	public static abstract class FunctionBased implements MLSolverFactory {
		private final LCFactory lcFactory_;
		private final SubstitutionModel model_;
		private final String method_;

		FunctionBased(LCFactory lcFactory, SubstitutionModel model, String method) {
			lcFactory_ = lcFactory;
			model_ = model;
			method_ = method;
		}

		/**
		 * Minimises f from x, leaving the minimum in x, and returns its value; the arguments below
		 * split belong to the tree, the rest to the model.
		 */
		abstract double minimise(MultivariateFunction f, double[] x, int split, MLSolver.CallbackInterface ci,
			int fxFracDigits, int xFracDigits);

		public MLSolver generateGeneralTree(int type, Tree t, Alignment a, boolean optimiseSubstitutionModel) {
			switch (type) {
				case 0: return new Solver(new UnconstrainedTree(t), a, true, optimiseSubstitutionModel);
				case 1: return new Solver(new ClockTree(t), a, true, optimiseSubstitutionModel);
				default: throw new IllegalArgumentException("Unsupported type:" + type);
			}
		}

		public MLSolver generateGeneralTree(ParameterizedTree t, Alignment a, boolean optimiseSubstitutionModel) {
			return new Solver(t, a, true, optimiseSubstitutionModel);
		}

		public MLSolver generateGeneralModelOnly(Tree t, Alignment a) {
			return new Solver(new UnconstrainedTree(t), a, false, true);
		}

		public MLSolver generateMEPTree(Tree t, Alignment a, TimeOrderCharacterData tocd, DeltaModel deltaModel,
				boolean optimiseSubstitutionModel) {
			return new Solver(new DeltaModelTree(new SimpleTree(t), tocd, deltaModel, true), a, true,
				optimiseSubstitutionModel);
		}

		public MLSolver generateFixedRateSRDTTree(Tree t, Alignment a, TimeOrderCharacterData tocd, double rate,
				boolean optimiseSubstitutionModel) {
			return generateMEPTree(t, a, tocd, DeltaModel.Utils.getMutationRateModelBased(
				ConstantMutationRate.getFixedFactory(rate, tocd.getUnits())), optimiseSubstitutionModel);
		}

		public MLSolver generateSRDTCISolver(Tree t, Alignment a, TimeOrderCharacterData tocd, boolean optimiseModel) {
			return generateMEPTree(t, a, tocd, DeltaModel.Utils.getMutationRateModelBased(
				ConstantMutationRate.getFreeFactory(tocd.getUnits(), tocd.getSuggestedMaximumMutationRate())),
				optimiseModel);
		}

		private final class Solver implements MLSolver {
			private final ParameterizedTree tree_;
			private final SubstitutionModel model_;
			private final boolean treeOptimised_, modelOptimised_;
			private final AbstractLikelihoodFunction function_;
			private double logLikelihood_ = Double.NEGATIVE_INFINITY;

			Solver(ParameterizedTree tree, Alignment a, boolean treeOptimised, boolean modelOptimised) {
				tree_ = tree;
				model_ = (SubstitutionModel)FunctionBased.this.model_.clone();
				treeOptimised_ = treeOptimised;
				modelOptimised_ = modelOptimised;
				function_ = new AbstractLikelihoodFunction(a, tree_, model_, lcFactory_, treeOptimised, modelOptimised) {};
			}

			public double simpleSolve(Callback callback, int fxFracDigits, int xFracDigits) {
				CallbackInterface ci = new CallbackInterface(callback, this);
				double[] x = function_.getCurrentArguments();
				int split = treeOptimised_ ? function_.getNumberOfTreeParameters() : 0;
				minimise(function_, x, split, ci, fxFracDigits, xFracDigits);
				logLikelihood_ = function_.getLogLikelihood(x);
				ci.newLogLikelihood(logLikelihood_);
				return logLikelihood_;
			}

			public Result solve(Callback callback, int fxFracDigits, int xFracDigits) {
				double logLikelihood = simpleSolve(callback, fxFracDigits, xFracDigits);
				return new SimpleResult(createTreeSnapshot(), model_, logLikelihood);
			}

			public PebbleTree generatePebbleTree() {
				return PebbleTree.generate(createTreeSnapshot(), getSolutionMethod(), tree_.getParameterizationInfo(),
					logLikelihood_, model_, modelOptimised_);
			}

			public boolean isSubstitutionModelOptimised() { return modelOptimised_; }
			public boolean isTreeOptimised() { return treeOptimised_; }
			public boolean isMEPBased() { return tree_ instanceof DeltaModelTree; }
			public MEPInfo getMEPInfo() { return null; }
			public Tree getResultTree() { return tree_; }
			public Tree createTreeSnapshot() { return new SimpleTree(tree_); }
			public SubstitutionModel getSubstitutionModel() { return model_; }
			public String getSolutionMethod() { return method_; }
		}
	}

	/**
	 * The arguments from..to-1 of a base function, the others held at their values in x.
	 */
	public static final class Block implements MultivariateFunction {
		private final MultivariateFunction base_;
		private final double[] x_;
		private final int from_, to_;

		public Block(MultivariateFunction base, double[] x, int from, int to) {
			base_ = base;
			x_ = x;
			from_ = from;
			to_ = to;
		}

		/** The block's own arguments, as they are in x. */
		public double[] getArguments() {
			double[] arguments = new double[to_ - from_];
			System.arraycopy(x_, from_, arguments, 0, arguments.length);
			return arguments;
		}

		public double evaluate(double[] argument) {
			System.arraycopy(argument, 0, x_, from_, argument.length);
			return base_.evaluate(x_);
		}

		public int getNumArguments() { return to_ - from_; }
		public double getLowerBound(int n) { return base_.getLowerBound(n + from_); }
		public double getUpperBound(int n) { return base_.getUpperBound(n + from_); }
		public OrthogonalHints getOrthogonalHints() { return null; }
	}
}
