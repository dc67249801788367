package pebble.gui.sequence_editor;

/**
 * A pending change of the editor's nucleotide data (such as a drag), applied to base data.
 */
public interface DataUpdater
{
	public int[][] getUpdatedData(int[][] base, int gapState, int phase);
	public int[][] undoData(int[][] base, int gapState, int phase);
}
