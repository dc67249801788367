// Replaces pal.algorithmics.UndoableAction of the outside pal library for this project,
// written from this project's callers.
package pal.algorithmics;

/**
 * A change to the state that a search works on (a tree rearrangement, an optimisation), which
 * can be taken back once.
 */
public interface UndoableAction {

	/**
	 * Changes the state, whose score is currentScore now.
	 * @return false if nothing was changed
	 */
	boolean doAction(double currentScore);

	/**
	 * The score of the state after the last doAction.
	 */
	double getFinalScore();

	/**
	 * Takes back the last doAction.
	 * @return false if there was nothing to take back
	 */
	boolean undoAction();

	public static final class Utils {

		private Utils() {
		}

		/**
		 * An action that each time does one of actions, chosen at random with the relative weights
		 * given (weights beyond the number of actions are not used), and takes that one back.
		 */
		public static final UndoableAction getDistributedSelection(final UndoableAction[] actions, final double[] weights) {
			return new UndoableAction() {
				private UndoableAction last_ = null;

				public boolean doAction(double currentScore) {
					double total = 0;
					for (int i = 0; i < actions.length; i++) {
						total += weights[i];
					}
					double r = Math.random() * total;
					int chosen = 0;
					while (chosen < actions.length - 1 && (r -= weights[chosen]) >= 0) {
						chosen++;
					}
					last_ = actions[chosen];
					return last_.doAction(currentScore);
				}

				public double getFinalScore() {
					return last_.getFinalScore();
				}

				public boolean undoAction() {
					if (last_ == null) {
						return false;
					}
					UndoableAction a = last_;
					last_ = null;
					return a.undoAction();
				}
			};
		}
	}
}
