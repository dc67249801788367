// Replaces pal.misc.UnitsProvider of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * Something whose values are measured in units (an index into Units.UNIT_NAMES).
 */
public interface UnitsProvider {

	int getUnits();
}
