package pebble.tree.likelihood;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;

public class ClockConstrainedFrameworkTest {

	/** The times of Test.testTOCD: each OTU's sample is the rank of its distinct sampling time. */
	@Test
	public void sampleIndexIsTheRankOfTheSamplingTime() {
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(
				new SimpleIdGroup(new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I" }), 1);
		tocd.setTimes(new double[] { 0.4, 0.4, 0.1, 1.0, 2.0, 0.5, 0.5, 3.4, 2.0 }, 1, true);
		ClockConstrainedFramework framework = new ClockConstrainedFramework(tocd, false);

		assertEquals(0, framework.getSampleIndex("C"));
		assertEquals(1, framework.getSampleIndex("B"));
		assertEquals(2, framework.getSampleIndex("G"));
		assertEquals(4, framework.getSampleIndex("I"));
		assertEquals(5, framework.getSampleIndex("H"));
	}

	/** Ordinals given without times (as TOCDInput does) are used as they are; no data means sample 0. */
	@Test
	public void ordinalsWithoutTimesAndMissingDataGiveTheSampleIndex() {
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(
				new SimpleIdGroup(new String[] { "A1", "A2", "B1", "B2" }), 1);
		tocd.setOrdinals(new int[] { 0, 0, 1, 1 });

		assertEquals(1, new ClockConstrainedFramework(tocd, false).getSampleIndex("B2"));
		assertEquals(0, new ClockConstrainedFramework(false).getSampleIndex("B2"));
	}
}
