package pebble.functions;

import java.io.Serializable;

import pebble.tree.likelihood.LikelihoodTask;

/**
 * Function to return a simple text summary of the result of a <code>LikelihoodTask</code>
 */
class LTSimpleSummarise
		implements Serializable {
	/**
	 * Only formats the task; a null task throws NullPointerException.
	 */
	public String perform(LikelihoodTask lt) {
		return lt.simpleSummarize();
	}
}
