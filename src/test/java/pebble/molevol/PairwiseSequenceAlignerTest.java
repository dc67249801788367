package pebble.molevol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

public class PairwiseSequenceAlignerTest {

	private static Alignment single(String name, String sequence) {
		return new SimpleAlignment(new Identifier[] { new Identifier(name) }, new String[] { sequence }, Nucleotides.DEFAULT_INSTANCE);
	}

	/** One missing base: the only alignment with no mismatch opens a single gap. */
	@Test
	public void alignsAroundOneDeletion() {
		Alignment a = new PairwiseSequenceAligner(3, 1).align(single("one", "ACGTACGT"), single("two", "ACGACGT"), false);

		assertEquals("ACGTACGT", a.getAlignedSequenceString(0));
		assertEquals("ACG-ACGT", a.getAlignedSequenceString(1));
		assertEquals("two", a.getIdentifier(1).getName());
	}

	/** With affine costs one long gap beats two short ones; local alignment leaves end gaps free. */
	@Test
	public void prefersOneLongGapAndFreeEndsWhenLocal() {
		PairwiseSequenceAligner psa = new PairwiseSequenceAligner(5, 1);
		Alignment global = psa.align(single("one", "AAACCCCGGG"), single("two", "AAAGGG"), false);
		assertEquals("AAA----GGG", global.getAlignedSequenceString(1));

		Alignment local = psa.align(single("one", "TTTTACGTAC"), single("two", "ACGTAC"), true);
		assertEquals("----ACGTAC", local.getAlignedSequenceString(1));
	}

	/** Three sequences come back aligned in their input order, with the gap in the short one. */
	@Test
	public void progressiveAlignmentKeepsInputOrder() {
		Alignment in = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "a", "b", "c" }),
			new String[] { "ACGTTGCA", "AC-GTGCA", "ACGTTGCA" }, Nucleotides.DEFAULT_INSTANCE);
		Alignment out = new ProgressivePairwiseAligner(3, 1).align(cebl.util.types.AlgorithmCallback.Utils.getNullCallback(), in, false);

		assertEquals(8, out.getSiteCount());
		assertEquals("b", out.getIdentifier(1).getName());
		assertEquals("ACGTTGCA", out.getAlignedSequenceString(2));
		assertEquals(7, out.getAlignedSequenceString(1).replace("-", "").length());
	}
}
