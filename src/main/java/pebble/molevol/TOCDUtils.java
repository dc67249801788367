package pebble.molevol;

import pal.distance.DistanceMatrix;
import pal.misc.TimeOrderCharacterData;

/**
 * Helpers for time ordered character data.
 */
public class TOCDUtils {

	/**
	 * The mean distance between the members of each pair of samples, indexed by time ordinal;
	 * within a sample the mean over its distinct pairs. Members are matched to the matrix by name.
	 * A mean with no pair to take it from (a sample of one member) is NaN.
	 */
	public static double[][] getSampleDistances(TimeOrderCharacterData tocd, DistanceMatrix dm) {
		int samples = tocd.getSampleCount();
		double[][] sums = new double[samples][samples];
		int[][] counts = new int[samples][samples];
		int n = tocd.getIdCount();
		int[] index = new int[n];
		for (int i = 0; i < n; i++) {
			index[i] = dm.whichIdNumber(tocd.getIdentifier(i).getName());
		}
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				int a = tocd.getTimeOrdinal(i), b = tocd.getTimeOrdinal(j);
				double d = dm.getDistance(index[i], index[j]);
				sums[a][b] += d;
				counts[a][b]++;
				if (a != b) {
					sums[b][a] += d;
					counts[b][a]++;
				}
			}
		}
		for (int a = 0; a < samples; a++) {
			for (int b = 0; b < samples; b++) {
				sums[a][b] = counts[a][b] == 0 ? Double.NaN : sums[a][b] / counts[a][b];
			}
		}
		return sums;
	}
}
