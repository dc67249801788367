/*
 * Tests the StringUtil helpers: number formatting to fixed decimals or significant digits,
 * padding, and parsing text into numbers, words and lines.
 */
package cebl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void numbersAreFormatted() {
		assertEquals("3.142", StringUtil.dbl(3.14159, 3));
		assertEquals("-0.50", StringUtil.dbl(-0.5, 2));
		// Rounding carries into the integer part, so 1.9996 becomes 2.000.
		assertEquals("2.000", StringUtil.dbl(1.9996, 3));
		// Rounding to three significant digits turns 6248.39 into 6250, written without decimals.
		assertEquals("6250", StringUtil.getSignificant(6248.392864657221, 3));
		assertEquals("0.012", StringUtil.getSignificant(0.0123, 2));
		assertEquals("NaN", StringUtil.dbl(Double.NaN, 2));
		assertEquals("Name   |", StringUtil.justifyLeft("Name", 7) + "|");
		// Padding never shortens text that is longer than the width.
		assertEquals("TooLong", StringUtil.justifyLeft("TooLong", 3));
		assertEquals("---", StringUtil.space(3, '-'));
	}

	@Test
	public void textIsParsed() {
		// Commas, spaces and newlines separate the numbers, and the token "x" is skipped.
		assertArrayEquals(new double[] { 0.3, 7, -1e-3 }, StringUtil.getDoubles("0.3, 7 x\n-1e-3"), 0);
		assertEquals(0, StringUtil.getDoubles("  ").length);
		assertTrue(StringUtil.isDouble("2."));
		assertFalse(StringUtil.isDouble("1.2.3"));
		assertTrue(StringUtil.isInt("-12"));
		assertFalse(StringUtil.isInt("1.0"));
		assertArrayEquals(new String[] { "g1", ".*a", "g2" }, StringUtil.toWords(" g1\t.*a\ng2 "));
		// The empty line and the "\r" are dropped.
		assertArrayEquals(new String[] { "a b", "c" }, StringUtil.toLines("a b\r\n\nc\n"));
		assertEquals("ACGT", StringUtil.remove(" A C\tG\r\nT", " \r\n\t"));
		assertEquals("a<br>b   c", StringUtil.replace(StringUtil.replace("a\nb\tc", '\n', "<br>"), '\t', "   "));
	}
}
