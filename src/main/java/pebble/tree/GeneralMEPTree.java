/*
 * Adapts a PAL tree into a ParameterizedTree whose parameters are owned by a
 * TreeParameterizationPAL built over the tree's root. The constructors all funnel into the
 * factory-taking one, supplying a default coalescent factory or turning a boolean into a
 * parameterization mode. Reads, limits and standard errors are delegated unchanged, while each
 * parameter write is followed by a node-height adjustment.
 */
package pebble.tree;

import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;

public class GeneralMEPTree extends ParameterizedTree.ParameterizedTreeBase
	implements ParameterizedTree
{
	/**
	 * Built from the root of the tree given to the constructor; every parameter query and write
	 * goes through it.
	 */
	TreeParameterizationPAL 	treeParameterization_;
	
	public GeneralMEPTree(Tree t, MutationRateModel model, TimeOrderCharacterData tocd, double maximumBranchLength, boolean includeModelParameters) {
		// Uses AndrewsCP.Factory.INSTANCE as the coalescent model when none is given.
		this(t, model, tocd, maximumBranchLength, AndrewsCP.Factory.INSTANCE , includeModelParameters);
	}

	public GeneralMEPTree(Tree t, MutationRateModel model, TimeOrderCharacterData tocd, double maximumBranchLength, CoalescentParameterizationPAL.CPFactory coalescentModel, boolean includeModelParameters) {
		// A true flag selects mode INCLUDE_ALL_PARAMETERS and a false flag selects mode
		// INCLUDE_COALESCENT_MODEL_PARAMETERS_ONLY.
		this(t, TreeParameterizationPAL.Utils.createSimple(model, tocd, maximumBranchLength, coalescentModel, includeModelParameters ? TreeParameterizationPAL.Utils.INCLUDE_ALL_PARAMETERS : TreeParameterizationPAL.Utils.INCLUDE_COALESCENT_MODEL_PARAMETERS_ONLY));
	}
	/**
	 * The mode picks which parameters the simple parameterization exposes, alongside the model,
	 * data and branch-length cap.
	 */
	public GeneralMEPTree(Tree t, MutationRateModel model, TimeOrderCharacterData tocd, double maximumBranchLength, CoalescentParameterizationPAL.CPFactory coalescentModel, int mode) {
		this(t, TreeParameterizationPAL.Utils.createSimple(model, tocd, maximumBranchLength, coalescentModel, mode));
	}

	public GeneralMEPTree(Tree t, TreeParameterizationPAL.TPFactory treeModel) {
		super(t);
		treeParameterization_ = treeModel.createTreeParameterization(t.getRoot());
		
	}

	protected GeneralMEPTree(GeneralMEPTree toCopy) {
		super(toCopy);
		// The parameterization is copied against the root that this object's getBaseTree() returns
		// once super(toCopy) has run.
		treeParameterization_ = toCopy.treeParameterization_.getCopy(getBaseTree().getRoot());
	}
	public int getNumParameters() { return treeParameterization_.getNumParameters(); }
	/**
	 * Heights are recomputed after every single write, so setting n parameters costs n
	 * adjustments, but the tree matches the parameters after each call.
	 */
	public void setParameter(double param, int n) {
		treeParameterization_.setParameter(param, n);
		treeParameterization_.adjustNodeHeights();
	}
	public double getParameter(int n) { return treeParameterization_.getParameter(n); }
	public double getLowerLimit(int n) { return treeParameterization_.getLowerLimit(n); }
	public double getDefaultValue(int n) { return treeParameterization_.getDefaultValue(n); }
	public void setParameterSE(double paramSE, int n) { treeParameterization_.setParameterSE(paramSE, n); }
	public double getUpperLimit(int n) { return treeParameterization_.getUpperLimit(n); }
	
	 public Tree getCopy() { return new GeneralMEPTree(this); }
	public Object clone() { return getCopy(); }
	public String getParameterizationInfo() { return "General MEP Tree"; }
}
