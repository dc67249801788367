/*
 * Exposes the likelihood of an alignment as a function of the tree parameters only; evaluation
 * never sets model parameters. The argument vector maps one to one onto the tree parameters, so
 * defaults, current values, bounds and hints are all read from the tree side. The nested factory
 * reports the tree as optimised and the model as not.
 */
package pebble.eval;

import pal.alignment.Alignment;
import pal.math.OrthogonalHints;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

public final class TreeLikelihoodFunction
	extends AbstractLikelihoodFunction
	implements LikelihoodFunction
{
	public static final BasicFactory BASIC_FACTORY = new Factory();

	/*
	**	Constructors etc
	*/

	public TreeLikelihoodFunction(Alignment seqData, Tree tree, SubstitutionModel m) {
		super(seqData, tree, m);
	}

	public TreeLikelihoodFunction(Alignment seqData, Tree tree, SubstitutionModel m, LCFactory evalFactory) {
                super(seqData, tree, m, evalFactory);
        }

	/**
	 * Private, so copies come only through getLikelihoodFunctionCopy, which passes this instance
	 * to the shared copy constructor.
	 */
	private TreeLikelihoodFunction(TreeLikelihoodFunction oldFunc) {
		super(oldFunc);
	}

	//---------------------------------------------------------------------
	//
	// Methods from LikelihoodFunction
	//
	//---------------------------------------------------------------------
	
	
	public double[] getDefaultArguments() {
		double arr[] = new double[getNumberOfTreeParameters()];
		for (int i=0; i<arr.length; i++) {
			arr[i] = getTreeDefaultValue(i);
		}
		return arr;
	}
	

	public double[] getCurrentArguments() {
		double arr[] = new double[getNumberOfTreeParameters()];
		for (int i=0; i<arr.length; i++) {
			arr[i] = getTreeParameter(i);
		}
		return arr;
	}

	/**
	 * Only entries flagged in changedArgs are written, so unflagged tree parameters keep their
	 * current values. changedArgs must be at least as long as the tree parameter count, or the
	 * loop throws ArrayIndexOutOfBoundsException.
	 */
	protected void setupParams(double[] arguments, boolean[] changedArgs) {
		for( int i=0; i<getNumberOfTreeParameters(); i++) {
			if (changedArgs[i]) {
				setTreeParameter(i, arguments[i]);
			}
		}
	}
	
	public int getNumArguments()
	{
		return getNumberOfTreeParameters();
	}
		
	public double getLowerBound(int i)
	{
		return getTreeLowerLimit(i);
	}
	
	public double getUpperBound(int i)
	{
		return getTreeUpperLimit(i);
	}

	public OrthogonalHints getOrthogonalHints()
	{
		return getTreeOrthogonalHints();
	}

	public LikelihoodFunction getLikelihoodFunctionCopy() {
                return new TreeLikelihoodFunction(this);
        }


	/**
	 * Reports the argument count: a tree with 5 parameters prints as Tree Likelihood Function:5.
	 */
	public String toString() {
		return "Tree Likelihood Function:" + getNumArguments();
	}

	//---------------------------------------------------------------------
	//
	// Factory class
	//
	//---------------------------------------------------------------------

	private static final class Factory
        implements LikelihoodFunction.BasicFactory
        {
		
		public Factory(){
		
		}

        	public LikelihoodFunction generate(Tree t, Alignment a, SubstitutionModel m, LCFactory evalFactory)
	        {
			return new TreeLikelihoodFunction(a, t, m, evalFactory );
	        }
	
	        public boolean isModelOptimised()
	        {
	                return false;
	        }
	
	        public boolean isTreeOptimised()
	        {
	                return true;
	        }
        }
}
