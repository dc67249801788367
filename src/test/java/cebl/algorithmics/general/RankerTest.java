package cebl.algorithmics.general;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RankerTest {

	/** The additions of Test.testRanker: a ranker of three, maximising. */
	@Test
	public void keepsTheThreeHighestBestFirst() {
		Ranker r = new Ranker(3, true);
		r.add("One", 1.0);
		r.add("Three", 3.0);
		r.add("Four", 4.0);
		assertEquals(false, r.add("Zero", 0.0));
		r.add("Two", 2.0);
		assertEquals("[Four:4.0, Three:3.0, Two:2.0]", r.toString());
	}
}
