package cebl.coalescent;

import java.io.Serializable;
import java.util.Vector;

import pal.mep.ConstantMutationRate;
import pal.mep.MutationRateModel;

import pebble.math.MathUtil;

/**
 * Least squares estimates of theta and the mutation rate from serial samples, fitted by singular
 * value decomposition (MathUtil.svdfit). Samples are numbered by time ordinal, 0 the most recent.
 * A pair of sequences from samples a and b (b the older) is expected to differ by the theta of
 * sample b plus the substitutions between the two samples: the rate times the time between them,
 * or, without times, the sum of one divergence (delta) per sample interval from a to b.
 */
public class SVDEstimation {

	/**
	 * The estimates: thetas as Doubles, one per sample interval (at least one) when a single
	 * theta is fitted, else one per sample; the divergence of each sample interval; the rate when
	 * there are times.
	 */
	public static class PopulationParameters implements Serializable {
		public Vector thetas = new Vector();
		public double[] deltas;
		public double rate = Double.NaN;
		public int units;

		/**
		 * A constant rate model of the fitted rate; null without times.
		 */
		public MutationRateModel getMutationRateModel() {
			return Double.isNaN(rate) ? null : new ConstantMutationRate(rate, units, Double.MAX_VALUE);
		}

		public String toString() {
			return "Thetas " + thetas + (Double.isNaN(rate) ? "" : ", rate " + rate);
		}
	}

	/**
	 * Fits the mean distances between samples (pis[a][b], NaN entries left out).
	 *
	 * @param stimes the time between each pair of samples
	 * @param noTimes fit a divergence per sample interval instead of a rate
	 * @param thetaPerSample fit a theta per sample instead of one theta
	 * @param firstSample samples with a lower ordinal are left out
	 * @param excludeWithinSample leave out the means within each sample
	 */
	public PopulationParameters estimateFast(double[][] pis, double[][] stimes, boolean noTimes, boolean thetaPerSample,
			int firstSample, boolean excludeWithinSample, int units) {
		int samples = pis.length;
		Vector rows = new Vector(), ys = new Vector();
		for (int a = firstSample; a < samples; a++) {
			for (int b = a; b < samples; b++) {
				if (!Double.isNaN(pis[a][b]) && !(excludeWithinSample && a == b)) {
					rows.addElement(row(a, b, samples, stimes, noTimes, thetaPerSample));
					ys.addElement(new Double(pis[a][b]));
				}
			}
		}
		return solve(rows, ys, samples, stimes, noTimes, thetaPerSample, units);
	}

	/**
	 * Fits the distances between every pair of sequences, ordinals giving each one's sample.
	 */
	public PopulationParameters estimate(double[][] distances, double[][] stimes, int[] ordinals, boolean noTimes,
			boolean thetaPerSample, int firstSample, int units) {
		int samples = stimes.length;
		Vector rows = new Vector(), ys = new Vector();
		for (int i = 0; i < distances.length; i++) {
			for (int j = i + 1; j < distances.length; j++) {
				int a = Math.min(ordinals[i], ordinals[j]), b = Math.max(ordinals[i], ordinals[j]);
				if (a >= firstSample) {
					rows.addElement(row(a, b, samples, stimes, noTimes, thetaPerSample));
					ys.addElement(new Double(distances[i][j]));
				}
			}
		}
		return solve(rows, ys, samples, stimes, noTimes, thetaPerSample, units);
	}

	private static double[] row(int a, int b, int samples, double[][] stimes, boolean noTimes, boolean thetaPerSample) {
		int thetas = thetaPerSample ? samples : 1;
		double[] row = new double[thetas + (noTimes ? samples - 1 : 1)];
		row[thetaPerSample ? b : 0] = 1;
		if (noTimes) {
			for (int k = a; k < b; k++) {
				row[thetas + k] = 1;
			}
		} else {
			row[thetas] = stimes[a][b];
		}
		return row;
	}

	private static PopulationParameters solve(Vector rows, Vector ys, int samples, double[][] stimes, boolean noTimes,
			boolean thetaPerSample, int units) {
		double[][] x = new double[rows.size()][];
		double[] y = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = (double[]) rows.elementAt(i);
			y[i] = ((Double) ys.elementAt(i)).doubleValue();
		}
		double[] fit = MathUtil.svdfit(y, x);
		PopulationParameters p = new PopulationParameters();
		p.units = units;
		int thetas = thetaPerSample ? samples : 1;
		for (int i = 0; i < (thetaPerSample ? samples : Math.max(1, samples - 1)); i++) {
			p.thetas.addElement(new Double(fit[thetaPerSample ? i : 0]));
		}
		p.deltas = new double[Math.max(0, samples - 1)];
		for (int k = 0; k < p.deltas.length; k++) {
			p.deltas[k] = noTimes ? fit[thetas + k] : fit[thetas] * stimes[k][k + 1];
		}
		if (!noTimes) {
			p.rate = fit[thetas];
		}
		return p;
	}
}
