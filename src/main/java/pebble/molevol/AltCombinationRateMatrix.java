/*
 * A rate matrix whose relative rates are a weighted sum of its sub-matrices' relative rates, with
 * one weight per sub-matrix taken from a Weighting. On each setDistance the sum is rebuilt into
 * relativeRates_ and this object is passed to a MatrixExponential, which then answers every
 * transition probability query, so setDistance must run before getTransitionProbability or
 * getTransitionProbabilities. Parameter indices run over all sub-matrix parameters first, through
 * the base class, then over the weighting's parameters when includeWeightParameters_ is true.
 * Scaling, setParametersNoScale and clone are left to subclasses.
 */
package pebble.molevol;

import java.io.PrintWriter;
import java.io.Serializable;

import pal.mep.MutationRateModel;
import pal.misc.Parameterized;
import pal.misc.Report;
import pal.substmodel.MatrixExponential;
import pal.substmodel.RateMatrix;

import pebble.util.Weighting;

//====================================================================================================================
/**A rate matrix that linearly combines RateMatrices using the weights of a Weighting.
 */

public abstract class AltCombinationRateMatrix extends AbstractMultiRateMatrix
        implements RateMatrix, Parameterized, Report, Cloneable, Serializable
{
    /**
     * Supplies the per-matrix weights used in setDistance; when includeWeightParameters_ is true
     * its parameters follow the sub-matrix parameters in the combined list.
     */
    Weighting weighting_;

    /**A store of weighted rates after rat matrices have been setup*/
    double [] [] relativeRates_;

    /**If ture parameters of weightings are included..*/
    boolean includeWeightParameters_;

    /**
     * Built on this matrix; setDistance points it at the latest combined rates before setting the
     * distance.
     */
    MatrixExponential matrixExponential_;
    //--------------------------------------------------------------------------------------------
    /**Weighting parameters ARE included in this model*/
    public AltCombinationRateMatrix(RateMatrix[] matrices, Weighting weighting){ this(matrices, weighting, true); }
    //--------------------------------------------------------------------------------------------
    public AltCombinationRateMatrix(RateMatrix[] matrices, Weighting weighting, boolean includeWeightParameters)
    {
        // The base constructor builds the sub-matrix parameter lookups and registers this object
        // as a listener on each sub-matrix.
        super(matrices);

        weighting_ = weighting;
        includeWeightParameters_ = includeWeightParameters;

        // The combined store is sized to the largest sub-matrix dimension; for example,
        // sub-matrices of dimension 4 and 20 give a 20 by 20 store.
        int dimension = matrices[0].getDimension();
        for(int i=1; i<matrices.length; i++) dimension = Math.max(matrices[i].getDimension(), dimension);

        if(relativeRates_ == null || relativeRates_.length != dimension)
            relativeRates_ = new double[dimension][dimension];

        // Created last, so that relativeRates_ already exists when the exponential is given this
        // matrix.
        matrixExponential_ = new MatrixExponential(this);
    }
    //--------------------------------------------------------------------------------------------
    /**For cloning use only!*/
    protected AltCombinationRateMatrix(AltCombinationRateMatrix toCopy)
    {
        // Copies the sub-matrices and registers this new object as their listener.
        super(toCopy);
        // The weighting comes from getWeightingCopy rather than from sharing toCopy's field.
        weighting_ = toCopy.weighting_.getWeightingCopy();
        relativeRates_ = pal.misc.Utils.getCopy(toCopy.relativeRates_);

        includeWeightParameters_ = toCopy.includeWeightParameters_;
        // new exponential
        matrixExponential_ = new MatrixExponential(this);
    }
    //--------------------------------------------------------------------------------------------
    public double [] [] getRelativeRates(){ return relativeRates_; }
    //--------------------------------------------------------------------------------------------
    public double getTransitionProbability(int row, int column){ return matrixExponential_.getTransitionProbability(row, column); }
    //--------------------------------------------------------------------------------------------
    public void setDistanceTranspose(double arc){ throw new RuntimeException("Not implemented yet!"); }
    //--------------------------------------------------------------------------------------------
    /**Computes the weighted sum of the relative rates of the sub-matrices and sets the underlying matrix
     * exponential to compute transitions for the given branch length.
     * @param arc the branch length/time horizontal units
     */
    public void setDistance(double arc)
    {
        // Each call rebuilds relativeRates_ from the sub-matrices' current rates, so parameter
        // changes made since the last call are picked up here.
        RateMatrix [] matrices = getRateMatrices();

        // get Q values * weight
        double [] [] firstRR = matrices[0].getRelativeRates();

        // The loop bounds come from the store's size, not from the sub-matrices.
        int dimension = relativeRates_[0].length;


        // One weight per sub-matrix, indexed in the same order as the matrices.
        double [] weights = weighting_.getWeights(matrices.length);

        // The first sub-matrix overwrites the store, so that sums from an earlier call do not
        // carry over; the others are then added. For example, with weights 0.3 and 0.7 and rates 2
        // and 4 at one cell, the cell becomes 0.6, then 0.6 + 2.8 = 3.4.
        double weight = weights[0];
        for(int i=0; i<dimension; i++)
            for(int j=0; j<dimension; j++)
                relativeRates_[i][j] = weight*firstRR[i][j];

        // add remaining weighted matrices
        for(int m=1; m<matrices.length; m++)
        {
            double[][] rr = matrices[m].getRelativeRates();
            weight = weights[m];
            for(int i=0; i<dimension; i++)
                for(int j=0; j<dimension; j++)
                    relativeRates_[i][j] += weight*rr[i][j];
        }

        // now tell transitional probability object to occurr...
        matrixExponential_.setMatrix(this);
        // setMatrix is called before setDistance so that the probabilities are computed from the
        // freshly combined rates.
        matrixExponential_.setDistance(arc);
    }
    //--------------------------------------------------------------------------------------------
    /** Ignores the times and the mutation rate model and uses only the distance. */
    public void setDistance(double distance, double startTime, double endTime, MutationRateModel model)
	{
       // The start and end times and the mutation rate model do not affect the result.
       setDistance(distance);
	}
    //--------------------------------------------------------------------------------------------
    /** Fills the matrix, with the probabilities for transitions between states.
     * Probability(fromState -> toState) = theTransitionProbabilities[fromState][toState]
     */
    public void getTransitionProbabilities(double[][] probabilityStore)
    {
		// Holds the probabilities from the last setDistance call.
		matrixExponential_.getTransitionProbabilities(probabilityStore);
    }
    //--------------------------------------------------------------------------------------------
    public int getNumParametersImpl(){ return (includeWeightParameters_ ? weighting_.getNumParameters() : 0);  }
    //--------------------------------------------------------------------------------------------
    public void setParameterImpl(double param, int index)
	{
		// The index here is already offset past the sub-matrix parameters, so 0 is the first
		// weighting parameter.
		if(!includeWeightParameters_) throw new RuntimeException("Setting invalide parameter!");
        weighting_.setParameter(param, index);
	}
    //--------------------------------------------------------------------------------------------
    public double getParameterImpl(int index)
	{
		// With the flag false getNumParametersImpl reports 0, so only an index beyond the combined
		// count reaches this check.
		if(!includeWeightParameters_) throw new RuntimeException("Getting invalide parameter!");
        return weighting_.getParameter(index);
	}
    //--------------------------------------------------------------------------------------------
    public void setParameterSEImpl(double paramSE, int index){ weighting_.setParameterSE(paramSE, index); }
    //--------------------------------------------------------------------------------------------
    /**Calls weighting lowerLimit.*/
    public double getLowerLimitImpl(int index){ return weighting_.getLowerLimit(index); }
    //-------------------------------------------------------------------------------------------
    /**Calls weighting upperLimit.*/
    public double getUpperLimitImpl(int index){ return weighting_.getUpperLimit(index); }
    //-------------------------------------------------------------------------------------------
    /**Calls weighting defaultValue.*/
    public double getDefaultValueImpl(int index){ return weighting_.getDefaultValue(index); }
    //--------------------------------------------------------------------------------------------
    public void report(PrintWriter out)
    {
        // The weighting report comes first, followed by each sub-matrix in order.
        out.println("Combination Rate Matrix");
        out.println("\nWeighting info");
        weighting_.report(out);
        reportMatrices(out);
    }
    //--------------------------------------------------------------------------------------------
    public String getUniqueName(){ return "Combines ratematrices"; }
	//--------------------------------------------------------------------------------------------
	public String toXML(){ return "</MOO>"; }
    //--------------------------------------------------------------------------------------------
}
//====================================================================================================================
