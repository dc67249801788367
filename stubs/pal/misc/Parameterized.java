// Replaces pal.misc.Parameterized of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * An object with numbered real parameters, each with limits and a default, that an optimiser can
 * set.
 */
public interface Parameterized {

	int getNumParameters();

	void setParameter(double param, int n);

	double getParameter(int n);

	/**
	 * Records the standard error of parameter n.
	 */
	void setParameterSE(double paramSE, int n);

	double getLowerLimit(int n);

	double getUpperLimit(int n);

	double getDefaultValue(int n);

	public static final class Utils {

		/**
		 * Parameters kept in the given arrays, which are used as they are, not copied: later
		 * writes by the caller to any of them show through, and setParameter writes into values.
		 */
		public static final Parameterized createParametizedWrapper(double[] values, double[] lowerLimits,
				double[] upperLimits, double[] defaultValues) {
			return new ArrayParameterized(values, lowerLimits, upperLimits, defaultValues);
		}

		private static final class ArrayParameterized implements Parameterized, Serializable {
			private final double[] values_, lowerLimits_, upperLimits_, defaultValues_, ses_;

			ArrayParameterized(double[] values, double[] lowerLimits, double[] upperLimits, double[] defaultValues) {
				values_ = values;
				lowerLimits_ = lowerLimits;
				upperLimits_ = upperLimits;
				defaultValues_ = defaultValues;
				ses_ = new double[values.length];
			}

			public int getNumParameters() { return values_.length; }
			public void setParameter(double param, int n) { values_[n] = param; }
			public double getParameter(int n) { return values_[n]; }
			public void setParameterSE(double paramSE, int n) { ses_[n] = paramSE; }
			public double getLowerLimit(int n) { return lowerLimits_[n]; }
			public double getUpperLimit(int n) { return upperLimits_[n]; }
			public double getDefaultValue(int n) { return defaultValues_[n]; }
		}
	}

	/**
	 * A base for classes whose parameters are those of another Parameterized object, given with
	 * setParameterizedBase before any parameter is used.
	 */
	public static abstract class ParameterizedUser implements Parameterized, Serializable {

		private Parameterized base_;

		protected void setParameterizedBase(Parameterized base) {
			base_ = base;
		}

		/**
		 * Sets every parameter to a value drawn uniformly between its limits.
		 */
		protected void randomiseParameters() {
			for (int i = 0; i < base_.getNumParameters(); i++) {
				double lower = base_.getLowerLimit(i);
				base_.setParameter(lower + Math.random() * (base_.getUpperLimit(i) - lower), i);
			}
		}

		public int getNumParameters() { return base_.getNumParameters(); }
		public void setParameter(double param, int n) { base_.setParameter(param, n); }
		public double getParameter(int n) { return base_.getParameter(n); }
		public void setParameterSE(double paramSE, int n) { base_.setParameterSE(paramSE, n); }
		public double getLowerLimit(int n) { return base_.getLowerLimit(n); }
		public double getUpperLimit(int n) { return base_.getUpperLimit(n); }
		public double getDefaultValue(int n) { return base_.getDefaultValue(n); }
	}
}
