// Replaces pal.alignment.ConcatenatedAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

/**
 * The sites of several alignments of the same sequences one after another. Sequences are
 * matched by name and keep the order of the first alignment.
 */
public class ConcatenatedAlignment extends SimpleAlignment {

	/**
	 * @throws IllegalArgumentException when there are no alignments, or they differ in data
	 * type or in their sequence names
	 */
	public ConcatenatedAlignment(Alignment[] alignments) {
		super(getFirst(alignments), concatenate(alignments), getFirst(alignments).getDataType());
	}

	private static final Alignment getFirst(Alignment[] alignments) {
		if (alignments == null || alignments.length == 0) {
			throw new IllegalArgumentException("No alignments to concatenate");
		}
		return alignments[0];
	}

	private static final char[][] concatenate(Alignment[] alignments) {
		Alignment first = getFirst(alignments);
		StringBuffer[] rows = new StringBuffer[first.getSequenceCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new StringBuffer();
		}
		for (int k = 0; k < alignments.length; k++) {
			Alignment a = alignments[k];
			if (a.getSequenceCount() != rows.length || a.getDataType().getTypeID() != first.getDataType().getTypeID()) {
				throw new IllegalArgumentException("Alignment " + (k + 1) + " differs from the first in its sequences or data type");
			}
			for (int i = 0; i < rows.length; i++) {
				int sequence = a.whichIdNumber(first.getIdentifier(i).getName());
				if (sequence < 0) {
					throw new IllegalArgumentException("Alignment " + (k + 1) + " has no sequence " + first.getIdentifier(i));
				}
				rows[i].append(a.getAlignedSequenceString(sequence));
			}
		}
		char[][] data = new char[rows.length][];
		for (int i = 0; i < data.length; i++) {
			data[i] = rows[i].toString().toCharArray();
		}
		return data;
	}
}
