package pebble.gui.sequence_editor;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.datatype.CodonTable;

/**
 * The General side panel: codon table, split view, reading direction and starting nucleotide.
 * The choices start at their defaults, as the editor's data does.
 */
class GeneralOptionsPanel extends CeblPanel implements GeneralPanel, ItemListener
{
	static final String[] SPLIT_NAMES = {"No Split", "Split", "Split, Secondary Locked", "Split, Primary Locked", "Split, Both Locked"};
	static final String[] PHASE_NAMES = {"1", "2", "3"};

	private final Callback callback_;
	private final CeblChoice organism_, split_, phase_;
	private final CeblCheckbox reversed_, complemented_;

	public GeneralOptionsPanel(Callback callback, GuiComponentFactory guiFactory, PropertyStore dynamicProperties)
	{
		super(4);
		callback_ = callback;
		organism_ = guiFactory.createChoice(CodonTable.ORGANISM_TYPE_NAMES, 0, this);
		split_ = guiFactory.createChoice(SPLIT_NAMES, 0, this);
		phase_ = guiFactory.createChoice(PHASE_NAMES, 0, this);
		reversed_ = guiFactory.createCheckbox("Reversed", false, this);
		complemented_ = guiFactory.createCheckbox("Complemented", false, this);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(1, 2, 1, 2);
		String[] labels = {"Codon table", "View", "Starting nucleotide"};
		CeblComponent[] choices = {organism_, split_, phase_};
		for(int i=0; i<labels.length; i++) {
			gbc.gridx = 0;
			add(guiFactory.createLabel(labels[i]), gbc);
			gbc.gridx = 1;
			add(choices[i], gbc);
		}
		gbc.gridx = 0;
		add(reversed_, gbc);
		gbc.gridx = 1;
		add(complemented_, gbc);
	}

	public void itemStateChanged(ItemEvent ie)
	{
		Object source = ie.getSource();
		if(source == organism_) {
			callback_.setOrganism(organism_.getSelectedIndex());
		} else if(source == split_) {
			callback_.setSplitMode(split_.getSelectedIndex());
		} else if(source == phase_) {
			callback_.phaseChanged(phase_.getSelectedIndex());
		} else {
			callback_.directionChanged(reversed_.getState(), complemented_.getState());
		}
	}

	/** Nothing here depends on the order of the sequences. */
	public void rearrangementOccured() { }

	public CeblComponent generateDisplayVersion(GuiComponentFactory guiFactory)
	{
		return guiFactory.createBordered(this, getTitle(),
			"<h1>General</h1>The <i>Codon table</i> is used by every view and cost measure involving amino acids. "+
			"<i>View</i> adds a secondary view; a locked view follows the scrolling of the other. "+
			"<i>Reversed</i> and <i>Complemented</i> change the direction of the nucleotide data, and the "+
			"<i>Starting nucleotide</i> sets the reading frame of codons and amino acids.");
	}

	public String getTitle() { return "General"; }

	public static interface Callback
	{
		public void setOrganism(int type);
		public void setSplitMode(int mode);
		public void directionChanged(boolean isReversed, boolean isComplemented);
		public void phaseChanged(int phase);
	}
}
