// Replaces pal.algorithmics.SearchEngine of the outside pal library for this project,
// written from this project's callers.
package pal.algorithmics;

import pal.util.AlgorithmCallback;

/**
 * A stochastic local search: repeatedly does the state's action, then keeps the new state with
 * the probability that the ProbabilityIterator gives, or takes the action back.
 */
public class SearchEngine {

	private final ProbabilityIterator acceptance_;

	public SearchEngine(ProbabilityIterator acceptance) {
		acceptance_ = acceptance;
	}

	/**
	 * Runs until the stopping criteria say so or the callback asks to stop. Each state that beats
	 * the best score so far goes to the ranker.
	 * @return the best score found
	 */
	public double run(AlgorithmCallback callback, double startingScore, GeneralObjectState state,
			StoppingCriteria.Factory stopperFactory, Ranker ranker) {
		StoppingCriteria stopper = stopperFactory.newInstance();
		boolean maximising = state.isMaximising();
		UndoableAction action = state.getAction();
		double current = startingScore;
		double best = startingScore;
		int iteration = 0;
		while (!stopper.isTimeToStop() && !callback.isPleaseStop()) {
			if (action.doAction(current)) {
				double score = action.getFinalScore();
				if (Math.random() < acceptance_.getAcceptanceProbability(current, score, maximising)) {
					current = score;
					if (maximising ? current > best : current < best) {
						best = current;
						ranker.add(state.getStateReference(), current, maximising);
					}
				} else {
					action.undoAction();
				}
			}
			stopper.newIteration(current, best, maximising);
			callback.updateProgress(1 - 1.0 / ++iteration);
		}
		callback.clearProgress();
		return best;
	}
}
