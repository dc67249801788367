// Replaces pal.misc.NeoParameterized of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * Parameters that are read and written as a block, starting at a given index of an array that
 * may hold other parameters too.
 */
public interface NeoParameterized {

	int getNumberOfParameters();

	void setParameters(double[] parameters, int startIndex);

	void getParameters(double[] store, int startIndex);

	void getDefaultValues(double[] store, int startIndex);

	double getLowerLimit(int n);

	double getUpperLimit(int n);
}
