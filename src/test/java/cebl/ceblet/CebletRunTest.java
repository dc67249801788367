/*
 * Looks ceblets up by name in a fresh environment and performs them with given inputs, then checks
 * their results and failures. setUp runs before each test, so ceblets added by one test do not
 * carry over to another. run takes the primary ceblet of the name and hands SimpleRunner the
 * environment and a runtime built from the CLIRunner.
 */
package cebl.ceblet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cebl.CLIRunner.CLIRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CeblonLogger;
import cebl.ceblet.util.EmptyCebletEnvironment;
import cebl.ceblet.util.SimpleCebletMaker;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs ceblets found by name in an EmptyCebletEnvironment (whose store holds the standard ceblets
 * and those of the IO and Stats factories), as the text front end does once a line is parsed:
 * SimpleRunner with RuntimeEnvironment.createSimple of the CLIRunner.
 */
public class CebletRunTest {

	EmptyCebletEnvironment env;
	CebletManager manager;

	@Before
	public void setUp() {
		env = new EmptyCebletEnvironment();
		// The CLIRunner reads from an empty reader and writes into a StringWriter that is never
		// read; here it serves only as the CebletManager.
		manager = new CLIRunner(new StringReader(""), new StringWriter(), env, new EmptyApplicationEnvironment());
	}

	Object run(String name, Object[] inputs) throws Exception {
		// An unknown name gives null here, which SimpleRunner then receives.
		Ceblet c = env.getCebletStore().getPrimaryCeblet(name);
		return new SimpleRunner(c).perform(inputs, env, RuntimeEnvironment.createSimple(manager));
	}

	@Test
	public void cebletsGiveTheirResults() throws Exception {
		assertEquals(new Integer(2), run("/", new Object[] { new Integer(6), new Integer(3) }));
		// Integer inputs give an Integer quotient, while a Double numerator gives a Double: 5.0 /
		// 2 is 2.5.
		assertEquals(new Double(2.5), run("/", new Object[] { new Double(5), new Integer(2) }));
		assertEquals("ff", run("ToHexString", new Object[] { new Integer(255) }));
		assertEquals(Boolean.TRUE, run("==", new Object[] { new Integer(3), new Integer(3) }));
	}

	@Test
	public void integerDivisionByZeroFails() throws Exception {
		try {
			run("/", new Object[] { new Integer(1), new Integer(0) });
			// fail throws an AssertionError, which the catch below does not take, so a division
			// that returns normally fails the test.
			fail();
		} catch (PerformanceException e) {
			assertEquals("Divide by zero", e.getMessage());
		}
	}

	/** A perform method found by name, and a Performer filling several outputs. */
	@Test
	public void madeCebletsRunTheirPerformers() throws Exception {
		env.getCebletStore().addCeblet(SimpleCebletMaker.makeSimpleCeblet("Twice", "Doubles a number", new Object() {
			public Integer perform(Integer i) {
				return new Integer(2 * i.intValue());
			}
		}));
		env.getCebletStore().addCeblet(SimpleCebletMaker.makeSimpleCeblet("Split", "Upper case and length", new Class[] { String.class },
				new Class[] { String.class, Integer.class }, new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						output[0] = ((String) input[0]).toUpperCase();
						output[1] = new Integer(((String) input[0]).length());
					}
				}));
		assertEquals(new Integer(8), run("Twice", new Object[] { new Integer(4) }));
		// A ceblet with two outputs returns them as an Object[] in output order.
		assertArrayEquals(new Object[] { "AB", new Integer(2) }, (Object[]) run("Split", new Object[] { "ab" }));
	}
}
