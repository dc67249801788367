/*
 * Checks substitution models and rate distributions through their transition probability matrices.
 * It tests that rows sum to one, that a zero distance gives the identity, that special cases agree
 * (HKY with kappa 1 against F81, GTR against a general reversible matrix, Jukes-Cantor against its
 * closed form), how rate categories scale distances, that an empirical model converges to its
 * frequencies, and the row sums of a codon model.
 */
package pal.substmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pebble.molevol.GeneralRateDistribution;

public class SubstitutionModelTest {

	/**
	 * Four equilibrium frequencies that sum to one, used for every nucleotide model.
	 */
	private static final double[] FREQS = { 0.3, 0.2, 0.1, 0.4 };

	/**
	 * Each row of a transition matrix is a distribution over end states, so it must sum to one.
	 */
	private static void assertRowsSumToOne(double[][] p) {
		for (double[] row : p) {
			double sum = 0;
			for (double v : row) {
				sum += v;
			}
			assertEquals(1, sum, 1e-9);
		}
	}

	@Test
	public void f84RowsSumToOneAndZeroDistanceIsIdentity() {
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(new F84(2.5, FREQS));
		// One table for each rate category. The model built from the plain F84 matrix fills a
		// single table.
		double[][][] p = new double[1][4][4];
		model.getTransitionProbabilities(0.3, p);
		assertRowsSumToOne(p[0]);
		// At distance zero in category 0 nothing changes, so the matrix must be the identity.
		model.getTransitionProbabilities(0, 0, p[0]);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				assertEquals(i == j ? 1 : 0, p[0][i][j], 1e-9);
			}
		}
	}

	@Test
	public void hkyWithKappaOneIsF81() {
		// With kappa 1, transitions are not favoured over transversions, so HKY equals F81.
		double[][] hky = RateMatrix.Utils.p(new HKY(1, FREQS), 0.7, false);
		double[][] f81 = RateMatrix.Utils.p(new F81(FREQS), 0.7, false);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				assertEquals(f81[i][j], hky[i][j], 1e-9);
			}
		}
	}

	@Test
	public void twoGammaCategoriesAverageToOne() {
		// Two categories with shape 0.5: the rates average to 1, and the second is the larger.
		GammaRates g = new GammaRates(2, 0.5);
		assertEquals(1, (g.getRates()[0] + g.getRates()[1]) / 2, 1e-9);
		assertEquals(true, g.getRates()[0] < g.getRates()[1]);
	}

	/** Jukes-Cantor, scaled to one substitution per unit time: P(i,i) = 1/4 + 3/4 exp(-4t/3). */
	@Test
	public void jc69MatchesClosedForm() {
		double t = 0.4;
		double[][] p = new double[4][4];
		F81.JC69_MODEL.getTransitionProbabilities(t, 0, p);
		assertEquals(0.25 + 0.75 * Math.exp(-4 * t / 3), p[2][2], 1e-9);
		// Each off-diagonal entry is a quarter of the probability the diagonal loses: 1/4 - 1/4
		// exp(-4t/3).
		assertEquals(0.25 - 0.25 * Math.exp(-4 * t / 3), p[0][3], 1e-9);
	}

	/** Each category of a project rate distribution scales the branch length by its rate. */
	@Test
	public void categoryRatesScaleTheDistance() {
		RateMatrix m = new HKY(3, FREQS);
		// Two categories with rates 0.5 and 1.5, each with probability 0.5.
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(m,
				new GeneralRateDistribution(new double[] { 0.5, 1.5 }));
		assertEquals(0.5, model.getTransitionCategoryProbability(1), 1e-12);
		double[][] p = new double[4][4];
		// Category 1 has rate 1.5, so distance 0.2 is evaluated as 1.5 × 0.2 = 0.3.
		model.getTransitionProbabilities(0.2, 1, p);
		double[][] direct = RateMatrix.Utils.p(new HKY(3, FREQS), 0.3, false);
		assertEquals(direct[0][2], p[0][2], 1e-9);
		// The transposed form puts the probability of going from state 0 to state 2 at [2][0].
		model.getTransitionProbabilitiesTranspose(0.2, 1, p);
		assertEquals(direct[0][2], p[2][0], 1e-9);
	}

	@Test
	public void empiricalModelReachesItsFrequencies() {
		double[] f = WAG.getOriginalFrequencies();
		// After 50 time units every row has converged to the equilibrium frequencies, so row 7
		// matches them.
		double[][] p = RateMatrix.Utils.p(new WAG(f), 50, false);
		assertRowsSumToOne(p);
		for (int j = 0; j < 20; j++) {
			assertEquals(f[j], p[7][j], 1e-6);
		}
	}

	@Test
	public void generalReversibleMatchesGtr() {
		double[] rates = { 2, 3, 4, 5, 6 };
		SubstitutionModel gtr = SubstitutionModel.Utils.createSubstitutionModel(new GTR(rates, FREQS));
		SubstitutionModel rev = SubstitutionModel.Utils.createSubstitutionModel(
				new GeneralREVRateMatrix(4, new int[] { 0, 1, 2, 3, 4, 5 }), pal.datatype.Nucleotides.DEFAULT_INSTANCE, FREQS);
		for (int i = 0; i < rates.length; i++) {
			// The five rates are set as parameters 0 to 4 of the general reversible model, so that
			// it matches the GTR built above.
			rev.setParameter(rates[i], i);
		}
		double[][] a = new double[4][4], b = new double[4][4];
		gtr.getTransitionProbabilities(0.5, 0, a);
		rev.getTransitionProbabilities(0.5, 0, b);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				assertEquals(a[i][j], b[i][j], 1e-9);
			}
		}
	}

	/** Codon categories (omega 0, 1 and 2.5): each table is a distribution over the 61 sense codons. */
	@Test
	public void codonModelRowsSumToOne() {
		// Uniform frequencies over all 64 codons.
		double[] f = new double[64];
		java.util.Arrays.fill(f, 1.0 / 64);
		SubstitutionModel m = new YangCodonModel.SimplePositiveSelection(
				pal.datatype.CodonTableFactory.createUniversalTranslator(), f, 2, 2.5);
		// One 61 × 61 table for each of the three omega categories, one row and column per sense
		// codon.
		double[][][] p = new double[3][61][61];
		m.getTransitionProbabilities(0.2, p);
		for (double[][] table : p) {
			assertRowsSumToOne(table);
		}
		// At distance zero in category 2 the matrix is the identity, so codon 10 stays itself.
		m.getTransitionProbabilities(0, 2, p[2]);
		assertEquals(1, p[2][10][10], 1e-9);
	}
}
