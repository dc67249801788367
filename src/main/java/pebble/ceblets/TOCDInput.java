/*
 * Lets a user give each sequence name of an incoming IdGroup either a sample time or an integer
 * sampling order, and emits a TimeOrderCharacterData built from those values. Values come from
 * three places: typing into a text field for the current list selection, parsing the names with a
 * user pattern, or an incoming TimeOrderCharacterData passed to setInputs. Per-sequence values
 * live in times_ and sample_, while knownTimes_ and knownSamples_ record which indexes have been
 * set. The sequence list is rebuilt from this state whenever the mode or the values change. Three
 * nested panels keep a back-reference to the instance, read and write its fields directly, and
 * persist their settings in a property sub-store. setInputs must run before any list or value
 * action, because those actions index names_ and the arrays it allocates.
 */
package pebble.ceblets;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.OCDialog;
import cebl.awt.Util;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblList;
import cebl.awt.types.CeblTextObject;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.InputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;
import cebl.util.GrammerTokenizer;
import cebl.util.Logger;
import cebl.util.QuickTable;
import cebl.util.Tokenized;
import cebl.util.exceptions.ParseException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.misc.Units;

import pebble.ceblets.gui.GroupDialog;

/**
 * Ceblet descriptor: it supplies the name, display name, icon and signature, and creates one
 * TOCDInputInstance per call to createCebletInstance. It also holds the static helpers that split
 * a numeric suffix off a sequence name.
 */
public class TOCDInput extends AbstractCeblet {

	/**
	 * This and the next two strings are passed to createBordered as the help text of the
	 * sequence-list, General and Selection borders.
	 */
	private static final String SEQUENCE_NAMES_INFORMATION = "No additional information available.";

	private static final String GENERAL_INFORMATION = "No additional information available.";

	private static final String SELECTION_INFORMATION = "No additional information available.";

	/**
	 * HTML help text shown for the Patterns border; its link is a relative path.
	 */
	private static final String PATTERN_INFORMATION = "<h2>Reading via a Pattern</h2>The Read Pattern Button is used to invoke the pattern reader on the names of the sequences." +
			" This allows the user to extract time/order information from the sequence names. That is, if the names are created such that time is part of the name." +
			" <br><br>For information on patterns <a href = \"./PebbleHTML/Pattern.html\">click here.</a>";

	private final static char STANDARD_SUFFIX_DELIMITER = '_';
	/**
	 * Characters that count as the separator between a name and its numeric suffix in
	 * getNumberIndex and getNameOnly.
	 */
	private final static String NORMAL_SUFFIX_DELIMITERS = "._-/\\";

	/**
	 * Scans text from the end over digits and periods and returns where the trailing number
	 * starts, or -1 if there is none. A second period ends the number, so "a1.2.3" gives 3
	 * ("2.3"). At another character, the whole run counts when tip-date encoding is on or the
	 * character is a delimiter; otherwise only the part after the last period counts. So
	 * "seq_12.5" gives 4 ("12.5"), "x.5" gives 2 ("5"), and "abc12" gives -1, or 3 with tip-date
	 * encoding. A name made only of digits and periods gives -1.
	 */
	private static final int getNumberIndex(String text, boolean isTipDateEncoding) {
		// Holds the index just after the last period seen, which is where the digits following it
		// begin; it stays -1 until a period is met.
		int firstPeriodCount = -1;
		int lastIndexOfNumberPart = -1;
		for (int index = text.length() - 1; index >= 0; --index) {
			char character = text.charAt(index);
			if (character == '.') {
				if (firstPeriodCount >= 0) {
					return lastIndexOfNumberPart;
				} else {
					firstPeriodCount = lastIndexOfNumberPart;
				}
			} else if (!Character.isDigit(character)) {
				if (isTipDateEncoding || (NORMAL_SUFFIX_DELIMITERS.indexOf(character) >= 0)) {
					return lastIndexOfNumberPart;
				} else {
					return firstPeriodCount;
				}
			}
			// This is also updated at a period, so the returned index can point at a period; for
			// example "a_.5" yields 2 and the suffix ".5".
			lastIndexOfNumberPart = index;
		}
		return -1;
	}

	/**
	 * Cuts the suffix off at numberIndex and also drops one delimiter just before it. "seq_12.5"
	 * with 4 gives "seq", and "seq12" with 3 gives "seq". An index of 0 or below returns the name
	 * unchanged, so a name that is entirely a number is kept whole.
	 */
	public static final String getNameOnly(String oldName, int numberIndex) {
		String name;
		if (numberIndex > 0) {
			if (NORMAL_SUFFIX_DELIMITERS.indexOf(oldName.charAt(numberIndex - 1)) >= 0) {
				name = oldName.substring(0, numberIndex - 1);
			} else {
				name = oldName.substring(0, numberIndex);
			}
		} else {
			name = oldName;
		}
		return name;
	}

	/**
	 * DEFAULT_SIGNATURE is built from INPUT and OUTPUT, which come before it in textual order and
	 * so are initialised before it.
	 */
	public Signature getDefaultSignature() {
		return DEFAULT_SIGNATURE;
	}

	/**
	 * Each call builds a separate instance with its own list and arrays. All instances share the
	 * same property sub-store name, so persisted settings are shared between them.
	 */
	public CebletInstance createCebletInstance(RuntimeEnvironment env) {
		return new TOCDInputInstance(env);
	}

	/**
	 * @see cebl.ceblet.AbstractCeblet#getName()
	 */
	public String getName() {
		return NAME;
	}

	/**
	 * @see cebl.ceblet.AbstractCeblet#getDisplayName()
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/**
	 * @see cebl.ceblet.AbstractCeblet#getIconFileName()
	 */
	public String getIconFileName() {
		return ICON_FILE_NAME;
	}

	public String getDescription() {
		return "Allows user to input sample order and times";
	}

	/**
	 * Per-use state and GUI: the sequence list on the left, and the General, Patterns and
	 * Selection panels stacked on the right.
	 */
	static class TOCDInputInstance extends AbstractComponentCebletInstance {

		/**
		 * Sub-store under which the multi-select, have-times, units, pattern, apply-to-selection
		 * and auto-clear settings are saved between sessions.
		 */
		final String SUB_STORE_NAME = "time_order_data_input";
		static final String NOTHING_WORD = "Nothing Selected";
		static final String MULTIPLE_WORD = "Multiple Selected";
		static final String ALL_WORD = "All Selected";
		static final String MULTIPLE_SELECTION_PROPERTY_NAME = "multi_select";
		static final String APPLY_TO_SELECTION_PROPERTY_NAME = "apply_selection";
		static final String AUTO_CLEAR_SELECTION_PROPERTY_NAME = "auto_clear_selection";
		static final String HAVE_TIMES_PROPERTY_NAME = "have_times";
		static final String UNITS_PROPERTY_NAME = "units";

		/**
		 * Positions in Units.UNIT_NAMES offered by the units choice; getUnits maps choice index i
		 * to MY_UNITS_LOOKUP[i].
		 */
		static final int MY_UNITS_LOOKUP[] = {
			1,
			2,
			3,
			4
		};

		static final String MY_UNITS_NAMES[] = new String[MY_UNITS_LOOKUP.length];

		static {
			// Filled once when the class loads, so the choice labels line up position by position
			// with MY_UNITS_LOOKUP.
			for (int index = 0; index < MY_UNITS_NAMES.length; ++index) {
				MY_UNITS_NAMES[index] = Units.UNIT_NAMES[MY_UNITS_LOOKUP[index]];
			}
		}

		/**
		 * Group taken from setInputs; its id count sizes times_ and sample_.
		 */
		private IdGroup idGroup_;
		private IdGroup oldIdGroup_ = null;
		private TimeOrderCharacterData tocd_;
		private boolean useTOCD_;
		private final CeblList sequenceList_;
		private final CeblButton defineSubGroupButton_;
		private final GuiComponentFactory guiFactory;
		private final InformationPanel informationPanel_;
		private final PatternPanel patternPanel_;
		private final SelectionPanel selectionPanel_;
		private boolean isMultipleSelection_;
		/**
		 * Values are indexed by position in names_ and mean something only where the matching
		 * known table holds that index; unset entries stay at 0.
		 */
		private double[] times_;
		private int[] sample_;
		/**
		 * Kept separate per mode, so toggling the have-times checkbox hides the other mode's
		 * values without discarding them.
		 */
		private QuickTable knownTimes_;
		private QuickTable knownSamples_;
		/**
		 * Indexes of the last list selection; null until something is selected and again after
		 * setInputs.
		 */
		private int[] selectedSequences_;
		/**
		 * Member names chosen in the subgroup dialog or read from an incoming TOCD; null means the
		 * output carries no subgroup.
		 */
		private String[] subgroupMembers_ = null;
		private String[] names_;
		/**
		 * Text that valueTextEntered restores when an entry does not parse or is a negative
		 * sample; selectTextfield records it.
		 */
		private String originalText_ = "";
		private final Logger logger_;

		final PropertyStore myProperties_;

		/**
		 * Construction order matters. myProperties_ is set before the panels, which read it, and
		 * sequenceList_ is built before SelectionPanel, whose constructor switches the list's
		 * multiple mode. InformationPanel's handlers reach back through outer.informationPanel_,
		 * so they rely on the assignment made here.
		 */
		public TOCDInputInstance(RuntimeEnvironment re) {
			super(4);
			this.guiFactory = re.getGuiComponentFactory();
			this.logger_ = re.getLogger();
			myProperties_ = re.getDynamicPropertyStore().getSubStore(SUB_STORE_NAME, true);
			// Read before the list is created so the list starts in the persisted selection mode.
			isMultipleSelection_ = myProperties_.getBoolean(MULTIPLE_SELECTION_PROPERTY_NAME, false);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			sequenceList_ = guiFactory.createList(isMultipleSelection_, new ItemListener() {

				public void itemStateChanged(ItemEvent ie) {
					handleSequenceSelection();
				}

			});
			defineSubGroupButton_ = guiFactory.createButton("Define Subgroup", new ActionListener() {

				public void actionPerformed(ActionEvent ae) {
					defineSubgroupAction();
				}

			});
			/*
			 * The sequenceList_ and defineSubGroupButton 
			 * are added as a unit - defineSubGroupButton_ 
			 * will be at bottom right, with the list extending
			 * to fill the rest of the space.
			 */
			CeblContainer cc = guiFactory.createContainer(4);
			// Each add goes to the next row of column 0: the list fills and takes all spare
			// height, and the button below it sits at the right without stretching.
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 0;
			gbc2.weightx = 1;
			gbc2.weighty = 1;
			gbc2.insets = new Insets(2, 2, 2, 2);
			gbc2.fill = GridBagConstraints.BOTH;
			cc.add(sequenceList_, gbc2);
			gbc2.weighty = 0;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.anchor = GridBagConstraints.EAST;

			cc.add(defineSubGroupButton_, gbc2);
			// The bordered list spans every remaining row of column 0; the three panels after it
			// stack in column 1 with horizontal fill only.
			gbc.gridheight = GridBagConstraints.REMAINDER;
			add(guiFactory.createBordered(cc, "Sequence Names", SEQUENCE_NAMES_INFORMATION), gbc);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridheight = 1;
			gbc.gridx = 1;
			gbc.insets = new Insets(2, 2, 2, 2);
			gbc.weighty = 0;
			gbc.weightx = 0;
			informationPanel_ = new InformationPanel(this, guiFactory);
			selectionPanel_ = new SelectionPanel(this, guiFactory);
			patternPanel_ = new PatternPanel(this, guiFactory);
			add(guiFactory.createBordered(informationPanel_, "General", GENERAL_INFORMATION), gbc);
			add(guiFactory.createBordered(patternPanel_, "Patterns", PATTERN_INFORMATION), gbc);
			add(guiFactory.createBordered(selectionPanel_, "Selection", SELECTION_INFORMATION), gbc);

		}

		/**
		 * The output is rebuilt on each call. Building it normalises times or re-ranks samples in
		 * place, which changes the stored values.
		 */
		public Object getOutput() {
			return getTimeOrderCharacterData();
		}

		/**
		 * Opens GroupDialog over names_, pre-filled with the current subgroup or an empty array.
		 * The new subgroup is stored only when the dialog reports okay; otherwise subgroupMembers_
		 * keeps its previous value.
		 */
		final void defineSubgroupAction() {
			GroupDialog od = new GroupDialog(guiFactory, myProperties_, names_, "Primary", "Subgroup", subgroupMembers_ != null ? subgroupMembers_ : new String[0]);
			OCDialog dialog = new OCDialog(guiFactory, Util.getParentFrame(this), true, od);
			dialog.setVisible(true);
			if (dialog.isOkay()) {
				setSubgroupMembers(od.getSubgroup());
			}
		}

		private final void setSubgroupMembers(String[] members) {
			subgroupMembers_ = members;
		}

		/**
		 * Only inputs[0] is used. A TimeOrderCharacterData is remembered so its values can be
		 * copied after the arrays exist. An input that is not an IdGroup makes the cast throw
		 * ClassCastException. The new known tables start empty, so values entered for an earlier
		 * input are dropped.
		 */
		public void setInputs(Object inputs[]) throws InputException {
			sequenceList_.removeAll();
			subgroupMembers_ = null;
			selectedSequences_ = null;
			TimeOrderCharacterData previousTOCD = null;
			if (inputs[0] instanceof TimeOrderCharacterData) {
				previousTOCD = (TimeOrderCharacterData) inputs[0];
				idGroup_ = (IdGroup) inputs[0];
			} else {
				idGroup_ = (IdGroup) inputs[0];
			}

			this.names_ = Identifier.getNames(idGroup_);
			times_ = new double[names_.length];
			sample_ = new int[names_.length];
			knownSamples_ = new QuickTable(names_.length, false);
			knownTimes_ = new QuickTable(names_.length, false);

			// These plain entries are short-lived: updateTimeStuff below clears the list and
			// rebuilds it for the current mode.
			sequenceList_.addElements(names_);

			times_ = new double[idGroup_.getIdCount()];
			sample_ = new int[idGroup_.getIdCount()];
			// Must come after the arrays and known tables are allocated, because handleHaveTime
			// rebuilds the list from them and calls checkValidity.
			informationPanel_.updateTimeStuff();

			// Runs after the first rebuild. setIsHaveTime switches the checkbox to the TOCD's mode
			// and rebuilds the list again with the copied values shown.
			if (previousTOCD != null) {
				updateFromTOCD(previousTOCD);
			}

		}

		/**
		 * Copies either every time or every ordinal and marks all indexes known in that mode. The
		 * TOCD is the same object as idGroup_, so its id count matches the arrays. Only the names
		 * of subgroup 0 are kept.
		 */
		private final void updateFromTOCD(TimeOrderCharacterData tocd) {
			if (tocd.hasTimes()) {
				for (int index = 0; index < tocd.getIdCount(); ++index) {
					times_[index] = tocd.getTime(index);
				}
				knownTimes_.setFull();
			} else {
				for (int index = 0; index < tocd.getIdCount(); ++index) {
					sample_[index] = tocd.getTimeOrdinal(index);
				}
				knownSamples_.setFull();
			}
			informationPanel_.setIsHaveTime(tocd.hasTimes());
			if (tocd.hasSubgroups()) {
				setSubgroupMembers(Identifier.getNames(tocd.getSubgroupMembers(0)));
			}
		}

		public void reset() {
		}

		/**
		 * Only completeness is re-evaluated here; the useTOCD_ branch has an empty body.
		 */
		public void start() {
			if (useTOCD_) {
			}
			checkValidity();
		}

		/**
		 * Compares the number of known entries in the current mode with names_.length. For
		 * example, 5 names with 4 known times fires the occupied event, and the fifth entry turns
		 * it into waiting. Switching modes re-checks against the other table.
		 */
		void checkValidity() {
			int numFound;
			if (isHaveTime()) {
				numFound = knownTimes_.size();
			} else {
				numFound = knownSamples_.size();
			}
			if (numFound == names_.length) {
				fireWaitingEvent();
			} else {
				fireOccupiedEvent();
			}
		}

		/**
		 * Parses each id name's trailing number into times_, using getNumberIndex. A suffix that
		 * does not parse leaves the old value. knownTimes_ and the list are not touched.
		 */
		private void readTimes(boolean tipDateEncodings) {
			for (int index = 0; index < idGroup_.getIdCount(); ++index) {
				String text = idGroup_.getIdentifier(index).getName();
				final int numberIndex = getNumberIndex(text, tipDateEncodings);
				if (numberIndex >= 0) {
					try {
						times_[index] = Double.valueOf(text.substring(numberIndex)).doubleValue();
					} catch (NumberFormatException e) {
					}
				}
			}
		}

		/**
		 * Mirrors known values about their maximum, so known times 2, 5, 9 become 7, 4, 0; unknown
		 * entries are left alone. The list is then cleared and rebuilt from the new values.
		 */
		final void reverseValuesAction() {
			// The checkbox decides whether times or samples are mirrored. With nothing known there
			// is no maximum, so the method returns before rebuilding the list.
			if (isHaveTime()) {
				if (knownTimes_.isEmpty()) {
					return;
				}
				double maxTime = Double.NEGATIVE_INFINITY;
				for (int index = 0; index < idGroup_.getIdCount(); ++index) {
					if (knownTimes_.containsInt(index)) {
						maxTime = Math.max(times_[index], maxTime);
					}
				}
				for (int index = 0; index < idGroup_.getIdCount(); ++index) {
					if (knownTimes_.containsInt(index)) {
						times_[index] = maxTime - times_[index];
					}
				}
			} else {
				if (knownSamples_.isEmpty()) {
					return;
				}
				int maxSample = Integer.MIN_VALUE;
				for (int index = 0; index < idGroup_.getIdCount(); ++index) {
					if (knownSamples_.containsInt(index)) {
						maxSample = Math.max(sample_[index], maxSample);
					}
				}
				for (int index = 0; index < idGroup_.getIdCount(); ++index) {
					if (knownSamples_.containsInt(index)) {
						sample_[index] = maxSample - sample_[index];
					}
				}
			}
			// The list is rebuilt to show the mirrored values, then the value field is refreshed
			// for the stored selection.
			sequenceList_.removeAll();
			addAllSequences();
			handleMultipleSelection(selectedSequences_);
		}

		/**
		 * Shifts known times so the smallest becomes 0: 3, 5, 10 become 0, 2, 7, and each changed
		 * list entry is rewritten. Unknown indexes are ignored when finding the minimum and are
		 * not shifted. Because the minimum is already 0 after the first run, repeated output calls
		 * change nothing further.
		 */
		private void normaliseTimesAction() {
			if (knownTimes_.isEmpty()) {
				return;
			}
			double min = Double.POSITIVE_INFINITY;
			for (int index  = 0; index < times_.length; ++index) {
				if (knownTimes_.containsInt(index)) {
					min = Math.min(times_[index], min);
				}
			}
			for (int index = 0; index < times_.length; ++index) {
				if (knownTimes_.containsInt(index)) {
					times_[index] -= min;
					updateTime(index, times_[index]);
				}
			}
			handleMultipleSelection(selectedSequences_);
		}

		private void readNormalAction() {
			readTimes(false);
		}

		public Dimension getPreferredSize() {
			return new Dimension(300, 300);
		}

		/**
		 * Rewrites each name in place as base name, a period and the time. For example "seq_12"
		 * with 3.0 has suffix index 4, getNameOnly strips "_12", and the result is "seq.3.0".
		 */
		private void appendTimesToNames(String[] names, double[] times) {
			int numberIndex;
			for (int index = 0; index < names.length; ++index) {
				numberIndex = getNumberIndex(names[index], false);
				names[index] = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(getNameOnly(names[index], numberIndex)))).append('.').append(times[index]))));
			}
		}

		/**
		 * Builds a new group from names_ and reads the units from the choice, which also persists
		 * them. In time mode it normalises and sets times; in order mode it compacts ordinals to
		 * ranks. It attaches the subgroup when one is set.
		 */
		public TimeOrderCharacterData getTimeOrderCharacterData() {
			int units = informationPanel_.getUnits(myProperties_);
			SimpleIdGroup newGroup = new SimpleIdGroup(names_);
			TimeOrderCharacterData tocd = new TimeOrderCharacterData(newGroup, units);
			if (isHaveTime()) {
				normaliseTimesAction();
				tocd.setTimes(times_, units);
			} else {
				// Lets correct the ordinals
				int ordernals[] = new int[sample_.length];
				// Each pass finds the smallest value above max (the previous pass's value) and
				// replaces all its copies with the pass number. Unknown entries hold 0 and take
				// part. For 5, 2, 5, 9: pass 0 turns 2 into 0, pass 1 turns both 5s into 1, pass 2
				// turns 9 into 2, and pass 3 finds nothing, giving 1, 0, 1, 2.
				int min = Integer.MAX_VALUE;
				int max = Integer.MIN_VALUE;
				for (int counter = 0; counter < sample_.length; ++counter) {
					/*
					 * We find the lowest sample time that hasn't already
					 * been found.
					 */
					min = Integer.MAX_VALUE;
					for (int index = 0; index < sample_.length; ++index) {
						int sampleTime = sample_[index];
						if (sampleTime < min && sampleTime > max) {
							min = sampleTime;
						}
					}
					/*
					 * We convert the lowest time in this iteration to
					 * the number of iterations so far
					 */
					for (int index = 0; index < sample_.length; ++index) {
						// sample_ itself is overwritten with ranks. For non-negative values a rank
						// never exceeds the value it replaced, so a rewritten entry never rises
						// above max and is not picked again.
						int sampleTime = sample_[index];
						if (sampleTime == min) {
							sample_[index] = counter;
						}
					}
					max = min;
				}
				tocd.setOrdinals(sample_);
			}
			if (subgroupMembers_ != null) {
				tocd.setSubgroup(subgroupMembers_);
			}
			return tocd;
		}

		/**
		 * General panel: mode checkbox, selection label, value field, units choice and reverse
		 * button. It reads and writes the instance's fields directly through outer.
		 */
		static class InformationPanel extends CeblPanel {

			CeblCheckbox haveTimesCheckbox_;
			CeblChoice unitsChoice_;
			CeblLabel unitsLabel_;
			CeblTextObject valueTextField_;
			CeblContainer valueArea_;
			CeblLabel selectedLabel_;
			CeblLabel valueLabel_;
			CeblButton reverseValuesButton_;
			boolean haveTime_;
			final TOCDInputInstance outer;

			public InformationPanel(TOCDInputInstance outer, GuiComponentFactory guiFactory) {
				super(4);
				this.outer = outer;
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.weightx = 1;
				gbc.anchor = GridBagConstraints.CENTER;
				valueArea_ = guiFactory.createContainer(0);

				valueTextField_ = guiFactory.createTextField("");

				// Pressing Enter commits the value and may advance the selection; losing focus,
				// below, commits without advancing.
				valueTextField_.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent ae) {
						valueTextEntered(true);
					}

				});
				valueTextField_.addFocusListener(new FocusListener() {

					public void focusGained(FocusEvent ae) {
					}

					public void focusLost(FocusEvent ae) {
						valueTextEntered(false);
					}

				});
				valueLabel_ = guiFactory.createLabel("Sample Ordering: ");
				valueArea_.add(valueLabel_, BorderLayout.WEST);
				valueArea_.add(valueTextField_, BorderLayout.CENTER);



				// Starts from the persisted have_times setting, which defaults to true.
				haveTimesCheckbox_ = guiFactory.createCheckbox("Do you have sample time information?", outer.myProperties_.getBoolean(HAVE_TIMES_PROPERTY_NAME, true), new ItemListener() {

					/**
					 * Toggling the 'Have Times' checkbox regenerates
					 * the sequence list
					 */
					public void itemStateChanged(ItemEvent ie) {
						handleHaveTime(ie.getStateChange() == ItemEvent.SELECTED);
					}

				});

				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.fill = GridBagConstraints.NONE;
				add(haveTimesCheckbox_, gbc);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				add(guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL), gbc);
				selectedLabel_ = guiFactory.createLabel(2, NOTHING_WORD);
				add(selectedLabel_, gbc);
				add(valueArea_, gbc);
				add(guiFactory.createLabel(6, "Note: lower values indicate most recent"), gbc);

				// Preselects the persisted choice index, defaulting to the first entry.
				unitsChoice_ = guiFactory.createChoice(MY_UNITS_NAMES, outer.myProperties_.getInt(UNITS_PROPERTY_NAME, 0));

				CeblContainer uc = guiFactory.createContainer(3);
				unitsLabel_ = guiFactory.createLabel("Sample Time Units:");
				uc.add(unitsLabel_);
				uc.add(unitsChoice_);

				reverseValuesButton_ = guiFactory.createButton("Reverse values", new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						outer.reverseValuesAction();
					}
				});
				uc.add(reverseValuesButton_);
				add(uc, gbc);
			}

			/**
			 * Re-applies the current checkbox state so a new input's list is rebuilt in the
			 * current mode.
			 */
			public void updateTimeStuff() {
				handleHaveTime(isHaveTime());
			}

			/**
			 * Retrieves the units from the known choice, 
			 * and writes it to the <code>PropertyStore</code>.
			 * @return The units of the time / order data
			 */

			public int getUnits(PropertyStore ps) {
				// The stored value is the choice index, which the constructor restores. Index 2,
				// for example, is returned as MY_UNITS_LOOKUP[2], which is 3.
				int units = unitsChoice_.getSelectedIndex();
				ps.set(UNITS_PROPERTY_NAME, units);
				return MY_UNITS_LOOKUP[units];
			}

			public void setSelectionStatus(String text) {
				selectedLabel_.setText(text);
			}

			public boolean isHaveTime() {
				return haveTimesCheckbox_.getState();
			}

			/**
			 * Sets the checkbox, then calls handleHaveTime itself so the list and labels follow
			 * the new mode.
			 */
			private void setIsHaveTime(boolean value) {
				haveTimesCheckbox_.setState(value);
				handleHaveTime(value);
			}

			/**
			 * Needs outer.informationPanel_ assigned and names_ set by setInputs. It persists the
			 * mode, relabels the panel, rebuilds the list, reselects the stored selection,
			 * refreshes the value field and re-checks completeness, since a mode switch changes
			 * which table counts.
			 */
			final void handleHaveTime(boolean value) {
				haveTime_ = value;
				outer.myProperties_.set(HAVE_TIMES_PROPERTY_NAME, value);
				outer.informationPanel_.setHaveTime(value);
				outer.sequenceList_.removeAll();
				outer.addAllSequences();
				if (outer.selectedSequences_ != null) outer.sequenceList_.select(outer.selectedSequences_);
				outer.handleMultipleSelection(outer.selectedSequences_);
				outer.checkValidity();
			}

			/**
			 * Units apply only to times, so the choice and its label are disabled in order mode.
			 */
			private void setHaveTime(boolean haveTime) {
				unitsChoice_.setEnabled(haveTime);
				unitsLabel_.setEnabled(haveTime);
				if (haveTime) {
					valueLabel_.setText("Sample Time: ");
				} else {
					valueLabel_.setText("Sample Ordering: ");
				}
				valueArea_.validate();
			}

			public String getValueAreaText() {
				return valueTextField_.getText();
			}

			public void setValueAreaText(String text) {
				valueTextField_.setText(text);
			}

			/**
			 * Does nothing, not even a validity check, when there is no selection or the text is
			 * blank. A time accepts any double, including a negative one, and applies it to every
			 * selected index. Validity and auto-advance still run after a rejected entry.
			 */
			final void valueTextEntered(boolean canAdvance) {
				String text = valueTextField_.getText().trim();
				// nothing to see here!
				if ((outer.selectedSequences_ == null) || (outer.selectedSequences_.length == 0) || (text.length() == 0)) {
					return;
				}
				try {
					if (haveTime_) {
						double time = Double.valueOf(text).doubleValue();
						for (int selectedIndex = 0; selectedIndex < outer.selectedSequences_.length; ++selectedIndex) {
							int si = outer.selectedSequences_[selectedIndex];
							outer.times_[si] = time;
							outer.updateTime(si, time);
							outer.knownTimes_.addValue(si);
						}
					} else {
						// A negative sample, or text that does not parse (such as "multi" or
						// "mixed" shown by handleMultipleSelection), restores originalText_ and
						// leaves the arrays unchanged.
						int sample = Integer.parseInt(text);
						if (sample >= 0) {
							for (int selectedIndex = 0; selectedIndex < outer.selectedSequences_.length; ++selectedIndex) {
								int si = outer.selectedSequences_[selectedIndex];
								outer.sample_[si] = sample;
								outer.updateSample(si, sample);
								outer.knownSamples_.addValue(si);
							}

						} else {
							valueTextField_.setText(outer.originalText_);
						}
					}
				} catch (NumberFormatException e) {
					valueTextField_.setText(outer.originalText_);
				}
				outer.checkValidity();
				outer.handleAutoAdvance(canAdvance);
			}

		}

		/**
		 * Patterns panel: parses the sequence names with a user pattern to fill times or samples
		 * for all names or only the selected ones.
		 */
		static class PatternPanel extends CeblPanel {

			CeblButton readPatternButton_;
			CeblTextObject patternTextField_;
			CeblChoice defaultPatterns_;
			CeblCheckbox applyPatternToSelectionCheckbox_;

			final TOCDInputInstance outer;

			public PatternPanel(TOCDInputInstance outer, GuiComponentFactory guiFactory) {
				super(4);
				this.outer = outer;
				ActionListener al = new ActionListener() {

					public void actionPerformed(ActionEvent ae) {
						readPatternAction();
					}

				};
				readPatternButton_ = guiFactory.createButton("Read via pattern", al);
				guiFactory.attachHelp(readPatternButton_,
						"The Read Pattern Button","./PebbleHTML/ReadPattern.html");
				// The pattern text is restored from the "pattern" property.
				patternTextField_ = guiFactory.createTextField(outer.myProperties_.getString("pattern", ""), 10);
				patternTextField_.addTextListener(new TextListener() {

					public void textValueChanged(TextEvent e) {
						checkPattern();
					}

				});
				// Pressing Enter in the pattern field runs the same read as the button.
				patternTextField_.addActionListener(al);

				defaultPatterns_ = guiFactory.createChoice(new String[] { "--- Select Preset ---", "Tip Date Times", "\"Normal\"", "Shankarapa" }, 0, new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						patternChoiceAction();
					}
				});
				applyPatternToSelectionCheckbox_ = guiFactory.createCheckbox("Apply to selection only?", 
						outer.myProperties_.getBoolean(APPLY_TO_SELECTION_PROPERTY_NAME, false), 
						new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						outer.myProperties_.set(APPLY_TO_SELECTION_PROPERTY_NAME, ie.getStateChange() == ItemEvent.SELECTED);
					}
				});
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridwidth = 1;
				gbc.insets = new Insets(2, 2, 2, 2);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridx = 0;
				gbc.weightx = 0;
				add(readPatternButton_, gbc);
				gbc.gridx = 1;
				gbc.weightx = 1;
				add(patternTextField_, gbc);
				gbc.gridx = 0;
				gbc.weightx = 0;
				add(applyPatternToSelectionCheckbox_, gbc);
				gbc.gridx = 1;
				gbc.weightx = 1;
				add(defaultPatterns_, gbc);
				// Makes the button's initial enabled state match the restored text.
				checkPattern();
			}

			/**
			 * Persists the trimmed text even when it is empty, and enables the button only for
			 * non-empty text; the trimmed text is what the read uses.
			 */
			final String checkPattern() {
				String patternText = patternTextField_.getText().trim();
				outer.myProperties_.set("pattern", patternText);
				readPatternButton_.setEnabled(!patternText.equals(""));
				return patternText;
			}

			/**
			 * Index 0 is the prompt entry and leaves the field untouched.
			 */
			final void patternChoiceAction() {
				int choice = defaultPatterns_.getSelectedIndex();
				switch (choice) {
					case 1 :
						patternTextField_.setText(".*\\.%n");
						break;
					case 2 :
						patternTextField_.setText(".*_%n");
						break;
					case 3 :
						patternTextField_.setText(".*c%n-.*");
						break;
				}
			}

			final void readPatternAction() {
				String pattern = checkPattern();
				int[] selected = null;
				// Applies only to the selection when the checkbox is on and something is selected;
				// a null or empty selection falls back to every name.
				if (applyPatternToSelectionCheckbox_.getState()) {
					selected = outer.selectedSequences_;
					if (selected != null && selected.length == 0) {
						selected = null;
					}
				}

				QuickTable toProcess = new QuickTable(outer.names_.length, false);
				if (selected == null) {
					toProcess.setFull();
				} else {
					for (int selectedIndex = 0; selectedIndex < selected.length; ++selectedIndex) {
						toProcess.addValue(selected[selectedIndex]);
					}
				}
				// The list is cleared before parsing and refilled after the try, so it is rebuilt
				// even when parsing fails.
				outer.sequenceList_.removeAll();
				try {
					// One try surrounds the whole loop. A ParseException from building the
					// tokenizer or parsing any name stops the remaining names, and names processed
					// before it keep their new values.
					GrammerTokenizer gt = new GrammerTokenizer(pattern);
					for (int i = 0; i < outer.names_.length; ++i) {
						if (toProcess.containsInt(i)) {
							String name = outer.names_[i];
							// A null result skips the name. The lowercase tag is preferred, with
							// the uppercase one as a fallback. The value is parsed according to
							// the mode, and a NumberFormatException skips that name without
							// marking it known.
							Tokenized t = gt.parse(name);
							if (t != null) {
								String value = t.getFirstTagged('n');
								if (value == null) value = t.getFirstTagged('N');
								if (value != null) {
									try {
										if (outer.isHaveTime()) {
											outer.times_[i] = Double.valueOf(value).doubleValue();
											outer.knownTimes_.addValue(i);
										} else {
											outer.sample_[i] = Integer.parseInt(value);
											outer.knownSamples_.addValue(i);
										}
									} catch (NumberFormatException e) {

									}
								}
							}
						}
					}
				} catch (ParseException e) {
					System.out.println("Parse error");
					e.printStackTrace();
					if (outer.logger_ != null) {
						outer.logger_.log("Parse error:" + e.getProblem() + ":" + e.getSpecifics());
					}
				}

				// If the pattern was applied to the selection and auto-clear is on, the selection
				// is cleared. Otherwise the stored selection is reselected and the value field
				// refreshed.
				outer.addAllSequences();
				if (applyPatternToSelectionCheckbox_.getState() && outer.isAutoClearSelection()) {
					outer.selectNoneAction();
				} else {
					if (outer.selectedSequences_ != null) outer.sequenceList_.select(outer.selectedSequences_);
					outer.handleMultipleSelection(outer.selectedSequences_);
				}
				outer.checkValidity();
			}

		}

		/**
		 * Selection panel: select-all and select-none buttons plus the multiple-selection and
		 * auto-clear checkboxes. Both settings are persisted.
		 */
		static class SelectionPanel extends CeblPanel {

			CeblCheckbox autoClearSelectionCheckbox_;
			CeblButton selectAllButton_;
			CeblButton selectNoneButton_;

			final TOCDInputInstance outer;

			public SelectionPanel(TOCDInputInstance outer, GuiComponentFactory guiFactory) {
				super(4);
				this.outer = outer;
				selectAllButton_ = guiFactory.createButton("Select All", new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						outer.selectAllAction();
					}
				});
				selectNoneButton_ = guiFactory.createButton("Select None", new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						outer.selectNoneAction();
					}
				});
				guiFactory.attachHelp(selectAllButton_,"The Select All Button",
				"::text::"+
                		"The Select All Button will select all sequences, if " +
                		"multiple selection is allowed.");
				guiFactory.attachHelp(selectNoneButton_,"The Select None Button",
				"::text::"+
                		"The Select None Button will deselect all sequences " +
                		"(that is remove any selection).");
				autoClearSelectionCheckbox_ = guiFactory.createCheckbox("Auto Clear Selection?", 
						outer.myProperties_.getBoolean(AUTO_CLEAR_SELECTION_PROPERTY_NAME, true),
						new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						outer.myProperties_.set(AUTO_CLEAR_SELECTION_PROPERTY_NAME, ie.getStateChange() == ItemEvent.SELECTED);
					}
				});
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.weightx = 0;
				gbc.gridy = 0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(2, 2, 2, 2);
				add(selectAllButton_, gbc);

				// This listener calls the panel's own boolean handleMultipleSelection, not the
				// instance's int[] overload.
				add(guiFactory.createCheckbox("Multiple Selection?", outer.isMultipleSelection_, new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						handleMultipleSelection(ie.getStateChange() == ItemEvent.SELECTED);
					}
				}), gbc);
				gbc.gridwidth = 1;
				gbc.gridy = 1;
				add(selectNoneButton_, gbc);
				add(autoClearSelectionCheckbox_, gbc);
				// Brings the button states in line with the persisted selection mode.
				handleMultipleSelection(outer.isMultipleSelection_);
			}

			/**
			 * In single-selection mode both buttons stay disabled. Once everything is selected,
			 * Select All is disabled; once nothing is, Select None is.
			 */
			public void selectOneOccured() {
				selectAllButton_.setEnabled(outer.isMultipleSelection_);
				selectNoneButton_.setEnabled(outer.isMultipleSelection_);
			}

			public void selectSomeOccured() {
				selectAllButton_.setEnabled(outer.isMultipleSelection_);
				selectNoneButton_.setEnabled(outer.isMultipleSelection_);
			}

			public void selectAllOccured() {
				selectAllButton_.setEnabled(false);
				selectNoneButton_.setEnabled(outer.isMultipleSelection_);
			}

			public void selectNoneOccured() {
				selectAllButton_.setEnabled(outer.isMultipleSelection_);
				selectNoneButton_.setEnabled(false);
			}

			/**
			 * Switches the list mode, persists it and updates outer.isMultipleSelection_. In
			 * multiple mode Select None is enabled only while the list has a selection.
			 */
			public void handleMultipleSelection(boolean value) {
				outer.sequenceList_.setMultipleMode(value);
				outer.myProperties_.set(MULTIPLE_SELECTION_PROPERTY_NAME, value);
				outer.isMultipleSelection_ = value;
				if (!value) {
					selectAllButton_.setEnabled(false);
					selectNoneButton_.setEnabled(false);
				} else {
					selectAllButton_.setEnabled(true);
					selectNoneButton_.setEnabled(outer.sequenceList_.getSelectedElementCount() != 0);

				}
			}

			public boolean isAutoClearSelection() {
				return autoClearSelectionCheckbox_.getState();
			}

		}

		/**
		 * Replaces the entry at the same index as names_, giving text such as "(3.5) seqA". It
		 * relies on list positions matching names_ positions.
		 */
		final void updateSample(int sequenceIndex, int sample) {
			sequenceList_.replaceElement("(" + sample + ") " + names_[sequenceIndex], sequenceIndex);
		}

		final void updateTime(int sequenceIndex, double time) {
			sequenceList_.replaceElement("(" + time + ") " + names_[sequenceIndex], sequenceIndex);
		}

		/**
		 * Chooses the entry text from the current mode's known table. Passing the index keeps list
		 * positions aligned with names_.
		 */
		final void addSequence(int sequenceIndex) {
			if (informationPanel_.isHaveTime()) {
				if (knownTimes_.containsInt(sequenceIndex)) {
					sequenceList_.addElement("(" + times_[sequenceIndex] + ") " + names_[sequenceIndex], sequenceIndex);
				} else {
					sequenceList_.addElement(names_[sequenceIndex], sequenceIndex);
				}
			} else {
				if (knownSamples_.containsInt(sequenceIndex)) {
					sequenceList_.addElement("(" + sample_[sequenceIndex] + ") " + names_[sequenceIndex], sequenceIndex);
				} else {
					sequenceList_.addElement(names_[sequenceIndex], sequenceIndex);
				}
			}
		}

		final void addAllSequences() {
			for (int index = 0; index < names_.length; ++index) {
				addSequence(index);
			}
		}

		/**
		 * Adds a time-prefixed entry without checking knownTimes_.
		 */
		final void addTime(int sequenceIndex, double time) {
			sequenceList_.addElement("(" + time + ") " + names_[sequenceIndex], sequenceIndex);
		}

		/**
		 * Snapshot of the value field that valueTextEntered restores after a rejected entry.
		 */
		void selectTextfield() {
			originalText_ = informationPanel_.getValueAreaText();
		}

		void handleAutoAdvance(boolean canAdvance) {
			// perhaps select next item?
			if (canAdvance) {
				// With several entries selected, it clears the selection when auto-clear is on and
				// otherwise keeps it. With one selected it moves to the next name and wraps: with
				// 5 names, index 4 goes to 0. selectedSequences_ and the value field are updated
				// directly, then snapshotted.
				if (sequenceList_.getSelectedElementCount() > 1) {
					if (selectionPanel_.isAutoClearSelection()) {
						selectNoneAction();
					} else {
						return;
					}
				} else {
					int index = sequenceList_.getSelectedIndex();
					if (index >= 0) {
						sequenceList_.selectNone();
						int newIndex = (index + 1) % names_.length;
						sequenceList_.select(newIndex);
						selectedSequences_ = new int[] { newIndex };
						handleSingleSelection(newIndex);
						selectTextfield();
					}
				}
			}
		}

		void selectAllAction() {
			sequenceList_.selectAll();
			selectionPanel_.selectAllOccured();
		}

		void selectNoneAction() {
			sequenceList_.selectNone();
			selectionPanel_.selectNoneOccured();
		}

		/**
		 * Reads the selected indexes and updates the label and buttons by count. The all-selected
		 * test comes first, so in a one-name list selecting that name takes the All branch, which
		 * updates only the label and buttons.
		 */
		void handleSequenceSelection() {
			selectedSequences_ = sequenceList_.getSelectedIndexes();
			int numSelected = selectedSequences_.length;
			if (numSelected == sequenceList_.getElementCount()) {
				selectionPanel_.selectAllOccured();
				informationPanel_.setSelectionStatus(ALL_WORD);
			} else {
				switch (numSelected) {
					case 0 :
						selectionPanel_.selectNoneOccured();
						informationPanel_.setSelectionStatus(NOTHING_WORD);
						break;
					case 1 :
						informationPanel_.setSelectionStatus(names_[selectedSequences_[0]]);
						selectionPanel_.selectOneOccured();
						handleSingleSelection(selectedSequences_[0]);
						break;
					// Two selections show both names; three or more show MULTIPLE_WORD.
					case 2 :
						informationPanel_.setSelectionStatus(names_[selectedSequences_[0]] + ", " + names_[selectedSequences_[1]]);
						selectionPanel_.selectSomeOccured();
						handleMultipleSelection(selectedSequences_);
						break;
					default :
						informationPanel_.setSelectionStatus(MULTIPLE_WORD);
						selectionPanel_.selectSomeOccured();
						handleMultipleSelection(selectedSequences_);

				}
			}
		}

		public final boolean isAutoClearSelection() {
			return selectionPanel_.isAutoClearSelection();
		}

		public final boolean isHaveTime() {
			return informationPanel_.isHaveTime();
		}

		/**
		 * Shows the stored value when the index is known in the current mode, otherwise an empty
		 * field.
		 */
		void handleSingleSelection(int index) {
			if (isHaveTime()) {
				if (knownTimes_.containsInt(index)) {
					informationPanel_.setValueAreaText("" + times_[index]);
				} else {
					informationPanel_.setValueAreaText("");
				}
			} else {
				if (knownSamples_.containsInt(index)) {
					informationPanel_.setValueAreaText("" + sample_[index]);
				} else {
					informationPanel_.setValueAreaText("");
				}
			}
		}

		/**
		 * Shows one value that stands for every selected index: the shared value if all are known
		 * and equal, "multi" if all are known but differ, "mixed" if their known status differs
		 * from the first index's, and an empty field if none are known. For example 2.0 and 2.0
		 * give "2.0", 2.0 and 3.0 give "multi", and 2.0 with an unknown entry gives "mixed".
		 */
		void handleMultipleSelection(int[] indexes) {
			// no indexes, so nothing To show.
			if (indexes == null || indexes.length == 0) {
				// A null or empty selection has nothing to show, so the field is cleared.
				informationPanel_.setValueAreaText("");
				return;
			}

			// The ordinal branch applies the same rules to sample_ and knownSamples_.
			if (!isHaveTime()) {
				int sample = sample_[indexes[0]];
				String sampleText = null;
				boolean known = knownSamples_.containsInt(indexes[0]);
				for (int index = 0; index < indexes.length; ++index) {
					int si = indexes[index];
					if (known) {
						if (!knownSamples_.containsInt(si)) {
							sampleText = "mixed";
							break;
						}
						if (sample_[si] != sample) {
							sampleText = "multi";
							break;
						}

					} else {
						if (knownSamples_.containsInt(si)) {
							sampleText = "mixed";
							break;
						}
					}
				}
				if (sampleText == null) {
					if (known) {
						sampleText = "" + sample;
					} else {
						sampleText = "";
					}
				}
				informationPanel_.setValueAreaText(sampleText);
				return;
			}
			double time = times_[indexes[0]];
			boolean known = knownTimes_.containsInt(indexes[0]);
			String timeText = null;
			for (int index = 0; index < indexes.length; ++index) {
				int si = indexes[index];
				if (known) {
					if (!knownTimes_.containsInt(si)) {
						timeText = "mixed";
						break;
					}
					if (times_[si] != time) {
						timeText = "multi";
						break;
					}
				} else {
					if (knownTimes_.containsInt(si)) {
						timeText = "mixed";
						break;
					}
				}
			}
			if (timeText == null) {
				if (known) {
					timeText = "" + time;
				} else {
					timeText = "";
				}
			}
			informationPanel_.setValueAreaText(timeText);
		}

	}

	/**
	 * The externally known name of this <code>Ceblet</code>.
	 */
	static final String NAME = "TOCDInput";

	/**
	 * The externally known display name of this <code>Ceblet</code>.
	 */
	static final String DISPLAY_NAME = "Sample Information";

	/**
	 * The location of the Icon for this <code>Ceblet</code>.
	 */
	static final String ICON_FILE_NAME = "./images/sinfo.gif";

	/**
	 * The known <code>InputDescriptor</code> for this 
	 * <code>Ceblet</code>.
	 */
	static final InputDescriptor INPUT = new SimpleInputDescriptor(new ClassGrouping[] { new ClassGrouping(new Class[] {
			TOCDInput.idGroupClass == null ? (TOCDInput.idGroupClass = loadClass("pal.misc.IdGroup")) : TOCDInput.idGroupClass,
			TOCDInput.timeOrderCharacterDataClass == null ? (TOCDInput.timeOrderCharacterDataClass = loadClass("pal.misc.TimeOrderCharacterData")) : TOCDInput.timeOrderCharacterDataClass })});
	/**
	 * The known <code>ClassGrouping</code> for this 
	 * <code>Ceblet</code>.
	 */
	static final ClassGrouping OUTPUT = new ClassGrouping(
			TOCDInput.timeOrderCharacterDataClass == null ? (TOCDInput.timeOrderCharacterDataClass = loadClass("pal.misc.TimeOrderCharacterData")) : TOCDInput.timeOrderCharacterDataClass);
	/**
	 * The known default <code>Signature</code> for this 
	 * <code>Ceblet</code>.
	 */

	static final Signature DEFAULT_SIGNATURE = new Signature(INPUT, OUTPUT);
	/**
	 * These are filled lazily by the INPUT initializer. Static initializers run in textual order,
	 * so both are still null when INPUT is built and INPUT loads both; OUTPUT then reuses the
	 * stored TimeOrderCharacterData class. They have no initializer of their own, so nothing
	 * resets them afterwards.
	 */
	static Class idGroupClass;
	static Class timeOrderCharacterDataClass;

	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, so a
	 * missing class makes initialisation of TOCDInput fail.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
