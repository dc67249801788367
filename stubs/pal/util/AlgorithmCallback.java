// Replaces pal.util.AlgorithmCallback of the outside pal library for this project,
// written from this project's callers.
package pal.util;

import java.io.PrintWriter;

/**
 * Lets a long algorithm report its progress (a fraction from 0 to 1) and learn whether it should
 * stop early.
 */
public interface AlgorithmCallback {

	boolean isPleaseStop();

	void updateProgress(double progress);

	void clearProgress();

	public static final class Utils {

		/**
		 * A callback that never asks to stop and ignores progress.
		 */
		public static final AlgorithmCallback getNullCallback() {
			return new AlgorithmCallback() {
				public boolean isPleaseStop() {
					return false;
				}

				public void updateProgress(double progress) {
				}

				public void clearProgress() {
				}
			};
		}

		/**
		 * A callback that never asks to stop and prints each progress update as a percentage.
		 */
		public static final AlgorithmCallback getPrintWriterCallback(final PrintWriter out) {
			return new AlgorithmCallback() {
				public boolean isPleaseStop() {
					return false;
				}

				public void updateProgress(double progress) {
					out.println("Progress: " + Math.round(progress * 100) + "%");
					out.flush();
				}

				public void clearProgress() {
				}
			};
		}

		/**
		 * A callback for one named stage of a larger task: its progress from 0 to 1 is reported
		 * to the parent as progress from start to end, and it stops when the parent does.
		 */
		public static final AlgorithmCallback getSubCallback(final AlgorithmCallback parent, final String name,
				final double start, final double end) {
			return new AlgorithmCallback() {
				public boolean isPleaseStop() {
					return parent.isPleaseStop();
				}

				public void updateProgress(double progress) {
					parent.updateProgress(start + progress * (end - start));
				}

				public void clearProgress() {
					parent.updateProgress(start);
				}

				public String toString() {
					return name;
				}
			};
		}
	}
}
