// Replaces pal.misc.Summarizable of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * An object that offers named summary values; getSummaryValue(i) belongs to getSummaryTypes()[i].
 */
public interface Summarizable {

	String[] getSummaryTypes();

	double getSummaryValue(int summaryType);
}
