// Replaces pal.algorithmics.GeneralObjectState of the outside pal library for this project,
// written from this project's callers.
package pal.algorithmics;

/**
 * What a SearchEngine works on: an object changed by an action, whose score is to be maximised
 * or minimised. The subject gives snapshots of itself for the Ranker.
 */
public class GeneralObjectState {

	/**
	 * An object that can hand out a snapshot of its current state.
	 */
	public static interface Subject {
		Object getStateReference();
	}

	private final UndoableAction action_;
	private final Subject subject_;
	private final boolean maximising_;

	public GeneralObjectState(UndoableAction action, Subject subject, boolean maximising) {
		action_ = action;
		subject_ = subject;
		maximising_ = maximising;
	}

	public UndoableAction getAction() {
		return action_;
	}

	public Object getStateReference() {
		return subject_.getStateReference();
	}

	public boolean isMaximising() {
		return maximising_;
	}
}
