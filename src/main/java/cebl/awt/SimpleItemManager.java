package cebl.awt;

import cebl.awt.types.CeblComponent;

/**
 * Base for item managers whose components always hold a usable value and cannot be disabled.
 */
abstract class SimpleItemManager implements ItemManager {
	public boolean isOkay(CeblComponent c) {
		return true;
	}

	public boolean isDisabled(CeblComponent c) {
		return false;
	}

	public boolean canDisable() {
		return false;
	}
}
