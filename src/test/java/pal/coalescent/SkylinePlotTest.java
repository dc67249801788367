/*
 * Builds skyline plots from small Newick trees and checks the interval lengths and population-size
 * estimates. With -1 each coalescent interval gets its own estimate; with 2.5 the intervals are
 * grouped.
 */
package pal.coalescent;

import static org.junit.Assert.assertEquals;

import java.io.PushbackReader;
import java.io.StringReader;

import org.junit.Test;

import pal.tree.ReadTree;

public class SkylinePlotTest {

	@Test
	public void classicAndGeneralisedSizesComeFromTheCoalescentIntervals() throws Exception {
		// intervals: 1 with 3 lineages, then 2 with 2 lineages
		ReadTree tree = new ReadTree(new PushbackReader(new StringReader("((A:1,B:1):2,C:3);")));

		// Each estimate is the interval length times n(n-1)/2 for its n lineages: 1 × 3 = 3, then
		// 2 × 1 = 2.
		SkylinePlot classic = new SkylinePlot(tree, -1);
		assertEquals(2, classic.getSize());
		assertEquals(3.0, classic.getPopulationSize(0), 1e-12);
		assertEquals(2.0, classic.getPopulationSize(1), 1e-12);
		assertEquals(1.0, classic.getIntervals().getInterval(0), 1e-12);
		assertEquals(2.0, classic.getIntervals().getInterval(1), 1e-12);

		// With 2.5 both intervals fall into one group, whose estimate here is the mean of 3 and 2.
		SkylinePlot generalised = new SkylinePlot(tree, 2.5);
		assertEquals(1, generalised.getSize());
		assertEquals((3.0 + 2.0) / 2, generalised.getPopulationSize(0), 1e-12);
	}

	@Test
	public void aSampleEndedIntervalJoinsTheNextCoalescence() throws Exception {
		// C is sampled at height 1: intervals 1 (A,B), 1 (A,B,C), 1 (two lineages)
		ReadTree tree = new ReadTree(new PushbackReader(new StringReader("((A:2,B:2):1,C:2);")));
		// The interval that ends at a sampling event has no coalescence, so it joins the following
		// interval.
		SkylinePlot classic = new SkylinePlot(tree, -1);
		assertEquals(2, classic.getSize());
		// The merged interval adds 1 × 1 for two lineages and 1 × 3 for three lineages, giving 4
		// over a length of 2.
		assertEquals(1 * 1 + 3 * 1, classic.getPopulationSize(0), 1e-12);
		assertEquals(2.0, classic.getIntervals().getInterval(0), 1e-12);
		assertEquals(1.0, classic.getPopulationSize(1), 1e-12);
	}
}
