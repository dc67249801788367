/*
 * Reads and writes integer values held as text in a component, trimming spaces before parsing, and
 * orders values numerically.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.TextPropertyAccessor;

class IntegerManager extends SimpleItemManager {
	public boolean isOkay(CeblComponent c) {
		// The value is valid only if the trimmed text parses as an int, and getValue relies on
		// that check having passed.
		try {
			Integer.valueOf(((TextPropertyAccessor) c).getText().trim());
		} catch (final NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	public Object getValue(CeblComponent c) {
		return Integer.valueOf(((TextPropertyAccessor) c).getText().trim());
	}

	public void setValue(CeblComponent c, Object value) {
		((TextPropertyAccessor) c).setText(value.toString());
	}

	public int compare(Object value1, Object value2) {
		return ((Integer) value1).compareTo((Integer) value2);
	}
}
