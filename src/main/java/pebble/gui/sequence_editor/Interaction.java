package pebble.gui.sequence_editor;

import java.awt.Color;

/**
 * The current selection of the editor, as the canvases paint it. Positions are nucleotide columns
 * counted from the starting nucleotide, display columns and rows.
 */
public interface Interaction
{
	public Color getHighlightColour();
	public boolean isHighlighted(int nucleotidePosition, int displayPosition, int y);
	/**
	 * The state to show at a display cell, or gapValue when its nucleotides hold a gap.
	 */
	public int getState(int[][] displayData, int nucleotidePosition, int displayPosition, int nucleotideWidth, int y, int gapValue);
	public boolean isSelectionAccessible();
	public AccessibleSelectionData getAccessibleSelectionData(int[][] displayData, int nucleotideWidth, String[] labels, int gapState);

	/**
	 * The selected rows and display columns, with the names of those rows.
	 */
	public static final class AccessibleSelectionData
	{
		private final String[] labels_;
		private final int[][] data_;

		public AccessibleSelectionData(String[] labels, int[][] data)
		{
			labels_ = labels;
			data_ = data;
		}

		public boolean hasData()
		{
			return data_.length > 0 && data_[0].length > 0;
		}

		public String[] getAssociatedLabels() { return labels_; }
		public int[][] getData() { return data_; }
	}
}
