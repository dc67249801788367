// Replaces pal.substmodel.RateMatrixGroup of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.Serializable;

import pal.datatype.DataType;

/**
 * A set of rate matrices, one per transition category, whose parameters are held elsewhere
 * (for instance in shared MutableDouble stores), so each call uses their current values.
 */
public interface RateMatrixGroup extends Serializable {

	int getNumberOfTransitionCategories();

	/** Fills tableStore[category][from][to] with P(distance) of each category. */
	void getTransitionProbabilities(double distance, double[][][] tableStore);

	/** As getTransitionProbabilities, with each table transposed: [category][to][from]. */
	void getTransitionProbabilitiesTranspose(double distance, double[][][] tableStore);

	double[] getEquilibriumFrequencies();

	DataType getDataType();
}
