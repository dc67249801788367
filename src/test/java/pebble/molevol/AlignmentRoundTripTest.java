package pebble.molevol;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

public class AlignmentRoundTripTest {

	private static final Alignment ALIGNMENT = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "first one", "second" }),
		new String[] { "ACGT-ACGT", "AC-TTACG-" }, Nucleotides.DEFAULT_INSTANCE);

	private static void assertSame(Alignment expected, Alignment actual) {
		assertEquals(expected.getSequenceCount(), actual.getSequenceCount());
		for (int i = 0; i < expected.getSequenceCount(); i++) {
			assertEquals(expected.getIdentifier(i).getName(), actual.getIdentifier(i).getName());
			assertEquals(expected.getAlignedSequenceString(i), actual.getAlignedSequenceString(i));
		}
	}

	/** Names with spaces are quoted, and gaps come back as gaps. */
	@Test
	public void nexusWrittenIsReadBack() throws Exception {
		StringWriter w = new StringWriter();
		new NexusWriter(null).writeAlignmentOnly(w, ALIGNMENT);

		assertSame(ALIGNMENT, new NexusReader().readAlignment(new StringReader(w.toString())));
	}

	/**
	 * Headers take the name up to the first space, so the FASTA names have none. Sequences are
	 * read back without their gaps.
	 */
	@Test
	public void fastaWrittenIsReadBack() throws Exception {
		pal.misc.LabelMapping mapping = new pal.misc.LabelMapping();
		mapping.addMapping("first one", "first_one");
		Alignment a = new SimpleAlignment(ALIGNMENT, mapping);
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		FastaReadWriter frw = new FastaReadWriter();
		Sequence[] seqs = new Sequence[a.getSequenceCount()];
		for (int i = 0; i < seqs.length; i++) {
			seqs[i] = new SimpleSequence(a.getIdentifier(i), a.getAlignedSequenceString(i), a.getDataType());
			frw.writeSequence(pw, seqs[i]);
		}
		pw.flush();

		Sequence[] read = frw.readSequences(new StringReader(w.toString()), Nucleotides.DEFAULT_INSTANCE);
		assertEquals("first_one", read[0].getIdentifier().getName());
		assertEquals("ACGTACGT", read[0].getSequenceString());
		assertEquals("ACTTACG", read[1].getSequenceString());
	}

	/** A header with no residues is dropped, and the record after it keeps its own name. */
	@Test
	public void fastaRecordAfterAnEmptyOneKeepsItsName() throws Exception {
		Sequence[] read = new FastaReadWriter().readSequences(new StringReader(">empty\n>second\nACGT\n"), Nucleotides.DEFAULT_INSTANCE);
		assertEquals(1, read.length);
		assertEquals("second", read[0].getIdentifier().getName());
	}
}
