package pebble.eval;

/**
 * Raised when a likelihood cannot be worked out (for example data that do not fit the tree).
 */
public class LikelihoodException extends RuntimeException {
	public LikelihoodException(String message) {
		super(message);
	}
}
