/*
 * Returns the tree extracted from a likelihood task for later steps.
 */
package pebble.functions;

import java.io.Serializable;

import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTask;

class ExtractTreeLT2 implements Serializable {
	public Tree perform( LikelihoodTask lt ) {
		return lt.extractTree();
	}
}
