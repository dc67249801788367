/*
 * Runs the MultiTestLikelihood ceblet on two sequences of three sites under Jukes-Cantor and
 * checks both log likelihoods it prints against a closed-form value. System.out is swapped for an
 * in-memory stream only around the call, and the finally block restores it even when the call
 * throws.
 */
package pebble.functions;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;
import pal.substmodel.F81;
import pal.tree.TreeTool;

public class LikelihoodValueTest {

	@Test
	public void twoTaxonLogLikelihoodMatchesTheHandWorkedValue() throws Exception {
		SimpleAlignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] {"A", "B"}),
			new String[] {"ACT", "AGT"}, Nucleotides.DEFAULT_INSTANCE);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new MultiTestLikelihood().perform(TreeTool.readTree(new StringReader("(A:0.1,B:0.2);")), a,
				F81.JC69_MODEL);
		} finally {
			System.setOut(out);
		}
		// Jukes-Cantor over the path of length 0.3: two sites alike, one different, each from 1/4
		double e = Math.exp(-4.0 * 0.3 / 3.0);
		double expected = 2 * Math.log(0.25 * (0.25 + 0.75 * e)) + Math.log(0.25 * (0.25 - 0.25 * e));
		// The first printed line must start with "Likelihood value:" and the second with "GLC
		// Likelihood:"; only the prefix length is cut off before parsing.
		String[] lines = printed.toString().trim().split("\n");
		assertEquals(expected, Double.parseDouble(lines[0].substring("Likelihood value:".length()).trim()), 1e-12);
		assertEquals(expected, Double.parseDouble(lines[1].substring("GLC Likelihood:".length()).trim()), 1e-12);
	}
}
