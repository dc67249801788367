// Replaces pal.substmodel.PositiveSelectionRateMatrixGroup of the outside pal library for this
// project, written from this project's callers.
package pal.substmodel;

import pal.datatype.CodonTable;
import pal.datatype.DataType;
import pal.misc.MutableDouble;

/**
 * The three codon matrices of the positive selection model (M2): omega 0, omega 1 and the
 * omega held in a shared store, all with the kappa of another store. The stores' current
 * values are used at each call.
 */
public class PositiveSelectionRateMatrixGroup implements RateMatrixGroup {

	private final MutableDouble kappa_, omega_;
	private final YangCodonModel[] matrices_;

	public PositiveSelectionRateMatrixGroup(MutableDouble kappa, MutableDouble omega, double[] frequencies,
			CodonTable table) {
		kappa_ = kappa;
		omega_ = omega;
		double[] omegas = { 0, 1, omega.getValue() };
		matrices_ = new YangCodonModel[3];
		for (int i = 0; i < 3; i++) {
			matrices_[i] = new YangCodonModel(table, kappa.getValue(), omegas[i], frequencies);
		}
	}

	private void update() {
		for (YangCodonModel m : matrices_) {
			if (m.getParameter(0) != kappa_.getValue()) {
				m.setParameter(kappa_.getValue(), 0);
			}
		}
		if (matrices_[2].getParameter(1) != omega_.getValue()) {
			matrices_[2].setParameter(omega_.getValue(), 1);
		}
	}

	public int getNumberOfTransitionCategories() {
		return matrices_.length;
	}

	public void getTransitionProbabilities(double distance, double[][][] tableStore) {
		update();
		for (int c = 0; c < matrices_.length; c++) {
			matrices_[c].setDistance(distance);
			matrices_[c].getTransitionProbabilities(tableStore[c]);
		}
	}

	public void getTransitionProbabilitiesTranspose(double distance, double[][][] tableStore) {
		update();
		for (int c = 0; c < matrices_.length; c++) {
			matrices_[c].setDistanceTranspose(distance);
			matrices_[c].getTransitionProbabilities(tableStore[c]);
		}
	}

	public double[] getEquilibriumFrequencies() {
		return matrices_[0].getEquilibriumFrequencies();
	}

	public DataType getDataType() {
		return matrices_[0].getDataType();
	}
}
