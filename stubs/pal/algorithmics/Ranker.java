// Replaces pal.algorithmics.Ranker of the outside pal library for this project,
// written from this project's callers.
package pal.algorithmics;

import java.util.Vector;

/**
 * Keeps the best objects offered to it, with their scores, up to a maximum number, best first.
 */
public class Ranker {

	private final int maximumSize_;
	private final Vector objects_ = new Vector();
	private final Vector scores_ = new Vector();

	public Ranker(int maximumSize) {
		maximumSize_ = maximumSize;
	}

	public void add(Object o, double score, boolean maximising) {
		int i = 0;
		while (i < scores_.size() && (maximising ? ((Double) scores_.elementAt(i)).doubleValue() >= score
				: ((Double) scores_.elementAt(i)).doubleValue() <= score)) {
			i++;
		}
		if (i < maximumSize_) {
			objects_.insertElementAt(o, i);
			scores_.insertElementAt(Double.valueOf(score), i);
			if (objects_.size() > maximumSize_) {
				objects_.removeElementAt(maximumSize_);
				scores_.removeElementAt(maximumSize_);
			}
		}
	}

	public Object getBestObject() {
		return objects_.isEmpty() ? null : objects_.elementAt(0);
	}
}
