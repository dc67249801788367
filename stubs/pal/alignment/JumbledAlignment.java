// Replaces pal.alignment.JumbledAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import pal.misc.Identifier;

/**
 * A copy of an alignment with its sequences, each with its identifier, in random order.
 */
public class JumbledAlignment extends SimpleAlignment {

	public JumbledAlignment(Alignment base) {
		super(base);
		for (int i = data_.length - 1; i > 0; i--) {
			int other = (int) (Math.random() * (i + 1));
			char[] row = data_[i];
			data_[i] = data_[other];
			data_[other] = row;
			Identifier id = getIdentifier(i);
			setIdentifier(i, getIdentifier(other));
			setIdentifier(other, id);
		}
	}
}
