/*
 * Tests ResultQueue ordering, removal by job ID, and putting back a result that was taken.
 * getNextResult takes results from the front in the order they were added. removeResultByID
 * returns how many results it removed.
 */
package cebl.net.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cebl.net.job.Job;
import cebl.net.job.SimpleJob;
import cebl.net.util.NetID;

public class ResultQueueTest {

	ResultQueue queue = new ResultQueue();
	Job job = new SimpleJob("task", new NetID("client", "1"));
	RemoteResult first = new RemoteResult("first", job);
	/**
	 * other belongs to a job with a different NetID, and the "again" result added below shares
	 * first's job.
	 */
	RemoteResult other = new RemoteResult("other", new SimpleJob("task", new NetID("client", "2")));

	@Test
	public void nextResultComesOutInOrderAndIsRemoved() {
		queue.addResult(first);
		queue.addResult(other);
		assertSame(first, queue.getNextResult());
		assertSame(other, queue.getNextResult());
		assertNull(queue.getNextResult());
		assertTrue(queue.isEmpty());
	}

	@Test
	public void removalByIDTakesEveryResultOfThatJobOnly() {
		queue.addResult(first);
		queue.addResult(other);
		queue.addResult(new RemoteResult("again", job));
		// first and "again" share job's ID, so two are removed and a repeat call removes none;
		// other stays and is the next result.
		assertEquals(2, queue.removeResultByID(job.getID()));
		assertEquals(0, queue.removeResultByID(job.getID()));
		assertSame(other, queue.getNextResult());
	}

	@Test
	public void requeuedResultWaitsUntilItsReceiptRemovesIt() {
		queue.addResult(first);
		RemoteResult taken = queue.getNextResult();
		assertTrue(queue.isEmpty());
		// A result that was taken and added again is waiting once more, so the queue is no longer
		// empty.
		queue.addResult(taken);
		assertFalse(queue.isEmpty());
		// Removal by first's own ID takes exactly the one re-added result and leaves the queue
		// empty.
		assertEquals(1, queue.removeResultByID(first.getId()));
		assertTrue(queue.isEmpty());
	}
}
