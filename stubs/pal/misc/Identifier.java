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
	 * The names of the members other than those at the indexes to ignore, in group order (as
	 * DistanceMatrixVector.getNamesMinusMain needs).
	 */
	public static String[] getNames(IdGroup group, int[] toIgnore) {
		java.util.Vector names = new java.util.Vector();
		for (int i = 0; i < group.getIdCount(); i++) {
			boolean ignored = false;
			for (int j = 0; j < toIgnore.length; j++) {
				ignored |= toIgnore[j] == i;
			}
			if (!ignored) {
				names.addElement(group.getIdentifier(i).getName());
			}
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}
}
