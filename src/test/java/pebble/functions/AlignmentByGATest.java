package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

import pebble.molevol.Sequence;
import pebble.molevol.SimpleSequence;
import pebble.molevol.ga.AlignmentJenome;
import pebble.molevol.ga.RNAAlignmentOF;

/**
 * The second sequence starts one base later, so the start (both left aligned) mismatches all
 * along; moving its block one site right removes every mismatch.
 */
public class AlignmentByGATest {

	@Test
	public void geneticAlgorithmLowersTheCost() throws Exception {
		Sequence[] seqs = {
			new SimpleSequence(new Identifier("one"), "ACGTACGTTGCA", Nucleotides.DEFAULT_INSTANCE),
			new SimpleSequence(new Identifier("two"), "CGTACGTTGCA", Nucleotides.DEFAULT_INSTANCE)
		};
		RNAAlignmentOF of = new RNAAlignmentOF(0);
		double start = of.getCost(new AlignmentJenome(seqs, Nucleotides.DEFAULT_INSTANCE));

		Alignment[] best = new AlignmentByGA().execute(seqs, 30, 15, 2);

		assertEquals(2, best.length);
		assertEquals("ACGTACGTTGCA", best[0].getAlignedSequenceString(0).replace("-", ""));
		assertTrue(of.getCost(best[0]) < start);
		assertEquals(3.0, of.getCost(best[0]), 1e-12);
	}
}
