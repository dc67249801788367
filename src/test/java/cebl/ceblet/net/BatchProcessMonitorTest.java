package cebl.ceblet.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cebl.ceblet.net.event.DistributionEvent;
import cebl.ceblet.net.event.DistributionListener;

public class BatchProcessMonitorTest {

	/**
	 * Results go to their element's place whatever order they come in; a second answer for a task
	 * is ignored; a failed task counts as come back, so the batch still finishes.
	 */
	@Test
	public void resultsAreKeptInElementOrderAndTheBatchFinishesOnce() {
		BatchProcessMonitor monitor = new BatchProcessMonitor(3);
		final int[] counts = new int[3];
		monitor.addDistributionListener(new DistributionListener() {
			public void newResultsReceived(DistributionEvent e) { counts[0] += e.getNumberOfResultsReceived(); }
			public void taskFinished(DistributionEvent e) { counts[1]++; }
			public void distributionError(DistributionEvent e) { counts[2]++; }
		});
		monitor.taskFinished("2", "c");
		monitor.taskFinished("0", "a");
		assertArrayEquals(new Object[] {"a"}, monitor.getPartialResultsNoGaps());
		monitor.taskFinished("0", "again");
		monitor.taskError("1", "lost");
		monitor.taskFinished("1", "late");
		assertArrayEquals(new Object[] {"a", null, "c"}, (Object[])monitor.getResults());
		assertEquals(2, counts[0]);
		assertEquals(1, counts[1]);
		assertEquals(1, counts[2]);
	}
}
