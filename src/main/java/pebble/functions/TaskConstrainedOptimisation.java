/*
 * Runs one likelihood task's optimisation as a serializable step; perform returns whatever
 * LikelihoodResult the task's own optimise call produces.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.likelihood.LikelihoodResult;
import pebble.tree.likelihood.LikelihoodTask;

/**
 * Run a single <code>LikelihoodTask</code>.
 *
 */
class TaskConstrainedOptimisation
	implements Serializable
{
	public LikelihoodResult perform(LikelihoodTask lt)
	{
		return lt.optimise();
	}
}
