/*
 * Declares finding roots of a univariate function, optionally within given bounds.
 */
package pebble.util;

import pal.math.UnivariateFunction;

public interface UnivariateRootFinder 
{
	double[] findRoots(UnivariateFunction f);
	double[] findRoots(UnivariateFunction f, double lowerBound, double upperBound);
}
