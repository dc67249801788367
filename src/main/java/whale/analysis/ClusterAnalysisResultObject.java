/*
 * Holds the neighbour-joining tree together with the alignment it was built from, and makes a
 * fresh rooted display of it each time createDisplay is called. createDisplay starts a display
 * root and hands it, along with the tree's root, to describe, which walks the tree and mirrors
 * each node in the display. The inherited picture code calls getLeafCount to size the image and
 * createDisplay to draw it.
 */
package whale.analysis;

import java.awt.Color;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrix;
import pal.misc.Utils;
import pal.tree.Node;
import pal.tree.RootedTreeInterface;
import pal.tree.Tree;

import pebble.gui.treedisplay.FlexiGraphicsRootedTreeDisplay;
import pebble.gui.treedisplay.GeneralBranchAnnotation;
import pebble.gui.treedisplay.GeneralNodeAnnotation;

import whale.data.TaxaAnnotation;

/**
 * The result of a distance (neighbour-joining) analysis: the rooted tree of the queries and the
 * dataset's sequences, with bootstrap support on its inner branches when replicates were run.
 * Leaves are drawn in their group colours and the queries in bold.
 */
public class ClusterAnalysisResultObject extends AnalysisResultObject {
	private final Alignment builtAlignment_;
	private final Tree tree_;
	private final String[] queryNames_;
	private final TaxaAnnotation annotation_;

	public ClusterAnalysisResultObject(Alignment builtAlignment, Tree tree, String[] warnings, DistanceMatrix dm,
			String[] queryNames, TaxaAnnotation annotation) {
		super(warnings, dm, queryNames, annotation);
		builtAlignment_ = builtAlignment;
		tree_ = tree;
		queryNames_ = queryNames;
		annotation_ = annotation;
	}

	public Tree getTree() {
		return tree_;
	}

	/**
	 * The picture height in getTreePNGData gives one line to each external node.
	 */
	protected int getLeafCount() {
		return tree_.getExternalNodeCount();
	}

	protected FlexiGraphicsRootedTreeDisplay createDisplay() {
		// The label mapping comes from builtAlignment_, so the drawn leaf names follow that
		// alignment's identifiers.
		FlexiGraphicsRootedTreeDisplay display = new FlexiGraphicsRootedTreeDisplay(annotation_.constructLabelMapping(builtAlignment_));
		describe(tree_.getRoot(), display.createRoot());
		return display;
	}

	/**
	 * Depth-first copy of node into display. A leaf gets its name as its label, its group colour
	 * if the annotation has one, and bold if it is a query. Each child gets a new display child
	 * whose parent branch takes the child's branch length and, when the tree holds a "bootstrap"
	 * attribute for that child, a black label such as "87%".
	 */
	private void describe(Node node, RootedTreeInterface.RNode display) {
		if (node.isLeaf()) {
			String name = node.getIdentifier().getName();
			display.setLabel(name);
			Color c = annotation_.getColour(name);
			boolean bold = Utils.isContains(queryNames_, name);
			// A null colour picks the constructor without a colour, so leaves outside any group
			// keep the display's default colour.
			display.setAnnotation(c == null ? new GeneralNodeAnnotation(bold) : new GeneralNodeAnnotation(c, bold));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			RootedTreeInterface.RNode displayChild = display.createRChild();
			displayChild.getParentRBranch().setLength(child.getBranchLength());
			Object support = tree_.getAttribute(child, "bootstrap");
			if (support != null) {
				displayChild.getParentRBranch().setAnnotation(new GeneralBranchAnnotation(support + "%", Color.black, false, false));
			}
			describe(child, displayChild);
		}
	}
}
