package cebl.awt.tree;

import cebl.awt.CoolScrollingComponent;
import cebl.awt.GuiComponentFactory;
import cebl.awt.font.FontMetricsProvider;
import cebl.awt.types.CeblTree;

import java.awt.Dimension;
import java.awt.event.ItemListener;

/**
 * The tree widget: a TreeCanvas showing a tree of CoolTreeNodes in a scrolling component.
 * Selections are reported as ItemEvents whose item is the CoolTreeNode.
 */
public class CoolTree extends CoolScrollingComponent implements CeblTree, FontMetricsProvider
{
	TreeCanvas canvas_;

	CoolTree(GuiComponentFactory guiFactory)
	{
		super(guiFactory, true);
	}

	/**
	 * A tree showing root, its nodes drawn by renderers from nodeRenderer.
	 */
	public static CoolTree create(GuiComponentFactory guiFactory, CoolTreeNode root,
		NodeRenderer.Factory nodeRenderer)
	{
		CoolTree tree = new CoolTree(guiFactory);
		tree.canvas_ = new TreeCanvas(nodeRenderer);
		tree.canvas_.setFontMetricsProvider(tree);
		// The root is laid out here, before the canvas is scrolled, so it has a size to show.
		tree.canvas_.setRoot(root);
		tree.setScrolling(tree.canvas_);
		tree.canvas_.rebuildDisplay();
		return tree;
	}

	/**
	 * Room for the whole tree, besides the scroll bars and border.
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		Dimension tree = canvas_.getSize();
		return new Dimension(d.width + tree.width, d.height + tree.height);
	}

	public void addItemListener(ItemListener il)
	{
		canvas_.addItemListener(il);
	}

	public void clearSelection()
	{
		canvas_.clearSelection();
		canvas_.redrawAll();
	}

	public void setMultipleMode(boolean multiple)
	{
		canvas_.setMultipleMode(multiple);
	}

	public boolean isMultipleMode()
	{
		return canvas_.isMultipleMode();
	}

	public void setSelectOnlyLeafs(boolean onlyLeafs)
	{
		canvas_.setSelectOnlyLeafs(onlyLeafs);
	}

	public void showSelection()
	{
		canvas_.showSelection();
	}

	/**
	 * Repaints the tree, after its selection changed.
	 */
	public void redrawDisplay()
	{
		canvas_.redrawAll();
	}

	/**
	 * Lays the tree out again and repaints it, after nodes were added, removed or renamed.
	 */
	public void updateDisplay()
	{
		canvas_.rebuildDisplay();
	}
}
