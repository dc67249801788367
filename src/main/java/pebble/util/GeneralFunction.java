package pebble.util;

import java.io.Serializable;

/**
 * A function of a number of values (for example the log likelihoods of several likelihood
 * functions) giving one value.
 */
public interface GeneralFunction extends Serializable {

	double evaluate(double[] values);

	public static final class Utils {
		/** The sum of the values. */
		public static final GeneralFunction getSum() {
			return new GeneralFunction() {
				public double evaluate(double[] values) {
					double total = 0;
					for (int i = 0; i < values.length; i++) total += values[i];
					return total;
				}
				public String toString() { return "Sum"; }
			};
		}

		/** The product of the values. */
		public static final GeneralFunction getProduct() {
			return new GeneralFunction() {
				public double evaluate(double[] values) {
					double total = 1;
					for (int i = 0; i < values.length; i++) total *= values[i];
					return total;
				}
				public String toString() { return "Product"; }
			};
		}

		/** The sum of the exponentials of the values. */
		public static final GeneralFunction getSumExp() {
			return new GeneralFunction() {
				public double evaluate(double[] values) {
					double total = 0;
					for (int i = 0; i < values.length; i++) total += Math.exp(values[i]);
					return total;
				}
				public String toString() { return "SumExp"; }
			};
		}
	}
}
