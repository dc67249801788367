// Replaces pal.alignment.GapBalancedAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import pal.datatype.DataType;

/**
 * A nucleotide alignment whose gaps are moved so that codon positions match across sequences.
 * Sites are read in codons of codonLength from startingIndex (earlier sites are left out).
 * In each sequence a gap inside a codon is moved on to the next codon boundary, and gaps are
 * put there only in whole codons; the gaps left over go to the end of the sequence. So every
 * residue stands at its own codon position, and only a sequence's last codon can be
 * incomplete. With removeIncompleteCodons, such a codon becomes gaps and the sites after the
 * last whole codon of the alignment are left out.
 */
public class GapBalancedAlignment extends SimpleAlignment {

	public GapBalancedAlignment(Alignment base, int startingIndex, boolean removeIncompleteCodons, int codonLength) {
		super(base, balance(base, startingIndex, removeIncompleteCodons, codonLength), base.getDataType());
	}

	private static final char[][] balance(Alignment base, int startingIndex, boolean removeIncompleteCodons, int codonLength) {
		DataType dt = base.getDataType();
		int length = Math.max(0, base.getSiteCount() - startingIndex);
		if (removeIncompleteCodons) {
			length -= length % codonLength;
		}
		char[][] data = new char[base.getSequenceCount()][length];
		for (int i = 0; i < data.length; i++) {
			char[] row = data[i];
			int position = 0;
			int gaps = 0;
			for (int site = startingIndex; site < base.getSiteCount(); site++) {
				char c = base.getData(i, site);
				if (dt.getState(c) == dt.getRecommendedGapState()) {
					gaps++;
				} else {
					if (position % codonLength == 0) {
						for (int g = gaps - gaps % codonLength; g > 0; g--) {
							row[position++] = '-';
						}
						gaps %= codonLength;
					}
					if (position < length) {
						row[position] = c;
					}
					position++;
				}
			}
			int residuesEnd = Math.min(position, length);
			if (removeIncompleteCodons && position % codonLength != 0) {
				residuesEnd = Math.min(residuesEnd, position - position % codonLength);
			}
			for (int site = residuesEnd; site < length; site++) {
				row[site] = '-';
			}
		}
		return data;
	}
}
