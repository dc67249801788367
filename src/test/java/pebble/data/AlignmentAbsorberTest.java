/*
 * Tests that the alignment absorber, driven by an XML processor, turns an alignment element into
 * one packet named "alignment" that holds an Alignment. The alignment comes either from the file
 * named by src (PHYLIP, CLUSTAL, NEXUS, or one named sequence per line) or from inline taxa
 * elements. Files go into a temporary folder that is the processor's file base, so src names
 * resolve there. The last test drives an absorber by hand: absorb with an attribute store, then
 * buildResults with a callback whose reader supplies the file text.
 */
package pebble.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.data.DataPacket;
import cebl.data.xml.XMLProcessor;
import cebl.util.IOBase;

import java.io.File;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pal.alignment.Alignment;
import pal.datatype.DataType;

public class AlignmentAbsorberTest {

	/**
	 * Each test gets a fresh folder, which is removed afterwards; read and write both put their
	 * files in its root.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Reads the alignment of a data file whose alignment element names a file holding text. */
	private Alignment read(String fileName, String attributes, String text) throws Exception {
		write(fileName, text);
		// The attributes are appended straight after src's closing quote, so callers start them
		// with a space, as in " datatype=\"DNA\"".
		write("data.xml", "<alignment src=\"" + fileName + "\"" + attributes + "/>");
		// Both files must exist before this call, because the processor looks up "data.xml" and
		// the src name in the folder root.
		DataPacket[] results = new XMLProcessor(AlignmentAbsorber.getFactory())
				.getResults(IOBase.Utils.getFileBase(dir.getRoot()), "data.xml");
		assertEquals("alignment", results[0].getName());
		return (Alignment) results[0].getDataArray()[0];
	}

	private void write(String fileName, String text) throws Exception {
		FileWriter w = new FileWriter(new File(dir.getRoot(), fileName));
		w.write(text);
		// Closing flushes the text to disk, which must happen before the processor reads the file.
		w.close();
	}

	/**
	 * Interleaved PHYLIP and CLUSTAL are read as such; other text falls back to one named
	 * sequence per line.
	 */
	@Test
	public void phylipClustalAndOneSequencePerLineFilesAreRead() throws Exception {
		// The header "2 10" means two taxa and ten sites; the nameless second block continues the
		// rows in taxon order, so row 0 is ACGTA plus CGTAC, giving ACGTACGTAC.
		Alignment phylip = read("a.phy", " datatype=\"DNA\"",
				"2 10\nhuman  ACGTA\nmouse  ACGTT\n\nCGTAC\nCG-AC\n");
		assertEquals(DataType.NUCLEOTIDES, phylip.getDataType().getTypeID());
		assertEquals("mouse", phylip.getIdentifier(1).getName());
		assertEquals("ACGTACGTAC", phylip.getAlignedSequenceString(0));
		assertEquals("ACGTTCG-AC", phylip.getAlignedSequenceString(1));

		// The running counts after each row and the conservation line are not sites; the blocks
		// are joined, so mouse is MRVQLA plus W, giving 7 sites.
		Alignment clustal = read("a.aln", " datatype=\"protein\"",
				"CLUSTAL W (1.83) multiple sequence alignment\n\nhuman      MKV-LA 5\nmouse      MRVQLA 6\n"
						+ "           *.* **\n\nhuman      W 6\nmouse      W 7\n");
		assertEquals(DataType.AMINO_ACIDS, clustal.getDataType().getTypeID());
		assertEquals(7, clustal.getSiteCount());
		assertEquals("MRVQLAW", clustal.getAlignedSequenceString(1));

		// Text that is neither PHYLIP nor CLUSTAL is read as a name then a sequence on each line.
		Alignment lines = read("a.txt", " datatype=\"rna\"", "human ACGU\nmouse AC-U\n");
		assertEquals("mouse", lines.getIdentifier(1).getName());
		assertEquals("AC-U", lines.getAlignedSequenceString(1));
	}

	/**
	 * A .nxs file is read as NEXUS with the data type it names: NTAX from the TAXA block, an
	 * interleaved matrix with quoted names, comments, its own gap and match characters.
	 */
	@Test
	public void nexusFileIsReadWithItsOwnDataType() throws Exception {
		// Bracketed comments are dropped and 'fruit fly' loses its quotes; '.' copies the first
		// taxon's character at that site and '~' becomes '-', so mouse's ..C~ under ACGT gives
		// ACC-.
		Alignment a = read("a.nxs", "", "#NEXUS\n[made for the test]\nBEGIN TAXA;\n DIMENSIONS NTAX=3;\n"
				+ " TAXLABELS human mouse 'fruit fly';\nEND;\nBEGIN CHARACTERS;\n DIMENSIONS NCHAR=8;\n"
				+ " FORMAT DATATYPE=DNA GAP=~ MATCHCHAR=. INTERLEAVE;\n MATRIX\n"
				+ "  human       ACGT [site 4]\n  mouse       ..C~\n  'fruit fly' A?N.\n\n"
				+ "  human       TTGA\n  mouse       .A..\n  'fruit fly' ~~..\n ;\nEND;\n");
		assertEquals(DataType.NUCLEOTIDES, a.getDataType().getTypeID());
		assertEquals("fruit fly", a.getIdentifier(2).getName());
		assertEquals("ACGTTTGA", a.getAlignedSequenceString(0));
		assertEquals("ACC-TAGA", a.getAlignedSequenceString(1));
		// '?' and 'N' are kept as they stand, while '~~..' under human's TTGA gives --GA.
		assertEquals("A?NT--GA", a.getAlignedSequenceString(2));
	}

	/** Without src, the alignment is built from its taxa elements; wrapped sequence lines are joined. */
	@Test
	public void inlineTaxaAreReadWithTheirDataTypeAndWholeSequence() throws Exception {
		// With no src, human's sequence is split over two lines and read back as one whole
		// sequence of 8 sites.
		write("data.xml", "<alignment datatype=\"DNA\">\n<taxa name=\"human\">\nACGT\nTTGA\n</taxa>\n"
				+ "<taxa name=\"mouse\">ACGTT-GA</taxa>\n</alignment>");
		Alignment a = (Alignment) new XMLProcessor(AlignmentAbsorber.getFactory())
				.getResults(IOBase.Utils.getFileBase(dir.getRoot()), "data.xml")[0].getDataArray()[0];
		assertEquals(DataType.NUCLEOTIDES, a.getDataType().getTypeID());
		assertEquals("mouse", a.getIdentifier(1).getName());
		assertEquals("ACGTTTGA", a.getAlignedSequenceString(0));
		assertEquals("ACGTT-GA", a.getAlignedSequenceString(1));
	}

	/** A NEXUS row shorter than NCHAR is a reading problem. */
	@Test
	public void nexusRowShorterThanNcharIsRejected() throws Exception {
		// The absorber is used directly, so an anonymous store stands in for the element and
		// answers only for "src".
		Absorber absorber = AlignmentAbsorber.getFactory().buildAbsorber();
		absorber.absorb(new AttributeStore() {
			public boolean hasValue(String name) {
				return name.equals("src");
			}

			public String getValue(String name, boolean mandatory) {
				return hasValue(name) ? "bad.nxs" : null;
			}
		}, null);
		try {
			// Only getReader supplies data here: whatever location is asked for, it returns the
			// NEXUS text below, so no file is needed.
			absorber.buildResults("alignment", null, new Absorber.Callback() {
				public DataPacket[] absorbVia(String moniker, Absorber.Factory[] factories) {
					return null;
				}

				public DataPacket[] absorbVia(String moniker) {
					return null;
				}

				public Reader getReader(String location) {
					// NCHAR=4, but mouse's row MKV has 3 sites, which must fail the read.
					return new StringReader("#NEXUS\nBEGIN DATA;\nDIMENSIONS NTAX=2 NCHAR=4;\n"
							+ "FORMAT DATATYPE=PROTEIN;\nMATRIX\nhuman MKVL\nmouse MKV\n;\nEND;\n");
				}
			});
			// Reaching this line means buildResults threw nothing.
			fail();
		} catch (AbsorbtionException e) {
			// The message is "Problems reading alignment:" followed by the IOException's text.
			assertEquals("Problems reading alignment:java.io.IOException: Taxon mouse has 3 sites where NCHAR is 4",
					e.getMessage());
		}
	}
}
