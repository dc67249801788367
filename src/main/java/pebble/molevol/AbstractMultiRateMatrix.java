package pebble.molevol;

import java.io.PrintWriter;
import java.io.Serializable;

import pal.datatype.DataType;
import pal.math.OrthogonalHints;
import pal.misc.PalEventMulticaster;
import pal.misc.PalObjectEvent;
import pal.misc.PalObjectListener;
import pal.misc.Parameterized;
import pal.misc.Report;
import pal.substmodel.RateMatrix;
import pal.substmodel.RateMatrixUtils;

//====================================================================================================================
/**Base class for a RateMatrix built from several sub-matrices. The parameters of all sub-matrices are exposed as one
 * combined parameter list, followed by any parameters added by subclasses.
 */

public abstract class AbstractMultiRateMatrix
        implements PalObjectListener, RateMatrix, Parameterized, Report, Cloneable, Serializable
{
    /**
     * The first sub-matrix stands in for the whole for type, model, dimension, data type,
     * frequencies and relative rates, so the array must be non-empty.
     */
    private RateMatrix [] matrices_;

    /**The ith value is the index of the first combined parameter belonging to the ith matrix; subtracting it from a
     * combined parameter index gives the parameter index within that matrix.*/
    private int [] matrixParameterLookup_;

    /**The ith value has the index of the matrix for the ith parameter stored here.*/
    private int [] parameterMatrixLookup_;

    /**
     * Names are copied from the sub-matrices when the lookups are built, so this list is a
     * snapshot taken at construction.
     */
    String [] parameterNames_ = null;

    /** These are transient so that they are not written during serialization.*/
    private transient PalObjectListener listeners_  = null;
    /**
     * Created lazily by the fire methods. Because it is transient, it is null again after
     * deserialization, which the same null check covers.
     */
    private transient PalObjectEvent defaultPalEvent_ = null;

    //--------------------------------------------------------------------------------------------
    protected AbstractMultiRateMatrix(RateMatrix [] matrices)
    {
        matrices_ = matrices;

        // The lookups are built once here. A later change in a sub-matrix's parameter count is not
        // picked up.
        setupParameters();

        // listen for changes in the sub-matrices
	    for(int i=0; i<matrices_.length; i++) matrices_[i].addPalObjectListener(this);
    }
    //--------------------------------------------------------------------------------------------
    /**For cloning use only!*/
    protected AbstractMultiRateMatrix(AbstractMultiRateMatrix toCopy)
    {
       // The clone gets its sub-matrix array from RateMatrixUtils.getCopy and rebuilds its lookups
       // from that array.
       matrices_ = RateMatrixUtils.getCopy(toCopy.matrices_);

       setupParameters();

       // listen for changes in the copied sub-matrices
       for(int i=0; i<matrices_.length; i++) matrices_[i].addPalObjectListener(this);
    }
    //--------------------------------------------------------------------------------------------
    protected final RateMatrix [] getRateMatrices(){ return matrices_; }
    //--------------------------------------------------------------------------------------------
	/**
	 * @return the type ID of the first sub-matrix
	 */
    public int getTypeID()
    {
        return matrices_[0].getTypeID();
    }
    //--------------------------------------------------------------------------------------------
    public int getDimension()
    {
		return matrices_[0].getDimension();
    }
    //--------------------------------------------------------------------------------------------
	public final int getNumberOfMatrices()
	{
		return matrices_.length;
	}
    //--------------------------------------------------------------------------------------------
    public double [] getEquilibriumFrequencies()
    {
        return matrices_[0].getEquilibriumFrequencies();
    }
    //--------------------------------------------------------------------------------------------
    /**
     * @return the frequency of the ith state in the first sub-matrix
     */
    public double getEquilibriumFrequency(int i)
    {
        return matrices_[0].getEquilibriumFrequency(i);
    }
    //--------------------------------------------------------------------------------------------
	/**
	 * @return the ModelID of the first sub-matrix
	 */
    public int getModelID()
	{
		return matrices_[0].getModelID();
	}
    //--------------------------------------------------------------------------------------------
    /**
     * @return the DataType of the first sub-matrix
     */
    public DataType getDataType()
    {
       return matrices_[0].getDataType();
    }
    //--------------------------------------------------------------------------------------------
    public double [] [] getRelativeRates(){  return matrices_[0].getRelativeRates(); }
    //--------------------------------------------------------------------------------------------
    private final void setupParameters()
    {
	    // find number of parameters and setup lookups'
		int numberOfMatrixParameters = 0;
		// Worked example: sub-matrices with 2, 0 and 3 parameters give 5 combined parameters,
		// matrixParameterLookup_ = {0, 2, 2} and parameterMatrixLookup_ = {0, 0, 2, 2, 2}.
		for(int i=0; i< matrices_.length; i++) numberOfMatrixParameters += matrices_[i].getNumParameters();

		parameterNames_ = new String [numberOfMatrixParameters];
        parameterMatrixLookup_ = new int[numberOfMatrixParameters];
		matrixParameterLookup_ = new int [matrices_.length];

	    int paramNumber = 0;
		for(int i=0; i<matrices_.length; i++)
	    {
		    // Set even for a matrix with no parameters, so every entry is defined. Such a matrix
		    // just never appears in parameterMatrixLookup_.
		    matrixParameterLookup_[i] = paramNumber;
		    int num = matrices_[i].getNumParameters();
		    for(int j=0; j<num; j++)
			{
				// In the example, combined index 3 maps to matrix 2 with local index 3 - 2 = 1.
				parameterMatrixLookup_[j+paramNumber] = i;
				parameterNames_[j+paramNumber] = matrices_[i].getParameterName(j);
			}
			paramNumber += num;
	    }
    }

	/**
	 * Sub-matrix parameters come first and subclass parameters follow, so subclass index 0 is
	 * combined index parameterMatrixLookup_.length.
	 */
	public final int getNumParameters(){ return parameterMatrixLookup_.length+getNumParametersImpl(); }

	/**May be subclassed if rate matrices have their own parameters...*/
	public int getNumParametersImpl(){ return 0; }
    //--------------------------------------------------------------------------------------------
    public final void setParameter(double param, int index)
    {
        // Indices at or beyond the sub-matrix total go to the subclass with that total subtracted.
        // A negative index fails on the lookup array.
        if(index < parameterMatrixLookup_.length)
		{
            int matrix = parameterMatrixLookup_[index];
            matrices_[matrix].setParameter(param, index - matrixParameterLookup_[matrix]);
		}
		else setParameterImpl(param, index-parameterMatrixLookup_.length);
    }
    //--------------------------------------------------------------------------------------------
	public void setParameterImpl(double paramSE, int index)
	{
      // Reached when the index lies beyond all sub-matrix parameters and no subclass overrides
      // this. A subclass that reports extra parameters through getNumParametersImpl must override
      // all five Impl methods.
      throw new RuntimeException("Assertion Error : Unknown Parameter :"+index);
	}
    //--------------------------------------------------------------------------------------------
    public final double getParameter(int index)
    {
        if(index < parameterMatrixLookup_.length)
        {
            int matrix = parameterMatrixLookup_[index];
            return matrices_[matrix].getParameter(index - matrixParameterLookup_[matrix]);
        }

		return getParameterImpl(index-parameterMatrixLookup_.length);
    }
    //--------------------------------------------------------------------------------------------
	public double getParameterImpl(int index)
	{
		throw new RuntimeException("Assertion Error : Unknown Parameter:"+ index);
	}
    //--------------------------------------------------------------------------------------------
	public final void setParameterSE(double paramSE, int index)
	{
		if(index < parameterMatrixLookup_.length)
		{
			int matrix = parameterMatrixLookup_[index];
			matrices_[matrix].setParameterSE(paramSE, index-matrixParameterLookup_[matrix]);
		}
		else setParameterSEImpl(paramSE, index - parameterMatrixLookup_.length);
	}
	//--------------------------------------------------------------------------------------------
	public void setParameterSEImpl(double paramSE, int index)
	{
		throw new RuntimeException("Assertion Error : Unknown Parameter (se):"+index);
	}
	//--------------------------------------------------------------------------------------------
    /**
     *
     * @param index the index ofthe parameter
     * @return the lower limit of a parameter.
     */
    public final double getLowerLimit(int index)
    {
		if(index < parameterMatrixLookup_.length)
		{
            int matrix = parameterMatrixLookup_[index];
            return matrices_[matrix].getLowerLimit(index - matrixParameterLookup_[matrix]);
		}

		return getLowerLimitImpl(index-parameterMatrixLookup_.length);
    }
    //--------------------------------------------------------------------------------------------
	public double getLowerLimitImpl(int index)
	{
		throw new RuntimeException("Assertion Error : Unknown Lower Limit:"+ index);
	}
    //--------------------------------------------------------------------------------------------
	/**
     *
     * @param index the index ofthe parameter
     * @return the upper limit of the matched matrices given this parameter.
     */
    public final double getUpperLimit(int index)
    {
		if(index < parameterMatrixLookup_.length)
		{
	        int matrix = parameterMatrixLookup_[index];
            return matrices_[matrix].getUpperLimit(index - matrixParameterLookup_[matrix]);
		}
		return getUpperLimitImpl(index-parameterMatrixLookup_.length);
    }
    //--------------------------------------------------------------------------------------------
	public double getUpperLimitImpl(int index)
	{
		throw new RuntimeException("Assertion Error :" +
								   " Unknown Upper Limit:"+ index);
	}
    //--------------------------------------------------------------------------------------------
	/**
     *
     * @param index the index ofthe parameter
     * @return the default value of a parameter given by matrices in this class.
     */
    public final double getDefaultValue(int index)
    {
		if(index < parameterMatrixLookup_.length)
		{
	        int matrix = parameterMatrixLookup_[index];
            return matrices_[matrix].getDefaultValue(index - matrixParameterLookup_[matrix]);
		}
		return getDefaultValueImpl(index-parameterMatrixLookup_.length);
    }
    //--------------------------------------------------------------------------------------------
	public double getDefaultValueImpl(int index)
	{
	    throw new RuntimeException("Assertion Error : Unknown DefaultValue:"+ index);
    }
    //--------------------------------------------------------------------------------------------
    public abstract String getUniqueName();
    //--------------------------------------------------------------------------------------------
    protected void reportMatrices(PrintWriter out)
    {
        for(int i=0; i<matrices_.length; i++)
        {
            out.println("\nSub Matrix:"+i);
            matrices_[i].report(out);
        }
    }
    //============================================================================================
    /** Reports details of this rate matrix.
     *
     * @param out the stream to write a report to.
     */
    public abstract void report(PrintWriter out);
    //--------------------------------------------------------------------------------------------
    public void parametersChanged(PalObjectEvent pe){ fireParametersChangedEvent(); }
    //--------------------------------------------------------------------------------------------
    public void structureChanged(PalObjectEvent pe){ fireStructureChangedEvent(); }
    //--------------------------------------------------------------------------------------------
    public void addPalObjectListener( PalObjectListener pol )
    {
        listeners_ = PalEventMulticaster.add(listeners_, pol );
    }
    //--------------------------------------------------------------------------------------------
    public void removePalObjectListener(PalObjectListener pol)
    {
        listeners_ = PalEventMulticaster.remove(listeners_, pol);
    }
    //--------------------------------------------------------------------------------------------
    /** Fires a parametersChanged PalObjectEvent, reusing a single default event instance.
     */
    protected void fireParametersChangedEvent()
    {
        if(listeners_ != null)
        {
            if(defaultPalEvent_ == null) defaultPalEvent_ = new PalObjectEvent(this);
            // Also reached when a sub-matrix reports a change, so listeners see this combined
            // matrix as the source rather than the sub-matrix's event.
            listeners_.parametersChanged(defaultPalEvent_);
        }
    }
    //--------------------------------------------------------------------------------------------
    protected void fireParametersChangedEvent(PalObjectEvent pe)
    {
        if(listeners_ != null) listeners_.parametersChanged(pe);
    }
    //--------------------------------------------------------------------------------------------
    protected void fireStructureChangedEvent()
    {
        if(listeners_ != null)
        {
            if(defaultPalEvent_ == null) defaultPalEvent_ = new PalObjectEvent(this);
            listeners_.structureChanged(defaultPalEvent_);
        }
    }
    //--------------------------------------------------------------------------------------------
    protected void fireStructureChangedEvent(PalObjectEvent pe)
    {
        if(listeners_ != null) listeners_.structureChanged(pe);
    }
    //--------------------------------------------------------------------------------------------
    public String getParameterName(int i){ return parameterNames_[i]; }
    //--------------------------------------------------------------------------------------------
    public OrthogonalHints getOrthogonalHints(){ return null; }
    //--------------------------------------------------------------------------------------------
	/**
     * Scales the eigenvalues and eigenvectors such that the rate matrix Q is normalized to 1 expected substitution per unit time.
     * Scaling should assure that sum _i f_i|Q(i,i)| = 1
     */
    public abstract void scale(double factor);

    public abstract double setParametersNoScale(double [] parameters);

    public abstract Object clone();

    public abstract void setDistanceTranspose(double rateRatio);

	/**Assumes that the time s (in units of expected number of events) */
    public abstract void setDistance(double changeFactor);

	/**
	 * Calculates the transition matrix, including units.
	 * Assumes that eigen decomposition have already taken place.
	 * Probability(I -> J) = transitionProbabilities[i][j]
	 */
    public abstract void getTransitionProbabilities(double[][] probabilityStore);

	public abstract double getTransitionProbability(int row, int column);
}
//====================================================================================================================
