package cebl.ceblet.net;

import cebl.ceblet.Ceblet;

import java.io.Serializable;

/**
 * One run of a ceblet, as sent to a worker: the ceblet and the element it is run for (its local
 * result store, or its inputs). A CebletTaskExecutor performs it.
 */
public class CebletTask implements Serializable {
	Ceblet ceblet_;
	Object element_;

	public CebletTask(Ceblet ceblet, Object element) {
		ceblet_ = ceblet;
		element_ = element;
	}

	public String toString() {
		return "Ceblet task:" + ceblet_.getName();
	}
}
