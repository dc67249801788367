/*
 * Runs the looping forms of the ceblet language from end to end. Each test line is parsed into a
 * MetaCeblet, checked for parse errors and performed by a SimpleRunner. Every line of one test
 * instance uses one ceblet environment and one CLIRunner, so names defined by a line stay defined,
 * and what the runner logs collects in shown_ to be checked. The distribution test starts a
 * dispatcher and a worker as separate JVMs, polls their web port until the worker is registered,
 * then checks both the results and how many passes the worker printed.
 */
package cebl.ceblet.looping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import cebl.CLIRunner.CLIRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.meta.GlobalParseEnvironment;
import cebl.ceblet.meta.Parser;
import cebl.ceblet.set.IntegerSet;
import cebl.ceblet.set.Set;
import cebl.ceblet.util.EmptyCebletEnvironment;
import cebl.util.ErrorTracker;
import cebl.util.SimpleReaderFactory;

/**
 * The iterate, loop, process, concurrent and nolog forms, parsed and run as CLIRunner does it
 * (Parser.createMetaCeblet, then SimpleRunner in a simple runtime environment of the runner).
 */
public class LoopingTest {
	/**
	 * The expected log text is built with the platform separator, which is what the runner writes
	 * after each logged value.
	 */
	static final String NL = System.getProperty("line.separator");

	/**
	 * Every parse and every run of this instance use this environment, so its ceblet store keeps
	 * names from one line to the next.
	 */
	EmptyCebletEnvironment environment_ = new EmptyCebletEnvironment();
	/**
	 * Receives everything the runner writes, including the Log output; tests compare it with the
	 * expected text.
	 */
	StringWriter shown_ = new StringWriter();
	CLIRunner runner_;

	/**
	 * JUnit uses this constructor, with the plain EmptyApplicationEnvironment; the distribution
	 * test passes one whose useDistribution returns true.
	 */
	public LoopingTest() {
		this(new EmptyApplicationEnvironment());
	}

	LoopingTest(EmptyApplicationEnvironment ae) {
		// The runner reads from an empty reader, so it has no input lines of its own; here it only
		// serves RuntimeEnvironment.createSimple and writes into shown_.
		runner_ = new CLIRunner(new StringReader(""), shown_, environment_, ae);
	}

	/**
	 * Parses one line and fails the test, naming the line and its errors, if parsing reported any;
	 * then performs it with no inputs and returns what perform gives, such as an output array or
	 * null.
	 */
	Object run(String line) throws Exception {
		ErrorTracker et = new ErrorTracker();
		MetaCeblet mc = Parser.createMetaCeblet(new SimpleReaderFactory(new StringReader(line)),
				new GlobalParseEnvironment(environment_.getCebletStore()), et);
		assertTrue(line + ":" + et, !et.hasErrors());
		return new SimpleRunner(mc).perform(new Object[0], environment_, RuntimeEnvironment.createSimple(runner_));
	}

	/**
	 * The reverse of run: asserts that the line fails to parse and returns the error text for
	 * tests to search; the parsed result is not used.
	 */
	String errors(String line) {
		ErrorTracker et = new ErrorTracker();
		Parser.createMetaCeblet(new SimpleReaderFactory(new StringReader(line)),
				new GlobalParseEnvironment(environment_.getCebletStore()), et);
		assertTrue(line, et.hasErrors());
		return et.toString();
	}

	@Test
	public void iterateGivesTheOutputsCollected() throws Exception {
		// outputs[0] holds one result per element, in element order: 12 / 2 = 6, 12 / 4 = 3, 12 /
		// 6 = 2.
		Object[] outputs = (Object[]) run("iterate (i through {2, 4, 6} on 12 / i)");
		// "/" gives a Double or an Integer, so the outputs are collected as Numbers
		assertEquals(Number[].class, outputs[0].getClass());
		assertArrayEquals(new Object[] { new Integer(6), new Integer(3), new Integer(2) }, (Object[]) outputs[0]);
	}

	@Test
	public void loopRunsItsBodyInOrderForEachElement() throws Exception {
		// Within each pass the body runs in order: Log(i) writes i and a line separator, then 6 /
		// i is that pass's output.
		Object[] outputs = (Object[]) run("loop (i through {1, 2, 3} on Log(i); 6 / i)");
		assertEquals("1" + NL + "2" + NL + "3" + NL, shown_.toString());
		assertArrayEquals(new Object[] { new Integer(6), new Integer(3), new Integer(2) }, (Object[]) outputs[0]);
	}

	@Test
	public void processGoesThroughEveryPairOfTwoArrays() throws Exception {
		// Every i is paired with every j, i changing slowest: (1,10) gives 10, (1,20) gives 20,
		// (2,10) gives 5 and (2,20) gives 10.
		Object[] outputs = (Object[]) run("process (i, j through {1, 2}, {10, 20}) {j / i}");
		assertArrayEquals(new Object[] { new Integer(10), new Integer(20), new Integer(5), new Integer(10) },
				(Object[]) outputs[0]);
	}

	@Test
	public void concurrentGivesBothOutputs() throws Exception {
		// The outputs of concurrent are the returned array itself, not wrapped in a further array:
		// 6 / 3 = 2 and 8 / 2 = 4.
		assertArrayEquals(new Object[] { new Integer(2), new Integer(4) }, (Object[]) run("concurrent {6 / 3, 8 / 2}"));
	}

	@Test
	public void nologSilencesTheLoggingInside() throws Exception {
		// The loop inside nolog still runs and its result is assigned to x, but its Log calls add
		// nothing to shown_.
		run("x = nolog {loop (i through {1, 2} on Log(i); i / 1)}");
		assertEquals("", shown_.toString());
	}

	@Test
	public void namesAndMakersMustPair() {
		String errors = errors("process (i, j through {1}, {2}, {3}) {i / j}");
		assertTrue(errors, errors.indexOf("2 names go through 3 makers") >= 0);
	}

	@Test
	public void statsLogsTheStatusOfTheIteration() throws Exception {
		// Without {stats} the same iterate logs nothing, so the status text below comes only from
		// the option.
		run("iterate (i through {2, 4} on 12 / i)");
		assertEquals("", shown_.toString());
		run("iterate (i through {2, 4} on 12 / i {stats})");
		assertTrue(shown_.toString(), shown_.toString().startsWith("Iterate status: "));
	}

	@Test
	public void passesWithoutOutputLeaveNothing() throws Exception {
		// Log gives no pass output, so the process returns null, yet each element is still logged
		// in order.
		assertNull(run("process (i through {1, 2} ) {Log(i)}"));
		assertEquals("1" + NL + "2" + NL, shown_.toString());
	}

	@Test
	public void setsAreMadeFromArraysOfAnyKindAndFromSets() throws Exception {
		// One descriptor per maker; both are null here.
		OutputDescriptor[] types = { null, null };
		IntegerSet integers = new IntegerSet(new int[] { 7 });
		// A primitive double array becomes a Set of Doubles, while a Set is passed on as the same
		// object.
		Set[] sets = Utils.createSets(new Object[] { new double[] { 1.5, 2.5 }, integers }, types);
		assertEquals(2, sets[0].size());
		assertEquals(new Double(2.5), sets[0].getElement(1));
		assertTrue(sets[1] == integers);
		try {
			// A bare Integer is neither an array nor a Set, so the call must throw InputException.
			Utils.createSets(new Object[] { new Integer(3), integers }, types);
			fail();
		} catch (InputException e) {
		}
		try {
			// One maker is given against two descriptors, and this call must throw InputException
			// too.
			Utils.createSets(new Object[] { integers }, types);
			fail();
		} catch (InputException e) {
		}
	}

	/**
	 * Starts the main class in a new JVM with the same java binary and class path as the test,
	 * with standard error merged into standard output and both written to the file, which can be
	 * read afterwards.
	 */
	static Process start(String mainClass, File output) throws Exception {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), mainClass).redirectErrorStream(true).redirectOutput(output).start();
	}

	/** The page, or "" while nothing answers on the port. */
	static String get(int port, String path) throws Exception {
		// A refused connection gives "", which the callers poll on until the server is up.
		try {
			Socket s = new Socket("127.0.0.1", port);
			try {
				// An HTTP/1.0 request, so the server closes the connection after its answer, which
				// ends the read loop; the page returned includes the response headers.
				s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes("ISO-8859-1"));
				InputStream in = s.getInputStream();
				ByteArrayOutputStream page = new ByteArrayOutputStream();
				for (int b = in.read(); b >= 0; b = in.read())
					page.write(b);
				return page.toString("ISO-8859-1");
			} finally {
				s.close();
			}
		} catch (java.net.ConnectException e) {
			return "";
		}
	}

	/**
	 * With a distribution manager (the dispatcher and a CLISlave worker of ./CeblNet.properties,
	 * on 127.0.0.1) the passes of an iterate are done by the worker; those of a local iterate are
	 * not.
	 */
	@Test
	public void iterateIsDistributedUnlessLocal() throws Exception {
		// The worker's output is read at the end to count the passes it performed.
		File workerOutput = Files.createTempFile("worker", ".out").toFile();
		Process dispatcher = null, worker = null;
		try {
			dispatcher = start("cebl.net.csdispatcher.DispatcherMain", Files.createTempFile("dispatcher", ".out").toFile());
			Properties settings = new Properties();
			InputStream in = new FileInputStream("CeblNet.properties");
			settings.load(in);
			in.close();
			// The dispatcher's web port, read from the CeblNet.properties the programs are started
			// beside.
			int webPort = Integer.parseInt(settings.getProperty("RegistryWebPort").trim());
			while (get(webPort, "/").length() == 0)
				Thread.sleep(200);
			worker = start("CLISlave", workerOutput);
			// Waits until the worker is registered, so the distributed iterate has a worker to
			// send its passes to.
			while (get(webPort, "/workers/").indexOf("Registered entities: 1") < 0)
				Thread.sleep(200);
			// A second test instance, with its own environment and runner, whose application
			// environment asks for distribution.
			final LoopingTest distributed = new LoopingTest(new EmptyApplicationEnvironment() {
				public boolean useDistribution() {
					return true;
				}
			});
			// run apart, so that the worker and dispatcher are stopped even if no result comes
			FutureTask iterations = new FutureTask(new Callable() {
				public Object call() throws Exception {
					return new Object[] { distributed.run("iterate (i through {2, 4, 6} on 12 / i)"),
							distributed.run("iterate (i through {3, 12} on 12 / i {local})") };
				}
			});
			Thread t = new Thread(iterations);
			// As a daemon, a run that never returns does not keep the JVM alive after the test.
			t.setDaemon(true);
			t.start();
			// Waits at most 60 seconds; a TimeoutException fails the test and the finally block
			// still stops both processes.
			Object[] runs = (Object[]) iterations.get(60, TimeUnit.SECONDS);
			assertArrayEquals(new Object[] { new Integer(6), new Integer(3), new Integer(2) }, (Object[]) ((Object[]) runs[0])[0]);
			// The local iterate gives 12 / 3 = 4 and 12 / 12 = 1.
			assertArrayEquals(new Object[] { new Integer(4), new Integer(1) }, (Object[]) ((Object[]) runs[1])[0]);
			String shown = new String(Files.readAllBytes(workerOutput.toPath()), "ISO-8859-1");
			// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one
			// counts the "giving:" lines; 3 matches the distributed iterate's passes alone, so the
			// two local passes ran in this JVM.
			assertEquals(3, shown.split("giving:", -1).length - 1);
		} finally {
			// Each process is destroyed and then awaited, so it has ended before the test returns.
			if (worker != null) {
				worker.destroy();
				worker.waitFor();
			}
			if (dispatcher != null) {
				dispatcher.destroy();
				dispatcher.waitFor();
			}
		}
	}
}
