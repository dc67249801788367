/*
 * Round-trips alignments through AlignmentBuilder. written writes an alignment as a child element
 * into an XMLStructuredOutput and prints it to a string. read parses XML with an
 * XMLBuilderProcessor and takes the first result as an Alignment. The tests check the data type,
 * names containing markup characters, and gap padding of short sequences.
 */
package pebble.data;

import static org.junit.Assert.assertEquals;

import cebl.data.xml.XMLBuilderProcessor;
import cebl.data.xml.XMLStructuredOutput;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.misc.Identifier;

public class AlignmentBuilderTest {

	private static Alignment read(String xml) throws Exception {
		Object[] results = new XMLBuilderProcessor(AlignmentBuilder.getInstance(), null).getResults(new StringReader(xml));
		return (Alignment) results[0];
	}

	private static String written(Alignment a) throws Exception {
		XMLStructuredOutput out = new XMLStructuredOutput();
		AlignmentBuilder.outputAsChild(out, a);
		StringWriter sw = new StringWriter();
		out.output(new PrintWriter(sw));
		return sw.toString();
	}

	@Test
	public void alignmentWrittenAsXmlIsReadBack() throws Exception {
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] {"human", "mouse"}),
			new String[] {"MKV-LA", "MRVQLA"}, AminoAcids.DEFAULT_INSTANCE);
		Alignment b = read(written(a));

		assertEquals(DataType.AMINO_ACIDS, b.getDataType().getTypeID());
		assertEquals("mouse", b.getIdentifier(1).getName());
		assertEquals("MKV-LA", b.getAlignedSequenceString(0));
		assertEquals("MRVQLA", b.getAlignedSequenceString(1));
	}

	@Test
	public void namesWithMarkupCharactersAreReadBack() throws Exception {
		// Names holding &, < and " come back unchanged only if they are escaped on writing and
		// unescaped on reading.
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] {"h&m", "a<b\"c"}),
			new String[] {"MKV-LA", "MRVQLA"}, AminoAcids.DEFAULT_INSTANCE);
		Alignment b = read(written(a));

		assertEquals("h&m", b.getIdentifier(0).getName());
		assertEquals("a<b\"c", b.getIdentifier(1).getName());
	}

	@Test
	public void shorterSequencesArePaddedWithGaps() throws Exception {
		// The space and newline inside x's text are not sites, so x has 6; the longest sequence
		// sets the site count, and y's 2 sites get four gaps appended.
		Alignment a = read("<alignment datatype=\"dna\"><sequence name=\"x\">ACG TA\nC</sequence>"
			+ "<sequence name=\"y\">AC</sequence></alignment>");

		assertEquals(6, a.getSiteCount());
		assertEquals("ACGTAC", a.getAlignedSequenceString(0));
		assertEquals("AC----", a.getAlignedSequenceString(1));
	}
}
