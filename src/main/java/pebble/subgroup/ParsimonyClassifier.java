package pebble.subgroup;

import java.io.Serializable;

import pal.datatype.DataType;
import pal.misc.Identifier;
import pal.tree.Tree;

import pebble.tree.MutableNode;
import pebble.tree.ParsimonyTree;

/**
 * Classifies a query by parsimony on a tree of the grouped sequences. The query is attached in
 * turn to every branch whose subtree holds members of one group only, and the group's score is
 * minus the fewest extra changes (Fitch) that any of its branches costs. A group with no such
 * branch scores negative infinity.
 */
public class ParsimonyClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable {

	ParsimonyTree tree_;
	AlignmentClassificationData.GroupDetails[] groupDetails_;

	protected ParsimonyClassifier(DataType dt, ParsimonyTree tree, AlignmentClassificationData acd) {
		super(dt, acd.getClassifierGroups());
		tree_ = tree;
		groupDetails_ = acd.getGroupDetails();
	}

	/** The one group that all grouped names below the node belong to, or -1. */
	private final int getGroupIndex(MutableNode node) {
		Identifier[] ids = node.getSubIdentifiers();
		int group = -1;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == null) continue;
			for (int g = 0; g < groupDetails_.length; g++) {
				if (groupDetails_[g].contains(ids[i].getName())) {
					if (group >= 0 && group != g) return -1;
					group = g;
					break;
				}
			}
		}
		return group;
	}

	public double[] classify(int[] sequence) {
		double[] results = new double[groupDetails_.length];
		java.util.Arrays.fill(results, Double.NEGATIVE_INFINITY);
		int base = tree_.inferSequence();
		MutableNode[] nodes = tree_.getAttachableNodes();
		Identifier query = new Identifier("*");
		for (int i = 0; i < nodes.length; i++) {
			int group = getGroupIndex(nodes[i]);
			if (group < 0) continue;
			MutableNode added = nodes[i].attach(getDataType(), sequence, query);
			int extra = tree_.inferSequence() - base;
			added.remove();
			results[group] = Math.max(results[group], -extra);
		}
		return results;
	}

	public String getOutputTypeName() {
		return "Negative Extra Parsimony Steps";
	}

	/** Builds parsimony classifiers on a tree given with the data. */
	public static class TTrainer implements TreeTrainer {
		private static final TTrainer INSTANCE = new TTrainer();

		public Classifier generate(Tree tree, AlignmentClassificationData acd) {
			ParsimonyTree pTree = new ParsimonyTree(tree, acd.getFullAlignment());
			pTree.stripUnassignedLeaves();
			return new ParsimonyClassifier(acd.getDataType(), pTree, acd);
		}

		public static final TTrainer getInstance() {
			return INSTANCE;
		}
	}

	/** Builds parsimony classifiers on the tree it was made with. */
	public static class ATrainer implements AlignmentTrainer {
		Tree tree_;

		protected ATrainer(Tree tree) {
			tree_ = tree;
		}

		public Classifier generate(AlignmentClassificationData acd) {
			return TTrainer.getInstance().generate(tree_, acd);
		}

		public static final AlignmentTrainer getInstance(Tree tree) {
			return new ATrainer(tree);
		}

		public String getID() {
			return "parsimony";
		}

		public String getName() {
			return "Parsimony";
		}

		public String getScoreDescription() {
			return "Minus the extra parsimony steps of attaching the query within the group";
		}

		public String getGeneralDescription() {
			return "Attaches the query sequence to each branch of a tree of the training sequences and chooses the group where it costs the fewest changes.";
		}
	}
}
