// Replaces pal.substmodel.RateMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.Serializable;

import pal.datatype.DataType;
import pal.math.OrthogonalHints;
import pal.misc.PalObjectListener;
import pal.misc.Parameterized;
import pal.misc.Report;

/**
 * A reversible rate matrix Q, built from symmetric relative rates R and equilibrium frequencies
 * pi as Q[i][j] = R[i][j]*pi[j], scaled to one expected substitution per unit of distance. After
 * setDistance(t), getTransitionProbabilities gives P(t) = exp(Qt), with P[from][to];
 * setDistanceTranspose(t) gives its transpose, P[to][from].
 */
public interface RateMatrix extends Parameterized, Report, Serializable {

	/** The data type's id (DataType.NUCLEOTIDES, ...). */
	int getTypeID();

	/** An id for the kind of model. */
	int getModelID();

	String getParameterName(int i);

	String getUniqueName();

	int getDimension();

	double[] getEquilibriumFrequencies();

	double getEquilibriumFrequency(int i);

	DataType getDataType();

	/** The symmetric relative rates R (the diagonal is not used). */
	double[][] getRelativeRates();

	void setDistance(double distance);

	void setDistanceTranspose(double distance);

	void getTransitionProbabilities(double[][] probabilityStore);

	double getTransitionProbability(int fromState, int toState);

	OrthogonalHints getOrthogonalHints();

	void addPalObjectListener(PalObjectListener listener);

	void removePalObjectListener(PalObjectListener listener);

	Object clone();

	public static final class Utils {

		/** A new table of P(distance), or of its transpose. */
		public static final double[][] p(RateMatrix m, double distance, boolean transpose) {
			int n = m.getDimension();
			double[][] store = new double[n][n];
			if (transpose) {
				m.setDistanceTranspose(distance);
			} else {
				m.setDistance(distance);
			}
			m.getTransitionProbabilities(store);
			return store;
		}
	}
}
