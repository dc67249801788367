package pebble.eval;

import pal.alignment.Alignment;
import pal.eval.LikelihoodCalculator;
import pal.math.OrthogonalHints;
import pal.substmodel.SubstitutionModel;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.tree.UnconstrainedTree;

/**
 * Base of the likelihood functions on an alignment, a tree and a substitution model. It works on
 * its own copy of the tree, whose branch lengths are the tree parameters, and on the model given
 * (not copied). By default the arguments are the tree parameters (if the tree is optimised)
 * followed by the model parameters (if the model is); subclasses may lay them out otherwise.
 * A tree that is already a ParameterizedTree is used as it is (not copied), with its own
 * parameters. Made with no data, it has no arguments and a subclass supplies evaluate().
 */
public abstract class AbstractLikelihoodFunction implements LikelihoodFunction, Cloneable {
	private Alignment alignment_;
	private ParameterizedTree tree_;
	private SubstitutionModel model_;
	private LCFactory lcFactory_;
	private transient LikelihoodCalculator calculator_;
	private boolean treeOptimised_, modelOptimised_;

	protected AbstractLikelihoodFunction() {
	}

	protected AbstractLikelihoodFunction(Alignment a, Tree t, SubstitutionModel m) {
		this(a, t, m, LCFactory.getGeneralLCFactory());
	}

	protected AbstractLikelihoodFunction(Alignment a, Tree t, SubstitutionModel m, LCFactory lcFactory) {
		this(a, t, m, lcFactory, true, true);
	}

	/**
	 * @throws LikelihoodException if a leaf of the tree has no sequence in the alignment
	 */
	protected AbstractLikelihoodFunction(Alignment a, Tree t, SubstitutionModel m, LCFactory lcFactory,
			boolean treeOptimised, boolean modelOptimised) {
		for (int i = 0; i < t.getExternalNodeCount(); i++) {
			String name = t.getExternalNode(i).getIdentifier().getName();
			if (a.whichIdNumber(name) < 0) {
				throw new LikelihoodException("Tree leaf " + name + " is not in the alignment");
			}
		}
		alignment_ = a;
		tree_ = t instanceof ParameterizedTree ? (ParameterizedTree)t : new UnconstrainedTree(t);
		model_ = m;
		lcFactory_ = lcFactory;
		treeOptimised_ = treeOptimised;
		modelOptimised_ = modelOptimised;
	}

	/** A copy with its own tree and model, at the same parameters. */
	protected AbstractLikelihoodFunction(AbstractLikelihoodFunction toCopy) {
		toCopy.copyInto(this);
	}

	private void copyInto(AbstractLikelihoodFunction copy) {
		copy.alignment_ = alignment_;
		copy.lcFactory_ = lcFactory_;
		copy.treeOptimised_ = treeOptimised_;
		copy.modelOptimised_ = modelOptimised_;
		copy.calculator_ = null;
		if (tree_ != null) {
			copy.tree_ = (ParameterizedTree)tree_.getCopy();
			copy.model_ = (SubstitutionModel)model_.clone();
		}
	}

	private LikelihoodCalculator getCalculator() {
		if (calculator_ == null) {
			calculator_ = lcFactory_.createLikelihoodCalculator(alignment_, tree_, model_);
		}
		return calculator_;
	}

	// ----------------------------------------------------------- tree and model parameters

	protected int getNumberOfTreeParameters() { return tree_ == null ? 0 : tree_.getNumParameters(); }
	protected double getTreeParameter(int i) { return tree_.getParameter(i); }
	protected void setTreeParameter(int i, double value) { tree_.setParameter(value, i); }
	protected double getTreeDefaultValue(int i) { return tree_.getDefaultValue(i); }
	protected double getTreeLowerLimit(int i) { return tree_.getLowerLimit(i); }
	protected double getTreeUpperLimit(int i) { return tree_.getUpperLimit(i); }
	protected OrthogonalHints getTreeOrthogonalHints() { return null; }

	protected int getNumberOfModelParameters() { return model_ == null ? 0 : model_.getNumParameters(); }
	protected double getModelParameter(int i) { return model_.getParameter(i); }
	protected void setModelParameter(int i, double value) { model_.setParameter(value, i); }
	protected double getModelDefaultValue(int i) { return model_.getDefaultValue(i); }
	protected double getModelLowerLimit(int i) { return model_.getLowerLimit(i); }
	protected double getModelUpperLimit(int i) { return model_.getUpperLimit(i); }
	protected OrthogonalHints getModelOrthogonalHints() { return model_ == null ? null : model_.getOrthogonalHints(); }

	// ----------------------------------------------------------- default argument layout

	private int getTreeArgumentCount() {
		return treeOptimised_ ? getNumberOfTreeParameters() : 0;
	}

	public int getArgumentCount() {
		return getTreeArgumentCount() + (modelOptimised_ ? getNumberOfModelParameters() : 0);
	}

	public double getDefaultArgument(int argument) {
		int tree = getTreeArgumentCount();
		return argument < tree ? getTreeDefaultValue(argument) : getModelDefaultValue(argument - tree);
	}

	public int getNumArguments() {
		return getArgumentCount();
	}

	public double[] getDefaultArguments() {
		double[] arguments = new double[getNumArguments()];
		for (int i = 0; i < arguments.length; i++) arguments[i] = getDefaultArgument(i);
		return arguments;
	}

	public double[] getCurrentArguments() {
		int tree = getTreeArgumentCount();
		double[] arguments = new double[getNumArguments()];
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = i < tree ? getTreeParameter(i) : getModelParameter(i - tree);
		}
		return arguments;
	}

	public double getLowerBound(int i) {
		int tree = getTreeArgumentCount();
		return i < tree ? getTreeLowerLimit(i) : getModelLowerLimit(i - tree);
	}

	public double getUpperBound(int i) {
		int tree = getTreeArgumentCount();
		return i < tree ? getTreeUpperLimit(i) : getModelUpperLimit(i - tree);
	}

	public OrthogonalHints getOrthogonalHints() {
		return null;
	}

	/** Sets the arguments flagged as changed. */
	protected void setupParams(double[] arguments, boolean[] changedArgs) {
		int tree = getTreeArgumentCount();
		for (int i = 0; i < getNumArguments(); i++) {
			if (changedArgs[i]) {
				if (i < tree) setTreeParameter(i, arguments[i]);
				else setModelParameter(i - tree, arguments[i]);
			}
		}
	}

	// ----------------------------------------------------------- evaluation

	/** The negative log likelihood at the current arguments. */
	public double evaluate() {
		return -getCalculator().calculateLogLikelihood();
	}

	public double evaluate(double[] arguments) {
		double[] current = getCurrentArguments();
		boolean[] changed = new boolean[current.length];
		for (int i = 0; i < current.length; i++) changed[i] = current[i] != arguments[i];
		setupParams(arguments, changed);
		return evaluate();
	}

	public double getCurrentLogLikelihood() {
		return -evaluate();
	}

	public double getLogLikelihood(double[] arguments) {
		return -evaluate(arguments);
	}

	public LikelihoodFunction getLikelihoodFunctionCopy() {
		try {
			AbstractLikelihoodFunction copy = (AbstractLikelihoodFunction)super.clone();
			copyInto(copy);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public Object getComponent(String componentName) {
		if (componentName.equals("tree")) return tree_;
		if (componentName.equals("model")) return model_;
		if (componentName.equals("alignment")) return alignment_;
		return null;
	}
}
