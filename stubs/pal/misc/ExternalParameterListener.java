// Replaces pal.misc.ExternalParameterListener of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * Told when a parameter held by another object (such as a codon variable shared by several rate
 * matrices) changes, so that whatever was computed from it can be rebuilt.
 */
public interface ExternalParameterListener {

	void externalParameterChanged(Object source);
}
