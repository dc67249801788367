package pebble.tree.likelihood;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * Makes alignments by evolving sequences down a tree, from a random ancestor of a given length
 * or from a given ancestor sequence (of state indices).
 */
public interface SimulatedAlignmentGenerator {

	public Alignment generateAlignment(int length);

	public Alignment generateAlignment(int[] ancestorSequence);

	public DataType getDataType();
}
