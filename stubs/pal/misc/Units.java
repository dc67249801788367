// Replaces pal.misc.Units of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * The units that times and tree heights are measured in; a units value is an index into
 * UNIT_NAMES. 0 means expected substitutions per site, so such times need no mutation rate.
 */
public interface Units {

	String[] UNIT_NAMES = { "Expected Substitutions", "Generations", "Days", "Months", "Years" };
}
