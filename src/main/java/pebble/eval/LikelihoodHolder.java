/*
 * Bundles the inputs of one likelihood analysis behind getters. The basic holder keeps the
 * references it is given, and its name is used only in toString.
 */
package pebble.eval;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/**
 * The data of one likelihood analysis: alignment, tree, substitution model and sample times.
 */
public interface LikelihoodHolder extends Serializable {
	Alignment getAlignment();
	Tree getTree();
	SubstitutionModel getSubstitutionModel();
	TimeOrderCharacterData getTOCD();

	/**
	 * The constructor neither checks nor copies its arguments, so the getters return exactly what
	 * was passed in, null included.
	 */
	public static class BasicLikelihoodHolder implements LikelihoodHolder {
		private final Alignment alignment_;
		private final Tree tree_;
		private final SubstitutionModel model_;
		private final TimeOrderCharacterData tocd_;
		private final String name_;

		public BasicLikelihoodHolder(Alignment alignment, Tree tree, SubstitutionModel model,
				TimeOrderCharacterData tocd, String name) {
			alignment_ = alignment;
			tree_ = tree;
			model_ = model;
			tocd_ = tocd;
			name_ = name;
		}

		public Alignment getAlignment() { return alignment_; }
		public Tree getTree() { return tree_; }
		public SubstitutionModel getSubstitutionModel() { return model_; }
		public TimeOrderCharacterData getTOCD() { return tocd_; }
		public String toString() { return "Likelihood holder:" + name_; }
	}
}
