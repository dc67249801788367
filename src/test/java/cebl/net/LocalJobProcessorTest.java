/*
 * Tests that a parasite builder runs a task through its executor and reports the outcome to a task
 * client, and that it accepts and drops a remote result listener. Each test starts the parasite
 * with begin and stops it with kill in a finally block. This ends the parasite even when an
 * assertion or the wait fails. The Client's monitor is shared between the thread that reports the
 * result and the test thread that waits for it.
 */
package cebl.net;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;

import org.junit.Test;

import cebl.net.job.SimpleTaskExecutor;
import cebl.net.job.TaskClient;
import cebl.net.result.RemoteResultListener;
import cebl.net.util.NullNetEnvironment;

public class LocalJobProcessorTest {

	/** Keeps the first result it is told of. */
	static class Client implements TaskClient {
		String id_;
		Object result_;

		/**
		 * Both callbacks set the fields and wake the waiting test under the same lock, so the test
		 * always sees id_ and result_ together.
		 */
		public synchronized void taskFinished(String id, Object result) {
			id_ = id;
			result_ = result;
			notifyAll();
		}
		public synchronized void taskError(String id, String description) {
			id_ = id;
			result_ = "error:" + description;
			notifyAll();
		}
		public Object getUniqueID() { return "Client"; }
	}

	/** HelloWorldTask is package private in the unnamed package. */
	static Object newHelloWorldTask() throws Exception {
		// The class is loaded by name through reflection because a class in the unnamed package
		// cannot be imported from a named one. setAccessible lets the test call its non-public
		// constructor.
		Constructor c = Class.forName("HelloWorldTask").getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	@Test
	public void parasiteRunsHelloWorldLocallyAndTellsItsClient() throws Exception {
		ParasiteBuilder parasite = new ParasiteBuilder(new SimpleTaskExecutor(), new NullNetEnvironment());
		Client client = new Client();
		parasite.begin();
		try {
			parasite.postTask(newHelloWorldTask(), "Test", client);
			synchronized (client) {
				// Waits at most ten seconds, in half-second slices. The loop re-checks id_ on each
				// pass, so a notify that came before the wait and a spurious wakeup are both
				// handled. If time runs out, id_ stays null and the first assertion fails.
				long end = System.currentTimeMillis() + 10000;
				while (client.id_ == null && System.currentTimeMillis() < end)
					client.wait(500);
			}
		}
		finally {
			parasite.kill();
		}
		assertEquals("Test", client.id_);
		assertEquals("Hello world!", client.result_);
	}

	/** A parasite takes a remote result listener and lets it go again. */
	@Test
	public void parasiteAddsAndRemovesARemoteResultListener() {
		ParasiteBuilder parasite = new ParasiteBuilder(new SimpleTaskExecutor(), new NullNetEnvironment());
		parasite.begin();
		try {
			RemoteResultListener listener = new RemoteResultListener() {};
			parasite.addRemoteResultListener(listener);
			parasite.removeRemoteResultListener(listener);
		}
		finally {
			parasite.kill();
		}
	}
}
