// Replaces pal.math.MinimiserMonitor of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Told by a minimiser of each new minimum it reaches and of its progress (0 to 1).
 */
public interface MinimiserMonitor {

	void newMinimum(double value, double[] parameterValues, MultivariateFunction beingOptimized);

	void updateProgress(double progress);

	public static final class Utils {

		/**
		 * A monitor that prints each new minimum to standard output.
		 */
		public static final MinimiserMonitor createSystemOuptutMonitor() {
			return new MinimiserMonitor() {
				public void newMinimum(double value, double[] parameterValues, MultivariateFunction beingOptimized) {
					System.out.println("New minimum:" + value);
				}
				public void updateProgress(double progress) {
				}
			};
		}

		/**
		 * A monitor that keeps a trace of the new minima; its toString() gives the trace.
		 */
		public static final MinimiserMonitor createStringMonitor() {
			return new MinimiserMonitor() {
				private final StringBuffer trace_ = new StringBuffer();
				public synchronized void newMinimum(double value, double[] parameterValues, MultivariateFunction beingOptimized) {
					trace_.append("New minimum:").append(value).append('\n');
				}
				public void updateProgress(double progress) {
				}
				public synchronized String toString() {
					return trace_.toString();
				}
			};
		}

		/**
		 * A monitor that passes every call on to both monitors; its toString() is the first's.
		 */
		public static final MinimiserMonitor createSplitMonitor(final MinimiserMonitor first, final MinimiserMonitor second) {
			return new MinimiserMonitor() {
				public void newMinimum(double value, double[] parameterValues, MultivariateFunction beingOptimized) {
					first.newMinimum(value, parameterValues, beingOptimized);
					second.newMinimum(value, parameterValues, beingOptimized);
				}
				public void updateProgress(double progress) {
					first.updateProgress(progress);
					second.updateProgress(progress);
				}
				public String toString() {
					return first.toString();
				}
			};
		}
	}
}
