/*
 * Builds the panel for choosing a clustering method and, when alignment-based, a number of
 * bootstrap replicates, and writes both to the dynamic property store as they change. The choice's
 * indexes line up with METHODS, and an extra last entry stands for neighbour-joining when the
 * caller allows it, so any index past METHODS means neighbour-joining. checkValidity parses the
 * replicates field, sets the message label and, for user edits, tells the callback.
 * generateTreeGenerator then reads the chosen method and the replicate count to build the tree
 * generator.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrixAccess;
import pal.distance.DistanceMatrixGenerator;
import pal.tree.ClusterTree;

import pebble.tree.PebbleTreeGenerator;

/**
 * The choice of clustering method (and, for alignments, of bootstrap replicates) from which tree
 * generators are built. Neighbour-joining is offered only where the caller allows it.
 */
public class ClusterMeasurePanel extends CeblPanel implements Constants
{
	static final String METHOD_PROPERTY = "cluster_method";
	static final String REPLICATES_PROPERTY = "bootstrap_replicates";
	static final String NEIGHBOUR_JOINING = "Neighbour-Joining";

	/**
	 * The numbers are the type codes read by Method.joinedDistance: 0 takes the mean, 1 the
	 * minimum, anything else the maximum.
	 */
	static final ClusterTree.ClusteringMethod WUPGMA = new Method("WUPGMA", 0);
	static final ClusterTree.ClusteringMethod SINGLE_LINKAGE = new Method("Single Linkage", 1);
	static final ClusterTree.ClusteringMethod COMPLETE_LINKAGE = new Method("Complete Linkage", 2);
	/**
	 * The order matters: METHOD_PROPERTY stores an index into this array, and getClusteringMethod
	 * reads any index beyond its end as neighbour-joining.
	 */
	static final ClusterTree.ClusteringMethod[] METHODS = {ClusterTree.UPGMA, WUPGMA, SINGLE_LINKAGE, COMPLETE_LINKAGE};

	private final Callback callback_;
	private final PropertyStore dynamicProperties_;
	private final CeblChoice methodChoice_;
	private final CeblTextObject replicatesField_;
	private final CeblLabel messageLabel_;
	/**
	 * Starts true and stays true when there is no replicates field, because checkValidity changes
	 * it only when the field exists.
	 */
	private boolean isValid_ = true;
	/**
	 * The last whole number parsed from the field; a failed parse leaves the earlier value in
	 * place.
	 */
	private int replicates_ = 0;

	public ClusterMeasurePanel(Callback callback, GuiComponentFactory guiFactory, PropertyStore staticProperties,
		PropertyStore dynamicProperties, boolean alignmentBased, boolean allowNeighbourJoining, boolean informationShownOutside)
	{
		super(4);
		callback_ = callback;
		dynamicProperties_ = dynamicProperties;
		// One extra slot when neighbour-joining is allowed, put last so that indexes 0 to
		// METHODS.length - 1 match METHODS.
		String[] names = new String[METHODS.length + (allowNeighbourJoining ? 1 : 0)];
		for (int i = 0; i < METHODS.length; i++) {
			names[i] = METHODS[i].getMethodName();
		}
		if (allowNeighbourJoining) {
			names[METHODS.length] = NEIGHBOUR_JOINING;
		}
		// Clamps the stored index into range. A saved 4 (neighbour-joining) with neighbour-joining
		// not offered has only 4 names, so it becomes 3, complete linkage; a negative index
		// becomes 0.
		int method = Math.max(0, Math.min(dynamicProperties.getInt(METHOD_PROPERTY, 0), names.length - 1));
		methodChoice_ = guiFactory.createChoice(names, method, new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// Saves the index on every change, so a panel built later starts with the same
				// choice.
				dynamicProperties_.set(METHOD_PROPERTY, methodChoice_.getSelectedIndex());
			}
		});
		messageLabel_ = guiFactory.createLabel(" ");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		add(guiFactory.createLabel("Method:"), gbc);
		add(methodChoice_, gbc);
		if (!informationShownOutside) {
			add(guiFactory.createInformationButton("Cluster methods", CLUSTER_MEASURE_PANEL_INFORMATION_TEXT), gbc);
		}
		if (alignmentBased) {
			// The field starts from the stored count (0 by default), and each edit re-validates
			// and notifies the callback.
			replicatesField_ = guiFactory.createTextField(String.valueOf(dynamicProperties.getInt(REPLICATES_PROPERTY, 0)), 6,
				new TextListener() {
					public void textValueChanged(TextEvent te) {
						checkValidity(true);
					}
				});
			gbc.gridy = 1;
			add(guiFactory.createLabel("Bootstrap replicates:"), gbc);
			add(replicatesField_, gbc);
		} else {
			// A null field means no bootstrapping; checkValidity, setAssociatedAlignment and
			// getNumberOfBootstrapReplicates all test for it.
			replicatesField_ = null;
		}
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		add(messageLabel_, gbc);
		// Passing false sets the first label and validity without calling the callback while the
		// panel is still being built.
		checkValidity(false);
	}

	/** The number of replicates must be a whole number, zero for no bootstrapping. */
	final void checkValidity(boolean notify)
	{
		if (replicatesField_ != null) {
			try {
				replicates_ = Integer.parseInt(replicatesField_.getText().trim());
				// Zero and one pass, but the message treats any count under 2 as no bootstrapping,
				// so "1" shows "No bootstrapping". "-3" parses but fails this test.
				isValid_ = replicates_ >= 0;
			} catch (NumberFormatException e) {
				isValid_ = false;
			}
			if (isValid_) {
				// Only counts that pass are stored, so the property keeps the last good value.
				dynamicProperties_.set(REPLICATES_PROPERTY, replicates_);
			}
			messageLabel_.setText(isValid_ ? (replicates_ < 2 ? "No bootstrapping" : replicates_ + " bootstrap replicates")
				: "Invalid number of replicates");
		}
		if (notify) {
			callback_.validityChanged(this);
		}
	}

	public boolean isValidInput() { return isValid_; }

	public String getInformationText() { return CLUSTER_MEASURE_PANEL_INFORMATION_TEXT; }

	public void setAssociatedAlignment(Alignment a)
	{
		if (a != null && replicatesField_ != null && isValid_) {
			// Replaces the label only when the count is valid, so the invalid message stays
			// visible otherwise.
			messageLabel_.setText(a.getSequenceCount() + " sequences, " + (replicates_ < 2 ? "no bootstrapping" : replicates_ + " bootstrap replicates"));
		}
	}

	/** The chosen clustering method; null for neighbour-joining. */
	public ClusterTree.ClusteringMethod getClusteringMethod()
	{
		int method = methodChoice_.getSelectedIndex();
		return method < METHODS.length ? METHODS[method] : null;
	}

	/** Zero when the panel offers no bootstrapping. */
	public int getNumberOfBootstrapReplicates() { return replicatesField_ == null ? 0 : replicates_; }

	/** Replicates are used only when there is a replicate generator. */
	public PebbleTreeGenerator generateTreeGenerator(DistanceMatrixAccess base, DistanceMatrixGenerator replicate)
	{
		// Without a replicate generator, the count passed on is 0 whatever the field holds.
		int replicates = replicate == null ? 0 : getNumberOfBootstrapReplicates();
		ClusterTree.ClusteringMethod cm = getClusteringMethod();
		if (cm == null) {
			return PebbleTreeGenerator.Utils.generateNeighbourJoining(base, replicate, null, replicates);
		}
		return PebbleTreeGenerator.Utils.generateClusterTree(base, replicate, cm, replicates);
	}

	/** Distances to a union of two clusters: 0 the plain mean, 1 the least, 2 the greatest. */
	static final class Method extends ClusterTree.ClusteringMethod
	{
		final String name_;
		final int type_;

		Method(String name, int type) { name_ = name; type_ = type; }

		public String getMethodName() { return name_; }

		public double joinedDistance(double distanceToA, int sizeA, double distanceToB, int sizeB)
		{
			switch (type_) {
				case 0: return (distanceToA + distanceToB) / 2;
				case 1: return Math.min(distanceToA, distanceToB);
				default: return Math.max(distanceToA, distanceToB);
			}
		}
	}

	public static interface Callback
	{
		public void validityChanged(ClusterMeasurePanel source);
	}
}
