// Replaces pal.misc.PalEventMulticaster of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * Joins listeners into one, so that a single field can hold any number of them: add and remove
 * return the listener to store in place of the old one (null when there is none left).
 */
public class PalEventMulticaster implements PalObjectListener {

	private final PalObjectListener a_, b_;

	private PalEventMulticaster(PalObjectListener a, PalObjectListener b) {
		a_ = a;
		b_ = b;
	}

	public static PalObjectListener add(PalObjectListener a, PalObjectListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new PalEventMulticaster(a, b);
	}

	public static PalObjectListener remove(PalObjectListener l, PalObjectListener old) {
		if (l == old || l == null) {
			return null;
		}
		if (l instanceof PalEventMulticaster) {
			PalEventMulticaster m = (PalEventMulticaster) l;
			PalObjectListener a = remove(m.a_, old);
			PalObjectListener b = remove(m.b_, old);
			if (a == m.a_ && b == m.b_) {
				return m;
			}
			return add(a, b);
		}
		return l;
	}

	public void parametersChanged(PalObjectEvent pe) {
		a_.parametersChanged(pe);
		b_.parametersChanged(pe);
	}

	public void structureChanged(PalObjectEvent pe) {
		a_.structureChanged(pe);
		b_.structureChanged(pe);
	}
}
