/*
 * Holds editor-wide defaults (a font and the codon data type) and static data helpers.
 * extractRedundant compacts rows of integer states by dropping every column that is a gap, or
 * missing, in all rows. It pads short rows with the gap state so that the result is rectangular.
 */
package pebble.gui.sequence_editor;

import java.awt.Font;

import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.MolecularDataType;

/**
 * Defaults shared by the sequence editor classes, and the data helpers they call unqualified.
 */
public interface Constants
{
	public static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final MolecularDataType CODONS_DT = Codons.DEFAULT_INSTANCE;

	public static final class Utils
	{
		public static final MolecularDataType getMolecularDataType(DataType dt)
		{
			return MolecularDataType.Utils.getMolecularDataType(dt);
		}

		/**
		 * Removes the columns that hold gapState in every row.
		 */
		public static final int[][] extractRedundant(int[][] data, int gapState)
		{
			int width = 0;
			for(int y=0; y<data.length; y++) {
				width = Math.max(width, data[y].length);
			}
			boolean[] keep = new boolean[width];
			int kept = 0;
			for(int x=0; x<width; x++) {
				// A column is kept as soon as one row holds a non-gap there. For example,
				// {{1,G,2},{3,G}} with gap G gives width 3 and drops column 1. The result is
				// {{1,2},{3,G}}, with the short row padded.
				for(int y=0; y<data.length && !keep[x]; y++) {
					keep[x] = x < data[y].length && data[y][x] != gapState;
				}
				if(keep[x]) {
					kept++;
				}
			}
			int[][] result = new int[data.length][kept];
			for(int y=0; y<data.length; y++) {
				for(int x=0, i=0; x<width; x++) {
					if(keep[x]) {
						result[y][i++] = x < data[y].length ? data[y][x] : gapState;
					}
				}
			}
			return result;
		}
	}
}
