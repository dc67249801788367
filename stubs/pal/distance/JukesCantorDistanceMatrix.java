// Replaces pal.distance.JukesCantorDistanceMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.distance;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * Jukes-Cantor distances between the sequences of an alignment: d = -b ln(1 - p/b), where p is
 * the proportion of differing sites among those where both sequences have a known state and
 * b = 1 - 1/(number of states), 3/4 for nucleotides. Saturated pairs get MAXIMUM_DISTANCE.
 */
public class JukesCantorDistanceMatrix extends DistanceMatrix {

	public static final double MAXIMUM_DISTANCE = 10.0;

	public JukesCantorDistanceMatrix(Alignment a) {
		super(computeDistances(a), a);
	}

	private static double[][] computeDistances(Alignment a) {
		DataType dt = a.getDataType();
		int n = a.getSequenceCount();
		int[][] states = new int[n][a.getSiteCount()];
		for (int i = 0; i < n; i++) {
			for (int s = 0; s < states[i].length; s++) {
				states[i][s] = dt.getState(a.getData(i, s));
			}
		}
		double b = 1.0 - 1.0 / dt.getNumStates();
		double[][] d = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				int known = 0, differ = 0;
				for (int s = 0; s < states[i].length; s++) {
					if (!dt.isUnknownState(states[i][s]) && !dt.isUnknownState(states[j][s])) {
						known++;
						if (states[i][s] != states[j][s]) {
							differ++;
						}
					}
				}
				double p = known == 0 ? 0.0 : (double) differ / known;
				double x = 1.0 - p / b;
				d[i][j] = d[j][i] = x <= 0.0 ? MAXIMUM_DISTANCE : Math.min(MAXIMUM_DISTANCE, -b * Math.log(x));
			}
		}
		return d;
	}
}
