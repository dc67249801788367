package pebble.molevol;

import cebl.util.QuickTable;

import java.io.PrintWriter;
import java.io.StringWriter;

import pal.datatype.DataType;
import pal.math.OrthogonalHints;
import pal.misc.PalEventMulticaster;
import pal.misc.PalObjectEvent;
import pal.misc.PalObjectListener;
import pal.substmodel.RateMatrix;

//====================================================================================================================
/** This class approximates a rate matrix for computing substitution probabilities for short
 * branches. It caches the transition probabilities of the base matrix for branch lengths on a
 * particular discretisation. Any branch which has a length less than the maximum branch length for approximation
 * is mapped to the nearest discretisation point.
 */

public abstract class ApproximateMatrix implements RateMatrix
{
    private RateMatrix baseMatrix_;

    /**Cached transition probabilities, one per discretisation point.*/
    double [] [] [] currentStores_;

    /**The largest branch length (in horizontal time units) that is approximated; longer branches are computed exactly.*/
    double maximumApproximationBranchLength_;

    /**Used to evaluate more accuratly larger distances and as a return object.*/
    double [] [] exactStore_;

    /** These are transient so that they are not written during serialization.*/
    private transient PalObjectListener listeners_  = null;
    private transient PalObjectEvent defaultPalEvent_ = null;

    /**Keeps track of which discretisation points have been calculated for the current parameters*/
    QuickTable calculated_;

    /**This is the number of intervals over which the the transition probabilites will be calculated and saved for approximation*/
    int discretisation_;
    int dimension_;

    /**Used to shift the boundaries of the test intervals...*/
    double midSectionPoint_;
    //--------------------------------------------------------------------------------------------
    public ApproximateMatrix(RateMatrix baseMatrix, int discretisation, double maxApproximationBranchLength)
    {
        baseMatrix_ = baseMatrix;

        dimension_ = baseMatrix.getDimension();

        // find centre point of discretsation intervals..
        midSectionPoint_ = maxApproximationBranchLength/(2*discretisation);

        // discretisation must be positive. With 0, the interval width and midSectionPoint_ become
        // infinite.
        discretisation_ = discretisation;
        // There are discretisation + 1 slots because indices run from 0 to discretisation
        // inclusive: an arc equal to the maximum maps to slot discretisation.
        currentStores_ = new double[discretisation+1][dimension_][dimension_];
        // Marks which slots hold probabilities for the current parameters. It starts empty, so
        // every slot is computed on first use.
        calculated_ = new QuickTable(discretisation+1, false);
        exactStore_ = new double [dimension_][dimension_];
        maximumApproximationBranchLength_ = maxApproximationBranchLength;
    }

	/**Used for copy use only.*/
    private ApproximateMatrix(ApproximateMatrix toCopy, boolean dummy)
    {
        baseMatrix_ = (RateMatrix)toCopy.baseMatrix_.clone();
    }
    //--------------------------------------------------------------------------------------------
    public Object clone(){ throw new RuntimeException("Not implemented yet!"); }
    //--------------------------------------------------------------------------------------------
    public int getTypeID(){ return baseMatrix_.getTypeID(); }
    //--------------------------------------------------------------------------------------------
    public String getParameterName(int i){ return baseMatrix_.getParameterName(i); }
    //--------------------------------------------------------------------------------------------
    public String getUniqueName(){ return baseMatrix_.getUniqueName(); }
    //--------------------------------------------------------------------------------------------
    /** @return the dimension of this matrix
     */
    public int getDimension(){ return dimension_; }
    //--------------------------------------------------------------------------------------------
    /**
     * @return expected frequencies of states at equilibrium of the base matrix
     */
    public double [] getEquilibriumFrequencies(){ return baseMatrix_.getEquilibriumFrequencies(); }
    //--------------------------------------------------------------------------------------------
    /**
     * @return the matched frequency of the ith state
     */
    public double getEquilibriumFrequency(int i){ return baseMatrix_.getEquilibriumFrequency(i); }
    //--------------------------------------------------------------------------------------------
    /**
     * @return the matched DataType
     */
    public DataType getDataType(){ return baseMatrix_.getDataType(); }
    //--------------------------------------------------------------------------------------------
    /**
     * @return the relative rates of the base matrix
     */
    public double [] [] getRelativeRates(){ return baseMatrix_.getRelativeRates(); }
    //--------------------------------------------------------------------------------------------
    public double getTransitionProbability(int fromState, int toState)
    {
        // Reads the store filled by the last setDistance, whether that came from a cached slot or
        // an exact computation.
        return exactStore_ [fromState][toState];
    }
    //--------------------------------------------------------------------------------------------
    /** Fills the matrix, with the probabilities for transitions between states.
     * Probability(fromState -> toState) = theTransitionProbabilities[fromState][toState]
     */
    public void getTransitionProbabilities(double[][] probabilityStore)
    {
        // Copies out, so callers cannot alter the store or the cache through their array.
        pal.misc.Utils.copy(exactStore_, probabilityStore);
    }
    //--------------------------------------------------------------------------------------------
    public void setDistanceTranspose(double arc){ throw new RuntimeException("Not implemented yet!"); }
    //--------------------------------------------------------------------------------------------
    public void setDistance(double arc)
    {
        // Longer branches bypass the cache and are computed exactly at the given length.
        if(arc > maximumApproximationBranchLength_){baseMatrix_.setDistance(arc);
                                                      baseMatrix_.getTransitionProbabilities(exactStore_);
                                                }
        else
        {
                // Adding half an interval before truncating rounds to the nearest grid point. With
                // a maximum of 0.1 and discretisation 10 the step is 0.01, so arc 0.0149 gives
                // index 1 and 0.0151 gives index 2. arc is expected to be non-negative; below
                // minus half a step the index goes negative.
                int index = (int)((arc + midSectionPoint_)*discretisation_/maximumApproximationBranchLength_);
                // The base matrix is evaluated at the grid point, not at arc, so all arcs in the
                // same interval share one result.
                double adjustedArc = index*maximumApproximationBranchLength_/discretisation_;

                // Each slot is computed at most once per parameter setting.
                if(!calculated_.containsInt(index))
                {
                    // Leaves the base matrix set to the grid distance as a side effect.
                    baseMatrix_.setDistance(adjustedArc);
                    baseMatrix_.getTransitionProbabilities(currentStores_[index]);
                    calculated_.addValue(index);
                }
                // Copying keeps the cached slot intact when exactStore_ is later overwritten or
                // copied out.
                pal.misc.Utils.copy(currentStores_[index], exactStore_);
        }
    }
    //--------------------------------------------------------------------------------------------
    /**
     * A hint to describe which parameters are the most independent. Namely
     * the <i>i</i> that gives the typeOrthogonalHints_[<i>i</i>].
     * The hints describe independent but they do not specify the non-independent
     * parameters. If others are non-dependent then index <b>0</b> can be
     * assumed to be the most suitable.
     *
     * @return The hints
     */
    public OrthogonalHints getOrthogonalHints(){ return baseMatrix_.getOrthogonalHints(); }
    //--------------------------------------------------------------------------------------------
    /**
     * Scales the <code>eigenvalues</code> and <code>eigenvectors</code>
     * such that the rate matrix Q is normalized to 1 expected substitution per unit time.
     * Scaling should assure that sum _i pi|Q(i,i)| = 1
     */
    public abstract void scale(double scale);
    //--------------------------------------------------------------------------------------------
    /**Prints the matrix to the given stream.*/
    public void report(PrintWriter out){ baseMatrix_.report(out); }
    //--------------------------------------------------------------------------------------------
    /** Override this method to set the parameter but not perform an automatic scaling of eigen
     * parameters.
     */
    public abstract double setParametersNoScale(double[] parameters);
    //--------------------------------------------------------------------------------------------
    public int getNumParameters(){ return baseMatrix_.getNumParameters(); }
    //--------------------------------------------------------------------------------------------
    public void setParameter(double param, int index)
    {
        baseMatrix_.setParameter(param, index);
        // Cleared after the base matrix has changed, so no slot survives from the old parameters.
        // Slots are recomputed on demand by later setDistance calls.
        calculated_.setEmpty();
    }
    //--------------------------------------------------------------------------------------------
    public double getParameter(int index)
    {
        return baseMatrix_.getParameter(index);
    }
    //--------------------------------------------------------------------------------------------
    public void setParameterSE(double paramSE, int index){ baseMatrix_.setParameterSE(paramSE, index); }
    //--------------------------------------------------------------------------------------------
    /**
     *
     * @param index the index ofthe parameter
     * @return the lower limit of a parameter.
     */
    public double getLowerLimit(int index){ return baseMatrix_.getLowerLimit(index); }
    //--------------------------------------------------------------------------------------------
    /**
     *
     * @param index the index ofthe parameter
     * @return the upper limit of a parameter
     */
    public double getUpperLimit(int index){ return baseMatrix_.getUpperLimit(index); }
    //--------------------------------------------------------------------------------------------
    /**
     *
     * @param index the index ofthe parameter
     * @return the default value of a parameter
     */
    public double getDefaultValue(int index){ return baseMatrix_.getDefaultValue(index); }
    //--------------------------------------------------------------------------------------------
    public int getModelID(){ return baseMatrix_.getModelID(); }
    //--------------------------------------------------------------------------------------------
    public String toString()
    {
        StringWriter sw = new StringWriter();
        report(new PrintWriter(sw));
        return sw.toString();
    }
    //--------------------------------------------------------------------------------------------
    public void addPalObjectListener(PalObjectListener pol){ listeners_ = PalEventMulticaster.add(listeners_, pol ); }
    //--------------------------------------------------------------------------------------------
    public void removePalObjectListener(PalObjectListener pol){ listeners_ = PalEventMulticaster.remove(listeners_, pol); }
    //--------------------------------------------------------------------------------------------
    /** Fires a parametersChanged PalObjectEvent, reusing a single default event instance.
     */
    protected void fireParametersChangedEvent()
    {
        if(listeners_ != null)
        {
            if(defaultPalEvent_ == null) defaultPalEvent_ = new PalObjectEvent(this);
            listeners_.parametersChanged(defaultPalEvent_);
        }
    }
    //--------------------------------------------------------------------------------------------
    protected void fireParametersChangedEvent(PalObjectEvent pe)
    {
        if(listeners_ != null) listeners_.parametersChanged(pe);
    }
    //============================================================================================
}
//====================================================================================================================
