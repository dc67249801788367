/*
 * Parameterizes a PAL tree whose leaves come from several time-ordered data sets, each with its
 * own mutation-rate model. The constructor mirrors the tree as a PeerNode tree and assigns each
 * leaf to the first data set that knows its name. It numbers tree parameters in post-order and
 * fills bounds and defaults into arrays that a SimpleParameterized holds by reference, placed
 * before one base per model. adjustNodeHeights then walks the peer tree from the root. It turns
 * leaf times into expected substitutions and stacks internal-node increments on top to set heights
 * and branch lengths.
 */
package pebble.tree;

import pal.mep.MutationRateModel;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;

public class GeneralMultiTree extends MultiParameterized
	implements TreeParameterizationPAL
{
	private final PeerNode 						root_;
	private final TimeOrderCharacterData[] 		tocds_; 
	private final MutationRateModel[] 			baseModels_;
	/**
	 * True exactly when no priorities array is given; construct then makes every internal node a
	 * SubTreeInternalNode, whatever its children's groups.
	 */
	private final boolean						absoluteTimes_;
	private final int[]							priorities_;
	
	private final double[] upperLimits_;
	private final double[] lowerLimits_;
	private final double[] defaultValues_;
	/**
	 * Live tree parameter values read by adjustNodeHeights; the same array backs the
	 * SimpleParameterized base, so writes through the bases land here.
	 */
	private final double[] treeParameters_;
	
	/**
	 * Upper bound for each SubTreeInternalNode's height increment over its tallest child.
	 */
	public static final double MAX_RELATIVE_HEIGHT = 100.0; 
	/**
	 * Upper bound for each branch length that a FreeInternalNode takes straight from its
	 * parameters.
	 */
	public static final double MAX_BRANCH_LENGTH = 1.0;
	
	public GeneralMultiTree(Node root, TimeOrderCharacterData[] tocds, MEPController modelBase) {
		this(root, tocds, modelBase, null);
	
	}
	
	/**
	 * Steps run in a fixed order: models first, because construct hands each leaf its group's
	 * model; then parameter indices, because the fill-in calls write at those indices; then the
	 * arrays, before setBases receives them.
	 */
	private GeneralMultiTree(Node root, TimeOrderCharacterData[] tocds, MEPController modelBase, int[] priorities)
	{
		baseModels_ = new MutationRateModel[tocds.length];
		absoluteTimes_ = (priorities == null);
		priorities_ = priorities;
		
		for(int i=0; i<baseModels_.length; i++) {
			// Model i is tied to data set i, matching the index that construct stores on each
			// leaf.
			baseModels_[i] = modelBase.getModel(i, tocds[i]);
			System.out.println("Model:" + baseModels_[i]);
		}
		root_ = construct(root, tocds, baseModels_);
		tocds_ = tocds;
			
		// Indices start at 0 and the return value is the count. Example: leaves A and B under X,
		// with X and leaf C under the root, give X index 0, the root index 1 and a count of 2.
		int numberOfTreeParameters = allocateTreeParameters(root_, 0);
		
		System.out.println("Number of tree parameters:" + numberOfTreeParameters);
		
			treeParameters_ = new double[numberOfTreeParameters];
			lowerLimits_ = new double[numberOfTreeParameters];
			root_.fillInLowerLimits(lowerLimits_);
			upperLimits_ = new double[numberOfTreeParameters];
			root_.fillInUpperLimits(upperLimits_);
			defaultValues_ = new double[numberOfTreeParameters];
			root_.fillInDefaultValues(defaultValues_);
	
		Parameterized[] ps = new Parameterized[baseModels_.length + 1];
		// Model bases fill slots 1 onward; slot 0 holds the tree parameters.
		System.arraycopy(baseModels_, 0, ps, 1, baseModels_.length);
		ps[0] = new SimpleParameterized(treeParameters_, lowerLimits_, upperLimits_, defaultValues_);
		setBases(ps);
	}
	
	/**
	 * Numbers every child's parameters before the node's own, threading the running index through
	 * each call; leaves add none.
	 */
	private static final int allocateTreeParameters(PeerNode root, final int startingIndex) {
		PeerNode[] children = root.getChildren();
		int count = startingIndex;
		for(int i=0; i<children.length; i++)
			count = allocateTreeParameters(children[i], count);
		
		return root.allocateParameters(count);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("General Multi Tree\n");
		sb.append("Models:\n");
		for(int i=0; i<baseModels_.length; i++) {
			sb.append(i + ":" + baseModels_[i]);
		}
		
		return sb.toString();
	}

	/**
	 * Returns the first data set whose whichIdNumber finds the name, so a name present in two sets
	 * goes to the lower index; returns -1 if none has it.
	 */
	private final int getRelatedTOCDIndex(TimeOrderCharacterData[] tocds, String name) {
		for(int i=0; i<tocds.length; i++)
			if (tocds[i].whichIdNumber(name) >= 0)
				return i;
		
		return -1;
	}

	/**
	 * A leaf takes its sampling time from its data set. An internal node keeps its children's
	 * group index only when all of them agree, otherwise -1, so any child marked -1 makes its
	 * parent -1 too.
	 */
	private final PeerNode construct(Node root, TimeOrderCharacterData[] tocds, MutationRateModel[] models) {
		if (root.isLeaf()) {
			// std. leaf node
			String name = root.getIdentifier().getName();
			int index = getRelatedTOCDIndex(tocds, root.getIdentifier().getName());
			// An unknown leaf name dumps every data set to standard error before throwing.
			if (index < 0) {
				for(int i=0; i<tocds.length; i++)
					System.err.println(i + ":" + tocds[i]);
				throw new IllegalArgumentException("Tree node name (" + root.getIdentifier().getName() + ") not related to time order character data");
			}
			TimeOrderCharacterData tocd = tocds[index];
			
			return new LeafPeerNode(root, tocd.getTime(tocd.whichIdNumber(name)), models[index], index);
		}
		else {	// internal node
			PeerNode[] peerChildren = new PeerNode[root.getChildCount()];
			
			peerChildren[0] = construct(root.getChild(0), tocds, models);
			int index = peerChildren[0].getSubGroupIndex();
			
			for(int i=1; i<root.getChildCount(); i++) {
				peerChildren[i] = construct(root.getChild(i), tocds, models);
				int peerIndex = peerChildren[i].getSubGroupIndex();
				
				if (peerIndex != index)
					index = -1;
			}
		
			// With absolute times, even a node whose children come from mixed groups becomes a
			// SubTreeInternalNode, with index -1.
			if (!absoluteTimes_ && index < 0)
				return new FreeInternalNode(root, peerChildren);
			else
				return new SubTreeInternalNode(root, index, peerChildren);
		}
	}
		
	/**
	 * Heights come from the current treeParameters_ values; the root's returned height is
	 * discarded.
	 */
	public void adjustNodeHeights() {
		root_.adjustByParametersAndReturnHeight(treeParameters_);
	}
	
	public TreeParameterizationPAL getCopy(Node newTree) {
		throw new RuntimeException("Not implemented yet!");
	}
	
	/**
	 * Each call builds a fresh GeneralMultiTree over the given root and remembers only the latest,
	 * which toString reports ("null" before any call).
	 */
	public static class Factory
		implements TreeParameterizationPAL.TPFactory
	{
		TimeOrderCharacterData[] 	tocds_;
		MEPController 				modelBase_;
		GeneralMultiTree			lastTree_;
		
		public Factory(TimeOrderCharacterData[] tocds, MEPController modelBase) {
			tocds_ = tocds;
			modelBase_ = modelBase;
		}
		
		public TreeParameterizationPAL createTreeParameterization(Node t) {
			lastTree_ = new GeneralMultiTree(t, tocds_, modelBase_);
			
			return lastTree_;
		}
		
		public String toString() {
			return "" + lastTree_;
		}
	}
	
	private static abstract class AbstractPeerNode
		implements PeerNode
	{
		private final Node peer_;
		private final int subGroupIndex_;
		
		public AbstractPeerNode(Node peer, int subGroupIndex) {
			peer_ = peer;
			subGroupIndex_ = subGroupIndex;
		}
		public final int getSubGroupIndex() {
			return subGroupIndex_;
		}
		protected final void setHeight(double height) {
			peer_.setNodeHeight(height);
		}
		public final void setBranchLength(double branchLength) {
			peer_.setBranchLength(branchLength);		
		}
		/**
		 * Requires the child's height to be set already and not above parentHeight; otherwise it
		 * prints both heights and throws. The branch length is the height gap.
		 */
		public final void setBranchLengthByParent(double parentHeight) {
			if (parentHeight < peer_.getNodeHeight()) {
				System.err.println("Parent Height:" + parentHeight);
				System.err.println("Peer Height:" + peer_.getNodeHeight());
				throw new RuntimeException("Assertion error : child height higher than parents!");
			}
			peer_.setBranchLength(parentHeight - peer_.getNodeHeight());
		}
		
		public abstract PeerNode[] getChildren();
		public abstract void fillInLowerLimits(double[] lowerLimits);
		public abstract void fillInUpperLimits(double[] upperLimits);
		public abstract void fillInDefaultValues(double[] defaultValues); 
		public abstract int allocateParameters(int currentIndex);
		public abstract double adjustByParametersAndReturnHeight(double[] parameters);
	}
	
	private final static class LeafPeerNode
		extends AbstractPeerNode
	{
		/**
		 * Sampling time of this leaf in its data set, fixed at construction.
		 */
		private final double time_;
		private final MutationRateModel mutationModel_;
		private static final PeerNode[] NO_CHILDREN = new PeerNode[0];
		
		public LeafPeerNode(Node peer, double time, MutationRateModel mutationModel, int subGroupIndex) {
			super(peer, subGroupIndex);
			
			mutationModel_ = mutationModel;
			time_ = time;
		}
		public final PeerNode[] getChildren() {
			return NO_CHILDREN;
		}
		
		public final void fillInLowerLimits(double[] lowerLimits) { }
		public final void fillInUpperLimits(double[] upperLimits) { }
		public final void fillInDefaultValues(double[] defaultValues) { }
		/**
		 * Leaves own no parameters, so the index passes through unchanged.
		 */
		public int allocateParameters(int currentIndex) {
			return currentIndex;
		}
		/**
		 * Height is the group model's expected substitutions at the sampling time, clamped at 0;
		 * the parameters are not read.
		 */
		public double adjustByParametersAndReturnHeight(double[] parameters) {
			double height = Math.max(mutationModel_.getExpectedSubstitutions(time_), 0.0);
			setHeight(height);
			return height;
		}
	}
	
	
	private static abstract class AbstractInternalNode
		extends AbstractPeerNode
	{
		/**
		 * Kept in the same order as the PAL node's children.
		 */
		private final PeerNode[]	children_;
		
		protected AbstractInternalNode(Node peer, int subGroupIndex, PeerNode[] children) {
			super(peer, subGroupIndex);
			
			children_ = children;
		}
		
		public final PeerNode[] getChildren() {
			return children_;
		}
		
		protected final int getNumberOfChildren() {
			return children_.length;
		}
		protected final PeerNode getChild(int c) {
			return children_[c];
		}
		
		/**
		 * Each node writes only its own slots, after its children have written theirs.
		 */
		public final void fillInDefaultValues(double[] defaultValues) {
			for(int i=0; i<children_.length; i++)
				children_[i].fillInDefaultValues(defaultValues);
			
			fillInDefaultValuesImpl(defaultValues);
		}
		
		public final void fillInLowerLimits(double[] lowerLimits) {
			for(int i=0; i<children_.length; i++)
				children_[i].fillInLowerLimits(lowerLimits);
			
			fillInLowerLimitsImpl(lowerLimits);
		}
		
		public final void fillInUpperLimits(double[] upperLimits) {
			for(int i=0; i<children_.length; i++)
				children_[i].fillInUpperLimits(upperLimits);
			
			fillInUpperLimitsImpl(upperLimits);
		}
		
		protected abstract void fillInLowerLimitsImpl(double[] lowerLimits);
		protected abstract void fillInUpperLimitsImpl(double[] upperLimits);
		protected abstract void fillInDefaultValuesImpl(double[] defaultValues);
	}
	
	private final static class SubTreeInternalNode
		extends AbstractInternalNode
	{
		/**
		 * Index of this node's single height-increment parameter, set by allocateParameters before
		 * any fill-in or adjustment.
		 */
		private int	parameterIndex_;

		public SubTreeInternalNode(Node peer, int subGroupIndex, PeerNode[] children) {
			super(peer, subGroupIndex, children);
		}
		
		public int allocateParameters(int currentIndex) {
			parameterIndex_ = currentIndex;
			
			return currentIndex+1;
		}

		/**
		 * Children are adjusted first so their heights are known, then this node sits its
		 * increment above the tallest. Example: child heights 0.02 and 0.05 with parameter 0.01
		 * give height 0.06 and branch lengths 0.04 and 0.01.
		 */
		public double adjustByParametersAndReturnHeight(double[] parameters) {
			double heightAdjustment = Math.max(parameters[parameterIndex_], 0.0);	//max ensures >= 0. 
			double maxHeight = Double.NEGATIVE_INFINITY;
			
			// set children and find max height
			for(int i=0; i<getNumberOfChildren(); i++) {
				double height = getChild(i).adjustByParametersAndReturnHeight(parameters);
				// A negative child height is rejected; FreeInternalNode reports -1, so one cannot
				// sit directly below this node.
				if (height < 0)
					throw new RuntimeException("Assertion error : odd acting child:" + getChild(i));
				if (height > maxHeight)
					maxHeight = height;
			}
			
			// set height
			double myHeight = Math.max(maxHeight + heightAdjustment, 0.0);
			setHeight(myHeight);
			
			// set branch lengths
			for(int i=0; i<getNumberOfChildren(); i++) {
				getChild(i).setBranchLengthByParent(myHeight);
			}
			
			return myHeight;
		}

		protected void fillInLowerLimitsImpl(double[] lowerLimits) {
			lowerLimits[parameterIndex_] = 0.0;
		}

		protected void fillInUpperLimitsImpl(double[] upperLimits) {
			upperLimits[parameterIndex_] = MAX_RELATIVE_HEIGHT;
		}

		protected void fillInDefaultValuesImpl(double[] defaultValues) {
			defaultValues[parameterIndex_] = 0.01;
		}
	}

	
	private final static class FreeInternalNode
		extends AbstractInternalNode
	{
		/**
		 * Start of this node's run of per-child parameters; child i reads slot
		 * firstParameterIndex_ + i.
		 */
		private int firstParameterIndex_;
		
		public FreeInternalNode(Node peer, PeerNode[] children) {
			super(peer, -1, children);
		}
		
		public final int allocateParameters(int currentIndex) {
			firstParameterIndex_ = currentIndex;
			
			return currentIndex + 1;
		}
		
		/**
		 * Leaves this node's own height untouched. Each child is placed first, then its branch
		 * length comes straight from its parameter rather than from heights; the returned -1 is
		 * not a real height.
		 */
		public double adjustByParametersAndReturnHeight(double[] parameters) {
			for(int i=0; i<getNumberOfChildren(); i++) {
				PeerNode child = getChild(i);
				child.adjustByParametersAndReturnHeight(parameters);	// set base height of child
				child.setBranchLength(parameters[firstParameterIndex_ + i]);
			}
			
			return -1;	// arbitrary
		}
		
		protected void fillInLowerLimitsImpl(double[] lowerLimits) {
			for(int i=0; i<getNumberOfChildren(); i++)
				lowerLimits[firstParameterIndex_+i] = 0.0;
		}
		
		protected void fillInUpperLimitsImpl(double[] upperLimits) {
			for(int i=0; i<getNumberOfChildren(); i++)
				upperLimits[firstParameterIndex_+i] = MAX_BRANCH_LENGTH;
		}
		
		protected void fillInDefaultValuesImpl(double[] defaultValues) {
			for(int i=0; i<getNumberOfChildren(); i++)
				defaultValues[firstParameterIndex_+i] = 0.01;
		}
	}
	
	
	/**
	 * Holds the caller's arrays by reference, so values set here are seen by every other holder;
	 * only the standard-error array is its own, starting at 0.
	 */
	public static final class SimpleParameterized 
		implements Parameterized
	{
		private final double[] parameters_;
		private final double[] lowerLimits_;
		private final double[] upperLimits_;
		private final double[] defaultValues_;
		private final double[] parameterSE_;
		
		public SimpleParameterized(double[] parameters,
				double[] lowerLimits, double[] upperLimits,
				double[] defaultValues)
		{
			parameters_ = parameters;
			lowerLimits_ = lowerLimits;
			upperLimits_ = upperLimits;
			defaultValues_ = defaultValues;
			
			parameterSE_ = new double[parameters_.length];
		}
		
		public final double[] getParameterSEs() { return parameterSE_; }
		public final int getNumParameters() { return parameters_.length; }
		public void setParameterSE(double paramSE, int n) { parameterSE_[n] = paramSE; }
		public void setParameter(double param, int n) { parameters_[n] = param; }
		public double getParameter(int n) { return parameters_[n]; }
		public double getUpperLimit(int n) { return upperLimits_[n]; }
		public double getLowerLimit(int n) { return lowerLimits_[n]; }
		public double getDefaultValue(int n) { return defaultValues_[n]; }
	}
	
	/**
	 * Mirrors one PAL node, carrying its group index (-1 when mixed) and its share of the tree
	 * parameters.
	 */
	private interface PeerNode {
		public abstract double adjustByParametersAndReturnHeight(double[] parameters);
		public abstract int allocateParameters(int currentIndex);
		public abstract int getSubGroupIndex();
		public abstract void setBranchLength(double branchLength);
		public abstract void setBranchLengthByParent(double parentHeight);
		public abstract PeerNode[] getChildren();
		public abstract void fillInLowerLimits(double[] lowerLimits);
		public abstract void fillInUpperLimits(double[] upperLimits);
		public abstract void fillInDefaultValues(double[] defaultValues);
	}
}
