package pebble.gui.sequence_editor;

/**
 * Told when a MainCanvas changes its box metrics or selection.
 */
public interface MainCanvasWatcher
{
	public void boxSizeChanged(int boxWidth, int boxHeight, int characterDisplayWidth,
		int characterNucleotideWidth, int numberOfColumns, int numberOfRows);
	public void selectionChanged();
}
