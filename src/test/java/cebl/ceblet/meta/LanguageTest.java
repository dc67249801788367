package cebl.ceblet.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cebl.CLIRunner.CLIRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.util.EmptyCebletEnvironment;
import cebl.util.ErrorTracker;
import cebl.util.SimpleReaderFactory;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the ceblet language, each line parsed and run as the text front end does, in one
 * session (names defined by a line stay defined).
 */
public class LanguageTest {

	EmptyCebletEnvironment ce;
	CLIRunner manager;
	GlobalParseEnvironment environment;

	@Before
	public void setUp() {
		ce = new EmptyCebletEnvironment();
		manager = new CLIRunner(new StringReader(""), new StringWriter(), ce, new EmptyApplicationEnvironment());
		environment = new GlobalParseEnvironment(ce.getCebletStore());
	}

	Object run(String line) throws Exception {
		ErrorTracker et = new ErrorTracker();
		MetaCeblet mc = Parser.createMetaCeblet(new SimpleReaderFactory(new StringReader(line)), environment, et);
		if (et.hasErrors()) {
			fail(line + ": " + et);
		}
		return new SimpleRunner(mc).perform(new Object[0], ce, RuntimeEnvironment.createSimple(manager));
	}

	/** The errors of a line that must not parse. */
	String errors(String line) {
		ErrorTracker et = new ErrorTracker();
		assertNull(Parser.createMetaCeblet(new SimpleReaderFactory(new StringReader(line)), environment, et));
		assertTrue(line, et.hasErrors());
		return et.toString();
	}

	@Test
	public void operatorsBindToTheRight() throws Exception {
		assertEquals(new Integer(4), run("12 / 6 / 2"));
		assertEquals(new Integer(1), run("(12 / 6) / 2"));
		// a minus straight before a digit is a negative number, unless it follows an operand
		assertEquals(new Integer(-2), run("6 /-3"));
		assertTrue(errors("6 -3"), errors("6 -3").indexOf("called \"-\"") >= 0);
		// a comment between the operand and the minus does not make it a negative number
		assertTrue(errors("6 /* c */ -3"), errors("6 /* c */ -3").indexOf("called \"-\"") >= 0);
		assertEquals(new Double(1.5), run("6 / 4.0"));
		assertTrue(errors("\"a\" / 2"), errors("\"a\" / 2").indexOf("/ cannot take") >= 0);
	}

	@Test
	public void ifRunsOnlyTheChosenBranch() throws Exception {
		assertEquals("same", run("if (3 == 3 then \"same\" else \"different\")"));
		assertEquals("different", run("if (3 == 4) {\"same\"} else {\"different\"}"));
		assertEquals(new Integer(2), run("if (3 == 4; 1; 2)"));
		assertNull(run("if (3 == 4) {1}"));
		assertEquals(new Integer(5), run("if (1 == 2) {4} else if (2 == 2) {5} else {6}"));
		// the branch not taken does not run: its division by zero fails nothing
		assertEquals(new Integer(1), run("if (1 == 1 then 1 else 1 / 0)"));
		assertTrue(errors("if (3 then 1 else 2)").indexOf("Invalid condition") >= 0);
	}

	@Test
	public void resultsAreAssignedReassignedAndInvalidated() throws Exception {
		assertEquals(new Integer(1), run("x = 1"));
		assertEquals(new Integer(7), run("x <- 7"));
		assertEquals(new Integer(7), run("x"));
		assertEquals(new Integer(3), run("a = 6; b = a / 2; b;"));
		assertTrue(errors("z <- 3").indexOf("no result called \"z\"") >= 0);
		assertTrue(errors("x <- \"s\"").indexOf("Invalid reassignment") >= 0);
		assertNull(run("invalidate x"));
		assertTrue(errors("x").indexOf("called \"x\"") >= 0);
	}

	@Test
	public void localsStayInside() throws Exception {
		run("y = 1");
		assertEquals(new Integer(3), run("[y = 6] (y / 2)"));
		assertEquals(new Integer(1), run("y"));
		assertEquals(new Integer(4), run("[f := ? / 2] f(8)"));
		assertTrue(errors("f(8)").indexOf("called \"f\"") >= 0);
		// a function's open input is filled by each call
		run("half := ? / 2");
		assertEquals(new Integer(5), run("half(10)"));
		assertEquals(new Integer(2), run("half(half(8))"));
		// a complex ceblet: a field its function uses, which stays inside it
		run("Quarter { d = 4; property description = \"Quarters\"; q := ? / d; }");
		assertEquals(new Integer(2), run("Quarter(8)"));
		assertEquals("Quarters", environment.getPrimaryCeblet("Quarter").getDescription());
		assertTrue(errors("d").indexOf("called \"d\"") >= 0);
		assertTrue(errors("? / 2").indexOf("Open inputs") >= 0);
	}
}
