// Replaces pal.alignment.BootstrappedAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

/**
 * A bootstrap replicate of an alignment: bootstrap() fills each site with a site of the base
 * drawn at random, with replacement. Until then it holds the base unchanged.
 */
public class BootstrappedAlignment extends SimpleAlignment {

	private final char[][] base_;

	public BootstrappedAlignment(Alignment base) {
		super(base);
		base_ = new char[data_.length][];
		for (int i = 0; i < base_.length; i++) {
			base_[i] = data_[i].clone();
		}
	}

	public void bootstrap() {
		int siteCount = getSiteCount();
		for (int site = 0; site < siteCount; site++) {
			int drawn = (int) (Math.random() * siteCount);
			for (int i = 0; i < data_.length; i++) {
				data_[i][site] = base_[i][drawn];
			}
		}
	}
}
