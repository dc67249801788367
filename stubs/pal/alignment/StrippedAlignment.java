// Replaces pal.alignment.StrippedAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

/**
 * An alignment from which sites can be dropped. dropSite takes the index of a site of the
 * base alignment, whatever has been dropped before.
 */
public class StrippedAlignment extends SimpleAlignment {

	private final boolean[] dropped_;
	/** The base index of each site left; null after a change. */
	private int[] sites_;

	public StrippedAlignment(Alignment base) {
		super(base);
		dropped_ = new boolean[base.getSiteCount()];
	}

	public void dropSite(int site) {
		dropped_[site] = true;
		sites_ = null;
	}

	private final int[] getSites() {
		if (sites_ == null) {
			int count = 0;
			for (int i = 0; i < dropped_.length; i++) {
				if (!dropped_[i]) {
					count++;
				}
			}
			sites_ = new int[count];
			count = 0;
			for (int i = 0; i < dropped_.length; i++) {
				if (!dropped_[i]) {
					sites_[count++] = i;
				}
			}
		}
		return sites_;
	}

	public int getSiteCount() {
		return getSites().length;
	}

	public char getData(int sequence, int site) {
		return super.getData(sequence, getSites()[site]);
	}
}
