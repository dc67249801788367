/*
 * Declares the tree widget's operations; CoolTree implements most of them by passing them on to
 * its TreeCanvas.
 */
package cebl.awt.types;

import java.awt.event.ItemListener;

/**
 * A tree of CoolTreeNodes.
 */
public interface CeblTree extends CeblComponent
{
	/**
	 * Each event's item is the CoolTreeNode that was selected.
	 */
	public void addItemListener(ItemListener il);
	public void clearSelection();
	public void setMultipleMode(boolean multiple);
	public boolean isMultipleMode();
	public void setSelectOnlyLeafs(boolean onlyLeafs);
	public void showSelection();
	/**
	 * Only repaints; updateDisplay also lays the tree out again, which node additions, removals or
	 * renames need.
	 */
	public void redrawDisplay();
	public void updateDisplay();
	public void setDoubleBuffer(boolean doubleBuffer);
}
