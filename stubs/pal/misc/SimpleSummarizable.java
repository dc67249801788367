// Replaces pal.misc.SimpleSummarizable of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * A fixed copy of the summary values another Summarizable has when this is made.
 */
public class SimpleSummarizable implements Summarizable, Serializable {

	private final String[] types_;
	private final double[] values_;

	public SimpleSummarizable(Summarizable base) {
		types_ = base.getSummaryTypes().clone();
		values_ = new double[types_.length];
		for (int i = 0; i < types_.length; i++) {
			values_[i] = base.getSummaryValue(i);
		}
	}

	public String[] getSummaryTypes() {
		return types_;
	}

	public double getSummaryValue(int summaryType) {
		return values_[summaryType];
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < types_.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(types_[i]).append('=').append(values_[i]);
		}
		return sb.toString();
	}
}
