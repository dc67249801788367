// Replaces pal.alignment.AlignmentParseException of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

/**
 * Thrown by the alignment readers when the text is not in the format they read.
 */
public class AlignmentParseException extends Exception {

	public AlignmentParseException(String message) {
		super(message);
	}
}
