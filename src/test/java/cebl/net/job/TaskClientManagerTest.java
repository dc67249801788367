/*
 * Checks that TaskClientManager finds a client by an ID equal to its unique ID. This holds both
 * for a NetID copied through serialization and for a plain string. It also checks that a removed
 * client can no longer be found.
 */
package cebl.net.job;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import cebl.net.util.NetID;

public class TaskClientManagerTest {

	static class Client implements TaskClient {
		/**
		 * Returned unchanged by getUniqueID, the value the manager matches lookups against.
		 */
		Object id_;
		Client(Object id) { id_ = id; }
		public void taskFinished(String id, Object result) {}
		public void taskError(String id, String description) {}
		public Object getUniqueID() { return id_; }
	}

	@Test
	public void clientIsFoundByAnEqualIDUntilRemoved() throws Exception {
		// The worker keys its clients by job NetIDs, which come back as equal copies.
		NetID jobID = new NetID("parasite", "job");
		Client worker = new Client(jobID);
		Client parasite = new Client("Happy");
		TaskClientManager manager = new TaskClientManager();
		manager.addClient(worker);
		manager.addClient(parasite);
		assertSame(worker, manager.getClient(JobQueueTest.copy(jobID)));
		assertSame(parasite, manager.getClient("Happy"));
		manager.removeClient(worker);
		// After removal, even the original NetID object finds nothing.
		assertNull(manager.getClient(jobID));
	}
}
