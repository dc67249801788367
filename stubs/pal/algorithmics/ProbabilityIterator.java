// Replaces pal.algorithmics.ProbabilityIterator of the outside pal library for this project,
// written from this project's callers.
package pal.algorithmics;

/**
 * Gives the probability with which a search accepts a new state, from the current score and the
 * new one. It is asked once per step, so it may change over the search (as a cooling schedule).
 */
public interface ProbabilityIterator {

	double getAcceptanceProbability(double currentScore, double newScore, boolean maximising);

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Accepts every new state that is no worse than the current one, and no other.
		 */
		public static final ProbabilityIterator getHillClimb() {
			return new ProbabilityIterator() {
				public double getAcceptanceProbability(double currentScore, double newScore, boolean maximising) {
					return (maximising ? newScore >= currentScore : newScore <= currentScore) ? 1 : 0;
				}
			};
		}

		/**
		 * Simulated annealing: a better state is always accepted, a worse one with probability
		 * exp(-|difference| / temperature). The temperature starts at initialTemperature and is
		 * multiplied by coolingFactor after every stepsPerTemperature steps.
		 */
		public static final ProbabilityIterator getBoltzman(final int initialTemperature, final double coolingFactor,
				final int stepsPerTemperature) {
			return new ProbabilityIterator() {
				private double temperature_ = initialTemperature;
				private int steps_ = 0;

				public double getAcceptanceProbability(double currentScore, double newScore, boolean maximising) {
					if (++steps_ % stepsPerTemperature == 0) {
						temperature_ *= coolingFactor;
					}
					double gain = maximising ? newScore - currentScore : currentScore - newScore;
					if (gain >= 0) {
						return 1;
					}
					return Math.exp(gain / temperature_);
				}
			};
		}
	}
}
