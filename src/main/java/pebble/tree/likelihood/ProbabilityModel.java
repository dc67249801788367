package pebble.tree.likelihood;

import java.io.Serializable;

import pal.misc.Parameterized;

/**
 * The probabilities of the site classes (transition categories) of a model built from rate
 * matrix groups, which give the rates of each class but not how common it is.
 */
public interface ProbabilityModel extends Parameterized, Serializable {

	public int getNumberOfCategories();

	/** The current probability of each category; they sum to 1. */
	public double[] getCategoryProbabilities();
}
