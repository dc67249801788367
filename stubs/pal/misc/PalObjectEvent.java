// Replaces pal.misc.PalObjectEvent of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.util.EventObject;

/**
 * Tells a PalObjectListener which object changed.
 */
public class PalObjectEvent extends EventObject {

	public PalObjectEvent(Object source) {
		super(source);
	}
}
