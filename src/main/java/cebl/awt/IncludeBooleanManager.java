/*
 * Treats an unchecked checkbox component as disabled, while canDisable reports that it cannot
 * disable components.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CheckboxAccessor;

class IncludeBooleanManager extends BooleanManager {
	public boolean isDisabled(CeblComponent c) {
		return !((CheckboxAccessor) c).getState();
	}

	public boolean canDisable() {
		return false;
	}
}
