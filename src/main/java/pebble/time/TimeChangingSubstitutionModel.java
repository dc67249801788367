package pebble.time;

import pal.misc.Parameterized;

/**
 * A substitution model whose rates change with time, so the transition probabilities of a branch
 * depend on when it starts and ends, not only on its length. Sites fall into transition
 * categories as in a SubstitutionModel.
 */
public interface TimeChangingSubstitutionModel extends Parameterized, java.io.Serializable {

	public int getNumberOfTransitionCategories();
}
