// Replaces pal.substmodel.NeoRateMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.Serializable;

import pal.misc.NeoParameterized;

/**
 * Relative rates without frequencies or data type: SubstitutionModel.Utils joins them with
 * those to make a model.
 */
public interface NeoRateMatrix extends NeoParameterized, Serializable {

	int getDimension();

	String getUniqueName();

	/** Fills the symmetric relative rates for the current parameters. */
	void createRelativeRates(double[][] rateStore);
}
