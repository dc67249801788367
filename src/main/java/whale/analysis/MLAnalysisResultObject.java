package whale.analysis;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrix;
import pal.tree.TreeManipulator;

import pebble.gui.treedisplay.FlexiGraphicsRootedTreeDisplay;

import whale.data.TaxaAnnotation;

/**
 * The result of placing one query on the dataset's tree by maximum likelihood: the best
 * placement tree, annotated with the significance of each placement, drawn rooted by the
 * outgroup members.
 */
public class MLAnalysisResultObject extends AnalysisResultObject {
	private final TreeManipulator tree_;
	private final TaxaAnnotation annotation_;
	private final String[] outgroupMembers_;
	private final Alignment baseAlignment_;

	public MLAnalysisResultObject(TreeManipulator tree, String[] warnings, DistanceMatrix dm, String queryName,
			TaxaAnnotation annotation, String[] outgroupMembers, Alignment baseAlignment) {
		super(warnings, dm, new String[] { queryName }, annotation);
		tree_ = tree;
		annotation_ = annotation;
		outgroupMembers_ = outgroupMembers;
		baseAlignment_ = baseAlignment;
	}

	protected int getLeafCount() {
		return baseAlignment_.getIdCount() + 1;
	}

	protected FlexiGraphicsRootedTreeDisplay createDisplay() {
		FlexiGraphicsRootedTreeDisplay display = new FlexiGraphicsRootedTreeDisplay(annotation_.constructLabelMapping(baseAlignment_));
		tree_.instructRootedBy(display, outgroupMembers_);
		return display;
	}
}
