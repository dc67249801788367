/*
 * Blends several component rate matrices into one transition-probability matrix. setDistance gives
 * every component the same distance, copies each component's transition probabilities into its own
 * store, then sums those stores weighted by the Weighting. The blended matrix is sized to the
 * largest component dimension, and the getters read only the last blended result, so setDistance
 * must run before they mean anything. The weights appear as tunable parameters only when
 * includeWeightParameters_ is true.
 */
package pebble.molevol;

import java.io.PrintWriter;
import java.io.Serializable;

import pal.misc.Parameterized;
import pal.misc.Report;
import pal.misc.Utils;
import pal.substmodel.RateMatrix;

import pebble.util.Weighting;

public abstract class CombinationRateMatrix extends AbstractMultiRateMatrix 
		implements RateMatrix, Parameterized, Report, Cloneable, Serializable {

	/**
	 * Supplies one weight per component matrix and, optionally, the tunable weight parameters.
	 */
	Weighting weighting_;

	/**
	 * Blended result of the last setDistance call, dimension × dimension; all zeros until then.
	 */
	double[][] transProb_;
	/**
	 * Scratch store indexed [component][from][to], refilled for every component on each
	 * setDistance.
	 */
	double[][][] transProbStores_;
	boolean includeWeightParameters_;
 
	public CombinationRateMatrix(RateMatrix[] matrices, Weighting weighting) {
		this(matrices, weighting, true);
	}

	public CombinationRateMatrix(
			RateMatrix[] matrices, Weighting weighting, boolean includeWeightParameters) {
		super(matrices);
		this.weighting_ = weighting;

		includeWeightParameters_ = includeWeightParameters;

		// The blended size is the largest component dimension, e.g. components of size 4 and 20
		// give a 20 × 20 result.
		int dimension = matrices[0].getDimension();

		for (int i = 1; i < matrices.length; i++) {
			dimension = Math.max(matrices[i].getDimension(), dimension);
		}

		if (transProb_ == null || (transProb_.length != dimension)) {
			transProb_ = new double[dimension][dimension];
			transProbStores_ = new double[matrices.length][dimension][dimension];
		}
		System.out.println("MatricesL:" + matrices.length);
	}

	protected CombinationRateMatrix(CombinationRateMatrix toCopy) {
		super(toCopy);
		System.out.println("Cloning CRM");
		weighting_ = toCopy.weighting_.getWeightingCopy();
		transProb_ = pal.misc.Utils.getCopy(toCopy.transProb_);
		includeWeightParameters_ = toCopy.includeWeightParameters_;
		// The stores are allocated fresh rather than copied, because setDistance refills them
		// before they are read.
		transProbStores_ = new double[getNumberOfMatrices()][transProb_.length][transProb_.length];
	}

	///////////////////////
	// RateMatrix //
	///////////////////////
	
	public double getTransitionProbability(int row, int column) {
		return this.transProb_[row][column];
	}
	
	public void setDistanceTranspose(double arc) {
		throw new RuntimeException("Not implemented yet!");
	}
	
	public void setDistance(double distance) {
		
		RateMatrix[] matrices = this.getRateMatrices();
		// Weights are fetched on every call, so a change made through setParameterImpl takes
		// effect at the next setDistance.
		double[] weights = this.weighting_.getWeights(matrices.length);
		
		for (int i = 0; i < matrices.length; i++) {
			matrices[i].setDistance(distance);
			// Each component's distance must be set before its probabilities are read, or the
			// store would hold values for the previous distance.
			matrices[i].getTransitionProbabilities(this.transProbStores_[i]);
		}
		
		recalculateTransProb(matrices, weights);
	}
	
	////////////////////////
	// private methods	///
	////////////////////////	
	
	private final void recalculateTransProb(RateMatrix[] matrices, double[] weights) {
		
		// Each entry is the weighted sum over components, e.g. weights 0.3 and 0.7 with entries
		// 0.9 and 0.5 give 0.27 + 0.35 = 0.62.
		int dimension = this.transProb_.length;
		
		double total_;
		
		for (int from = 0; from < dimension; from++) {
			for (int to = 0; to < dimension; to++) {
				
				total_ = 0;
				
				for (int k = 0; k < matrices.length; k++) {
					total_ += weights[k] * this.transProbStores_[k][from][to];
				}
				
				this.transProb_[from][to] = total_;
			}
		}
	}
		
	public void getTransitionProbabilities(double[][] probabilityStore) {
		// Copies the last blended matrix into the caller's array instead of handing out transProb_
		// itself.
		pal.misc.Utils.copy(this.transProb_, probabilityStore);
	}

	///////////////////////
	// Parameterizable //
	///////////////////////

	public int getNumParametersImpl() {
		// With weights excluded the matrix reports zero parameters, and the get and set methods
		// below throw.
		return includeWeightParameters_ ? weighting_.getNumParameters() : 0;
	}

	public void setParameterImpl(double param, int n) {
		if (!includeWeightParameters_) {
			throw new RuntimeException("Setting invalide parameter!");
		}
		weighting_.setParameter(param, n);
		fireParametersChangedEvent();
	}

	public double getParameterImpl(int n) {
		if (!includeWeightParameters_) {
			throw new RuntimeException("Getting invalide parameter!");
		}
		return weighting_.getParameter(n);
	}

	public void setParameterSEImpl(double paramSE, int n) {
		// The SE, limit and default methods forward to the weighting without checking
		// includeWeightParameters_.
		weighting_.setParameterSE(paramSE, n);
	}

	public double getLowerLimitImpl(int n) {
		return weighting_.getLowerLimit(n);
	}

	public double getUpperLimitImpl(int n) {
		return weighting_.getUpperLimit(n);
	}

	public double getDefaultValueImpl(int n) {
		return weighting_.getDefaultValue(n);
	}

	public void report(final PrintWriter out) {
		out.println("Combination Rate Matrix");
		out.println("\nWeighting info");
		weighting_.report(out);
		reportMatrices(out);
	}

	public String getUniqueName() {
		return "Combines ratematrices";
	}

	public String toXML() {
		return "</MOO>";
	}
}
