package cebl.awt.tree;

/**
 * What a click in the tree hit, filled in by CoolTreeNode.handleSelected: the node whose row was
 * hit (null for none) and the part of it. The type is 0 for no action (nothing hit, or the label
 * of a node that cannot be selected), 1 for the label, 2 for the tab of a closed node (open it)
 * and 3 for the tab of an opened node (close it).
 */
public class CoolTreeNodeSelectionInfo
{
	public CoolTreeNode treeNode = null;
	public int type = 0;
}
