/*
 * Checks PopulationParameters built from given divergences over dated samples, and built by
 * estimate from clock-like distances with both settings of its boolean flag.
 */
package cebl.coalescent;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;

public class PopulationParametersTest {

	@Test
	public void divergencesGiveASteppedRateWhoseSubstitutionsSpanTheSteps() {
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(new String[] {"a", "b", "c"}), 4);
		tocd.setTimes(new double[] {0, 10, 30}, 4);
		Vector thetas = new Vector();
		thetas.addElement(new Double(0.5));

		// Divergences 0.2 over times 0 to 10 and 0.8 over 10 to 30 give rates 0.2 / 10 = 0.02 and
		// 0.8 / 20 = 0.04.
		PopulationParameters p = new PopulationParameters(new double[] {0.2, 0.8}, thetas, null, tocd);

		// rate 0.02 up to time 10, then 0.04
		assertEquals(0.02, p.getOmega(), 1e-12);
		// From 5 to 25: 5 time units at 0.02 plus 15 at 0.04 gives 0.1 + 0.6 = 0.7.
		assertEquals(0.02 * 5 + 0.04 * 15, p.getMutationRateModel().getExpectedSubstitutions(5, 25), 1e-12);
		// Over the whole span the substitutions add back up to 0.2 + 0.8 = 1.0.
		assertEquals(1.0, p.getMutationRateModel().getExpectedSubstitutions(0, 30), 1e-12);
	}

	@Test
	public void estimateFindsTheRateOfClockLikeSamples() {
		TimeOrderCharacterData tocd = pal.supgma.SUPGMABaseTest.tocd();
		for (int fast = 0; fast < 2; fast++) {
			PopulationParameters p = PopulationParameters.estimate(pal.supgma.SUPGMABaseTest.clockLikeDistances(tocd, 3), tocd, fast == 1);
			// The estimate must fall within 5% of the true rate.
			assertEquals(pal.supgma.SUPGMABaseTest.RATE, p.getOmega(), pal.supgma.SUPGMABaseTest.RATE * 0.05);
		}
	}
}
