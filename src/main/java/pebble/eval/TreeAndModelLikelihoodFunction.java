/*
 * Exposes the likelihood of an alignment as one function over a single argument vector. The vector
 * holds every tree parameter first and every model parameter after it, so an optimiser can tune
 * tree and model together. setupParams splits an incoming vector at that boundary, and
 * getDefaultArguments and getCurrentArguments build vectors in the same order. The bound lookups
 * shift the index by the tree parameter count. The nested factory builds these functions and
 * reports both tree and model as optimised.
 */
package pebble.eval;

import pal.alignment.Alignment;
import pal.math.OrthogonalHints;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

public final class TreeAndModelLikelihoodFunction
extends AbstractLikelihoodFunction
{
	public static final LikelihoodFunction.BasicFactory BASIC_FACTORY = new Factory();

	public TreeAndModelLikelihoodFunction(Alignment seqData, Tree tree, SubstitutionModel model)
	{
		super(seqData, tree, model);
	}

	public TreeAndModelLikelihoodFunction(Alignment seqData, Tree tree, SubstitutionModel model, LCFactory evalFactory)
	{
		super(seqData, tree, model, evalFactory);
	}
	public TreeAndModelLikelihoodFunction(TreeAndModelLikelihoodFunction oldFunc) {
		super(oldFunc);
	}
	/**
	 * Writes every tree and model parameter on each call without reading changedArgs. Model
	 * parameter i is read from position i plus the tree parameter count.
	 */
	protected void setupParams(double[] arguments, boolean[] changedArgs)
	{
		int treePar = getNumberOfTreeParameters();
		int modelPar = getNumberOfModelParameters();

		for (int i = 0; i < treePar; i++)
		{
			setTreeParameter(i, arguments[i]);
		}

		for (int i = 0; i < modelPar; i++)
		{
			setModelParameter(i, arguments[i + treePar]);
		}
	}

	public double[] getDefaultArguments()
	{
		int treePar = getNumberOfTreeParameters();
		int modelPar = getNumberOfModelParameters();
		double arr[] = new double[treePar + modelPar];

		for (int i = 0; i < treePar; i++)
		{
			arr[i] = getTreeDefaultValue(i);
		}

		for (int i = 0; i < modelPar; i++)
		{
			arr[i + treePar] = getModelDefaultValue(i);
		}

		return arr;
	}

	public double[] getCurrentArguments()
	{
		int treePar = getNumberOfTreeParameters();
		int modelPar = getNumberOfModelParameters();
		double arr[] = new double[treePar + modelPar];

		for (int i = 0; i < treePar; i++)
		{
			arr[i] = getTreeParameter(i);
		}

		for (int i = 0; i < modelPar; i++)
		{
			arr[i + treePar] = getModelParameter(i);
		}

		return arr;
	}

	public int getNumArguments()
	{
		return getNumberOfModelParameters() + getNumberOfTreeParameters();
	}

	/**
	 * With 3 tree parameters, index 2 gives tree limit 2, while index 4 gives model limit 1, since
	 * 4 - 3 = 1.
	 */
	public double getLowerBound(int i)
	{
		if (i < getNumberOfTreeParameters()) {
			return getTreeLowerLimit(i);
		} else {
                        return getModelLowerLimit(i - getNumberOfTreeParameters());
                }
	}

	public double getUpperBound(int i)
	{
		if (i < getNumberOfTreeParameters()) {
			return getTreeUpperLimit(i);
		} else {
                        return getModelUpperLimit(i - getNumberOfTreeParameters());
                }
	}

	/**
	 * Hints are joined with the tree block first. A missing side is replaced by null hints sized
	 * to its parameter count, so the model block keeps its offset. Null is returned only when
	 * neither side has hints.
	 */
	public OrthogonalHints getOrthogonalHints()
	{
		OrthogonalHints treeHints = getTreeOrthogonalHints();
		OrthogonalHints modelHints = getModelOrthogonalHints();
		
		if (treeHints == null)
		{
			if (modelHints == null)
			{
				return null;
			}
			else
			{
				return OrthogonalHints.Utils.getCombined(OrthogonalHints.Utils.getNull(), getNumberOfTreeParameters(), modelHints, getNumberOfModelParameters());
			}
		}
		else
		{
			if (modelHints == null)
			{
				return OrthogonalHints.Utils.getCombined(treeHints, getNumberOfTreeParameters(), OrthogonalHints.Utils.getNull(), getNumberOfModelParameters());
			}
			else
			{
				return OrthogonalHints.Utils.getCombined(treeHints, getNumberOfTreeParameters(), modelHints, getNumberOfModelParameters());
			}
		}
	}

	/**
	 * Returns a new object built by the copy constructor from this one.
	 */
	public LikelihoodFunction getLikelihoodFunctionCopy() {
                return new TreeAndModelLikelihoodFunction(this);
        }

	//---------------------------------------------------------------------
	//
	// Factory class
	//
	//---------------------------------------------------------------------

	private static final class Factory
        implements LikelihoodFunction.BasicFactory
        {
	        /**
	         * Argument order differs: generate takes the tree first, but the constructor takes the
	         * alignment first.
	         */
	        public LikelihoodFunction generate(Tree t, Alignment a, SubstitutionModel m, LCFactory evalFactory)
	        {
	                return new TreeAndModelLikelihoodFunction(a, t, m, evalFactory);
	        }
	
	        public boolean isModelOptimised()
	        {
	                return true;
	        }
	
	        public boolean isTreeOptimised()
	        {
	                return true;
	        }
        }
}
