/*
 * Returns the text from the given likelihood task's summarise2 method.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.likelihood.LikelihoodTask;

class LTSummarise2 implements Serializable {
	public String perform( LikelihoodTask lt ) {
		return lt.summarise2();
	}
}
