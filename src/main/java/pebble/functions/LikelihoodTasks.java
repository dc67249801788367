package pebble.functions;

import java.io.Serializable;

import pebble.tree.likelihood.LikelihoodTask;

/** 
 * Simply returns the input array unchanged.
 */
class LikelihoodTasks
	implements Serializable
{
	/**
	 * Returns the same array object, not a copy; null passes through.
	 */
	public LikelihoodTask[] perform (LikelihoodTask[] likelihoodTasks)
	{
		return likelihoodTasks;
	}
}
