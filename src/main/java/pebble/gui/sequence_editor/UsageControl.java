package pebble.gui.sequence_editor;

import pal.datatype.MolecularDataType;

/**
 * The data and mouse handling a MainCanvas works through. Mouse positions are display columns
 * and rows; nucleotideWidth is the number of nucleotides per display column.
 */
public interface UsageControl
{
	public MolecularDataType getOriginalDataType();
	public int[][] getBaseNucleotideStateData();
	public int getStartingNucleotide();
	public Interaction getCurrentInteraction();
	public void handleMouseDown(int[][] displayData, int x, int y, int modifiers, int nucleotideWidth, int selectionMode, int dragMode);
	public void handleMouseDrag(int[][] displayData, int x, int y, int nucleotideWidth, int selectionMode, int dragMode);
	public void handleMouseUp(int[][] displayData, int x, int y, int nucleotideWidth, int selectionMode, int dragMode);

	/**
	 * Told when an edit is committed or the sequences are reordered.
	 */
	public static interface Callback
	{
		public void dataChanged(int[][] data, int gapState);
		public void rearrangementOccured();
	}
}
