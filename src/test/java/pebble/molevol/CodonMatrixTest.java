/*
 * Builds a codon matrix for the universal code with omega and kappa variables and uneven
 * frequencies, then checks P(t) at distance 0.4 and at 0, refilling one array each time.
 */
package pebble.molevol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.datatype.CodonTableFactory;

public class CodonMatrixTest {

	/** With kappa and omega variables: each row of P(t) sums to 1, and P(0) is the identity. */
	@Test
	public void transitionProbabilityRowsSumToOneAndStartAtIdentity() {
		double[] frequencies = new double[64];
		for (int i = 0; i < 64; i++) frequencies[i] = 1 + i % 5;
		CodonMatrix m = new CodonMatrix(CodonTableFactory.createUniversalTranslator(),
			new CodonVariable[] { new OmegaCodonVariable(2.5), new KappaCodonVariable(3.0) }, CodonMatrix.NO_VARIABLES,
			frequencies, false);
		int n = m.getDimension();
		// The universal code's three stop codons leave 61 of the 64 codons as states.
		assertEquals(61, n);
		double[][] p = new double[n][n];
		m.setDistance(0.4);
		m.getTransitionProbabilities(p);
		for (int i = 0; i < n; i++) {
			double total = 0;
			for (int j = 0; j < n; j++) total += p[i][j];
			assertEquals(1.0, total, 1e-9);
		}
		m.setDistance(0);
		m.getTransitionProbabilities(p);
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				assertEquals(i == j ? 1.0 : 0.0, p[i][j], 1e-9);
	}
}
