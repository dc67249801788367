/*
 * Tests JobQueue as a first-in first-out store. getNextJob hands out and removes jobs in insertion
 * order, and a null job is dropped without telling listeners. A lookup with an equal copy of an ID
 * finds the stored job, and a returned job goes to the back of the queue and is announced. Because
 * JUnit makes a new instance for each test method, every test starts with a fresh queue and the
 * same two jobs.
 */
package cebl.net.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import cebl.net.util.NetID;
import cebl.net.util.NullNetEnvironment;

public class JobQueueTest {

	JobQueue queue = new JobQueue(new NullNetEnvironment());
	Job a = new SimpleJob("a", new NetID("client", "a"));
	Job b = new SimpleJob("b", new NetID("client", "b"));

	/** Counts the jobAdded calls. */
	static class Counter implements JobStoreListener {
		int added;
		/**
		 * Counts only jobAdded calls; a returned job also produces one.
		 */
		public void jobAdded(JobStoreEvent event) { added++; }
	}

	@Test
	public void nextJobComesOutInOrderAndIsRemoved() {
		queue.addJob(a);
		queue.addJob(b);
		assertSame(a, queue.getNextJob());
		assertFalse(queue.hasJob(a.getID()));
		assertSame(b, queue.getNextJob());
		// An empty queue gives null here rather than throwing.
		assertNull(queue.getNextJob());
		assertFalse(queue.hasJobs());
	}

	@Test
	public void nullJobIsIgnoredAndNobodyIsTold() {
		Counter counter = new Counter();
		queue.addJobStoreListener(counter);
		queue.addJob(null);
		assertFalse(queue.hasJobs());
		assertEquals(0, counter.added);
		queue.addJob(a);
		assertEquals(1, counter.added);
	}

	/** The ID as it comes back over the network: equal, not the same object. */
	static NetID copy(NetID id) throws Exception {
		// Serializing through memory and reading back gives a NetID that is equal to the original
		// but a different object. TaskClientManagerTest uses this helper too.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(id);
		out.close();
		return (NetID)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void lookupByIDLeavesTheJobAndRemovalByIDTakesIt() throws Exception {
		queue.addJob(a);
		queue.addJob(b);
		NetID idOfB = copy(b.getID());
		// b is found through an equal ID, not the same object. The lookup leaves b in place, so
		// the count stays at 2.
		assertSame(b, queue.getJobByID(idOfB));
		assertEquals(2, queue.getNumberOfJobs());
		assertSame(b, queue.removeJobByID(idOfB));
		// A second removal with the same ID finds nothing and returns null.
		assertNull(queue.removeJobByID(idOfB));
		assertTrue(queue.hasJob(a.getID()));
	}

	@Test
	public void returnedJobQueuesAgainBehindTheWaitingOnesAndListenersAreTold() {
		Counter counter = new Counter();
		queue.addJob(a);
		queue.addJob(b);
		Job taken = queue.getNextJob();
		// The listener is added only after both jobs are in, so the count reflects returnJob
		// alone.
		queue.addJobStoreListener(counter);
		queue.returnJob(taken);
		assertEquals(1, counter.added);
		// a was taken out first and returned after b was still waiting, so the order is b then a.
		// removeAllJobs hands back every job and empties the queue.
		assertArrayEquals(new Job[] {b, a}, queue.removeAllJobs());
		assertFalse(queue.hasJobs());
	}
}
