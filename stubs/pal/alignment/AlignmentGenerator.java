// Replaces pal.alignment.AlignmentGenerator of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import java.io.Serializable;

/**
 * Gives a new alignment on each call, such as a replicate of a data set.
 */
public interface AlignmentGenerator extends Serializable {

	Alignment getNextAlignment();

	public static final class Utils {

		/** A generator of bootstrap replicates of base: each call resamples its sites anew. */
		public static final AlignmentGenerator createBootstrapGenerator(final Alignment base) {
			return new AlignmentGenerator() {
				public Alignment getNextAlignment() {
					BootstrappedAlignment replicate = new BootstrappedAlignment(base);
					replicate.bootstrap();
					return replicate;
				}
			};
		}
	}
}
