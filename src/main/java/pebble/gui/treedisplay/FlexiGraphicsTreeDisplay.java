package pebble.gui.treedisplay;

import java.awt.Color;
import java.io.Serializable;

import pal.misc.LabelMapping;

/**
 * What the rooted and unrooted tree displays share: the tree as they were told it, the label
 * mapping, and drawing branches and labels with their annotations.
 */
abstract class FlexiGraphicsTreeDisplay implements Serializable {
	private final LabelMapping labelMapping_;
	TreeDisplayNode root_ = null;

	FlexiGraphicsTreeDisplay(LabelMapping labelMapping) {
		labelMapping_ = labelMapping;
	}

	TreeDisplayNode createTop() {
		root_ = new TreeDisplayNode(false);
		return root_;
	}

	/** Draws a branch part in the style of the node's branch annotation, with its label if asked. */
	final void drawBranch(FlexiGraphics2D fg, TreeDisplayNode node, double x1, double y1, double x2, double y2, boolean withLabel) {
		Object a = node.parentBranch_ == null ? null : node.parentBranch_.annotation_;
		GeneralBranchAnnotation ba = a instanceof GeneralBranchAnnotation ? (GeneralBranchAnnotation) a : null;
		fg.setColor(ba != null && ba.getColour() != null ? ba.getColour() : Color.black);
		fg.setLineWidth(ba != null && ba.isBold() ? 3 : 1);
		fg.setDashed(ba != null && ba.isDashed());
		fg.setBold(false);
		fg.drawLine(x1, y1, x2, y2);
		fg.setDashed(false);
		if (withLabel && ba != null && ba.getLabel() != null) {
			fg.drawString(ba.getLabel(), (x1 + x2) / 2, (y1 + y2) / 2, 0);
		}
	}

	/** Writes the labels of the leaves, mapped and styled by their node annotations. */
	final void drawLabels(FlexiGraphics2D fg, TreeDisplayNode node) {
		if (node.isLeaf() && node.label_ != null) {
			Object a = node.annotation_;
			GeneralNodeAnnotation na = a instanceof GeneralNodeAnnotation ? (GeneralNodeAnnotation) a : null;
			fg.setColor(na != null && na.getColour() != null ? na.getColour() : Color.black);
			fg.setBold(na != null && na.isBold());
			String label = labelMapping_ == null ? node.label_ : labelMapping_.getLabel(node.label_);
			fg.drawString(label, node.x_, node.y_, node.labelAngle_);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			drawLabels(fg, node.getChild(i));
		}
	}
}
