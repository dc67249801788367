package pebble.tree.likelihood;

import pal.misc.Parameterized;

/**
 * Sorts sequences into groups (for example sampling times) and says which groups are
 * contemporary. getParameters may be null when the model has no parameters.
 */
public interface SequenceGroupModel {

	public int getGroup(String id);

	public boolean isContemporaryGroup(int group);

	public Parameterized getParameters();
}
