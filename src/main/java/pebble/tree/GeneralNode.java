/*
 * A mutable, serializable tree node that holds child and parent links, an optional identifier and
 * a byte-coded sequence, with subclasses deciding how nodes are created and shown. Trees are built
 * from a library tree by generateTree, or through the protected constructors, and sequences are
 * then filled in by assignSequences or assignPattern. Edits such as attach, remove, swap and
 * setChildren rewire the parent and child links. invalidate then clears the validated flag on the
 * edited node and on each of its ancestors up to the root, so subclasses must call validateMe
 * again after recomputing.
 */
package pebble.tree;

import cebl.util.HandyFunctions;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.SitePattern;
import pal.datatype.DataType;
import pal.misc.Identifier;
import pal.tree.Node;
import pal.tree.NodeFactory;

public abstract class GeneralNode implements MutableNode, Serializable{
	
	/**
	 * Writes a leading byte of 1 and then the children, the sequence and the identifier, in the
	 * order readObject expects; the parent link and the validated flag are not written.
	 */
	private void writeObject(ObjectOutputStream out)throws IOException
	{
		out.writeByte(1);
		out.writeObject(children_);
		out.writeObject(sequence_);
		out.writeObject(id_);
	}
	
	/**
	 * Read in a custom object.  This is done so that the children_'s parent pointers
	 * can be reset under generation.
	 */
	private void readObject(ObjectInputStream in)throws ClassNotFoundException, IOException
	{
		// Reads and discards the leading byte, then rebuilds each child's parent link, which the
		// stream does not carry.
		in.readByte();
		children_ = (GeneralNode[])in.readObject();
		for (int i = 0; i < children_.length; i++)
			children_[i].setParent(this);
		sequence_ = (byte[])in.readObject();
		id_ = (Identifier)in.readObject();
	}
	
	/**
	 * Friend method designed to be used by create tree routines.  These
	 * have access to the constructor and the children.  It also updates 
	 * the children with details of their parentage.
	 */
	private final void postUpdate(GeneralNode[] children)
	{
		// Delegates with a null peer, so the identifier already set is kept.
		postUpdate(null, children);
	}
	
	
	/**
	 * Friend method designed to be used by routines that create the tree.
	 */
	private final void postUpdate(Node peer, GeneralNode[] children)
	{
		// With a peer, the identifier is taken from it; in both cases every child is pointed back
		// at this node, which also invalidates each child.
		children_ = children;
		if (peer != null)
			id_ = peer.getIdentifier();
		for (int i = 0; i < children_.length; i++)
			children_[i].setParent(this);
	}
	
	
	protected GeneralNode(){}
	
	protected GeneralNode(Identifier id)
	{
		id_ = id;
	}
	
	/**
	 * Builds a leaf: the empty child array is what makes isLeaf true.
	 */
	protected GeneralNode(Identifier id, int[] sequence)
	{
		id_ = id;
		children_ = new GeneralNode[0];
		sequence_ = HandyFunctions.toBytes(sequence);
	}
	
	protected GeneralNode(GeneralNode[] children)
	{
		children_ = children;
		postUpdate(children);
	}
	
	/**
	 * Deep copy: each child is copied through its subclass's getCopyImpl and relinked to this
	 * node, and the sequence array is copied, while the identifier object is shared.
	 */
	protected GeneralNode(GeneralNode toCopy)
	{
		children_ = new GeneralNode[toCopy.children_.length];
		for (int i = 0; i < children_.length; i++)
			children_[i] = toCopy.children_[i].getCopyImpl();
		postUpdate(children_);
		sequence_ = pal.misc.Utils.getCopy(toCopy.sequence_);
		id_ = toCopy.id_;
	}
	
	protected abstract GeneralNode getCopyImpl();
	
	protected abstract GeneralNode generateNewNode();
	protected abstract GeneralNode generateNewNode(GeneralNode[] children);
	protected abstract GeneralNode generateNewNode(Identifier id, int[] sequence);
	
	protected final String getName()
	{
		if (id_ != null)
			return id_.getName();
		return null;
	}
	
	protected final Identifier getIdentifier()
	{
		return id_;
	}
	
	/**
	 * Counts this node and all internal nodes below it; a leaf gives 0, and a root with two leaf
	 * children gives 1.
	 */
	protected final int countInternals()
	{
		if (!isLeaf())
		{
			int count = 1;
			for (int i = 0; i < children_.length; i++)
				count += children_[i].countInternals();
			return count;
		}
		else
			return 0;
	}
	
	protected final GeneralNode getRandomChild(GeneralNode toIgnore)
	{
		// The index falls in 0 to length-2, so the last child is only returned as the replacement
		// when the drawn child is the one to ignore; with two children, index 0 is always drawn.
		int index = (int)(Math.random()*(children_.length-1));
		GeneralNode child = children_[index];
		if (child == toIgnore)
		child = children_[children_.length-1];
		return child;
	}
	
	/**
	 * Pre-order walk that adds only non-leaf nodes, so the array from the public overload starts
	 * with this node when it is internal.
	 */
	private void getInternalNodes(SimpleVector sv)
	{
		if (!isLeaf())
		{
			sv.addElement(this);
			for (int i = 0; i < children_.length; i++)
				children_[i].getInternalNodes(sv);
		}
	}
	
	public GeneralNode[] getInternalNodes()
	{
		SimpleVector sv = new SimpleVector();
		getInternalNodes(sv);
		GeneralNode[] nodes = new GeneralNode[sv.size()];
		sv.copyInto(nodes);
		return nodes;
	}
	
	public final GeneralNode getRandomSibling()
	{
		if (parent_ != null)
		return parent_.getRandomChild(this);
		else
		throw new RuntimeException("Assertion error: getRandomSibling() called on root!");
	}
	
	/**
	 * Counts every node in the subtree, this node included.
	 */
	protected final int countAll()
	{
		int count = 1;
		for (int i = 0; i < children_.length; i++)
		count += children_[i].countAll();
		return count;
	}
	
	protected final int countExternals()
	{
		if (!isLeaf())
		{
			int count = 0;
			for (int i = 0; i < children_.length; i++)
			count += children_[i].countExternals();
			return count;
		}
		else
			return 1;
	}
	
	public Node generatePalNode()
	{
		Node n = NodeFactory.createNode();
		for (int i = 0; i < children_.length; i++)
			n.addChild(children_[i].generatePalNode());
		if (id_ != null)
			n.setIdentifier(id_);
		return n;
	}
	
	/**
	 * Post-order: children are filled first, then this node is matched by identifier name; a name
	 * that the alignment does not know (index below 0) leaves the sequence untouched.
	 */
	public final void assignSequences(Alignment a)
	{
		GeneralNode[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].assignSequences(a);
		DataType dt = a.getDataType();
		if (id_ != null)
		{
			int seq = a.whichIdNumber(id_.getName());
			if (seq >= 0)
			setSequence(deriveSequence(a, dt, seq), dt.getNumStates()); 
		}
	}
	
	public final void assignPattern(SitePattern sp)
	{
		GeneralNode[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].assignPattern(sp);
		int numberOfStates = sp.getDataType().getNumStates();
		if (id_ != null)
		{
			int seq = sp.whichIdNumber(id_.getName());
			if (seq >= 0)
			setSequence(derivePattern(sp, seq), numberOfStates);
		}
	}
	
	/**
	 * Values above numberOfStates or below zero are replaced by numberOfStates itself; with 4
	 * states, an input of 7 or -1 becomes 4, while 4 stays 4.
	 */
	public final void setSequence(byte[] sequence, int numberOfStates)
	{
		sequence_ = pal.misc.Utils.getCopy(sequence);
		for (int i = 0; i < sequence_.length; i++)
			if ((sequence[i] > numberOfStates) || (sequence[i] < 0))
		   		sequence_[i] = (byte)numberOfStates;
	}
	
	public final boolean isValidated()
	{
		return validated_;
	}
	
	public final void getLeafs(SimpleVector sv)
	{
		if (isLeaf())
		sv.addElement(this);
		else
		{
			for (int i = 0; i < children_.length; i++)
			children_[i].getLeafs(sv);
		}
	}
	
	protected final byte[] getSequence()
	{
		return sequence_;
	}
	
	private final int whichChild(GeneralNode child)
	{
		for (int i = 0; i < children_.length; i++)
		if (children_[i] == child)
		return i;
		return -1;
	}
	
	/**
	 * Replaces the child in place and points the new child at this node; false means the old child
	 * was not found.
	 */
	private boolean substituteChild(GeneralNode oldChild, GeneralNode newChild)
	{
		int childIndex = whichChild(oldChild);
		if (childIndex < 0)
		return false;
		children_[childIndex] = newChild;
		newChild.setParent(this);
		return true;
	}
	
	private boolean removeChild(GeneralNode child)
	{
		int childIndex = whichChild(child);
		if (childIndex < 0)
		return false;
		// A node left with one child is spliced out: its parent takes the remaining child in its
		// place, so no single-child internal node remains; at the root this would change the root
		// and is refused.
		if (children_.length == 2)
		{
			if (parent_ != null)
			return parent_.substituteChild(this, 
								(childIndex==0) ? children_[1] : children_[0]);
			else
			throw new RuntimeException("Assertion error : incompatible child " +
					"removal - forces change of root");
		}
		// Copies the children before and after childIndex into an array one shorter; for index 1
		// of [a,b,c], the result is [a,c].
		GeneralNode[] newChildren = new GeneralNode[children_.length-1];
		System.arraycopy(children_, 0, newChildren, 0, childIndex);
		System.arraycopy(children_, childIndex+1, newChildren, childIndex, 
											children_.length-childIndex-1);
		children_ = newChildren;
		invalidate();
		return true;
	}
	
	public void remove()
	{
		if (!parent_.removeChild(this))
		throw new RuntimeException("Assertion error ! RemoveChild failed when it " +
					"shouldn't of!");
	}
	
	/**
	 * The new leaf and this node become the two children of a new internal node, which takes this
	 * node's place under the old parent; this node therefore must not be the root.
	 */
	public MutableNode attach(DataType dt, int[] sequence, Identifier id)
	{
		/* Attaches a new partition. */
		GeneralNode sibling = generateNewNode(id, sequence);
		GeneralNode oldParent = parent_;
		GeneralNode newParent = generateNewNode(new GeneralNode[] {this, sibling});
		oldParent.substituteChild(this, newParent);
		return sibling;
	}
	
	/**
	 * The existing array is reused when the count matches; arraycopy throws ArrayStoreException if
	 * an element is not a GeneralNode.
	 */
	public void setChildren(MutableNode[] mnChildren)
	{
		if (children_.length != mnChildren.length)
		children_ = new GeneralNode[mnChildren.length];
		System.arraycopy(mnChildren, 0, children_, 0, children_.length);
		for (int i = 0; i < children_.length; i++)
		children_[i].setParent(this);
		invalidate();
	}
	
	public String toString()
	{
		// Nested form: representation, then children joined by ", ", all in parentheses; a node
		// "R" with leaves "A" and "B" gives "(R(A), (B))".
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		sb.append(getNodeRepresentation());
		for (int i = 0; i < children_.length; i++)
		{
			sb.append(children_[i].toString());
			if (i != children_.length-1)
				sb.append(", ");
		}
		sb.append(')');
		return sb.toString();
	}
	
	public abstract String getNodeRepresentation();
	
	/**
	 * Neither exchangeChild overload updates the replacement's parent link or invalidates the
	 * tree.
	 */
	public void exchangeChild(int childIndex, MutableNode replacement)
	{
		children_[childIndex] = (GeneralNode)replacement;
	}
	
	public boolean exchangeChild(MutableNode toReplace, MutableNode replacement)
	{
		for (int i = 0; i < children_.length; i++)
			if (children_[i] == toReplace)
			{
				children_[i] = (GeneralNode)replacement;
				return true;
			}
		return false;
	}
	
	public void setParent(MutableNode newParent)
	{
		parent_ = (GeneralNode)newParent;
		invalidate();
	}
	
	public MutableNode getParent()
	{
		return parent_;
	}
	
	public int getNumberOfChildren()
	{
		return children_.length;
	}
	
	public MutableNode getChild(int i)
	{
		return children_[i];
	}
	
	public boolean isLeaf()
	{
		return (children_.length == 0);
	}
	
	public boolean isRoot()
	{
		return parent_ == null;
	}
	
	protected GeneralNode[] getChildren()
	{
		return children_;
	}

	public MutableNode swap(MutableNode other, MutableNode oldRoot) {
			GeneralNode otherGNode = (GeneralNode) other;
			if (this.isRoot() || otherGNode.isRoot())
				throw new RuntimeException("Can't swap with root!");
			// The first parent is saved before the parent links are exchanged, because the links
			// are rewritten only after both parents' child arrays are updated.
			GeneralNode tempParent = parent_;
			parent_.changeChild(this, otherGNode);
			otherGNode.parent_.changeChild(otherGNode, this);
			this.parent_ = otherGNode.parent_;
			otherGNode.parent_ = tempParent;
			this.invalidate();
			otherGNode.invalidate();
			// The root cannot change here, so the given root is returned as is.
			return oldRoot;
	}
	
	/**
	 * Walks from this node up to the root, clearing the flag on each node visited.
	 */
	protected void invalidate()
	{
		for (GeneralNode node = this; node != null; node = node.parent_)
			node.validated_ = false;
	}
	
	public Identifier[] getSubIdentifiers()
	{
		SimpleVector sv = new SimpleVector();
		getSubIdentifiers(sv);
		Identifier[] id = new Identifier[sv.size()];
		sv.copyInto(id);
		return id;
	}
	
	
	/**
	 * Pre-order collection of every non-null identifier, internal nodes included.
	 */
	private void getSubIdentifiers(SimpleVector sv)
	{
		if (id_ != null)
		sv.addElement(id_);
		if (children_ != null)
		for (int i = 0; i < children_.length; i++)
		children_[i].getSubIdentifiers(sv);
	}
	
	protected void validateMe()
	{
		validated_ = true;
	}
	
	private void changeChild(GeneralNode original, GeneralNode newChild)
	{
		for (int i = 0; i < children_.length; i++)
			if (children_[i] == original)
			{
				children_[i] = newChild;
				break;
			}
	}
	
	/**
	 * getLeft needs at least one child, and getRight needs at least two.
	 */
	protected final GeneralNode getLeft()
	{
		return children_[0];
	}
	
	protected final GeneralNode getRight()
	{
		return children_[1];
	}
	
	/**
	 * Prints each node whose stored parent differs from the node it was reached from; pass null
	 * when calling on the root.
	 */
	public void check(GeneralNode apparentParent)
	{
		if (parent_ != apparentParent)
		System.out.println("Node failed test:" + this);
		for (int i = 0; i < children_.length; i++)
		children_[i].check(this);
	}
	
	private GeneralNode[] children_;
	private GeneralNode parent_;
	private byte[] sequence_;
	private Identifier id_;
	private boolean validated_ = false;
	
	public static final byte[] deriveSequence(Alignment a, DataType dt, int sequenceIndex)
	{
		byte[] sequence = new byte[a.getSiteCount()];
		// Each site's character is turned into a state number by the data type and narrowed to a
		// byte.
		for (int i = 0; i < sequence.length; i++)
			sequence[i] = (byte)dt.getState(a.getData(sequenceIndex, i));
		return sequence;
	}
	
	public static final byte[] derivePattern(SitePattern sp, int sequenceIndex)
	{
		byte[] sequence = new byte[sp.getNumberOfPatterns()];
		for (int i = 0; i < sequence.length; i++)
			sequence[i] = sp.getPatternState(sequenceIndex, i);
		return sequence;
	}
	
	public static final GeneralNode generateTree(Node peer, NodeGenerator ng)
	{
		// Depth-first: the node for the peer is made first, then its subtrees, and postUpdate then
		// copies the peer's identifier and links the children.
		GeneralNode root = ng.generateNode(peer);
		GeneralNode[] children = new GeneralNode[peer.getChildCount()];
		for (int i = 0; i < children.length; i++)
			children[i] = generateTree(peer.getChild(i), ng);
		root.postUpdate(peer, children);
		return root;
	}

	public static interface NodeGenerator
	{
		GeneralNode generateNode(Node peer);
	}
}
