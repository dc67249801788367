// Replaces pal.misc.PalObjectListener of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;
import java.util.EventListener;

/**
 * Listens for changes to a model: its parameter values, or its structure.
 */
public interface PalObjectListener extends EventListener {

	void parametersChanged(PalObjectEvent pe);

	void structureChanged(PalObjectEvent pe);

	/**
	 * A base for objects that keep listeners and tell them of changes. Listeners are not
	 * serialized.
	 */
	public static abstract class EventGenerator implements Serializable {

		private transient PalObjectListener listeners_ = null;

		public void addPalObjectListener(PalObjectListener listener) {
			listeners_ = PalEventMulticaster.add(listeners_, listener);
		}

		public void removePalObjectListener(PalObjectListener listener) {
			listeners_ = PalEventMulticaster.remove(listeners_, listener);
		}

		protected void fireParametersChangedEvent() {
			if (listeners_ != null) {
				listeners_.parametersChanged(new PalObjectEvent(this));
			}
		}
	}
}
