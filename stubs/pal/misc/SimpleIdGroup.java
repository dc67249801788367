// Replaces pal.misc.SimpleIdGroup of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * An IdGroup held in an array.
 */
public class SimpleIdGroup implements IdGroup {

	private final Identifier[] ids_;

	public SimpleIdGroup(Identifier[] ids) {
		ids_ = ids.clone();
	}

	public SimpleIdGroup(String[] names) {
		ids_ = Identifier.getIdentifiers(names);
	}

	/**
	 * A group of size members whose identifiers are all given later with setIdentifier.
	 */
	public SimpleIdGroup(int size) {
		ids_ = new Identifier[size];
	}

	/**
	 * A copy of the members of another group, such as an alignment or a distance matrix.
	 */
	public SimpleIdGroup(IdGroup base) {
		ids_ = new Identifier[base.getIdCount()];
		for (int i = 0; i < ids_.length; i++) {
			ids_[i] = base.getIdentifier(i);
		}
	}

	public int getIdCount() {
		return ids_.length;
	}

	public Identifier getIdentifier(int i) {
		return ids_[i];
	}

	public void setIdentifier(int i, Identifier id) {
		ids_[i] = id;
	}

	public int whichIdNumber(String name) {
		for (int i = 0; i < ids_.length; i++) {
			if (ids_[i] != null && ids_[i].getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids_.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(ids_[i]);
		}
		return sb.toString();
	}
}
