/*
 * Runs SearchEngine with hill climbing on a one-dimensional problem. The undoable action moves the
 * shared field x_ one step at random, and the engine keeps or undoes each move. A Ranker records
 * the state references, and the test checks that the search ends at the peak.
 */
package pal.algorithmics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.util.AlgorithmCallback;

public class SearchEngineTest {

	/** x on a line, scored -(x-3)^2; the action steps x by one either way. */
	private double x_ = -4;

	/**
	 * The score is highest, at 0, when x is 3. At the starting point x = -4 it is -49.
	 */
	private double score() {
		return -(x_ - 3) * (x_ - 3);
	}

	@Test
	public void hillClimbReachesTheTopOfTheObjective() {
		UndoableAction step = new UndoableAction() {
			private double before_;

			public boolean doAction(double currentScore) {
				before_ = x_;
				// The move is random, but the search keeps only moves that improve the score.
				x_ += Math.random() < 0.5 ? -1 : 1;
				return true;
			}

			public double getFinalScore() {
				return score();
			}

			public boolean undoAction() {
				// The move is undone by restoring the saved position.
				x_ = before_;
				return true;
			}
		};
		GeneralObjectState state = new GeneralObjectState(step, new GeneralObjectState.Subject() {
			public Object getStateReference() {
				// Each reference is a snapshot of x, so the ranker stores values, not the field
				// itself.
				return Double.valueOf(x_);
			}
		}, true);
		Ranker ranker = new Ranker(3);

		double best = new SearchEngine(ProbabilityIterator.Utils.getHillClimb()).run(
				AlgorithmCallback.Utils.getNullCallback(), score(), state,
				StoppingCriteria.Utils.getNonExactUnchangedScore(200, true, 1e-9), ranker);

		assertEquals(0, best, 0);
		// x_ is left at the best point found, so the engine must not undo the final move.
		assertEquals(3, x_, 0);
		assertEquals(Double.valueOf(3), ranker.getBestObject());
	}
}
