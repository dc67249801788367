package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblette;

/**
 * A ceblet taking no inputs and always giving the same value.
 */
public abstract class Constant extends AbstractCeblette {

	public boolean isSingleInstance() {
		return true;
	}
}
