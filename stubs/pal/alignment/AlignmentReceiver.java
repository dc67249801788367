// Replaces pal.alignment.AlignmentReceiver of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

/**
 * Something that alignments are handed to, one at a time.
 */
public interface AlignmentReceiver {

	void newAlignment(Alignment alignment);
}
