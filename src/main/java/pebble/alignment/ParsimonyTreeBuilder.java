/*
 * Turns an alignment into a tree by recursive splitting. All splits of the alignment go into one
 * store, and each internal node picks the split with the least weighted difference to all splits,
 * divides the other splits into two stores by its sides and recurses until a store is empty, which
 * becomes a leaf. Taxon names are assigned afterwards: createPALNode passes each side only the ids
 * on that side, and a leaf holding several ids becomes a star of zero-length branches.
 */
package pebble.alignment;

import pal.alignment.Alignment;
import pal.misc.Identifier;
import pal.tree.Node;
import pal.tree.NodeFactory;
import pal.tree.SimpleTree;
import pal.tree.Tree;

/**
* Builds a tree without branch lengths from the splits of an alignment,
* recursively dividing the taxa on the split with the least cost.
*/
public class ParsimonyTreeBuilder {
	
	public static final Tree buildTree(Alignment alignment, boolean countGapAsState) {
		SplitStore ss=new SplitStore(true);
		ss.addFromAlignment(alignment,countGapAsState);
		PNode root=createPNode(ss,false);
		return new SimpleTree(root.createPALNode(Identifier.getNames(alignment)));
	}

	/**
	 * For example, differences of 2 and 0 from splits weighted 3 and 5 give a cost of 6.
	 */
	private static final int calculateCost(Split[] splits, Split query) {
		int cost=0;
		for (int i=0;i<splits.length;i++) {
			cost+=query.getDifferenceCount(splits[i])*splits[i].getWeight();
		}
		return cost;
	}
	private static final int[] createCosts(Split[] splits) {
		int[] costs=new int[splits.length];
		for (int i=0;i<splits.length;i++) {
			costs[i]=calculateCost(splits,splits[i]);
		}
		return costs;
	}
	private static final int argmax(int[] array) {
		int index=-1;int max=0;
		for (int i=0;i<array.length;i++) {
			final int v=array[i];
			if (index<0|v>max) {
				max=v;index=i;
			}
		}
		return index;
	}
	/**
	 * The first minimum wins ties, and an empty array gives -1, which createPNode never passes
	 * here because it builds internal nodes only from non-empty stores.
	 */
	private static final int argmin(int[] array) {
		int index=-1;int min=0;
		for (int i=0;i<array.length;i++) {
			final int v=array[i];
			if (index<0|v<min) {
				min=v;index=i;
			}
		}
		return index;
	}
	private static final PNode createPNode(SplitStore store, boolean includeOnlyInformative) {
		Split[] splits=store.getAllSplits();
		if (splits.length>0)	return new InternalNode(splits,includeOnlyInformative);
		else return new LeafNode();
	}

	private interface PNode {
		Node createPALNode(String[] ids);
	}
	private static final class LeafNode implements PNode {
		
		public LeafNode(){
		}
		
		public Node createPALNode(String[] ids){
			
			// A single id becomes a tip with branch length 1; several ids hang as zero-length tips
			// from one node.
			if (ids.length==1){
				return NodeFactory.createNodeBranchLength(1.0,new Identifier(ids[0]));
			} else {
				Node[] children=new Node[ids.length];
				for (int i=0;i<children.length;i++) {
					children[i]=NodeFactory.createNodeBranchLength(0.0,new Identifier(ids[i]));
				}			
			return NodeFactory.createNodeBranchLength(1.0, children);
			}
		}
	}
	private static final class InternalNode implements PNode {
		private final Split relatedSplit_;
		private final PNode trueNode_,falseNode_;
		
		public InternalNode(Split[] splits, boolean includeOnlyInformative) {
			int[] costs=createCosts(splits);
			System.out.println("Costs:"+pal.misc.Utils.toString(costs));
			int splitIndex=argmin(costs);
			System.out.println("Split index:"+splitIndex+" out of "+costs.length);
			relatedSplit_=splits[splitIndex];
			System.out.println("Related split:"+relatedSplit_);
			SplitStore trueStore=new SplitStore(includeOnlyInformative);
			SplitStore falseStore=new SplitStore(includeOnlyInformative);
			for (int i=0;i<splits.length;i++) {
				// The chosen split is left out of both stores, so each level has fewer splits and
				// the recursion ends.
				if (i!=splitIndex) {
					splits[i].divide(relatedSplit_,trueStore,falseStore);
				}
			}
			trueNode_=createPNode(trueStore,includeOnlyInformative);
			falseNode_=createPNode(falseStore,includeOnlyInformative);
		}
		public Node createPALNode(String[] ids) {
			// extractIds picks the ids on the true or false side of the split, matching the stores
			// that built each child.
			Node left=trueNode_.createPALNode(relatedSplit_.extractIds(ids,true));
			Node right=falseNode_.createPALNode(relatedSplit_.extractIds(ids,false));
			return NodeFactory.createNodeBranchLength(1.0, new Node[]{left,right});
		}
	}
	
}
