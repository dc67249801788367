/*
 * Tests SUPGMABase on distances taken from simulated, dated genealogies with a known substitution
 * rate. The helpers build three sampling times of five sequences each, simulate a serial
 * coalescent tree, scale it by RATE and copy its pairwise distances in sample order. The tests
 * check that the estimated constant rate is near RATE, that leaf heights follow the rate model,
 * and that a one-rate-per-interval handler gives one rate for each gap between sampling times.
 */
package pal.supgma;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

import pal.coalescent.ConstantPopulation;
import pal.coalescent.SerialCoalescentSimulator;
import pal.distance.DistanceMatrix;
import pal.distance.DistanceMatrixAccess;
import pal.mep.ConstantMutationRate;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ClusterTree;
import pal.tree.Node;
import pal.tree.Tree;
import pal.tree.TreeDistanceMatrix;
import pal.tree.TreeUtils;
import pal.util.AlgorithmCallback;
import pebble.util.JamaLMSSolver;

public class SUPGMABaseTest {

	/**
	 * The true substitution rate per time unit that the estimates are compared with.
	 */
	public static final double RATE = 0.01;

	/**
	 * Three samples of five, 10 years apart, from a small population; distances are those of the
	 * genealogy in expected substitutions, in sample order.
	 */
	public static TimeOrderCharacterData tocd() {
		String[] names = new String[15];
		double[] times = new double[15];
		for (int i = 0; i < names.length; i++) {
			names[i] = "s" + i;
			// Integer division groups the samples: s0 to s4 get time 0, s5 to s9 get 10, and s10
			// to s14 get 20.
			times[i] = 10 * (i / 5);
		}
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(names), 4);
		tocd.setTimes(times, 4);
		return tocd;
	}

	public static DistanceMatrix clockLikeDistances(TimeOrderCharacterData tocd, long seed) {
		SerialCoalescentSimulator simulator = new SerialCoalescentSimulator(new Random(seed));
		simulator.simulateIntervals(tocd, new ConstantPopulation(0.5, 4), true);
		// Branch lengths are scaled from time to expected substitutions by RATE.
		DistanceMatrix tree = new TreeDistanceMatrix(TreeUtils.scale(simulator.getTree(), RATE, 0));
		double[][] d = new double[tocd.getIdCount()][tocd.getIdCount()];
		for (int i = 0; i < d.length; i++) {
			for (int j = 0; j < d.length; j++) {
				// The tree's own taxon order can differ, so each name is looked up to fill row i
				// and column j in sample order.
				d[i][j] = tree.getDistance(tree.whichIdNumber("s" + i), tree.whichIdNumber("s" + j));
			}
		}
		return new DistanceMatrix(d, tocd);
	}

	@Test
	public void estimatedRateOnClockLikeDataIsCloseToTheTrueRate() {
		TimeOrderCharacterData tocd = tocd();
		// Five different seeds, so the check does not depend on one lucky genealogy.
		for (long seed = 1; seed <= 5; seed++) {
			SUPGMABase base = new SUPGMABase(DistanceMatrixAccess.Utils.createSimple(clockLikeDistances(tocd, seed)), null, tocd);
			SUPGMABase.Result result = base.generateResult(ClusterTree.UPGMA, JamaLMSSolver.INSTANCE,
					AlgorithmCallback.Utils.getPrintWriterCallback(new java.io.PrintWriter(System.out)));
			// The estimate must fall within 5% of the true rate.
			assertEquals(RATE, ((ConstantMutationRate) result.getMutationRateModel()).getMu(), RATE * 0.05);

			Tree tree = result.getTree();
			assertEquals(15, tree.getExternalNodeCount());
			for (int i = 0; i < tree.getExternalNodeCount(); i++) {
				Node leaf = tree.getExternalNode(i);
				double time = tocd.getTime(tocd.whichIdNumber(leaf.getIdentifier().getName()));
				// Each leaf sits at the height the fitted model gives for its sampling time, so
				// the tree's heights and the rate model agree exactly.
				assertEquals(result.getMutationRateModel().getExpectedSubstitutions(time), leaf.getNodeHeight(), 1e-12);
			}
		}
	}

	@Test
	public void oneRatePerIntervalFindsEachIntervalsRate() {
		TimeOrderCharacterData tocd = tocd();
		SUPGMABase base = new SUPGMABase(DistanceMatrixAccess.Utils.createSimple(clockLikeDistances(tocd, 7)), null, tocd);
		// With one rate per interval, the three sampling times give two intervals, so two rates
		// are estimated.
		base.setRateHandler(RateHandler.Utils.getOneRatePerIntervalHandler());
		double[] rates = base.generateResult(ClusterTree.UPGMA, JamaLMSSolver.INSTANCE,
				AlgorithmCallback.Utils.getPrintWriterCallback(new java.io.PrintWriter(System.out))).getRateParameters();
		assertEquals(2, rates.length);
		// Each interval's rate must fall within 10% of the true rate.
		assertEquals(RATE, rates[0], RATE * 0.1);
		assertEquals(RATE, rates[1], RATE * 0.1);
	}
}
