// Replaces pal.alignment.ReadAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import java.io.IOException;
import java.io.PushbackReader;

import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.Nucleotides;

/**
 * A PHYLIP or CLUSTAL alignment read from a stream, with its data type told from its
 * characters: Nucleotides when every letter is one of ACGTUN, IUPACNucleotides when every
 * letter is a nucleotide code, AminoAcids otherwise.
 */
public class ReadAlignment extends SimpleAlignment {

	private static final String NUCLEOTIDE_LETTERS = "ACGTUN";
	private static final String IUPAC_LETTERS = "ACGTURYMKSWBDHVN";

	/**
	 * Reads the first alignment of the stream.
	 * @throws AlignmentParseException when the stream does not start with one
	 */
	public ReadAlignment(PushbackReader input) throws IOException, AlignmentParseException {
		super(read(input));
	}

	private static final Alignment read(PushbackReader input) throws IOException, AlignmentParseException {
		SimpleAlignment a = new SimpleAlignment(AlignmentReaders.readPhylipClustalAlignment(input, null));
		a.setDataType(getDataType(a));
		return a;
	}

	private static final DataType getDataType(Alignment a) {
		boolean nucleotides = true;
		boolean iupac = true;
		for (int i = 0; i < a.getSequenceCount(); i++) {
			for (int j = 0; j < a.getSiteCount(); j++) {
				char c = Character.toUpperCase(a.getData(i, j));
				if (Character.isLetter(c)) {
					nucleotides = nucleotides && NUCLEOTIDE_LETTERS.indexOf(c) >= 0;
					iupac = iupac && IUPAC_LETTERS.indexOf(c) >= 0;
				}
			}
		}
		if (nucleotides) {
			return Nucleotides.DEFAULT_INSTANCE;
		}
		return iupac ? (DataType) IUPACNucleotides.DEFAULT_INSTANCE : AminoAcids.DEFAULT_INSTANCE;
	}
}
