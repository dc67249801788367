// Replaces pal.misc.Identifier of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * The name of a sequence, leaf or sample.
 */
public class Identifier implements Serializable {

	private final String name_;

	public Identifier(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	public String toString() {
		return name_;
	}

	public static Identifier[] getIdentifiers(String[] names) {
		Identifier[] ids = new Identifier[names.length];
		for (int i = 0; i < names.length; i++) {
			ids[i] = new Identifier(names[i]);
		}
		return ids;
	}

	/**
	 * The names of every member of the group, in group order.
	 */
	public static String[] getNames(IdGroup group) {
		String[] names = new String[group.getIdCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = group.getIdentifier(i).getName();
		}
		return names;
	}

	/**
	 * The names of the members at the given indexes, in the order of indexes.
	 */
	public static String[] getNames(IdGroup group, int[] indexes) {
		String[] names = new String[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			names[i] = group.getIdentifier(indexes[i]).getName();
		}
		return names;
	}
}
