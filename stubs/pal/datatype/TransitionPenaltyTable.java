// Replaces pal.datatype.TransitionPenaltyTable of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

import java.io.Serializable;

/**
 * The cost of aligning one state against another. Tables are ceblet results, so they are
 * Serializable.
 */
public interface TransitionPenaltyTable extends Serializable {

	/** The data type whose states the penalties are indexed by. */
	DataType getDataType();

	double penalty(int fromState, int toState);
}
