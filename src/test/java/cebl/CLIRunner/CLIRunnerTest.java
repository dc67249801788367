package cebl.CLIRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * Talks to the text front end as CLI does (an empty ceblet environment and an empty application
 * environment), a line at a time, through the real parser and ceblets.
 */
public class CLIRunnerTest {

	/** The answer to each line: the text between one prompt and the next. */
	static String[] talk(String[] lines) {
		StringBuffer input = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			input.append(lines[i]).append('\n');
		}
		StringWriter output = new StringWriter();
		new CLIRunner(new StringReader(input.toString()), output).begin();
		String text = output.toString();
		assertTrue(text.startsWith("Welcome to the vCebl CLI interface"));
		String[] parts = text.substring(text.indexOf("> ") + 2).split("> ", -1);
		return parts;
	}

	@Test
	public void answersEachLine() {
		String[] answers = talk(new String[] { "42", "6 / 3", "3 == 3", "if (3 == 3 then \"same\" else \"different\")",
				"x = 6 / 3", "x", "half := ? / 2", "half(9)", "6 / (3", "6 / 2", "le", "1 / 0", "le", "quit", "6 / 3" });
		String nl = System.getProperty("line.separator");
		assertEquals(":42" + nl, answers[0]);
		assertEquals(":2" + nl, answers[1]);
		assertEquals(":true" + nl, answers[2]);
		assertEquals(":same" + nl, answers[3]);
		assertEquals(":2" + nl, answers[4]);
		assertEquals(":2" + nl, answers[5]);
		// a definition gives nothing
		assertEquals("", answers[6]);
		assertEquals(":4" + nl, answers[7]);
		assertTrue(answers[8], answers[8].startsWith("Error!" + nl + "Errors..." + nl + "Errors:General syntax error"));
		assertEquals(":3" + nl, answers[9]);
		assertEquals("Sorry, not last exception!" + nl, answers[10]);
		assertTrue(answers[11], answers[11].startsWith("Ceblet exception:cebl.ceblet.exceptions.PerformanceException:Divide by zero"));
		// le shows the last failure, and is not also parsed as an expression
		assertTrue(answers[12], answers[12].startsWith("cebl.ceblet.exceptions.PerformanceException:Divide by zero"));
		assertTrue(answers[12], answers[12].indexOf("Error!") < 0);
		// quit ends the session: the line after it is not read
		assertEquals(14, answers.length);
		assertEquals("", answers[13]);
	}
}
