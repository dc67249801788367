/*
 * Bundles the factories an optimisation run draws on: three minimiser factories, for top-level,
 * model-tree and MEP minimisation, plus a likelihood-calculator factory. Getters return the
 * factories themselves. Each generateNew method delegates to the matching factory, so whatever
 * that factory returns is passed back unchanged.
 */
package pebble.eval;

import pal.alignment.Alignment;
import pal.eval.LikelihoodCalculator;
import pal.math.MultivariateMinimum;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

public class OptimisationPackage {

	private MultivariateMinimum.Factory topLevelMinimiserFactory_;
	private MultivariateMinimum.Factory modelTreeMinimiserFactory_;
	private MultivariateMinimum.Factory mepMinimiserFactory_;
	private LCFactory                   lcFactory_;
	
	/**
	 * This constructor will create an optimisation package whose minimisers are all created by the same factory.
	 */
	public OptimisationPackage(final MultivariateMinimum.Factory minimiserFactory, final LCFactory lcFactory) {
		// One factory fills all three roles, so every minimiser of any kind comes from the same
		// source.
		this(minimiserFactory, minimiserFactory, minimiserFactory, lcFactory);
	}
	
	/**
	 * The general constructor, that allows different minimiser factories for the different uses of minimisers.
	 */
	public OptimisationPackage(final MultivariateMinimum.Factory topLevelMinimiserFactory, final MultivariateMinimum.Factory modelTreeMinimiserFactory, final MultivariateMinimum.Factory mepMinimiserFactory, final LCFactory lcFactory) {
		topLevelMinimiserFactory_   = topLevelMinimiserFactory;
		modelTreeMinimiserFactory_  = modelTreeMinimiserFactory;
		mepMinimiserFactory_        = mepMinimiserFactory;
		lcFactory_                  = lcFactory;
	}
	
	public final MultivariateMinimum.Factory getTopLevelMinimiserFactory()  {return topLevelMinimiserFactory_ ;}
	public final MultivariateMinimum.Factory getModelTreeMinimiserFactory() {return modelTreeMinimiserFactory_;}
	public final MultivariateMinimum.Factory getMEPMinimiserFactory()       {return mepMinimiserFactory_;      }
	public final LCFactory getLCFactory() {return lcFactory_;}
	
	/**
	 * Nothing is cached here; each call asks the factory again.
	 */
	public final MultivariateMinimum generateNewTopLevelMinimiser()  {return topLevelMinimiserFactory_.generateNewMinimiser();}
	public final MultivariateMinimum generateNewModelTreeMinimiser() {return modelTreeMinimiserFactory_.generateNewMinimiser();}
	public final MultivariateMinimum generateNewMEPMinimiser()       {return mepMinimiserFactory_.generateNewMinimiser();}
	/**
	 * The alignment, tree and model go straight to the stored LCFactory, which decides how the
	 * calculator is built.
	 */
	public final LikelihoodCalculator generateNewCalculator(final Alignment alignment, final Tree tree, final SubstitutionModel model) {
		return lcFactory_.createLikelihoodCalculator(alignment, tree, model);
	}
}
