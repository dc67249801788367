// Replaces pal.io.FormattedOutput of the outside pal library for this project,
// written from this project's callers.
package pal.io;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for printed results.
 */
public class FormattedOutput {

	private static final FormattedOutput INSTANCE = new FormattedOutput();

	public static FormattedOutput getInstance() {
		return INSTANCE;
	}

	/**
	 * The value rounded half up to the given number of decimal places, without an exponent:
	 * 6248.3929 with 2 gives "6248.39", with 0 gives "6248".
	 */
	public String getDecimalString(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}
}
