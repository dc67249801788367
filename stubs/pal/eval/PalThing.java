// Replaces pal.eval.PalThing of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

/**
 * A check that the pal classes are reachable, as the TestPalThing ceblet uses it.
 */
public class PalThing {

	public String dummyMethod() {
		return "pal.eval is loaded";
	}
}
