package cebl.ceblet.net;

import cebl.ceblet.Ceblet;
import cebl.util.types.CoolEnumerator;

/**
 * A ceblet to be run once for each element of an enumerator, each run being one task that may be
 * done on another machine. An element is either the local result store of its run (as the
 * iterators enumerate) or the array of its run's inputs.
 */
public class SimpleBatchProcess {
	CoolEnumerator elements_;
	Ceblet ceblet_;

	public SimpleBatchProcess(CoolEnumerator elements, Ceblet ceblet) {
		elements_ = elements;
		ceblet_ = ceblet;
	}

	public int getNumberOfTasks() {
		return elements_.getNumberOfElements();
	}

	/** The task of the run for the given element. */
	public CebletTask createTask(int elementNumber) {
		return new CebletTask(ceblet_, elements_.getElement(elementNumber));
	}
}
