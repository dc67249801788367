// Replaces pal.misc.NamedParameterized of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * A Parameterized object whose parameters have names.
 */
public interface NamedParameterized extends Parameterized {

	String getParameterName(int n);
}
