// Replaces pal.algorithmics.StoppingCriteria of the outside pal library for this project,
// written from this project's callers.
package pal.algorithmics;

/**
 * Decides when an iterative search should stop. It is told the score after each iteration; a
 * Factory gives a fresh one for each search.
 */
public interface StoppingCriteria {

	boolean isTimeToStop();

	/**
	 * @param currentScore the score of the current state after this iteration
	 * @param bestScore the best score seen so far
	 * @param maximising true if higher scores are better
	 */
	void newIteration(double currentScore, double bestScore, boolean maximising);

	public static interface Factory extends java.io.Serializable {
		StoppingCriteria newInstance();
	}

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Stops after the given number of iterations.
		 */
		public static final Factory getIterationCount(final int maximumIterations) {
			return new Factory() {
				public StoppingCriteria newInstance() {
					return new StoppingCriteria() {
						private int count_ = 0;

						public boolean isTimeToStop() {
							return count_ >= maximumIterations;
						}

						public void newIteration(double currentScore, double bestScore, boolean maximising) {
							count_++;
						}
					};
				}
			};
		}

		/**
		 * Stops once the score has stayed within tolerance for the given number of iterations in a
		 * row. With compareToBest the score of each iteration is compared with the best score at the
		 * start of the run of unchanged iterations (so only improvements count as change); otherwise
		 * with the previous iteration's score (so any move, also a worse one, counts as change).
		 */
		public static final Factory getNonExactUnchangedScore(final int unchangedIterations, final boolean compareToBest,
				final double tolerance) {
			return new Factory() {
				public StoppingCriteria newInstance() {
					return new StoppingCriteria() {
						private int unchanged_ = 0;
						private double last_ = Double.NaN;

						public boolean isTimeToStop() {
							return unchanged_ >= unchangedIterations;
						}

						public void newIteration(double currentScore, double bestScore, boolean maximising) {
							double score = compareToBest ? bestScore : currentScore;
							if (!Double.isNaN(last_) && Math.abs(score - last_) <= tolerance) {
								unchanged_++;
							} else {
								unchanged_ = 0;
								last_ = score;
							}
						}
					};
				}
			};
		}
	}
}
