/*
 * Builds maximum-likelihood solvers that fit a tree to an alignment under a chosen rate constraint
 * and substitution model. Each factory method wraps model_ in a likelihood model made with
 * SimpleLHCalculator's factory and picks a ConstraintModel: unconstrained, global clock,
 * delta-model based, fixed-rate dated tips or free-rate dated tips. It then hands that model, with
 * the rate and model minimiser factories, to SolverImpl or CISolverImpl. SolverImpl can run an
 * optional pre-optimisation round, then drives a GeneralLikelihoodSearcher until the score stops
 * changing, keeping the live searcher in currentSearcher_ and guarding its callback state with
 * lock_. CISolverImpl fits a free rate and then refits with the rate fixed just below and just
 * above it, estimating the rate's standard error from the curvature of the log likelihood. Result
 * getters reflect a fit only after a solve has run.
 */
package pebble.eval;

import pal.algorithmics.StoppingCriteria;
import pal.alignment.Alignment;
import pal.eval.MolecularClockLikelihoodModel;
import pal.eval.SimpleLHCalculator;
import pal.eval.SimpleMolecularClockLikelihoodModel;
import pal.eval.SimpleUnconstrainedLikelihoodModel;
import pal.math.MultivariateMinimum;
import pal.mep.DeltaModel;
import pal.misc.SampleInformation;
import pal.misc.TOCDSampleInformation;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.tree.TreeManipulator;
import pal.treesearch.ConstraintModel;
import pal.treesearch.FixedBSRDTGlobalClockModel;
import pal.treesearch.GeneralLikelihoodSearcher;
import pal.treesearch.GlobalClockModel;
import pal.treesearch.SRDTGlobalClockModel;
import pal.treesearch.UnconstrainedModel;

import pebble.tree.PebbleTree;

/** This is a class integrating a set of different
 *         classes implementing a treesearch like procedure.
 */
public class TreesearchBasedMLSolverFactory implements MLSolverFactory {

	/**
	 * Round count handed to the unchanged-score stopping criteria; SolverImpl's tree-plus-model
	 * search passes one fewer, that is 3.
	 */
	private static final int SAME_SCORE_ROUNDS = 4;
	/**
	 * Score tolerance handed to the same stopping criteria, so changes smaller than this count as
	 * unchanged.
	 */
	private static final double TOLERANCE = 1.0e-7;
	
	/** Offset used for the third point, needed to compute the second derivative*/
	private static final double TANGENT_OFFSET = 1.0e-5;
	
	/**
	 * Each optimisation run asks this factory for a new minimiser, so minimisers are not reused
	 * between runs or solvers.
	 */
	private final MultivariateMinimum.Factory rateMiniserFactory_;
	/**
	 * Supplies minimisers for the substitution model parameters, used only when a solver optimises
	 * the model.
	 */
	private final MultivariateMinimum.Factory modelMiniserFactory_;

	/**
	 * Wrapped into every likelihood model built here and attached to every Result and PebbleTree
	 * the solvers produce.
	 */
	private final SubstitutionModel model_;
	
	/** @param rateMiniserFactory : used for optimising the rates.
	 * @param modelMiniserFactory : used for optimising the substitutions model
	 * (if necessary).
	 * @param model : used for computing the likelihood and for generating
	 * substitutions models that are returned with solutions.
	 */
	public TreesearchBasedMLSolverFactory(MultivariateMinimum.Factory rateMiniserFactory
			, MultivariateMinimum.Factory modelMiniserFactory
			, SubstitutionModel model) {
		// All solvers created by this factory get these same factory and model references.
		rateMiniserFactory_ = rateMiniserFactory;
		modelMiniserFactory_ = modelMiniserFactory;
		model_ = model;
	}
	
	/* (non-Javadoc)
	 * @see pebble.eval.MLSolverFactory#generateGeneralTree(int, pal.tree.Tree, pal.alignment.Alignment, boolean)
	 */
	public MLSolver generateGeneralTree(final int type, final Tree t,
			final Alignment a, final boolean optimiseSubstitutionModel) {
		
		// Each case assigns both variables exactly once and the default case throws, so both are
		// definitely assigned at the return.
		final ConstraintModel constraintModel;
		final ConstraintModel preConstraintModel;
		switch(type) {
		// Type 1 selects a single global molecular clock over the whole tree.
		case 1 :
			{
				constraintModel 
					= new GlobalClockModel(
						SimpleMolecularClockLikelihoodModel
							.createInstance(SimpleLHCalculator.getFactory(), model_));
				preConstraintModel = null;
			}
			break;
		// Type 0 selects the unconstrained model, with no clock tying branch lengths together.
		case 0:
			{
				constraintModel = new UnconstrainedModel(
						SimpleUnconstrainedLikelihoodModel.createInstance(SimpleLHCalculator.getFactory(), model_));
				preConstraintModel = null;
			}
			break;
		default:
			// Any other value, for example 2, is rejected here before a solver is built.
			throw new IllegalArgumentException("Unsupported type:"+type);
		}
		// The tree is always optimised from here, the substitution model only when asked, and
		// mepBased is false.
		return new SolverImpl(t, a, constraintModel, preConstraintModel, true
				, optimiseSubstitutionModel, model_, false
				, rateMiniserFactory_, modelMiniserFactory_);
	}

	/* (non-Javadoc)
	 * @see pebble.eval.MLSolverFactory#generateGeneralTree(pal.tree.ParameterizedTree, pal.alignment.Alignment, boolean)
	 */
	public MLSolver generateGeneralTree(final ParameterizedTree t,
			final Alignment a,
			final boolean optimiseSubstituionModel) {
		// This overload always throws, so callers with a ParameterizedTree cannot use this
		// factory.
		throw new RuntimeException("Cannot do this!");
	}
	
	/** As generateGeneralTree, but only optimises the substitution model, not the tree.
	 * @param t  : base tree
	 * @param a : base alignment.
	 */
	public MLSolver generateGeneralModelOnly(final Tree t, final Alignment a) {
		// Uses the unconstrained model because the tree is held fixed and only the substitution
		// model is fitted.
		final ConstraintModel constraintModel = new UnconstrainedModel(
				SimpleUnconstrainedLikelihoodModel.createInstance(SimpleLHCalculator.getFactory(), model_));
		// The nine-argument constructor supplies a null pre-constraint model; treeOptimised false
		// with modelOptimised true routes simpleSolve to its model-only branch.
		return new SolverImpl(t, a, constraintModel, false
				, true, model_, false
				, rateMiniserFactory_, modelMiniserFactory_);		
	}
	
	/* (non-Javadoc)
	 * @see pebble.eval.MLSolverFactory#generateMEPTree(pal.tree.Tree, pal.alignment.Alignment, pal.misc.TimeOrderCharacterData, pal.mep.DeltaModel, boolean)
	 */
	public MLSolver generateMEPTree(final Tree t, final Alignment a,
			final TimeOrderCharacterData tocd, final DeltaModel deltaModel,
			final boolean optimiseSubstitutionModel) {
		// Writes the flag to standard output on every call.
		System.out.println("Doing mep :"+optimiseSubstitutionModel);
		// Sample times come from tocd; the delta model decides how they constrain the tree.
		final SampleInformation si = new TOCDSampleInformation(tocd);
		// The delta model builds the constraint from the sample information and a clock-based
		// likelihood model.
		final ConstraintModel constraintModel = deltaModel.buildConstraintModel(
				si, SimpleMolecularClockLikelihoodModel.createInstance(SimpleLHCalculator.getFactory(), model_));
		final ConstraintModel preConstraintModel = null;
		// Passes mepBased false, so isMEPBased reports false for this solver as well.
		return new SolverImpl(t, a, constraintModel, preConstraintModel, true
				, optimiseSubstitutionModel, model_, false
				, rateMiniserFactory_, modelMiniserFactory_);
	}
	
	/**
	 * Dated-tips clock solver where the substitution rate is held at the given rate instead of
	 * being estimated.
	 */
	public MLSolver generateFixedRateSRDTTree(final Tree t, final Alignment a,
			final TimeOrderCharacterData tocd, final double rate,
			final boolean optimiseSubstitutionModel) {
		final SampleInformation si = new TOCDSampleInformation(tocd);
		final ConstraintModel constraintModel = new FixedBSRDTGlobalClockModel(si
				, SimpleMolecularClockLikelihoodModel.createInstance(
						SimpleLHCalculator.getFactory(), model_)
				, rate); 
		final ConstraintModel preConstraintModel = null;
		return new SolverImpl(t, a, constraintModel, preConstraintModel, true
				, optimiseSubstitutionModel, model_, false
				, rateMiniserFactory_, modelMiniserFactory_);
	}
	
	
	/**
	 * Returns a CISolverImpl, which builds its own free-rate and fixed-rate dated-tips models from
	 * si and the clock likelihood model passed in on each solve.
	 */
	public MLSolver generateSRDTCISolver(final Tree t, final Alignment a,
			final TimeOrderCharacterData tocd, boolean optimiseModel) {
		final SampleInformation si = new TOCDSampleInformation(tocd);
		ConstraintModel constraintModel = new SRDTGlobalClockModel(si
				, SimpleMolecularClockLikelihoodModel.createInstance(
						SimpleLHCalculator.getFactory(), model_));
		final ConstraintModel preConstraintModel = new UnconstrainedModel(
				SimpleUnconstrainedLikelihoodModel.createInstance(SimpleLHCalculator.getFactory(), model_));
		return new CISolverImpl(t, a, si
				, SimpleMolecularClockLikelihoodModel.createInstance(SimpleLHCalculator.getFactory(), model_)
				, preConstraintModel, optimiseModel, model_, rateMiniserFactory_, modelMiniserFactory_);
	}
	
	/**
	 * Turns a constraint model into a text summary.
	 */
	private static interface InformationExtractor {
		public String getInfo(final ConstraintModel base);
	}
	
	/** Solver used by all other solvers creating instances.*/
	private final static class SolverImpl implements MLSolver {
		
		/**
		 * A null preConstraintModel_ means createSearcher skips the pre-optimisation round.
		 */
		private final ConstraintModel constraintModel_, preConstraintModel_;
		
		private final boolean treeOptimised_;
		private final boolean modelOptimised_;
		private final SubstitutionModel substitutionModel_;
		
		private final boolean mepBased_;
		
		private final Tree baseTree_;
		private final Alignment baseAlignment_;
		
		/**
		 * Written only at the end of simpleSolve while holding lock_; it stays 0.0 until the first
		 * solve completes.
		 */
		private double logLikelihood_;
		
		/**
		 * Null until the first solve, then replaced on each solve; getResultTree and
		 * createTreeSnapshot rebuild trees from whichever searcher it holds.
		 */
		private GeneralLikelihoodSearcher currentSearcher_;
		
		private final MultivariateMinimum.Factory rateMiniserFactory_;
		private final MultivariateMinimum.Factory modelMiniserFactory_;
		
		/**
		 * Non-null only while simpleSolve is running, so generatePebbleTree can report the latest
		 * likelihood from a run that is still in progress.
		 */
		private CallbackInterface callbackInterface_;
		
		/** Used for synchronisation.*/
		private final Object lock_ = new Object();
		
		public SolverImpl(final Tree baseTree, final Alignment baseAlignment
				, final ConstraintModel constraintModel
				, final boolean treeOptimised, final boolean modelOptimised
				, final SubstitutionModel model, final boolean mepBased
				, MultivariateMinimum.Factory rateMiniserFactory, MultivariateMinimum.Factory modelMiniserFactory) {
			// Delegates with a null pre-constraint model, so no pre-optimisation takes place.
			this(baseTree, baseAlignment, constraintModel, null, treeOptimised, modelOptimised, model
					, mepBased, rateMiniserFactory, modelMiniserFactory); 
		}
		
		/** This constructor includes a pre-optimisation step with
		 * preConstraintModel.
		 * @param baseTree
		 * @param baseAlignment
		 * @param constraintModel
		 * @param preConstraintModel
		 * @param treeOptimised
		 * @param modelOptimised
		 * @param model
		 * @param mepBased
		 * @param rateMiniserFactory
		 * @param modelMiniserFactory
		 */
		public SolverImpl(final Tree baseTree, final Alignment baseAlignment
				, final ConstraintModel constraintModel
				, final ConstraintModel preConstraintModel 
				, final boolean treeOptimised, final boolean modelOptimised
				, final SubstitutionModel model, final boolean mepBased
				, MultivariateMinimum.Factory rateMiniserFactory, MultivariateMinimum.Factory modelMiniserFactory) {
			// Prints the model flag to standard output for each solver built.
			System.out.println("Model optimised:"+modelOptimised);
			constraintModel_ = constraintModel;
			rateMiniserFactory_ = rateMiniserFactory;
			modelMiniserFactory_ = modelMiniserFactory;
			preConstraintModel_ = preConstraintModel;
			
			baseAlignment_ = baseAlignment;
			treeOptimised_ = treeOptimised;
			modelOptimised_ = modelOptimised;
			substitutionModel_ = model;
			
			mepBased_ = mepBased;
			// The search starts from this default rooting rather than the caller's rooting.
			baseTree_ = new TreeManipulator(baseTree).getDefaultRootTree();
		}
		
		/** Generates the searcher that is used by the solver.*/
		private final GeneralLikelihoodSearcher createSearcher(
				final CallbackInterface ci, final int fxFracDigits, final int xFracDigits) {
			
			// Topology the main searcher starts from: either the pre-search result or the rerooted
			// base tree.
			final Node startRoot;
			// With a pre-constraint model, runs one iteration of simple optimisation under it and
			// starts the main search from that tree.
			if ( preConstraintModel_ != null ) {
				System.out.println("With pre constraint!");
				final GeneralLikelihoodSearcher preSearch = new GeneralLikelihoodSearcher(baseTree_.getRoot()
						, baseAlignment_, preConstraintModel_);
				// Set before the pre-search runs, so currentSearcher_ already refers to the
				// running search during pre-optimisation.
				currentSearcher_ = preSearch;
				// An iteration count of 1 limits the pre-search to a single round.
				preSearch.optimiseAllSimple(
						StoppingCriteria.Utils.getIterationCount(1).newInstance(),
						rateMiniserFactory_.generateNewMinimiser(), fxFracDigits, xFracDigits, ci, ci, ci);
				startRoot = preSearch.buildPALNodeES();
			} else {
				startRoot = baseTree_.getRoot();
			}			
			// The main searcher is built from startRoot under constraintModel_ and not yet
			// optimised.
			return new GeneralLikelihoodSearcher(startRoot, baseAlignment_
					, constraintModel_);
		}
		
		/* (non-Javadoc)
		 * @see pebble.eval.MLSolver#simpleSolve(pebble.eval.MLSolver.Callback, int, int)
		 */
		public double simpleSolve(final Callback callback, final int fxFracDigits
				, final int xFracDigits) {
			 final CallbackInterface ci;
			 // Callback setup and searcher creation, including any pre-search, happen while
			 // holding lock_, so generatePebbleTree waits until both fields are set.
			 synchronized(lock_) {
				 callbackInterface_ = new CallbackInterface(callback, this);
				 currentSearcher_ = createSearcher(callbackInterface_, fxFracDigits, xFracDigits);
				 // Local copy used for the optimisation outside the lock, because the field is
				 // cleared once the run ends.
				 ci = callbackInterface_;
			 }
			 final double result;
			 // Tree and model gives a joint search stopping after 3 unchanged rounds; tree only
			 // gives a simple search after 4; model only optimises just the substitution model;
			 // neither throws.
			 if ( treeOptimised_ ) {
				 if ( modelOptimised_ ) {
					 System.out.println("Solving with model!");
					 result = currentSearcher_.optimiseAllPlusSubstitutionModel(
							 StoppingCriteria.Utils.getNonExactUnchangedScore(SAME_SCORE_ROUNDS-1, true, TOLERANCE).newInstance()
							 , rateMiniserFactory_.generateNewMinimiser(), modelMiniserFactory_.generateNewMinimiser()
							 , fxFracDigits, xFracDigits, ci, ci, 4, ci, ci);
				 } else {
					 result = currentSearcher_.optimiseAllSimple(
							 StoppingCriteria.Utils.getNonExactUnchangedScore(SAME_SCORE_ROUNDS, true
									 , TOLERANCE).newInstance()
							 , rateMiniserFactory_.generateNewMinimiser(), fxFracDigits, xFracDigits, ci, ci, ci);
				 }
			 } else {
				 if ( modelOptimised_ ) {
					 result = currentSearcher_.optimiseSubstitutionModels(modelMiniserFactory_.generateNewMinimiser()
							 , fxFracDigits, xFracDigits, ci);
				 } else {
					 // Reached only when both flags are false, which no factory method here
					 // produces.
					 throw new RuntimeException("Assertion error : nothing specified to be optimised!");
				 }
			 }
			 // Clearing the callback makes generatePebbleTree fall back to the stored
			 // logLikelihood_.
			 synchronized(lock_) {
				callbackInterface_ = null;
				logLikelihood_ = result;
			 }
			 return result;
		}

		/* (non-Javadoc)
		 * @see pebble.eval.MLSolver#generatePebbleTree()
		 */
		public PebbleTree generatePebbleTree() {
			synchronized(lock_) {
				// Reports the live likelihood during a solve and the stored result otherwise; the
				// tree comes from the current searcher.
				return PebbleTree.generate(getResultTree()
						, "Alternative, "+
						(modelOptimised_?"substitution model optimised":"substitution model not optimised")
						, "Rate Model:"+constraintModel_.getRateModelSummary()
						, ((callbackInterface_ != null)?callbackInterface_.getLastLogLikelihood():logLikelihood_)
						, substitutionModel_, modelOptimised_);
			}
		}

		public Result solve(Callback callback, int fxFracDigits, int xFracDigits) {
			// The snapshot is taken after the search ends, so it holds the fitted tree.
			final double logLikelihood = simpleSolve(callback, fxFracDigits, xFracDigits);
			return new SimpleResult(createTreeSnapshot(), substitutionModel_, logLikelihood);
		}

		public boolean isSubstitutionModelOptimised() {
			return modelOptimised_;
		}

		public boolean isTreeOptimised() {
			return treeOptimised_;
		}

		public boolean isMEPBased() {
			return mepBased_;
		}
		
		/**
		 * Always null for this solver.
		 */
		public MEPInfo getMEPInfo() {
			return null;
		}

		public Tree getResultTree() {
			// Rebuilds a tree from the searcher's current state; before any solve it returns the
			// rerooted base tree itself.
			if ( currentSearcher_ != null ) { 
				return currentSearcher_.buildPALTreeES();
			} else {
				return baseTree_;
			}
		}
		
		/** @return a copy of the resulting tree.*/
		public Tree createTreeSnapshot() {
			// Same logic as getResultTree, so the two return equal results here.
			if ( currentSearcher_ != null ) { 
				return currentSearcher_.buildPALTreeES();
			} else {
				return baseTree_;
			}
		}

		public SubstitutionModel getSubstitutionModel() {
			return substitutionModel_;
		}

		/**
		 * Fixed label, shared with CISolverImpl.
		 */
		public String getSolutionMethod() {
			return "Alternative magic.";
		}
		
		
	}
	
	/** Simple message implementation.*/
	private static final class SimpleMessage implements InformationExtractor {

		private final String message_;
		
		public SimpleMessage(String message) {
			message_ = message;
		}
		
		/**
		 * Ignores the model it is given and returns the stored text.
		 */
		public String getInfo(ConstraintModel base) {
			return message_;
		}
		
	}
	
	/** Extractor based on a dated one rate model.*/
	private static final class SingleRateInformationExtractor 
			implements InformationExtractor {
		
		private final SRDTGlobalClockModel base_;

		private SingleRateInformationExtractor(final SRDTGlobalClockModel base) {
			base_ = base;
		}
		
		/* (non-Javadoc)
		 * @see pebble.eval.TreesearchBasedMLSolverFactory.InformationExtractor#getInfo(pal.treesearch.ConstraintModel)
		 */
		public String getInfo(ConstraintModel base) {
			// Identity comparison: the extractor only answers for the exact model instance it was
			// built with.
			if ( base_ != base ) {
				throw new RuntimeException("Assertion error : different base");
			}			
			return "Single Rate Dated Tips - inferred rate:"+base_.getSubstitutionRate();
		}
		
	}
	
	/** Single rate dated tips solver that also estimates the standard error of the rate.*/
	private final static class CISolverImpl implements MLSolver {
		
		private final ConstraintModel preConstraintModel_;
		
		private final boolean modelOptimised_;
		/**
		 * Shared by the free-rate model and both fixed-rate models built in each simpleSolve.
		 */
		private final MolecularClockLikelihoodModel.Instance likelihoodModel_;
		private final SubstitutionModel substitutionModel_;
		private final SampleInformation sampleInformation_;
		
		private final Tree baseTree_;
		private final Alignment baseAlignment_;
		
		/**
		 * Holds the free-rate fit's log likelihood after simpleSolve and 0.0 before it.
		 */
		private double logLikelihood_;
		
		/**
		 * The rate estimated by the free-rate fit and its approximate standard error; both are 0.0
		 * until simpleSolve finishes.
		 */
		private double rate_;
		private double standardError_;
		
		private GeneralLikelihoodSearcher currentSearcher_;
		
		private final MultivariateMinimum.Factory rateMiniserFactory_;
		private final MultivariateMinimum.Factory modelMiniserFactory_;
		
		/**
		 * Tree from the free-rate fit, captured before the fixed-rate searches replace
		 * currentSearcher_; null until simpleSolve completes.
		 */
		private Tree finalTree_;
				
		/** Constructor.*/
		public CISolverImpl(final Tree baseTree
				, final Alignment baseAlignment, final SampleInformation sampleInformation
				, final MolecularClockLikelihoodModel.Instance likelihoodModel
				, final ConstraintModel preConstraintModel 
				, final boolean modelOptimised
				, final SubstitutionModel model
				, MultivariateMinimum.Factory rateMiniserFactory
				, MultivariateMinimum.Factory modelMiniserFactory) {
			sampleInformation_ = sampleInformation;
			likelihoodModel_ = likelihoodModel;
			
			rateMiniserFactory_ = rateMiniserFactory;
			modelMiniserFactory_ = modelMiniserFactory;
			preConstraintModel_ = preConstraintModel;
			
			baseAlignment_ = baseAlignment;
			modelOptimised_ = modelOptimised;
			substitutionModel_ = model;
			
			baseTree_ = new TreeManipulator(baseTree).getDefaultRootTree();
		}
		
		public double simpleSolve(Callback callback, final int fxFracDigits, final int xFracDigits) {
			// One callback receives progress from all three searches.
			final CallbackInterface ci = new CallbackInterface(callback, this);
			// All three searches start from this same rerooted base tree, not from each other's
			// results.
			final Node startRoot = baseTree_.getRoot();
			
			// Free-rate dated-tips model; its rate is estimated during the search and read back
			// afterwards.
			final SRDTGlobalClockModel baseModel 
				= new SRDTGlobalClockModel(sampleInformation_, likelihoodModel_);
			currentSearcher_ = new GeneralLikelihoodSearcher(startRoot
					, baseAlignment_
					, baseModel);
			
			final double result;
			// Only this free-rate fit can optimise the substitution model; the two fixed-rate fits
			// that follow use the simple search.
			if ( modelOptimised_ ) {
				result = currentSearcher_.optimiseAllPlusSubstitutionModel(
						 StoppingCriteria.Utils.getNonExactUnchangedScore(SAME_SCORE_ROUNDS, true, TOLERANCE).newInstance()
						 , rateMiniserFactory_.generateNewMinimiser(), modelMiniserFactory_.generateNewMinimiser()
						 , fxFracDigits, xFracDigits, ci, ci, 4, ci, ci);
			} else {
				 result = currentSearcher_.optimiseAllSimple(
						 StoppingCriteria.Utils.getNonExactUnchangedScore(SAME_SCORE_ROUNDS, true, TOLERANCE).newInstance()
						 , rateMiniserFactory_.generateNewMinimiser(), fxFracDigits, xFracDigits, ci, ci, ci);
			}
			// Must run before currentSearcher_ is replaced, otherwise the result tree would come
			// from the upper fixed-rate fit.
			finalTree_ = createTreeSnapshot();
			
			// Standard error of the rate from the curvature of the likelihood,
			// using optimisations with the rate fixed just below and above the estimate
			final double rate = baseModel.getSubstitutionRate();
			final double offset = TANGENT_OFFSET;
			// Lower point, rate is not allowed to become negative
			final double lowerRate = Math.max(rate-offset, 0);
			// The real lower step; it equals offset unless the rate was clamped at zero.
			final double lowerOffset = rate-lowerRate;
			final FixedBSRDTGlobalClockModel lowerModel = new FixedBSRDTGlobalClockModel(sampleInformation_
					, likelihoodModel_, lowerRate);
			currentSearcher_ = new GeneralLikelihoodSearcher(startRoot
					, baseAlignment_, lowerModel);
			
 			// Best log likelihood with the rate held at lowerRate, with all other parameters
 			// re-optimised.
 			final double lowerLLH = currentSearcher_.optimiseAllSimple(
						 StoppingCriteria.Utils.getNonExactUnchangedScore(SAME_SCORE_ROUNDS, true, TOLERANCE).newInstance()
						 , rateMiniserFactory_.generateNewMinimiser(), fxFracDigits, xFracDigits, ci, ci, ci);
 			
 			
			final FixedBSRDTGlobalClockModel upperModel = new FixedBSRDTGlobalClockModel(sampleInformation_
					, likelihoodModel_, rate+offset);
			
			currentSearcher_ = new GeneralLikelihoodSearcher(startRoot
					, baseAlignment_, upperModel);
			// Best log likelihood with the rate held at rate+offset; the upper step is never
			// clamped.
			final double upperLLH = currentSearcher_.optimiseAllSimple(
						 StoppingCriteria.Utils.getNonExactUnchangedScore(SAME_SCORE_ROUNDS, true, TOLERANCE).newInstance()
						 , rateMiniserFactory_.generateNewMinimiser(), fxFracDigits, xFracDigits, ci, ci, ci);
			// Writes the three log likelihoods to standard output.
			System.out.println(""+lowerLLH+"    "+result+"    "+upperLLH);
			// Slopes of the log likelihood on each side of the estimate, each divided by its own
			// step width.
			final double leftTangent = (result-lowerLLH)/lowerOffset;
			final double rightTangent = (upperLLH-result)/offset;
			// Second difference of the log likelihood in the rate over possibly unequal spacing.
			// With equal spacing it equals (upperLLH - 2*result + lowerLLH)/offset². For example,
			// with result -100.0, lowerLLH and upperLLH both -100.00002, and offset 1e-5, the
			// tangents are 2 and -2, so the second derivative is -4/1e-5 = -400000.
			final double secondDerivative = (rightTangent-leftTangent)/((offset+lowerOffset)/2);
			
			rate_ = rate;
			// Standard error is 1/sqrt(-curvature): the -400000 example gives about 1/632.46,
			// roughly 0.00158; zero curvature gives infinity and positive curvature gives NaN.
			standardError_ = 1/(Math.sqrt(-secondDerivative));
			
			// The stored and returned likelihood is the free-rate fit's, not that of either
			// fixed-rate fit.
			logLikelihood_ = result;
			return result;
		}

		public PebbleTree generatePebbleTree() {
			// Reports the rate, standard error and likelihood stored by the last simpleSolve.
			return PebbleTree.generate(getResultTree()
					, "Alternative, "+
					(modelOptimised_?"substitution model optimised":"substitution model not optimised")
					, ("Rate Model: Single Rate Dated Tips with approximate standard error"+
							" <ul><li>Rate:"+rate_+"</li><li>Standard error:"+standardError_+"</li></ul>")
					, logLikelihood_, substitutionModel_, modelOptimised_);
		}

		public Result solve(Callback callback, int fxFracDigits, int xFracDigits) {
			// The free-rate fit, not the later fixed-rate searches, belongs to the likelihood.
			final double logLikelihood = simpleSolve(callback, fxFracDigits, xFracDigits);
			// getResultTree returns finalTree_ itself, so the Result shares that tree instance.
			return new SimpleResult(getResultTree(), substitutionModel_, logLikelihood);
		}

		public boolean isSubstitutionModelOptimised() {
			return modelOptimised_;
		}

		/**
		 * Constant true for this solver.
		 */
		public boolean isTreeOptimised() {
			return true;
		}

		/**
		 * Constant true for this solver.
		 */
		public boolean isMEPBased() {
			return true;
		}
		
		public MEPInfo getMEPInfo() {
			return null;
		}

		/** Doesn't return a copy!*/
		public Tree getResultTree() {
			// Null until simpleSolve has completed.
			return finalTree_;			
		}
		
		/** @return a copy of the resulting tree.*/
		public Tree createTreeSnapshot() {
			// After a solve, currentSearcher_ holds the upper fixed-rate search, so this snapshot
			// reflects the rate+offset fit rather than finalTree_.
			if ( currentSearcher_ != null ) { 
				return currentSearcher_.buildPALTreeES();
			} else {
				return baseTree_;
			}
		}

		public SubstitutionModel getSubstitutionModel() {
			return substitutionModel_;
		}

		public String getSolutionMethod() {
			// Fixed label, shared with SolverImpl.
			return "Alternative magic.";
		}
		
		
	}
}
