/*
 * Starts the dispatcher and a CLISlave worker as separate JVMs, polls the dispatcher's web port
 * until it answers and lists one registered entity, then hands a four-element Divide batch to a
 * DistributionManager. The results must come back in element order, and the worker's output must
 * show one performed pass per element. Both processes are stopped in a finally block, worker
 * first.
 */
package cebl.ceblet.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import cebl.ceblet.standard.Divide;
import cebl.net.util.NullNetEnvironment;
import cebl.util.types.CoolEnumerator;

/**
 * Runs the dispatcher and a CLISlave worker as programs, in this folder (their settings are its
 * CeblNet.properties), and sends a batch to the worker through a DistributionManager.
 */
public class DistributionManagerTest {

	static Process start(String mainClass, File output) throws Exception {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), mainClass)
				.redirectErrorStream(true).redirectOutput(output).start();
	}

	/**
	 * Accepts null, so the finally block can call it when a process was never started; waitFor
	 * blocks until the process has exited.
	 */
	static void stop(Process p) throws Exception {
		if (p != null) {
			p.destroy();
			p.waitFor();
		}
	}

	/** The page, or "" while nothing answers on the port. */
	static String get(int port, String path) throws Exception {
		// A refused connection gives "", so the callers can poll until the server is up.
		try {
			Socket s = new Socket("127.0.0.1", port);
			try {
				OutputStream out = s.getOutputStream();
				out.write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes("ISO-8859-1"));
				out.flush();
				InputStream in = s.getInputStream();
				ByteArrayOutputStream page = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) >= 0)
					page.write(b);
				return page.toString("ISO-8859-1");
			}
			finally {
				s.close();
			}
		}
		catch(java.net.ConnectException e) {
			return "";
		}
	}

	static int count(String text, String part) {
		int n = 0;
		// The search restarts one character past each match, so overlapping matches count: "aa"
		// occurs twice in "aaa".
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	/**
	 * The timeout also bounds the polling loops, which have no limit of their own.
	 */
	@Test(timeout = 120000)
	public void batchComesBackComputedByTheWorker() throws Exception {
		Properties settings = new Properties();
		FileInputStream fis = new FileInputStream("CeblNet.properties");
		settings.load(fis);
		fis.close();
		assertEquals("127.0.0.1", settings.getProperty("RegistryHost").trim());
		int webPort = Integer.parseInt(settings.getProperty("RegistryWebPort").trim());

		File dispatcherOutput = Files.createTempFile("dispatcher", ".out").toFile();
		File workerOutput = Files.createTempFile("worker", ".out").toFile();
		Process dispatcher = null, worker = null;
		try {
			dispatcher = start("cebl.net.csdispatcher.DispatcherMain", dispatcherOutput);
			while (get(webPort, "/").length() == 0)
				Thread.sleep(200);
			worker = start("CLISlave", workerOutput);
			while (!get(webPort, "/workers/").contains("Registered entities: 1"))
				Thread.sleep(200);

			// Each element is one dividend and divisor pair for Divide; the last pair is doubles,
			// so its result is a Double.
			final Object[][] inputs = {{6, 3}, {8, 2}, {9, 3}, {7.5, 2.5}};
			DistributionManager dm = new DistributionManager(new NullNetEnvironment(), false);
			BatchProcessMonitor monitor = dm.instigateBatchProcess(new SimpleBatchProcess(
					new CoolEnumerator() {
						public int getNumberOfElements() { return inputs.length; }
						public Object getElement(int i) { return inputs[i]; }
					}, new Divide()));

			// In element order: 6 / 3 = 2, 8 / 2 = 4, 9 / 3 = 3 and 7.5 / 2.5 = 3.0.
			assertArrayEquals(new Object[] {2, 4, 3, 3.0}, (Object[])monitor.getResults());
			String shown = new String(Files.readAllBytes(workerOutput.toPath()), "ISO-8859-1");
			// One "Performed / giving:" line per element shows that the worker computed every
			// element.
			assertEquals(inputs.length, count(shown, "Performed / giving:"));
		}
		finally {
			stop(worker);
			stop(dispatcher);
		}
	}
}
