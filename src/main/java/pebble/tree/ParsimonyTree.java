/*
 * Scores and rearranges a rooted tree by parsimony. Each node holds, for every site, a boolean set
 * of possible states. Leaves start from observed sequences. A parent intersects its children's
 * sets, and where a site's intersection is empty it takes their union and counts one change. Each
 * node caches its subtree total in inferredLength_, and every structural change clears that cache
 * from the changed node up to the root through invalidate. Trees come from a pal Tree plus an
 * alignment, or from an alignment alone by joining leaves at random. The MutableNode operations
 * rearrange the tree, and generateRepresentation turns it back into a pal Tree.
 */
package pebble.tree;

import cebl.algorithmics.general.UnaryOperator;
import cebl.util.HandyFunctions;
import cebl.util.QuickTable;
import cebl.util.SimpleVector;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.Identifier;
import pal.tree.Node;
import pal.tree.NodeFactory;
import pal.tree.SimpleTree;
import pal.tree.Tree;

public class ParsimonyTree implements MutableBase, Serializable
{
	private PNode root_;
	private pal.datatype.DataType dataType_;
	private int sequenceLength_;


	/*********************************************************************************************
	IO
	*********************************************************************************************/
	static final long serialVersionUID = 1431351342456717L;
	/**
	 * Writes a format tag, then the root, site count and data type; readObject must consume them
	 * in the same order.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
	{
		out.writeByte(2);  // *** CHANGE NUMBER ON THIS LINE
		out.writeObject(root_);
		out.writeInt(sequenceLength_);
		out.writeObject(dataType_);
	}
	private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, java.io.IOException
	{
		byte ID = in.readByte();
		switch(ID)
		{
			// Streams with tag 1 hold only the root, so the site count and data type fall back to
			// fixed defaults.
			case 1:
			{
				root_ = (PNode) in.readObject();
				sequenceLength_ = 100;
				dataType_ = pal.datatype.Nucleotides.DEFAULT_INSTANCE;
				break;
			}
			default:
			{
				root_ = (PNode) in.readObject();
				sequenceLength_ = in.readInt();
				dataType_ = (pal.datatype.DataType) in.readObject();

			}
		}
	}

	//Removes any leaves which have no sequence content

	public void stripUnassignedLeaves()
	{
		root_.stripUnassignedLeaves();
	}

	/**
	 * Leaves sequenceLength_ at its default and takes sequences only from those pal nodes that
	 * already carry one.
	 */
	private ParsimonyTree(Tree base, pal.datatype.DataType dt)
	{
		dataType_ = dt;
		root_ = new PNode(base.getRoot(), dt.getNumStates());
	}

	public ParsimonyTree(Tree base, Alignment a)
	{
		dataType_ = a.getDataType();
		sequenceLength_ = a.getSiteCount();
		root_ = new PNode(base.getRoot(), dataType_.getNumStates());
		// Runs after the whole node tree exists, matching node identifiers to alignment rows by
		// name.
		root_.assignSequences(a);
	}

	public ParsimonyTree(Alignment a)
	{
		SimpleVector sv = new SimpleVector(a.getSequenceCount()*a.getSequenceCount());
		dataType_ = a.getDataType();
		sequenceLength_ = a.getSiteCount();

		//Reduce the identifers down un to the number of unique sequences that exist in the alignment

		int[][] groupings = pebble.alignment.Utils.getUniqueSequenceGroupings(a);

		//Add the new leaves

		PNode newNode;
		for(int i=0;i<groupings.length;i++)
		{
			// Each group becomes one leaf carrying every identifier in the group, but its sequence
			// is derived from the group's first row only.
			int[] group = groupings[i];

			Identifier[] ids = new Identifier[group.length];
			for(int j=0;j<group.length;j++) ids[j] = a.getIdentifier(group[j]);
			newNode = new PNode(ids);
			newNode.setSequence(deriveSequence(a, dataType_, group[0]), dataType_.getNumStates());
			sv.add(newNode);
		}
		// Consumes sv, joining the leaves into a single random rooted binary tree.
		root_ = buildRandomTree(sv);
	}

	protected ParsimonyTree(ParsimonyTree toCopy)
	{
		// Nodes are copied through getCopy so the copy can be rearranged independently, while the
		// data type object is shared.
		root_ = toCopy.root_.getCopy();
		dataType_ = toCopy.dataType_;
		sequenceLength_ = toCopy.sequenceLength_;
	}

	public Tree generateRepresentation()
	{
		Node palRoot = root_.generatePalNode();
		return new SimpleTree(palRoot);
	}

	public double getAssessment()
	{
		// Served from the cached lengths when no node on the path has been invalidated since the
		// last call.
		double result = inferSequence();
		return result;
	}

	public void checkTree()
	{
		// Only prints nodes whose parent link disagrees with the node that holds them as a child;
		// nothing is repaired or thrown.
		root_.check(null);
	}

	public String toSequences()
	{
		return root_.toSequences();
	}

   	/**
   	*  Generate a random tree
   	*/

	public void randomise()
	{
		SimpleVector sv = new SimpleVector();
		// Only the leaves are kept, with their sequence sets; every internal node is discarded and
		// rebuilt by buildRandomTree.
		root_.getLeafs(sv);
		root_ = buildRandomTree(sv);
	}
	public MutableBase getCopy()
	{
		return new ParsimonyTree(this);
	}

	public MutableNode getRoot()
	{
		return root_;
	}

	public void updateRoot(MutableNode newRoot)
	{
		// Any other MutableNode type is silently ignored and the current root is kept.
		if(newRoot instanceof PNode)
		{
			root_ = (PNode) newRoot;
		}
	}

	private static final PNode buildRandomTree(SimpleVector sv)
	{
		// Needs at least one node; each call joins two nodes, so n leaves take n-1 joins and as
		// many recursive calls.
		if(sv.size() == 1) return (PNode) sv.firstElement();
		//Choose two nodes at random
		int firstIndex = (int) (Math.random() * sv.size());
		// Drawn from one fewer slot and shifted past firstIndex, so the two picks always differ:
		// with size 4 and firstIndex 1, a draw of 1 becomes 2.
		int secondIndex = (int) (Math.random() * (sv.size() - 1));

		if(secondIndex >= firstIndex) secondIndex++;
		PNode first = (PNode) sv.elementAt(firstIndex);
		PNode second = (PNode) sv.elementAt(secondIndex);

		PNode[] children = new PNode[] {first, second};
		// The new parent adopts both picks, which are then replaced in sv by the joined node.
		PNode newNode = new PNode(children);
		sv.removeElement(first);
		sv.removeElement(second);
		sv.addElement(newNode);
		return buildRandomTree(sv);
	}

   	private static final byte[] deriveSequence(Alignment a, pal.datatype.DataType dt, int sequenceIndex)
   	{
   		byte[] sequence = new byte[a.getSiteCount()];
   		for(int i=0;i<sequence.length;i++)
   		{
   			// Maps each alignment character to its state index for the data type, narrowed to a
   			// byte.
   			sequence[i] = (byte) dt.getState(a.getData(sequenceIndex, i));
   		}
   		return sequence;
   	}

   	public String toString()
   	{
		StringBuffer sb = new StringBuffer();
		sb.append("PTree:").append(root_);
		return sb.toString();
   	}

	public int inferSequence()
	{
		// Passes the tree-wide site count and state count, which size every node's working arrays.
		return root_.inferSequence(sequenceLength_, dataType_.getNumStates());
	}

	public MutableNode[] getAttachableNodes()
	{
		// Yields every node except the root, in pre-order.
		return root_.getAttachableNodes();
	}

	public static final UnaryOperator getRandomise()
	{
		return Randomise.INSTANCE;
	}

	private static class Randomise implements UnaryOperator
	{
		public static final Randomise INSTANCE = new Randomise();

		/**
		 * Randomises a copy so the input tree is left unchanged; non-tree input prints a stack
		 * trace and is returned as is.
		 */
		public Object unaryOp(Object input)
		{
			if(input instanceof ParsimonyTree)
			{
				ParsimonyTree newTree = new ParsimonyTree((ParsimonyTree) input);
				newTree.randomise();
				return newTree;
			}
			Thread.dumpStack();
			return input;
		}

		public String getID()
		{
			return "Randomise Parsimony Tree";
		}
	}

	private static class PNode implements java.io.Serializable, MutableNode
	{
		/**
		 * sequenceSet_ is indexed [site][state] with one extra state column, and sequenceCount_
		 * holds the number of states left at each site after intersecting; sequenceIsSet_ marks a
		 * node with a fixed observed sequence.
		 */
		PNode[] children_;

	    byte[] sequence_;
		boolean[][] sequenceSet_;
		int[] sequenceCount_;
		boolean sequenceIsSet_ = false;

		Identifier[] ids_;
		PNode parent_;

		/*********************************************************************************************
		IO
		*********************************************************************************************/
		static final long serialVersionUID = 7989356828587243L;
		/**
		 * sequenceCount_, parent_ and the cached length are not written, because readObject
		 * rebuilds parent links and inferSequence reallocates the counts.
		 */
		private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
		{
			out.writeByte(2);  // *** CHANGE NUMBER ON THIS LINE
			out.writeObject(children_);
			out.writeObject(sequence_);
			out.writeObject(sequenceSet_);
			out.writeBoolean(sequenceIsSet_);
			out.writeObject(ids_);
		}
		private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, java.io.IOException
		{
			byte ID = in.readByte();
			switch(ID)
			{
				case 1:
				{
					children_ = (PNode[]) in.readObject();
					for(int i=0;i<children_.length;i++) children_[i].setParent(this);

				    sequence_ = (byte[]) in.readObject();
					sequenceSet_ = (boolean[][]) in.readObject();
					sequenceIsSet_ = in.readBoolean();

					// Tag 1 streams hold a single identifier, which is wrapped into the array form
					// used now.
					ids_ = new Identifier[] {(Identifier) in.readObject()};

					// Field initialisers do not run during deserialisation, so without this the
					// cache would read 0 and pass as a valid length.
					inferredLength_ = -1;
					return;
				}
			}
			children_ = (PNode[]) in.readObject();
			for(int i=0;i<children_.length;i++) children_[i].setParent(this);

		    sequence_ = (byte[]) in.readObject();
			sequenceSet_ = (boolean[][]) in.readObject();
			sequenceIsSet_ = in.readBoolean();

			ids_ = (Identifier[]) in.readObject();

			inferredLength_ = -1;
		}

		protected PNode(PNode[] children)
		{
			children_ = children;
			// A null array means a leaf; otherwise each child is reparented through the private
			// overload, which does not invalidate.
			if(children_ == null) children_ = new PNode[0];
			else
			{
				for(int i=0;i<children_.length;i++) children_[i].setParent(this);
			}
			sequenceIsSet_ = false;
		}

		public PNode(Node peer, int numberOfStates)
		{
			this(peer, numberOfStates, null);
		}

		public PNode(Node peer, int numberOfStates, PNode parent)
		{
			setParent(parent);
			// Mirrors the pal subtree recursively, so every node, internal ones included, takes
			// the pal node's identifier.
			children_ = new PNode[peer.getChildCount()];
			for(int i=0;i<children_.length;i++)
			{
				children_[i] = new PNode(peer.getChild(i), numberOfStates, this);
			}
			ids_ = new Identifier[] {peer.getIdentifier()};

			//Assign the sequence, if there is one

			byte[] sequence = peer.getSequence();
			if(sequence != null) setSequence(sequence, numberOfStates);
		}

		//Used to generate a leaf node
		private PNode(Identifier name, int[] sequence, int numberOfStates)
		{
			this(new PNode[0]);
			ids_ = new Identifier[] {name};
			// Used by attach; the int states are converted to bytes before the one-hot sets are
			// built.
			setSequence(HandyFunctions.toBytes(sequence), numberOfStates);
		}

		public void stripUnassignedLeaves()
		{
			if(!isLeaf())
			{
				for(int i=0;i<children_.length;i++)
				{
					PNode c = children_[i];
					if(c.isLeaf())
					{
						if(c.sequence_ == null)
						{
							// With two children this node is spliced out, and its parent looks
							// again at the child left in its place.
							boolean splicedOut = children_.length == 2;
							// With more than two children the array shrinks, so the scan restarts
							// from the first child.
							removeChild(c);
							if(splicedOut) return;
							i = -1;
						}
					}
					else
					{
						c.stripUnassignedLeaves();
						// If the child spliced itself out, slot i now holds its replacement, so
						// that slot is scanned again.
						if(children_[i] != c) i--;
					}
				}
			}
		}

		private PNode(Identifier[] names)
		{
			this(new PNode[0]);
			ids_ = names;
		}

		protected PNode(PNode toCopy)
		{
			// Deep-copies the subtree and reparents each copied child, while the ids_ array is
			// shared with the original.
			children_ = new PNode[toCopy.children_.length];
			for(int i=0;i<children_.length;i++)
			{
				children_[i] = toCopy.children_[i].getCopy();
				children_[i].setParent(this);
			}
		    sequence_ = pal.misc.Utils.getCopy(toCopy.sequence_);
			sequenceSet_ = pal.misc.Utils.getCopy(toCopy.sequenceSet_);
            sequenceCount_ = pal.misc.Utils.getCopy(toCopy.sequenceCount_);

			// The top of the copy keeps a null parent, and the cache starts at -1 from its
			// initialiser, so lengths are recomputed.
			sequenceIsSet_ = toCopy.sequenceIsSet_;

			ids_ = toCopy.ids_;
		}

		public void getLeafs(SimpleVector sv)
		{
			// Appends leaves in depth-first, left-to-right order.
			if(isLeaf()) sv.addElement(this);
			else
			{
				for(int i=0;i<children_.length;i++)
				{
					children_[i].getLeafs(sv);
				}
			}
		}

		protected PNode[] getAttachableNodes()
		{
			SimpleVector sv = new SimpleVector();
			this.getAttachableNodes(sv);
			PNode[] result = new PNode[sv.size()];
			sv.copyInto(result);
			return result;
		}

		public void setChildren(MutableNode[] mnChildren)
		{
			// The existing array is reused when the count matches; each child is reparented, then
			// invalidate clears this node and its ancestors.
			if(children_.length != mnChildren.length) children_ = new PNode[mnChildren.length];
			System.arraycopy(mnChildren, 0, children_, 0, children_.length);
			for(int i=0;i<children_.length;i++)
			{
				children_[i].setParent(this);
			}
			invalidate();
		}

		private void getAttachableNodes(SimpleVector sv)
		{
			// Only the root is skipped, since every other node can take a new sibling through
			// attach.
			if(parent_ != null) sv.addElement(this);
			for(int i=0;i<children_.length;i++)
			{
				children_[i].getAttachableNodes(sv);
			}
		}

		public PNode getCopy()
		{
			return new PNode(this);
		}

		public Node generatePalNode()
		{
			Node n;
			// Internal nodes become unnamed pal nodes, and their own identifiers are dropped.
			if(!isLeaf() || ids_ == null || ids_.length == 0)
			{
				n = NodeFactory.createNode();
				for(int i=0;i<children_.length;i++)
				{
					n.addChild(children_[i].generatePalNode());
				}
			}
			else
			{
				if(ids_.length == 1) n = generatePalNode(ids_[0]);
				else
				{
					//Create a dummy node
					n = NodeFactory.createNode();
					for(int i=0;i<ids_.length;i++)
					{
						n.addChild(generatePalNode(ids_[i]));
					}
				}
			}
			// Every generated node gets branch length 1, so the pal tree carries topology only.
			n.setBranchLength(1);
			return n;
		}

		private static final Node generatePalNode(Identifier id)
		{
			Node n = NodeFactory.createNode();
			n.setIdentifier(id);
			return n;
		}

		private final int whichChild(PNode child)
		{
			for(int i=0;i<children_.length;i++)
			{
				// Matches by identity and returns -1 when the node is not a child.
				if(children_[i] == child) return i;
			}
			return -1;
		}

		public Identifier[] getSubIdentifiers()
		{
			SimpleVector sv = new SimpleVector();
			getSubIdentifiers(sv);
			Identifier[] id = new Identifier[sv.size()];
			sv.copyInto(id);
			return id;
		}

		private void getSubIdentifiers(SimpleVector sv)
		{
			// Gathers identifiers from this node and all descendants, internal nodes included.
			if(ids_ != null) sv.addElements(ids_);
			if(children_ != null)
			{
				for(int i=0;i<children_.length;i++)
				{
					children_[i].getSubIdentifiers(sv);
				}
			}
		}

		/**
		* Internal routine used by 'remove'.  This specifically
		* removes the node from this level, but has no awareness
		* of recursive removal.
		*/
		private boolean removeChild(PNode child)
		{

			//Determine which child this is
			int childIndex = whichChild(child);
			// Returns false when the node is not a child of this one, and nothing changes.
			if(childIndex < 0) return false;

			//If there are only 2 children, this is a special case ...
            if(children_.length == 2)
            {
                //Replace this node with the remaining child,
                //*if* there is a parent

                if(parent_ != null)
                {
                    // With two children, removing one would leave a single-child node, so the
                    // survivor takes this node's place in the parent.
                    PNode otherChild = (childIndex == 0 ? children_[1]:children_[0]);
                    if(parent_.exchangeChild(this, otherChild))
                    {
                        otherChild.setParent(parent_);
                        // This node's parent_ still points at the old parent, so invalidate clears
                        // the changed parent and every ancestor above it.
                        invalidate();
                        return true;
                    }
                    else return false;
                }
                else throw new RuntimeException("Assertion error : incompatible child removal - forces change of root");
            }
            else //There are > 2 children to begin with - can just exclude
            {

                //This method is inefficient - linear time on reduction, where it should be constant

                PNode[] newChildren = new PNode[children_.length-1];
                // Copies around the removed slot: for four children and childIndex 1, entries 0, 2
                // and 3 fill new slots 0, 1 and 2.
                System.arraycopy(children_, 0, newChildren, 0, childIndex);
                System.arraycopy(children_, childIndex+1, newChildren, childIndex, children_.length - childIndex - 1);
                children_ = newChildren;
                invalidate();
                return true;
            }

		}

		public void remove()
		{
			//Try and exclude this guy from the parent

			boolean success = parent_.removeChild(this);
			if(!success) throw new RuntimeException("Assertion error ! RemoveChild failed when it shouldn't of!");
		}

		public MutableNode attach(pal.datatype.DataType dt, int[] sequence, Identifier id)
		{
			//Create a sibling node
			PNode sibling = new PNode(id, sequence, dt.getNumStates());
			PNode oldParent = parent_;
			// Inserts a new internal node between this node and its old parent, holding this node
			// and the new leaf; the node must not be the root.
			PNode newParent = new PNode(new PNode[] {this, sibling});
			oldParent.exchangeChild(this, newParent);
			newParent.setParent(oldParent);

			// This node's parent is now newParent, so the walk clears newParent, the old parent
			// and every node above them.
			invalidate();
			sibling.invalidate();

			return sibling;
		}

		public void assignSequences(Alignment a)
		{
			// Children are handled first, and each node is looked up by the name of its first
			// identifier only; unmatched nodes keep their current sequence.
			for(int i=0;i<children_.length;i++)
			{
				children_[i].assignSequences(a);
			}
			pal.datatype.DataType dt = a.getDataType();
			if(ids_ != null)
			{
				int seq = a.whichIdNumber(ids_[0].getName());
				if(seq >= 0) setSequence(deriveSequence(a, dt, seq), dt.getNumStates());
			}
		}

		private void setParent(PNode parent)
		{
			parent_ = parent;
		}

		public void exchangeChild(int childIndex, MutableNode replacement)
		{
			// Neither the replacement's parent link nor any cache is updated here, so the caller
			// must do both.
			children_[childIndex] = (PNode) replacement;
		}

		public boolean exchangeChild(MutableNode oldChild, MutableNode newChild)
		{
			// Replaces only the first slot holding oldChild by identity, and returns false when
			// none does.
			for(int i=0;i<children_.length;i++)
			{
				if(children_[i] == oldChild)
				{
					children_[i] = (PNode) newChild;
					return true;
				}
			}
			return false;
		}

		public void setParent(MutableNode newParent)
		{
			parent_ = (PNode) newParent;
			// parent_ is set before invalidate, so the cache is cleared along the new ancestor
			// chain.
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

		public boolean isRoot()
		{
			return parent_ == null;
		}

		public MutableNode swap(MutableNode other, MutableNode oldRoot)
		{
			PNode otherPNode = (PNode) other;
			// Both nodes need parents, because each takes the other's slot and parent link.
			if(isRoot() || otherPNode.isRoot()) throw new RuntimeException("Can't swap with root!");
			PNode tempParent = parent_;
			parent_.exchangeChild(this, otherPNode);
			otherPNode.parent_.exchangeChild(otherPNode, this);

			//Exchange the parents
			parent_ = otherPNode.parent_;
			otherPNode.parent_ = tempParent;

			// Clears both ancestor chains, since both subtrees changed; the root never moves, so
			// oldRoot is returned unchanged.
			invalidate();
			otherPNode.invalidate();

			return oldRoot;
		}

		//Keep track of whether we have a valid inferred sequence length

		int inferredLength_ = -1;

		private boolean isValidated()
		{
			return inferredLength_ >= 0;
		}

		private void invalidate()
		{
			// A node's length includes all its descendants, so every ancestor up to the root must
			// forget its cached value.
			PNode node = this;
			while(node != null)
			{
				node.inferredLength_ = -1;
				node = node.parent_;
			}
		}

		public boolean isLeaf()
		{
			return children_.length == 0;
		}

		public void check(PNode apparentParent)
		{
			// Reports a node whose stored parent differs from the node holding it, then keeps
			// checking every descendant.
			if(parent_ != apparentParent)
			{

				System.out.println("Node failed test:"+this);
			}
			for(int i=0;i<children_.length;i++) children_[i].check(this);
		}

		public void setSequence(byte[] sequence, int numberOfStates)
		{
			sequence_ = sequence;
			sequenceIsSet_ = true;

			// The extra column collects states outside the data type's range.
			int adjustedStates = numberOfStates + 1;

			//Now set up the set sequence
			sequenceSet_ = new boolean[sequence.length][adjustedStates];
			for(int i=0;i<sequenceSet_.length;i++)
			{
				int state = sequence[i];
				// With 4 states, state 2 sets only column 2, while -1 or any out-of-range value
				// sets column 4; bytes above 127 read as negative and land there too.
				if(state < 0 || state > numberOfStates) state = numberOfStates;
				for(int j=0;j<adjustedStates;j++)
				{
					sequenceSet_[i][j] = j == state;
				}
			}
		}

		private final boolean[][] getSequenceSet()
		{
			return sequenceSet_;
		}

		private final void copy(boolean[][] otherSet, int adjustedStates)
		{
			//Check to resize
			if((sequenceSet_ == null) || (sequenceSet_.length != otherSet.length) || (sequenceSet_[0].length != adjustedStates))
			{
				sequenceSet_ = new boolean[otherSet.length][adjustedStates];
			}

			for(int i=0;i<sequenceSet_.length;i++)
			{
				// Rows are copied rather than shared, because intersect and unionEmpty write into
				// this node's own set.
				System.arraycopy(otherSet[i], 0, sequenceSet_[i], 0, adjustedStates);
			}
		}

		private final void intersect(boolean[][] otherSet, int adjustedStates)
		{
			for(int i=0;i<sequenceSet_.length;i++)
			{
				int count = 0;
				for(int j=0;j<adjustedStates;j++)
				{
					// Keeps only the states common to both sets at each site and records how many
					// survive in sequenceCount_.
					boolean match = (sequenceSet_[i][j] & otherSet[i][j]);
					sequenceSet_[i][j] = match;
					if(match) ++count;
				}
				sequenceCount_[i] = count;
			}
		}

		private final int unionEmpty(boolean[][] otherSet, int adjustedStates)
		{
			int length = 0;
			for(int i=0;i<sequenceSet_.length;i++)
			{
				// Only sites whose intersection came out empty are widened, and since the counts
				// stay zero, later children widen the same sites.
				if(sequenceCount_[i] == 0)
				{
					for(int j=0;j<adjustedStates;j++)
					{
						sequenceSet_[i][j] = (sequenceSet_[i][j] || otherSet[i][j]);
					}
					// Each call returns the same number of empty sites, whichever child is passed.
					length += 1;
				}
			}
			return length;
		}

		public int inferSequence(int sequenceLength, int numberOfStates)
		{
			if(inferredLength_ >= 0) return inferredLength_;

			// A node with a fixed sequence contributes no changes and keeps its one-hot sets; this
			// result is not cached.
			if(sequenceIsSet_) return 0;
			int length = 0;

			int adjustedStates = numberOfStates+1;

			//Allocate the sequenceCount_ if needed
			if(sequenceCount_ == null || sequenceCount_.length != sequenceLength) sequenceCount_ = new int[sequenceLength];

			for(int i=0;i<children_.length;i++)
			{
				//Cumulate the lengths
				length += children_[i].inferSequence(sequenceLength, numberOfStates);

				//Combine the sequences
				if(i==0)
				{
					copy(children_[i].getSequenceSet(), adjustedStates);
				}
				else
				{
					intersect(children_[i].getSequenceSet(), adjustedStates);
				}

			}

			//Now run through again, adding any that are empty

			for(int i=0;i<children_.length;i++)
			{
				// Each empty site is one change, counted with the first child only
				int changes = unionEmpty(children_[i].getSequenceSet(), adjustedStates);
				if(i==0) length += changes;
			}

			// Cached until invalidate runs on this node or on any node below it.
			inferredLength_ = length;

			return length;
		}

		public String toString()
		{
			if(children_ == null || children_.length == 0)
			{
				// Leaves print their identifiers, and internal nodes print their children in
				// parentheses.
				return HandyFunctions.toString(ids_);
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				sb.append('(');
				sb.append(HandyFunctions.toString(children_));
				sb.append(')');
				return sb.toString();
			}
		}

		private String sequenceToString()
		{
			if(sequenceSet_ == null) return "N/A";

			StringBuffer sb = new StringBuffer();
			// A site with exactly one state prints that state's index, otherwise the set indices
			// are printed inside braces.
			QuickTable qt = new QuickTable(sequenceSet_[0].length, false);
			for(int i=0;i<sequenceSet_.length;i++)
			{
				qt.setEmpty();
				for(int j=0;j<sequenceSet_[i].length;j++)
				{
					if(sequenceSet_[i][j]) qt.addValue(j);
				}
				if(qt.size() == 1) sb.append(qt.getStoreValue(0));
				else
				{
					sb.append('{');
					for(int j=0;j<sequenceSet_[i].length;j++)
					{
						if(qt.containsInt(j)) sb.append(j);
					}
					sb.append('}');
				}
			}
			return sb.toString();

		}

		public String toSequences()
		{
			return toSequences(0);
		}

		public String toSequences(int indentLevel)
		{
			StringBuffer sb = new StringBuffer();
			String indent = "";
			// Each nesting level indents three spaces, and children are printed one per line,
			// separated by commas.
			for(int i=0;i<indentLevel;i++) indent += "   ";
			sb.append(indent+new StringBuffer().append('(').append(sequenceToString()));
			if(children_.length == 0)
			{
				sb.append(")");
			}
			else
			{
				sb.append("\n");
				for(int i=0;i<children_.length;i++)
				{
					sb.append(children_[i].toSequences(indentLevel + 1));
					if(i != children_.length-1) sb.append(", ");
					sb.append("\n");
				}
				sb.append(indent+')');
			}
			return sb.toString();
		}
	}
}
