package cebl.awt.tree;

import cebl.util.SimpleVector;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * A node of the tree shown by TreeCanvas: a label (with an optional related image), an associated
 * object, and child nodes. A node is drawn by the NodeRenderer its container's factory makes for
 * it, one row per node, children below their parent and indented by its tab. The children of a
 * closed node are not shown. An invisible node has no row of its own but its children show as
 * usual, so an invisible, opened root shows its children as the top level.
 *
 * Positions are in the tree's own coordinates and are worked out by recalculateChildPositions on
 * the root. Structural changes (opening, adding, removing, renaming) ask the container to lay out
 * and repaint the tree; selection changes made through TreeCanvas are repainted by it.
 */
public class CoolTreeNode
{
	Object associatedObject_;
	String text_;
	String imageName_;

	CoolTreeNode parent_ = null;
	SimpleVector children_ = new SimpleVector();

	boolean opened_ = false;
	boolean selected_ = false;
	boolean selectable_ = true;
	boolean visible_ = true;

	TreeNodeContainer container_ = null;
	NodeRenderer renderer_ = null;

	/**
	 * The row of the node as last laid out; width and height are 0 for a node without a row.
	 */
	int x_, y_, width_, height_;
	/**
	 * True when the node was on display at the last layout: its parent shown and opened.
	 */
	boolean shown_ = false;
	/**
	 * The size of the whole tree, kept by the root.
	 */
	Dimension extent_ = null;

	/**
	 * @param relatedImageName the image drawn beside the label, or null for none.
	 */
	public CoolTreeNode(Object associatedObject, String label, String relatedImageName)
	{
		associatedObject_ = associatedObject;
		text_ = label;
		imageName_ = relatedImageName;
	}

	public CoolTreeNode(String label, String relatedImageName)
	{
		this(null, label, relatedImageName);
	}

	public Object getAssociatedObject()
	{
		return associatedObject_;
	}

	public void setText(String text)
	{
		text_ = text;
		if (renderer_ != null)
			renderer_.setText(text, container_);
		changed();
	}

	// ----------------------------------------------------------------
	// Container

	/**
	 * Attaches this node and its successors to the container, making their renderers; on a root
	 * the tree is then laid out.
	 */
	public void setParentContainer(TreeNodeContainer container)
	{
		attach(container);
		if (parent_ == null)
			recalculateChildPositions();
		else
			changed();
	}

	private void attach(TreeNodeContainer container)
	{
		container_ = container;
		renderer_ = container.getRendererFactory().generate(text_, imageName_);
		for (int i = 0; i < children_.size(); i++)
			getChild(i).attach(container);
	}

	/**
	 * Detaches this node and its successors from their container.
	 */
	public void removeNotify()
	{
		container_ = null;
		renderer_ = null;
		for (int i = 0; i < children_.size(); i++)
			getChild(i).removeNotify();
	}

	/**
	 * Lays the tree out again and repaints it, once it is in a container.
	 */
	private void changed()
	{
		if (container_ != null)
			container_.recalculatePositions();
	}

	private void redraw()
	{
		if (container_ != null)
			container_.redrawAll();
	}

	// ----------------------------------------------------------------
	// Children

	private CoolTreeNode getChild(int index)
	{
		return (CoolTreeNode) children_.elementAt(index);
	}

	private int indexOfChild(CoolTreeNode child)
	{
		for (int i = 0; i < children_.size(); i++)
			if (children_.elementAt(i) == child)
				return i;
		return -1;
	}

	public boolean hasChildren()
	{
		return !children_.isEmpty();
	}

	public void addChild(CoolTreeNode child)
	{
		child.parent_ = this;
		children_.addElement(child);
		if (container_ != null)
		{
			child.attach(container_);
			changed();
		}
	}

	public void removeChildren()
	{
		for (int i = 0; i < children_.size(); i++)
		{
			getChild(i).parent_ = null;
			getChild(i).removeNotify();
		}
		children_.removeAllElements();
		changed();
	}

	private void removeChild(int index)
	{
		CoolTreeNode child = getChild(index);
		children_.removeElementAt(index);
		child.parent_ = null;
		child.removeNotify();
	}

	private boolean isAssociatedWith(Object o)
	{
		return associatedObject_ != null && associatedObject_.equals(o);
	}

	/**
	 * The first child associated with o, or null.
	 */
	public CoolTreeNode getChildByAssociatedObject(Object o)
	{
		for (int i = 0; i < children_.size(); i++)
			if (getChild(i).isAssociatedWith(o))
				return getChild(i);
		return null;
	}

	/**
	 * Removes the first child associated with o; true if there was one.
	 */
	public boolean removeChildByAssociatedObject(Object o)
	{
		for (int i = 0; i < children_.size(); i++)
		{
			if (getChild(i).isAssociatedWith(o))
			{
				removeChild(i);
				changed();
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every successor (child, grandchild, ...) associated with o, with its own
	 * successors; true if any was removed.
	 */
	public boolean removeSuccessorByAssociatedObject(Object o)
	{
		boolean removed = removeSuccessors(o);
		if (removed)
			changed();
		return removed;
	}

	private boolean removeSuccessors(Object o)
	{
		boolean removed = false;
		for (int i = children_.size() - 1; i >= 0; i--)
		{
			if (getChild(i).isAssociatedWith(o))
			{
				removeChild(i);
				removed = true;
			}
			else if (getChild(i).removeSuccessors(o))
				removed = true;
		}
		return removed;
	}

	/**
	 * This node if it is associated with o, else the first successor that is, else null.
	 */
	public CoolTreeNode getSuccessorOrRootByAssociatedObject(Object o)
	{
		if (isAssociatedWith(o))
			return this;
		for (int i = 0; i < children_.size(); i++)
		{
			CoolTreeNode found = getChild(i).getSuccessorOrRootByAssociatedObject(o);
			if (found != null)
				return found;
		}
		return null;
	}

	// ----------------------------------------------------------------
	// Opening and visibility

	public boolean isOpened()
	{
		return opened_;
	}

	/**
	 * Closing a node deselects its successors, which are no longer shown.
	 */
	public void setOpened(boolean opened)
	{
		if (opened_ == opened)
			return;
		opened_ = opened;
		if (!opened)
		{
			for (int i = 0; i < children_.size(); i++)
				getChild(i).setSelected(false, true);
		}
		changed();
	}

	/**
	 * Opens every node of this subtree that has children.
	 */
	public void expandAll()
	{
		openAll();
		changed();
	}

	private void openAll()
	{
		if (hasChildren())
			opened_ = true;
		for (int i = 0; i < children_.size(); i++)
			getChild(i).openAll();
	}

	/**
	 * Opens closed nodes, level by level from this one, while the nodes reachable from here
	 * (through opened nodes) stay no more than maximumShown; a node whose opening would pass that
	 * stays closed. For example, with maximumShown 12, a closed root with three children that have
	 * four children each opens the root and two of the children.
	 */
	public void expand(int maximumShown)
	{
		SimpleVector queue = new SimpleVector();
		queue.addElement(this);
		int shown = countReachable();
		while (!queue.isEmpty())
		{
			CoolTreeNode node = (CoolTreeNode) queue.extractFirstElement();
			if (!node.hasChildren())
				continue;
			if (!node.opened_)
			{
				node.opened_ = true;
				int added = node.countReachable() - 1;
				if (shown + added > maximumShown)
				{
					node.opened_ = false;
					continue;
				}
				shown += added;
			}
			for (int i = 0; i < node.children_.size(); i++)
				queue.addElement(node.getChild(i));
		}
		changed();
	}

	/**
	 * This node and the successors reached through opened nodes.
	 */
	private int countReachable()
	{
		int count = 1;
		if (opened_)
			for (int i = 0; i < children_.size(); i++)
				count += getChild(i).countReachable();
		return count;
	}

	/**
	 * Opens the ancestors of this node, so that it is shown.
	 */
	public void reveal()
	{
		for (CoolTreeNode p = parent_; p != null; p = p.parent_)
			p.opened_ = true;
		changed();
	}

	public void setVisible(boolean visible)
	{
		visible_ = visible;
		changed();
	}

	/**
	 * True when the node has a row on display.
	 */
	public boolean isVisible()
	{
		return visible_ && shown_;
	}

	/**
	 * This node if it has a row, else the first node below it that has one (through opened
	 * nodes), else this node.
	 */
	public CoolTreeNode getVisibleDescendent()
	{
		if (!visible_ && opened_ && hasChildren())
			return getChild(0).getVisibleDescendent();
		return this;
	}

	/**
	 * The node shown after this one, within root; this node when it is the last.
	 */
	public CoolTreeNode getNextOpened(CoolTreeNode root)
	{
		if (opened_ && hasChildren())
			return getChild(0);
		for (CoolTreeNode n = this; n != root && n.parent_ != null; n = n.parent_)
		{
			int index = n.parent_.indexOfChild(n);
			if (index + 1 < n.parent_.children_.size())
				return n.parent_.getChild(index + 1);
		}
		return this;
	}

	/**
	 * The node shown before this one, within root; this node when it is the first.
	 */
	public CoolTreeNode getPreviousOpened(CoolTreeNode root)
	{
		if (this == root || parent_ == null)
			return this;
		int index = parent_.indexOfChild(this);
		if (index > 0)
		{
			CoolTreeNode n = parent_.getChild(index - 1);
			while (n.opened_ && n.hasChildren())
				n = n.getChild(n.children_.size() - 1);
			return n;
		}
		return parent_.visible_ ? parent_ : this;
	}

	// ----------------------------------------------------------------
	// Selection

	public boolean isSelectable()
	{
		return selectable_;
	}

	/**
	 * A node that cannot be selected is also deselected.
	 */
	public void setSelectable(boolean selectable)
	{
		selectable_ = selectable;
		if (!selectable)
			selected_ = false;
	}

	public boolean isSelected()
	{
		return selected_;
	}

	/**
	 * Selecting a node that cannot be selected does nothing.
	 */
	public void setSelected(boolean selected)
	{
		if (selectable_ || !selected)
			selected_ = selected;
	}

	public void setSelected(boolean selected, boolean recursive)
	{
		setSelected(selected, recursive, null);
	}

	/**
	 * Sets the selection of this node, and of its successors too when recursive. Returns clip
	 * joined with the rows on display whose selection changed (null when clip is null and none
	 * did), for repainting.
	 */
	public Rectangle setSelected(boolean selected, boolean recursive, Rectangle clip)
	{
		if (selected_ != selected && (selectable_ || !selected))
		{
			selected_ = selected;
			if (isVisible())
				clip = (clip == null ? getNonChildBounds() : clip.union(getNonChildBounds()));
		}
		if (recursive)
			for (int i = 0; i < children_.size(); i++)
				clip = getChild(i).setSelected(selected, true, clip);
		return clip;
	}

	public boolean isAncestorSelected()
	{
		for (CoolTreeNode p = parent_; p != null; p = p.parent_)
			if (p.selected_)
				return true;
		return false;
	}

	/**
	 * The number of selected nodes in this subtree, this node included.
	 */
	public int getSelectionCount()
	{
		int count = selected_ ? 1 : 0;
		for (int i = 0; i < children_.size(); i++)
			count += getChild(i).getSelectionCount();
		return count;
	}

	/**
	 * The number of nodes that can be selected among this node and the successors reached through
	 * opened nodes.
	 */
	public int getSelectableCount()
	{
		int count = selectable_ ? 1 : 0;
		if (opened_)
			for (int i = 0; i < children_.size(); i++)
				count += getChild(i).getSelectableCount();
		return count;
	}

	/**
	 * Selects only the index-th node that can be selected, counted as getSelectableCount counts,
	 * in display order.
	 */
	public void select(int index)
	{
		setSelected(false, true);
		CoolTreeNode node = findSelectable(new int[] {index});
		if (node != null)
			node.selected_ = true;
		redraw();
	}

	private CoolTreeNode findSelectable(int[] index)
	{
		if (selectable_ && index[0]-- == 0)
			return this;
		if (opened_)
		{
			for (int i = 0; i < children_.size(); i++)
			{
				CoolTreeNode found = getChild(i).findSelectable(index);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Selects only the nodes of this subtree whose label is one of labels, opening their ancestors
	 * when reveal is set.
	 */
	public void selectByLabel(String[] labels, boolean reveal)
	{
		setSelected(false, true);
		selectMatching(labels, reveal);
		if (reveal)
			changed();
		else
			redraw();
	}

	private void selectMatching(String[] labels, boolean reveal)
	{
		if (selectable_)
		{
			for (int i = 0; i < labels.length; i++)
			{
				if (labels[i].equals(text_))
				{
					selected_ = true;
					if (reveal)
						for (CoolTreeNode p = parent_; p != null; p = p.parent_)
							p.opened_ = true;
					break;
				}
			}
		}
		for (int i = 0; i < children_.size(); i++)
			getChild(i).selectMatching(labels, reveal);
	}

	/**
	 * The first selected node of this subtree in display order, or null.
	 */
	public CoolTreeNode getFirstSelectedCoolTreeNode()
	{
		if (selected_)
			return this;
		for (int i = 0; i < children_.size(); i++)
		{
			CoolTreeNode found = getChild(i).getFirstSelectedCoolTreeNode();
			if (found != null)
				return found;
		}
		return null;
	}

	private void collectSelected(SimpleVector nodes)
	{
		if (selected_)
			nodes.addElement(this);
		for (int i = 0; i < children_.size(); i++)
			getChild(i).collectSelected(nodes);
	}

	public CoolTreeNode[] getSelectedCoolTreeNodes()
	{
		SimpleVector nodes = new SimpleVector();
		collectSelected(nodes);
		CoolTreeNode[] result = new CoolTreeNode[nodes.size()];
		nodes.copyInto(result);
		return result;
	}

	/**
	 * Adds the labels of the selected nodes of this subtree to labels.
	 */
	public void getSelectedLabels(SimpleVector labels)
	{
		CoolTreeNode[] nodes = getSelectedCoolTreeNodes();
		for (int i = 0; i < nodes.length; i++)
			labels.addElement(nodes[i].text_);
	}

	public String[] getSelectedLabels()
	{
		SimpleVector labels = new SimpleVector();
		getSelectedLabels(labels);
		return labels.toStringArray();
	}

	public Object[] getSelectedAssociatedObjects()
	{
		CoolTreeNode[] nodes = getSelectedCoolTreeNodes();
		Object[] objects = new Object[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			objects[i] = nodes[i].associatedObject_;
		return objects;
	}

	// ----------------------------------------------------------------
	// Layout and drawing

	private int getType()
	{
		if (!hasChildren())
			return NodeRenderer.LEAF;
		return opened_ ? NodeRenderer.OPENED : NodeRenderer.CLOSED;
	}

	/**
	 * Lays out the subtree of this node, which is taken as the root, from the origin.
	 */
	public void recalculateChildPositions()
	{
		extent_ = new Dimension(0, 0);
		extent_.height = layout(0, 0, true, extent_);
	}

	/**
	 * Places this node's row at x, y and its shown children below it; returns the y below the
	 * last row placed.
	 */
	private int layout(int x, int y, boolean shown, Dimension extent)
	{
		shown_ = shown;
		x_ = x;
		y_ = y;
		width_ = 0;
		height_ = 0;
		int childX = x;
		if (shown && visible_ && renderer_ != null)
		{
			renderer_.setup(getType(), container_);
			Dimension size = renderer_.getNodeSize();
			width_ = size.width;
			height_ = size.height;
			if (hasChildren())
				childX = x + renderer_.getTabSize().width;
			extent.width = Math.max(extent.width, x + width_);
			y += height_;
		}
		for (int i = 0; i < children_.size(); i++)
			y = getChild(i).layout(childX, y, shown && opened_, extent);
		return y;
	}

	/**
	 * The size of the tree laid out from this node as root.
	 */
	public Dimension getSize()
	{
		if (extent_ == null)
			recalculateChildPositions();
		return new Dimension(extent_);
	}

	/**
	 * The row of this node, without its children.
	 */
	public Rectangle getNonChildBounds()
	{
		return new Rectangle(x_, y_, width_, height_);
	}

	/**
	 * Finds the row at clickX, clickY, with the tree drawn at x, y, and tells in si what part of
	 * it was hit.
	 */
	public void handleSelected(CoolTreeNodeSelectionInfo si, int x, int y, int clickX, int clickY)
	{
		if (!shown_)
			return;
		if (height_ > 0 && clickY >= y + y_ && clickY < y + y_ + height_)
		{
			int left = x + x_;
			if (clickX >= left && clickX < left + width_)
			{
				si.treeNode = this;
				int tab = hasChildren() ? renderer_.getTabSize().width : 0;
				if (clickX < left + tab)
					si.type = opened_ ? 3 : 2;
				else
					si.type = selectable_ ? 1 : 0;
			}
			return;
		}
		if (opened_)
		{
			for (int i = 0; i < children_.size() && si.treeNode == null; i++)
				getChild(i).handleSelected(si, x, y, clickX, clickY);
		}
	}

	/**
	 * Draws the rows of this subtree that lie between startY and endY, marking highlighted.
	 */
	public void draw(Graphics g, int startY, int endY, CoolTreeNode highlighted, ImageObserver observer)
	{
		if (!shown_)
			return;
		if (height_ > 0 && y_ < endY && y_ + height_ > startY)
			renderer_.paint(g, x_, y_, selected_, this == highlighted, observer);
		if (opened_)
			for (int i = 0; i < children_.size(); i++)
				getChild(i).draw(g, startY, endY, highlighted, observer);
	}
}
