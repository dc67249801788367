// Replaces pal.datatype.AmbiguousDataType of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * A data type with states that each stand for a set of specific states (the first states of
 * the type).
 */
public interface AmbiguousDataType extends DataType {

	/**
	 * The specific states a state stands for: itself for a specific state, several for an
	 * ambiguous one, none for a gap.
	 */
	int[] getSpecificStates(int state);
}
