/*
 * Tests the pattern language of GrammerTokenizer. In it '.' matches any character, '*' and '+'
 * repeat, and %n tags a part that getFirstTagged reads back. The tests also exercise anchors and
 * backslash escapes. parse gives null when the whole string does not match, and a malformed
 * pattern makes the constructor throw ParseException.
 */
package cebl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import cebl.util.exceptions.ParseException;

public class GrammerTokenizerTest {

	@Test
	public void taggedPartIsFoundBetweenFixedCharacters() throws ParseException {
		// For aaaac15cb, .* takes aaaa, then c matches, %n takes 15, c matches again and the final
		// .* takes b.
		GrammerTokenizer gt = new GrammerTokenizer(".*c%nc.*");
		assertEquals("15", gt.parse("aaaac15cb").getFirstTagged('n'));
		assertNull(gt.parse("abb"));
		// The string matches but the pattern has no x tag, so null comes back.
		assertNull(gt.parse("aaaac15cb").getFirstTagged('x'));
	}

	/** The default TOCDInput patterns: earlier tokens take as much as they can. */
	@Test
	public void samplePatternsReadTheTrailingNumber() throws ParseException {
		assertEquals("1995", new GrammerTokenizer(".*_%n").parse("whale_b_1995").getFirstTagged('n'));
		// The leading .* takes as much as it can. In seq.2.5 it takes seq.2, so the tag gets 5,
		// the number after the last dot.
		assertEquals("5", new GrammerTokenizer(".*\\.%n").parse("seq.2.5").getFirstTagged('n'));
		assertEquals("12", new GrammerTokenizer(".*c%n-.*").parse("abc12-x").getFirstTagged('n'));
	}

	@Test
	public void wholeStringMustMatch() throws ParseException {
		GrammerTokenizer gt = new GrammerTokenizer("aa+");
		assertTrue(gt.matches("aaaa"));
		// aa+ must cover the whole input: the trailing cb fails, and a single a lacks the second a
		// that + needs.
		assertFalse(gt.matches("aaaaacb"));
		assertFalse(gt.matches("a"));
		// A $ in the middle of the pattern cannot match ab, while ^ and $ at the ends are
		// accepted.
		assertFalse(new GrammerTokenizer("a$b").matches("ab"));
		assertTrue(new GrammerTokenizer("^a.$").matches("ab"));
	}

	@Test
	public void removeMatchingTakesMatchesOutInOrder() throws ParseException {
		SimpleVector names = new SimpleVector(new Object[] { "hum1", "dog", "hum22", "cat" });
		// The matching strings come back in their original order and are deleted from the vector,
		// which keeps the others in order.
		String[] removed = new GrammerTokenizer("hum.*").removeMatching(names);
		assertArrayEquals(new String[] { "hum1", "hum22" }, removed);
		assertArrayEquals(new String[] { "dog", "cat" }, names.toStringArray());
	}

	@Test
	public void badPatternsThrow() {
		// The bad patterns are a '*' with nothing before it, a '%' with no tag letter, and a
		// trailing backslash with nothing to escape.
		String[] bad = { "*a", "ab%", "ab\\" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new GrammerTokenizer(bad[i]);
				fail(bad[i]);
			} catch (ParseException e) {
				// expected
			}
		}
	}
}
