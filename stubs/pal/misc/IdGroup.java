// Replaces pal.misc.IdGroup of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * An indexed group of identifiers. Alignments, trees, distance matrices and sample data are
 * groups, and they travel through object streams, so every group is Serializable.
 */
public interface IdGroup extends Serializable {

	int getIdCount();

	Identifier getIdentifier(int i);

	void setIdentifier(int i, Identifier id);

	/**
	 * The index of the member with this name, or -1 when there is none.
	 */
	int whichIdNumber(String name);

	public static final class Utils {

		/**
		 * True when both groups hold the same names, whatever their order.
		 */
		public static final boolean isEqualIgnoringOrder(IdGroup a, IdGroup b) {
			if (a.getIdCount() != b.getIdCount()) {
				return false;
			}
			for (int i = 0; i < a.getIdCount(); i++) {
				if (b.whichIdNumber(a.getIdentifier(i).getName()) < 0) {
					return false;
				}
			}
			return true;
		}
	}
}
