package pebble.molevol.gp;

import pal.alignment.Alignment;

/**
 * An alignment that alignment programs build step by step, starting again after reset.
 */
public interface AlignmentConstruction {

	/** Back to the unaligned sequences. */
	public void reset();

	public Alignment getAlignment();
}
