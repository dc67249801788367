/*
 * Runs ceblets from SubgroupFunctionsFactory by name with raw input arrays. VotingTrainer is given
 * a likelihood trainer and a Weka trainer together in one Object array, and a Weka type of 9 must
 * surface as a PerformanceException whose details carry the message.
 */
package pebble.functions;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cebl.ceblet.Ceblet;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.exceptions.PerformanceException;

import org.junit.Test;

import pebble.subgroup.LikelihoodClassifier;
import pebble.subgroup.VotingClassifier;

/**
 * The factory's ceblets as the desktop program's run wizard calls them: several results chosen
 * for one input come as an array of their nearest common class.
 */
public class SubgroupFunctionsTest {

	/**
	 * A fresh set of ceblets is made on each call and the first with a matching name is used; an
	 * unknown name fails with an AssertionError carrying that name.
	 */
	private static Object perform(String name, Object[] inputs) throws Exception {
		Ceblet[] ceblets = new SubgroupFunctionsFactory().createCeblets();
		for (int i = 0; i < ceblets.length; i++)
			if (ceblets[i].getName().equals(name))
				return ((SimpleCebletInstance) ceblets[i].createCebletInstance(null)).perform(inputs);
		throw new AssertionError(name);
	}

	@Test
	public void votingTrainerTakesTrainersChosenTogether() throws Exception {
		Object lt = LikelihoodClassifier.LCATrainer.getInstance();
		Object wt = perform("WekaTrainer", new Object[] { Integer.valueOf(0) });
		Object vt = perform("VotingTrainer", new Object[] { new Object[] { lt, wt } });
		assertTrue(vt instanceof VotingClassifier.VATrainer);
	}

	@Test
	public void unknownWekaTypeIsReportedWithItsCause() throws Exception {
		try {
			perform("WekaTrainer", new Object[] { Integer.valueOf(9) });
			fail();
		} catch (PerformanceException e) {
			assertTrue(e.getDetails(), e.getDetails().indexOf("Unknown Weka classifier type:9") >= 0);
		}
	}
}
