/*
 * Provides an alignment editing panel that shows sequences in one or two canvas views, beside a
 * general options panel and a costs panel. Every constructor first runs the private constructor,
 * which stores the property stores and decodes the default font, and then runs init. The first
 * init builds the layout. Later inits pass new sequences to the existing EditorControl and rebuild
 * the cost functions. Callbacks from the side panels and canvases (organism, direction, phase,
 * split mode) change the shared EditorControl and then recompute costs through a
 * CostFunction.Callback built from its current state. A low priority background thread,
 * DynamicCostUpdater, takes cost update requests from the EditorControl and runs until stop or
 * kill is called.
 */
package pebble.gui.sequence_editor;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.Util;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.propertystore.PropertyStore;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.alignment.SimpleAlignment;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.MolecularDataType;
import pal.datatype.Nucleotides;
import pal.datatype.SpecificAminoAcids;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

import pebble.alignment.CostFunction;
import pebble.molevol.Sequence;
import pebble.molevol.SimpleSequence;

/**
 * Implements the callbacks of its canvases, canvas containers and side panels, so that these
 * components report back to this one editor.
 */
public class AlignmentEditor
	extends CeblPanel
		implements Constants, MainCanvas.EditorCallback,
			CanvasContainer.Callback,
			CostsPanel.Callback, GeneralOptionsPanel.Callback,
			UsageControl.Callback
{
	public static final String SUB_STORE_NAME="alignment_editor";

	StateColouriser colouriser_=null;
	MainCanvas mainCanvas_;
	MainCanvas secondMainCanvas_;
	/**
	 * Holds one container until a split view is first requested, then two; index 0 is always the
	 * primary view, and the array is never shrunk again.
	 */
	CanvasContainer[] canvasContainers_;
	EditorControl editorControl_;
	GuiComponentFactory guiFactory;
	GeneralOptionsPanel options_;
	CostsPanel costs_;
	DynamicCostUpdater dynamicCostUpdater_;
	CeblContainer main_;
	/**
	 * Zero means a single view; 2, 3 and 4 choose which split view is locked, and any other
	 * nonzero value leaves both unlocked.
	 */
	int currentSplitMode_=0;
	/**
	 * Given to the canvases and used to build the SpecificAminoAcids type in every cost callback,
	 * so changing it needs a cost recompute.
	 */
	int currentOrganismTypeID_=0;
	/**
	 * Together with isComplemented_, tracks the orientation already applied to the editor data, so
	 * directionChanged applies only the part that differs.
	 */
	boolean isReversed_=false;
	boolean isComplemented_=false;
	
	/** Used to notifiy about certain things, specifically the need to spawn an editor. */
	Callback callback_;

	/** The static settings (default font, cost panel and canvas settings). */
	PropertyStore staticProperties_;
	/** The run time settings (general panel, side panel and canvas settings). */
	PropertyStore dynamicProperties_;

	Font defaultFont_;

	// The data type the editor was given, used to decide whether conversions are restricted.
	private DataType initialDataType_;

	/**
	 * Shared by all public constructors; the font is decoded from the static store's default_font
	 * sub-store, with Constants.DEFAULT_FONT passed as the default.
	 */
	private AlignmentEditor(Callback callback, PropertyStore staticProperties,PropertyStore dynamicProperties) {
		super(4);

		callback_=callback;
		staticProperties_=staticProperties;
		dynamicProperties_=dynamicProperties;
		
		PropertyStore fontStore=staticProperties.getSubStore("default_font",true);
		defaultFont_=Util.decodeFont(fontStore,Constants.DEFAULT_FONT);
	}
		
	public AlignmentEditor(GuiComponentFactory guiFactory, Sequence sequence,
		PropertyStore staticProperties,PropertyStore dynamicProperties,
		Callback callback)
	{
		this(callback,staticProperties,dynamicProperties);
		// Wraps the single sequence in a one-element array and uses that sequence's own data type.
		init(guiFactory,new Sequence[]{sequence},sequence.getDataType());
	}

	/** Constructor used to indicate that an empty editor should be constructed. The
		editor holds a single placeholder nucleotide sequence. */
	public AlignmentEditor(GuiComponentFactory guiFactory,
		PropertyStore staticProperties,PropertyStore dynamicProperties,
		Callback callback)
	{
		this(callback,staticProperties,dynamicProperties);
		this.guiFactory=guiFactory;
		// Uses a two-residue nucleotide sequence named Dummy, so the editor always has at least
		// one row to show.
		init(guiFactory,new Sequence[]
			{new SimpleSequence(new Identifier("Dummy"),"AA",Nucleotides.DEFAULT_INSTANCE)
			},Nucleotides.DEFAULT_INSTANCE);
	}

	public AlignmentEditor(GuiComponentFactory guiFactory,
		Alignment alignment, PropertyStore staticProperties,
		PropertyStore dynamicProperties, Callback callback)
	{
		this(callback,staticProperties,dynamicProperties);
		init(guiFactory,alignment);
	}

	public AlignmentEditor(GuiComponentFactory guiFactory,
		Sequence[] sequences, DataType dt,
		PropertyStore staticProperties, PropertyStore dynamicProperties, Callback callback)
	{
		this(callback,staticProperties,dynamicProperties);
		init(guiFactory,sequences,dt);
	}

	/**
	 * Turns each alignment row into a SimpleSequence from its aligned string, so gaps are kept,
	 * and every row shares the alignment's data type.
	 */
	private void init(GuiComponentFactory guiFactory, Alignment alignment) {
		Sequence[] sequences=new Sequence[alignment.getSequenceCount()];

		DataType dt=alignment.getDataType();

		// A null data type only prints a warning and a stack trace; processing continues and the
		// null is passed on to init.
		if(dt==null) {
			System.err.println("Warning: Data type is null");
			Thread.dumpStack();
		}

		for(int i=0;i<sequences.length;++i) {
			sequences[i]=new SimpleSequence(alignment.getIdentifier(i),
				alignment.getAlignedSequenceString(i),
				dt);
		}

		init(guiFactory,sequences,dt);
	}

	/** Called to change the currently displayed alignment. If an existing view is present
		it is reused rather than recreated, so that settings such as the split mode
		preserve their state. */
	private void init(GuiComponentFactory guiFactory,
		Sequence[] sequences, DataType dt)
	{
		this.guiFactory=guiFactory;
		// Overwritten on every init, so isRestrictingConversion compares against the type given
		// most recently, not the first one.
		initialDataType_=dt;

		// A true result means the main container was just created, so the side panels are built
		// and laid out once; on later calls they are kept.
		if(setupMainContainer(sequences,dt)) {
			// In this case we need new cost/general panels. If it is an existing view,
			// there is no need.
			options_=new GeneralOptionsPanel(this,guiFactory,dynamicProperties_.getSubStore("general_panel",true));
			costs_=new CostsPanel(this,guiFactory,
				staticProperties_.getSubStore("costs_panel",true), 
				dynamicProperties_.getSubStore("costs_panel",true));

			GridBagConstraints gbc=new GridBagConstraints();
			gbc.insets=new Insets(2,2,2,2);

			gbc.fill = gbc.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridx = 0;
			gbc.gridheight=5;
			// The main view fills column 0, takes all spare width and height, and spans five rows
			// so the side panels can stack beside it.
			add(main_,gbc);

			gbc.gridheight=1;
			gbc.weighty=0.0;
			gbc.weightx=0.0;
			// Side panels get no horizontal weight, so they stay at preferred width, with a
			// slightly wider left inset to separate them from the main view.
			gbc.insets=new Insets(2,4,2,2);
			gbc.gridx=1;
			gbc.anchor=gbc.NORTH;
			gbc.weighty=0.0;

			addGP(options_,gbc,"general_panel");

			// The costs panel gets vertical weight 1, so it takes the height left under the
			// general panel.
			gbc.weighty=1.0;
			addGP(costs_,gbc,"costs_panel");
		} else {
			// Always do this if we are just initing (from something else), as it is on the new
			// alignment rather than the "changing" of the old one in situ.
			costs_.newCostFunctions();
		}

		// The updater is created only once and kept across later inits; after stop() has cleared
		// it, the next init starts a new thread and registers it again.
		if(dynamicCostUpdater_==null) {
			dynamicCostUpdater_=new DynamicCostUpdater();
			editorControl_.setDCIU(dynamicCostUpdater_);
		}

		// Lays out the newly added or replaced children.
		validate();
	}

	/**
	 * Ends the background cost thread and unregisters it from the editor control; because the
	 * field is cleared, a second call does nothing.
	 */
	public void stop() {
		if(dynamicCostUpdater_!=null) {
			dynamicCostUpdater_.kill();
			dynamicCostUpdater_=null;
			editorControl_.removeDCIU();
		}
	}

	// Adds a guiFactory guiPanel to the current panel, using the specfied GridBagConstraints
	private void addGP(GeneralPanel panel, GridBagConstraints gbc, String storeName) {
		// Wraps the panel's display version in a reveal container anchored north, whose state is
		// kept in the dynamic sub-store named by storeName.
		add(guiFactory.createRevealContainer(
				panel.generateDisplayVersion(guiFactory),
				GridBagConstraints.NORTH,
				dynamicProperties_.getSubStore(storeName,true),
				true
			),
			gbc
		);
	}

	/**
	 * Returns a new container holding c followed by a label with the given title.
	 */
	private CeblComponent createTitle(String title, CeblComponent c) {
		CeblContainer cc=guiFactory.createContainer(1);
		cc.add(c);
		cc.add(guiFactory.createLabel(7,title));
		return cc;
	}

	/**
	 * Returns a new array one longer than base, with s first; for example "a" and {"b","c"} give
	 * {"a","b","c"}, and an empty base gives {s}.
	 */
	private final static String[] appendFront(String s, String[] base) {
		String[] ss=new String[base.length+1];
		System.arraycopy(base,0,ss,1,base.length);
		ss[0]=s;
		return ss;
	}

	/**
	 * Takes a snapshot of the editor control's phase, base nucleotide data and gap state at the
	 * moment of the call.
	 */
	private final CostFunction.Callback createCostCallback(EditorControl ed) {
		return createCostCallback(
			ed.getStartingNucleotide(),
			ed.getBaseNucleotideStateData(),
			ed.getDefaultGapState()
		);
	}

	private final CostFunction.Callback createCostCallback(
		int phase, int[][] nucleotideData, int gapState)
	{
		// The amino acid type comes from the current organism id, so a callback made before
		// setOrganism keeps the old translation.
		return new SimpleSFCallback(
			phase,
			nucleotideData,
			gapState,
			new SpecificAminoAcids(currentOrganismTypeID_));
	}

	/**
	 * Does nothing when the costs panel reports no costs, which avoids building the callback.
	 */
	private void updateCosts() {
		if(costs_.hasCosts()) {
			costs_.updateCosts(createCostCallback(editorControl_));
		}
	}

	/**
	 * Acts only when the current interaction exposes its selection; the selected rows and labels
	 * become a new alignment of the displayed data type, which is passed to the owner's callback.
	 */
	public void spawnSubAlignment(MainCanvas source,
		int[][] currentDisplaySequences,
		int currentNucleotideWidth, DataType currentDataType)
	{
		Interaction i=editorControl_.getCurrentInteraction();

		if(i.isSelectionAccessible()) {
			Interaction.AccessibleSelectionData data=
				i.getAccessibleSelectionData(
					currentDisplaySequences,
					currentNucleotideWidth,
					editorControl_.getLabels(),
					editorControl_.getDefaultGapState()
				);

			// A null result or a selection without data spawns nothing.
			if(data!=null && data.hasData()) {
				Alignment a=new SimpleAlignment(new SimpleIdGroup(data.getAssociatedLabels()),
					currentDataType,
					data.getData()
				);

				a=AlignmentUtils.removeRedundantSites(a);

				callback_.spawnSubAlignment(a);
			}
		}
	}

	/**
	 * Builds a new callback on every call, so it reflects the editor state at that moment.
	 */
	public final CostFunction.Callback getCostCallback() {
		return createCostCallback(editorControl_);
	}

	/**
	 * Stores the data in the editor control, then calls costs_.updateCosts directly with a fresh
	 * callback built from it, without the hasCosts check that updateCosts makes.
	 */
	public void setNucleotideData(int[][] data) {
		editorControl_.setBaseNucleotideStateData(data);
		costs_.updateCosts(getCostCallback());
	}

	/**
	 * Every canvas container receives the id before costs are recomputed, because the cost
	 * callback reads currentOrganismTypeID_.
	 */
	public void setOrganism(int type) {
		currentOrganismTypeID_=type;

		for(int i=0;i<canvasContainers_.length;++i) {
			canvasContainers_[i].setOrganismTypeID(type);
		}

		updateCosts();
	}

	/**
	 * Requesting the current mode again returns at once, so locks and layout are left unchanged.
	 */
	public void setSplitMode(int mode) {
		if(currentSplitMode_==mode) {
			return;
		}

		// The second canvas and its container are made lazily on the first split request and then
		// reused for every later split.
		if(mode!=0) {
			// Some form of split view is wanted
			if(secondMainCanvas_==null) {
				// Uses its own "secondary" sub-stores and shares the editor control with the
				// primary canvas, so both views edit the same data.
				secondMainCanvas_=new MainCanvas(guiFactory,editorControl_,
					staticProperties_.getSubStore("secondary",true),
					dynamicProperties_.getSubStore("secondary",true),
					this,false);
				secondMainCanvas_.setOrganismType(currentOrganismTypeID_);
				CanvasContainer cc=new CanvasContainer(this,
					guiFactory,editorControl_,
					secondMainCanvas_,
					editorControl_.getLabels());
				editorControl_.addMainCanvas(secondMainCanvas_);
				// Replaces the one-element array with a two-element array and links each container
				// to the other.
				canvasContainers_=new CanvasContainer[]{canvasContainers_[0],cc};
				canvasContainers_[0].setOtherContainer(canvasContainers_[1]);
				canvasContainers_[1].setOtherContainer(canvasContainers_[0]);
			}

			CanvasContainer c1=canvasContainers_[0];
			CanvasContainer c2=canvasContainers_[1];

			// Mode 2 locks only the secondary view, 3 only the primary, 4 both; other nonzero
			// modes, such as 1, lock neither.
			switch(mode) {
				case 2:
					c1.setLocked(false);
					c2.setLocked(true);
					break;
				case 3:
					c1.setLocked(true);
					c2.setLocked(false);
					break;
				case 4:
					c1.setLocked(true);
					c2.setLocked(true);
					break;
				default:
					c1.setLocked(false);
					c2.setLocked(false);
			}

			// The split layout is built only when moving from a single view, so switching between
			// split modes changes only the locks.
			if(currentSplitMode_==0) {
				// i.e. currently no split	
				main_.removeAll();
				main_.add(guiFactory.createSplitPanel(
						createCanvasComponent(canvasContainers_[0],0),
						createCanvasComponent(canvasContainers_[1],1),
						0.5, GridBagConstraints.VERTICAL));
			}
		}
		else {
			// Going back to one view shows only the primary container; the second container stays
			// in the array and its canvas is not removed from the editor control here.
			main_.removeAll();
			main_.add(createCanvasComponent(canvasContainers_[0],0));
		}

		main_.validate();
		// Recorded last, so the checks above compare against the previous mode.
		currentSplitMode_=mode;
	}

	/**
	 * Index 0 gives the primary title and help text, and any other index gives the secondary ones;
	 * the Settings button opens that container's view settings.
	 */
	private CeblComponent createCanvasComponent(CanvasContainer cc, int index) {
		return
			guiFactory.createBordered(
				cc,
				index==0?"Primary View":"Secondary View ",
				index==0?"<h1>Primary View Specific Information</h1>"+
					"The <b>Primary View</b> is the main view of the alignment being edited and this view shows the alignment that will be created when the user is finished. <br><br>"+
					"To create a secondary view, see the <i>General</i> side panel."+
					"<h1>General Information</h1>"+
					"The alignment view shows the alignment being edited and allows the use to manipulate the alignment in certain ways. " +
					"The means of manipulation are the <b>insertion/deletion of gaps,</b> the <b>reordering of sequences,</b> and the <b>conversion between different data types.</b>"+
					"<br><br>"+
					"<h2>Insertion/deletion of gaps</h2>"+
					"In general, to change the gap structure of an alignment the user would select an area of an alignment (by dragging the mouse), and then dragging "+
					"the selected area. The specific style chosen by the Control Style menu determines the exact behaviour. <br><br> "+
					"There are three basic dragging behaviours (right, left, and local), and two selection behaviours (point, rectangle)."+
					" The user is encouraged to try all types before commencing editing an alignment for real. "+
					"<br><br>"+
					"<i>"+
					"Note: The selection style of Se-Al (by Andrew Rambaut) is to be implemented in a future version of this application."+
					"</i>"+
					"<br>"+
					"<h2>Reordering of sequences</h2>"+
					"The reordering of sequences is only a cosmetic change, and makes no difference to an " +
					"analysis. The intended us is simply as a tool to aid the user in visualising sequences" +
					" grouped together. <br><br>"+
					"To rearrange sequences select the sequences names by dragging the mouse over the " +
					"sequence label area, and then dragging the selected sequences to their new position." +
					"<br>"+
					"<h2>Conversion between data types</h2>"+
					"An alignment of one type (for example Nucleotides), can be converted to a number of other formats (and shown also in different ways). " +
					"The representation menu allows the user to choose a number of options, the meanings of which are as follows;"+
					"<ul>"+
					"<li><b>Original</b> - "+
					"The alignment is shown in it's original data type</li>"+
					"<li><b>Nucleotide</b> - "+
					"The alignment is shown as a Nucleotide alignment. If the original format was Amino Acid, then IUPAC codes are used where there is ambiguity.</li>"+
					"<li><b>Gap Balanced</b> - "+
					"The alignment is shown in <i>Gap Balanced Format.</i> That is the start of a codon is marked by a '[', the middle of a codon is marked by a letter " +
					"representing the related Amino Acid, and the end of the codon is marked by a ']'. You cannot create an alignment of this form (it's just a useful view), " +
					"so the <i>Next</i> button will be disabled while the primary view is showing a Gap Balanced view.</li>"+
					"<li><b>Amino Acid Small</b> - "+
					"The alignment is shown as an Amino Acid alignment. A single letter represents each Amino Acid.</li>"+
					"<li><b>Codon Small (AA Colour)</b> - "+
					"The alignment is shown as a Codon alignment. Each Codon is represented by a single letter, and coloured according to the related Amino Acid.</li>"+
					"<li><b>Codon Small</b> - "+
					"The alignment is shown as a Codon alignment. A single letter represents each Codon.</li>"+
					"<li><b>Amino Acid</b> - "+
					"The alignment is shown as an Amino Acid alignment. A three letter acronum represents each Amino Acid.</li>"+
					"<li><b>Codon (AA Colour)</b> - "+
					"The alignment is shown as a Codon alignment. Each Codon is represented by the three nucleotids that comprise the, and coloured according to the related Amino Acid. " +
					"That is, the view is very similar to the Nucleotide view, except for the colouring, and the selection.</li>"+
					"<li><b>Codon</b> - The alignment is shown as a Codon alignment. Each Codon is represented by the three nucleotides that comprise the codon. "+
					"That is, the view is very similar to the Nucleotide view, except for the colouring, and the selection.</li>"+
					"</ul>"+
					"<i>"+
					"Note: Any conversion involving Amino Acids is dependent on the Codon Table chosen in the General side panel."+
					"</i>"+
					"<br>"+
					"<br>"
				: "<h1>Secondary View Specific Information</h1>"+
					"The <b>Secondary View</b> is an auxillary view of the alignment being edited. This view be may used to view a separate section of the alignment, " +
					"to that shown by the primary view, or to view the same section of the alignment as the primary view but in a different data type."+
					"<h1>General Information</h1>"+
					"The alignment view shows the alignment being edited and allows the use to manipulate the alignment in certain ways. " +
					"The means of manipulation are the <b>insertion/deletion of gaps,</b> the <b>reordering of sequences,</b> and the <b>conversion between different data types.</b>"+
					"<br><br>"+
					"<h2>Insertion/deletion of gaps</h2>"+
					"In general, to change the gap structure of an alignment the user would select an area of an alignment (by dragging the mouse), and then dragging "+
					"the selected area. The specific style chosen by the Control Style menu determines the exact behaviour. <br><br> "+
					"There are three basic dragging behaviours (right, left, and local), and two selection behaviours (point, rectangle)."+
					" The user is encouraged to try all types before commencing editing an alignment for real. "+
					"<br><br>"+
					"<i>"+
					"Note: The selection style of Se-Al (by Andrew Rambaut) is to be implemented in a future version of this application."+
					"</i>"+					
					"<br>"+
					"<h2>Reordering of sequences</h2>"+
					"The reordering of sequences is only a cosmetic change, and makes no difference to an " +
					"analysis. The intended us is simply as a tool to aid the user in visualising sequences" +
					" grouped together. <br><br>"+
					"To rearrange sequences select the sequences names by dragging the mouse over the " +
					"sequence label area, and then dragging the selected sequences to their new position." +
					"<br>"+
					"<h2>Conversion between data types</h2>"+
					"An alignment of one type (for example Nucleotides), can be converted to a number of other formats (and shown also in different ways). " +
					"The representation menu allows the user to choose a number of options, the meanings of which are as follows;"+
					"<ul>"+
					"<li><b>Original</b> - "+
					"The alignment is shown in it's original data type</li>"+
					"<li><b>Nucleotide</b> - "+
					"The alignment is shown as a Nucleotide alignment. If the original format was Amino Acid, then IUPAC codes are used where there is ambiguity.</li>"+
					"<li><b>Gap Balanced</b> - "+
					"The alignment is shown in <i>Gap Balanced Format.</i> That is the start of a codon is marked by a '[', the middle of a codon is marked by a letter " +
					"representing the related Amino Acid, and the end of the codon is marked by a ']'. You cannot create an alignment of this form (it's just a useful view), " +
					"so the <i>Next</i> button will be disabled while the primary view is showing a Gap Balanced view.</li>"+
					"<li><b>Amino Acid Small</b> - "+
					"The alignment is shown as an Amino Acid alignment. A single letter represents each Amino Acid.</li>"+
					"<li><b>Codon Small (AA Colour)</b> - "+
					"The alignment is shown as a Codon alignment. Each Codon is represented by a single letter, and coloured according to the related Amino Acid.</li>"+
					"<li><b>Codon Small</b> - "+
					"The alignment is shown as a Codon alignment. A single letter represents each Codon.</li>"+
					"<li><b>Amino Acid</b> - "+
					"The alignment is shown as an Amino Acid alignment. A three letter acronum represents each Amino Acid.</li>"+
					"<li><b>Codon (AA Colour)</b> - "+
					"The alignment is shown as a Codon alignment. Each Codon is represented by the three nucleotids that comprise the, and coloured according to the related Amino Acid. " +
					"That is, the view is very similar to the Nucleotide view, except for the colouring, and the selection.</li>"+
					"<li><b>Codon</b> - The alignment is shown as a Codon alignment. Each Codon is represented by the three nucleotides that comprise the codon. "+
					"That is, the view is very similar to the Nucleotide view, except for the colouring, and the selection.</li>"+
					"</ul>"+
					"<i>"+
					"Note: Any conversion involving Amino Acids is dependent on the Codon Table chosen in the General side panel."+
					"</i>"+
					"<br>"+
					"<br>",
				new CeblComponent[]{
					guiFactory.createButton("Settings",new CCSettings(cc)),
				});
	}
	
	/**
	 * Opens the view settings control of the one container it was built for when its button fires.
	 */
	static final class CCSettings implements ActionListener {
		CanvasContainer cc_;
		
		public CCSettings(CanvasContainer cc) {
			cc_=cc;
		}
		
		public void actionPerformed(ActionEvent ae) {
			cc_.showViewSettingsControl();
		}
	}

	/**
	 * Applies only the changes between the requested and stored flags. For example, stored
	 * (false,false) and requested (true,true) trigger one combined reverse-and-complement, and
	 * both flags become true. When neither flag differs, the data is untouched but costs are still
	 * recomputed.
	 */
	public void directionChanged(boolean isReversed, boolean isComplemented) {
		if(isComplemented_!=isComplemented && isReversed_!=isReversed) {
			isComplemented_=!isComplemented_;
			isReversed_=!isReversed_;

			editorControl_.reverseAndComplementData();
		} else if(isComplemented_!=isComplemented) {
			isComplemented_=!isComplemented_;

			editorControl_.complementData();
		} else if(isReversed_!=isReversed) {
			isReversed_=!isReversed_;

			editorControl_.reverseData();
		}

		updateCosts();
	}

	/**
	 * The phase is stored in the editor control first, because the cost callback reads it from
	 * there.
	 */
	public void phaseChanged(int phase) {
		editorControl_.setStartingNucleotide(phase);
		updateCosts();
	}

	/** Sets up the main panel, according to the passed data. If this is a new environment,
		then new canvases and data components are made, otherwise they are reused while
		preserving the settings we want preserving.
	
		@returns Indication as to whether this is a new System (true) or existing (false)*/
	boolean setupMainContainer(Sequence[] sequences,DataType dt) {
		// A null main container marks the first setup; it is created here and never cleared.
		if(main_==null) {
			main_=guiFactory.createContainer(7);

			// The editor control is given the molecular form of the data type from
			// Utils.getMolecularDataType, not the raw type.
			editorControl_=new EditorControl(
				this,
				sequences,
				Utils.getMolecularDataType(dt)
			);

			mainCanvas_=new MainCanvas(guiFactory,
				editorControl_,
				staticProperties_.getSubStore("main",true),
				dynamicProperties_.getSubStore("main",true),
				this,
				true);

			CanvasContainer cc=new CanvasContainer(this,guiFactory,editorControl_,
				mainCanvas_,Sequence.Utils.getNames(sequences));

			canvasContainers_=new CanvasContainer[]{cc};
			
			// The primary view is placed before its canvas is registered with the editor control.
			main_.add(createCanvasComponent(cc,0));

			editorControl_.addMainCanvas(mainCanvas_);

			return true;
		} else {
			// On reuse, the ruler names of every container are updated first, then the sequences
			// are replaced with the raw data type.
			for(int i=0;i<canvasContainers_.length;++i) {
				canvasContainers_[i].updateRulers(Sequence.Utils.getNames(sequences));
			}

			editorControl_.setSequences(sequences,dt);
			return false;
		}
	}

	/**
	 * Goes through the same init path as construction, so existing views and their settings are
	 * kept.
	 */
	public void setAlignment(Alignment a) {
		init(guiFactory,a);
	}

	public void setSequences(Sequence[] ss, DataType dt) {
		init(guiFactory,ss,dt);
	}

	public Alignment getAsAlignment() {
		mainCanvas_.getCurrentDataType();

		// The exported alignment uses the data type the primary canvas currently shows and the
		// editor's current phase.
		return editorControl_.getAsAlignment(mainCanvas_.getCurrentDataType(),
			editorControl_.getStartingNucleotide());
	}

	/**
	 * Examples: nucleotide input shown as amino acids gives true, amino acid input shown as amino
	 * acids gives false, and any view that is not amino acids gives false.
	 */
	public boolean isRestrictingConversion() {
		// If we are currently displaying amino acids (type DataType.AMINO_ACIDS) and our input was
		// not amino acids then we exclude these from exporting
		DataType dt=mainCanvas_.getCurrentDataType();
		int type=dt.getTypeID();

		// Only type DataType.AMINO_ACIDS restricts conversion, and only when the input was not
		// already DataType.AMINO_ACIDS.
		if(type==DataType.AMINO_ACIDS) {
			return initialDataType_.getTypeID()!=DataType.AMINO_ACIDS;
		} else {
			return false;
		}
	}

	/**
	 * Needs the cost updater to exist; a call after stop() has cleared it throws a
	 * NullPointerException.
	 */
	public void dataChanged(int[][] data, int gapState) {
		dynamicCostUpdater_.updateFinished();
	}

	/**
	 * Both side panels are told, so each can refresh whatever depends on sequence order.
	 */
	public void rearrangementOccured() {
		costs_.rearrangementOccured();
		options_.rearrangementOccured();
	}

	public Font getDefaultFont() {
		return defaultFont_;
	}

	/**
	 * Only the primary container's mode decides validity; the secondary view's mode is ignored.
	 */
	public void representationChanged() {
		// Representation mode 2 (gap balanced) cannot be turned into an alignment
		callback_.setAlignmentIsValid(canvasContainers_[0].getRepresentationMode()!=2);
	}

	/** A class designed to handle the updating of the dynamic costs. Updates are
		performed on a low priority background thread. */
	class DynamicCostUpdater
		implements Runnable, EditorControl.DynamicChangeInformationUser
	{
		/** The nucleotide data the current updater works from. */
		int[][] baseData_;
		/**
		 * Gap state of the pending request, written with the other request fields under this
		 * object's lock.
		 */
		int gapState_;
		/**
		 * The worker thread, started in the constructor.
		 */
		Thread myThread_;
		/**
		 * Set by kill; run checks it before and after each wait so that it can leave the loop.
		 */
		boolean kill_=false;
		/**
		 * The most recently translated data, written under the lock after each computation.
		 */
		int[][] currentData_;
		/** Nucleotide phase */
		int phase_=0;
		/**
		 * Null means there is no pending work; set by updateDynamic and cleared by run after a
		 * translation.
		 */
		DataUpdater currentUpdater_=null;
		/**
		 * Set under the lock by updateDynamic and cleared by waitUntilUpdate, so a request made
		 * while no one is waiting is not lost.
		 */
		volatile boolean updateRequired_=false;

		/**
		 * The thread starts at once, at minimum priority so it yields to the interface, and runs
		 * until kill is called.
		 */
		public DynamicCostUpdater() {
			myThread_=new Thread(this);
			myThread_.setPriority(Thread.MIN_PRIORITY);
			myThread_.start();
		}

		public void updateFinished() {
		// Do nothing
		}

		/** Called by the EditorControl, to request an update. Any pending request is
			replaced by the new one. */
		public void updateDynamic(boolean initial, int[][] baseData, DataUpdater df,
			int phase,int gapState)
		{
			// A newer request overwrites any older one that has not yet been taken; if two arrive
			// before the thread wakes, only the second one's data is used.
			synchronized(this) {
				updateRequired_=true;
				baseData_=baseData;
				currentUpdater_=df;
				phase_=phase;
				gapState_=gapState;
				notifyAll();
			}
		}

		/**
		 * Wakes the worker so that it sees kill_ even while it is waiting.
		 */
		public void kill() {
			synchronized(this) {
				kill_=true;
				notifyAll();
			}
		}

		/** Causes this thread to wait until an update is requested (or the updater is killed). */
		private void waitUntilUpdate() {
			// Returns at once if a request is pending or the updater is killed; otherwise it waits
			// once. The flag is cleared on both paths, including after an interrupt.
			synchronized(this) {
				if(!updateRequired_ && !kill_) {
					try {
						wait();
					} catch(InterruptedException e) {
					}

					updateRequired_=false;
				} else {
					updateRequired_=false;
				}
			}
		}

		/**
		 * Each pass waits for a request, then translates the pending data and pushes new costs,
		 * until kill_ is set.
		 */
		public void run() {
			while(!kill_) {
				waitUntilUpdate();
				if(kill_) {
					break;
				}

				// With no costs, the pending updater is left in place, so a later wake can still
				// process it.
				if(costs_.hasCosts()) {
					DataUpdater dataUpdater;
					int gapState,phase;
					int[][] baseData;

					int[][] data;

					// The request fields are copied under the lock so that updateDynamic can
					// replace them while the translation runs outside it.
					synchronized(this) {
						dataUpdater=currentUpdater_;
						gapState=gapState_;
						phase=phase_;
						baseData=baseData_;
					}

					if(dataUpdater!=null) {
						// The translation, which can be slow, runs without holding the lock.
						data=dataUpdater.getUpdatedData(baseData,gapState,phase);

						synchronized(this) {
							currentUpdater_=null;
							currentData_=data;
						}

						// Costs are updated from this worker thread, using a callback built on the
						// translated data instead of the editor's base data.
						costs_.updateCosts(createCostCallback(phase,data,gapState));
					}
				}
			}
		}

		/**
		 * Stops the thread if the updater is collected without stop() having been called.
		 */
		public void finalize() throws Throwable {
			kill();
			super.finalize();
		}
	}

	/** A simple implemetnation of a SF callback. The nucleotide data is translated
		on demand, and each translation is cached. */
	static class SimpleSFCallback
		implements CostFunction.Callback
	{
		/**
		 * The nucleotide data given at construction; every translation is made from it.
		 */
		int[][] baseNucleotideData_;
		/**
		 * Set directly only when the phase is zero; otherwise it is translated on first use.
		 */
		int[][] nucleotideData_;
		int[][] aminoAcidData_=null;
		int[][] codonData_=null;
		int gapState_;
		DataTranslator translator_;
		MolecularDataType aminoAcidDataType_;
		int phase_;

		public SimpleSFCallback(int phase, int[][] data, int gapState, MolecularDataType aminoAcidDataType) {
			baseNucleotideData_=data;
			gapState_=gapState;
			aminoAcidDataType_=aminoAcidDataType;
			phase_=phase;
			// At phase zero no nucleotide translation is needed, so the base data is used as is.
			if(phase==0) {
				nucleotideData_=baseNucleotideData_;
			}
		}

		/**
		 * Built on first use over the base data read as nucleotides, then shared by all three
		 * translations.
		 */
		private final DataTranslator getDataTranslator() {
			if(translator_==null) {
				translator_=new DataTranslator(baseNucleotideData_,Nucleotides.DEFAULT_INSTANCE);
			}

			return translator_;
		}

		/**
		 * Each translation is made on first request and cached, so it is valid only for the data,
		 * phase and amino acid type given at construction. Type DataType.AMINO_ACIDS gives amino
		 * acids, type DataType.CODONS gives codons, and any other type gives nucleotides.
		 */
		public int[][] getData(int type) {
				
			// For example, two getData(DataType.CODONS) calls translate once and return the same
			// cached array.
			switch(type) {
				case DataType.AMINO_ACIDS:
					if(aminoAcidData_==null) {
						DataTranslator dt=getDataTranslator();
						aminoAcidData_=dt.toStates(aminoAcidDataType_,phase_);
					}
					return aminoAcidData_;
				case DataType.CODONS:
					if(codonData_==null) {
						DataTranslator dt=getDataTranslator();
						codonData_=dt.toStates(Codons.DEFAULT_INSTANCE,phase_);
					}
					return codonData_;
				default:
					if(nucleotideData_==null) {
						DataTranslator dt=getDataTranslator();
						nucleotideData_=dt.toStates(Nucleotides.DEFAULT_INSTANCE,phase_);
					}
					return nucleotideData_;
			}
		}

		/**
		 * The gap state given at construction, unchanged for the life of the callback.
		 */
		public int getGapState() {
			return gapState_;
		}
	}
	
	/**
	 * Implemented by the owner of the editor; setAlignmentIsValid is passed false while the
	 * primary view is in representation mode 2.
	 */
	public interface Callback {
		void spawnSubAlignment(Alignment a);
		void setAlignmentIsValid(boolean isValid);
	}
}
