/*
 * Contract for checking, reading, writing and comparing a component's value, and for whether that
 * component is or can be disabled.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;

interface ItemManager {
	boolean isOkay(CeblComponent c);

	boolean isDisabled(CeblComponent c);

	Object getValue(CeblComponent c);

	void setValue(CeblComponent c, Object value);

	boolean canDisable();

	int compare(Object value1, Object value2);
}
