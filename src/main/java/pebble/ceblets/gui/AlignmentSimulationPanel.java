/*
 * Lets the user choose how the root sequence for an alignment simulation is obtained, either typed
 * in directly or generated at a chosen length. A checkbox group picks which of two card panels is
 * shown. Each card checks its own input, writes valid values back to the shared PropertyStore, and
 * reports validity transitions through RootPanelCallback, which this panel forwards to its own
 * Callback. The generateSimulator calls are passed to whichever card is selected. setModel must
 * reach the cards before the provided card validates, because that check reads the model's data
 * type.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;
import cebl.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.DataType;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.alignment.AlignmentSimulator;
import pebble.alignment.SimpleAlignmentSimulator;

/**
 * This panel allows the user to decide how to generate the
 * root sequence for evolution.  The choices are currently:
 * 
 * <ol>
 * <li> Provided - the user provides the exact sequence
 * <li> Generated - the user specifies the length and sequences are randomly generated
 * </ol>
 *
 */
public class AlignmentSimulationPanel extends CeblPanel implements Constants, RootPanelCallback {
	///////////////////////////////////////////////
	// Start of static variables and inner classes
	///////////////////////////////////////////////
	static final String PLEASE_ENTER_SEQUENCE_TEXT = "Please Enter Sequence Length";
	static final String INPUT_OKAY_TEXT = "Input Okay";
	
	/**
	 * Property keys are paired with the defaults used when the store lacks the key. The root type
	 * index, provided sequence and generated length are read at construction and written back as
	 * the user edits them.
	 */
	static final String ROOT_TYPE_PROPERTY = "root_type";
	static final int ROOT_TYPE_DEFAULT_VALUE = 0;
	static final String ROOT_SEQUENCE_PROPERTY = "root_sequence";
	static final String ROOT_SEQUENCE_DEFAULT_VALUE = "";
	static final String MUTATION_RATE_PROPERTY = "mutation_rate";
	static final double MUTATION_RATE_DEFAULT_VALUE = 0.01;
	
	static final String GENERATED_ROOT_LENGTH_PROPERTY = "root_length";
	static final int GENERATED_ROOT_LENGTH_DEFAULT_VALUE = 100;
	static final String NUMBER_OF_TREES_PROPERTY = "number_of_trees";
	static final int NUMBER_OF_TREES_DEFAULT_VALUE=1;
	

	/**
	 * The order of these names must match PROVIDED and GENERATED, because the selected checkbox
	 * index is compared directly against those constants.
	 */
	static final String [] ROOT_TYPE_NAMES = new String[] {"Provided", "Generated"};
	static final int PROVIDED = 0;
	static final int GENERATED = 1;
	/**
	 * These tags register each card in the card container and are passed to show() to switch
	 * between them.
	 */
	static final String PROVIDED_TAG = "provided";
	static final String GENERATED_TAG = "generated";
	
	///////////////////////////////////////////////
	// End of static variables and inner classes
	///////////////////////////////////////////////
	
	////////////////////////////
	// Start of explicit internal state
	////////////////////////////

	private PropertyStore dynamicProperties_;
	private CeblCheckboxGroup rootTypeCheckbox_;
	private CeblContainer rootInputContainer_;
	private Callback callback_;
	/**
	 * Both cards are built once and kept, so switching root type only changes which card is
	 * visible and each card keeps its typed text.
	 */
	private ProvidedRootPanel providedPanel_;
	private GeneratedRootPanel generatedPanel_;
	
	////////////////////////////
	// End of explicit internal state
	////////////////////////////
	
	/**
	 * Full constructor.
	 * 
	 * @param callback the callback when this panel's state changes
	 */
	public AlignmentSimulationPanel(Callback callback, GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
		super(4); // grid bag layout
		callback_ = callback;
		dynamicProperties_ = dynamicProperties;
		GridBagConstraints gbc= new GridBagConstraints();

		// The initial selection is restored from the stored root type, and later user changes
		// notify the callback.
		rootTypeCheckbox_ = guiFactory.createCheckboxGroup(ROOT_TYPE_NAMES, dynamicProperties.getInt(ROOT_TYPE_PROPERTY, ROOT_TYPE_DEFAULT_VALUE), 
				GridBagConstraints.VERTICAL, new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						rootTypeChanged(true);
					}
		});
		
		rootInputContainer_ = guiFactory.createContainer(5); // card layout, switched by tag
		providedPanel_ = new ProvidedRootPanel(this, guiFactory, dynamicProperties);
		generatedPanel_ = new GeneratedRootPanel(this, guiFactory, dynamicProperties);
		
		rootInputContainer_.add(guiFactory.createBordered(providedPanel_, "Provided"), PROVIDED_TAG);
		rootInputContainer_.add(guiFactory.createBordered(generatedPanel_, "Generated"), GENERATED_TAG);
		
		// This runs only after both cards are added under their tags, so show() can find them. It
		// passes false, so construction syncs the visible card and stores the type without firing
		// the callback.
		rootTypeChanged(false);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		add(rootTypeCheckbox_, gbc);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add(rootInputContainer_, gbc);
	}

	/**
	 * Indicates whether the results of the panel are currently valid or not 
	 * @return true if the current root panel has valid input
	 */
	public boolean isValidInput() {
		// Only the selected card decides validity, so an invalid hidden card does not block the
		// panel.
		return getCurrentRootPanel().isValidInput();
	}

	/**
	 * A change from either card is forwarded, including the hidden one, and the outer callback
	 * receives this panel rather than the card.
	 */
	public void validityChanged(RootPanel source) {
		callback_.validityChanged(this);
	}
	
	/**
	 * Informs this panel of the desired substitution model.
	 * 
	 * @param model
	 */
	public void setModel(SubstitutionModel model) {
		// Both cards receive the model so that switching root type never leaves a card without
		// one. The provided card also re-validates its text against the new data type.
		providedPanel_.setModel(model);
		generatedPanel_.setModel(model);
	}
	
	/**
	 * Any index other than PROVIDED shows the generated card. When notify is true the callback
	 * fires even if the overall validity did not actually change.
	 */
	final void rootTypeChanged(boolean notify) {
		int type = rootTypeCheckbox_.getSelectedIndex();
		dynamicProperties_.set(ROOT_TYPE_PROPERTY, type);
		if(type == PROVIDED) {
			rootInputContainer_.show(PROVIDED_TAG);
		} else {
			rootInputContainer_.show(GENERATED_TAG);
		}
		if(notify) {
			callback_.validityChanged(this);
		}
	}
	
	/**
	 * Designed to allow the parent frame call this to populate the information text
	 * field.
	 * 
	 * @return simulator information
	 */
	public String getInformationText() {
		return "No information yet.";
	}

	/**
	 * Holds the current substitution model and a validity flag shared by both cards. Subclasses
	 * decide validity and supply the simulator.
	 */
	private static abstract class AbstractRootPanel extends CeblPanel implements RootPanel {
		private PropertyStore myProperties_;
		private boolean isValidInput_ = false;
		private RootPanelCallback callback_;
		private SubstitutionModel model_;
		
		protected AbstractRootPanel(RootPanelCallback callback, int layoutManager, PropertyStore myProperties) {
			super(layoutManager);
			myProperties_ = myProperties;
			callback_ = callback;
		}

		public boolean isValidInput() {
			return isValidInput_;
		}

		/**
		 * The model is stored before the hook runs, so a subclass hook can already use
		 * getDataType() and getModel().
		 */
		public final void setModel(SubstitutionModel model) {
			model_ = model;
			setModelImpl(model);
		}
		protected void setModelImpl(SubstitutionModel model) {};

		/**
		 * This requires setModel to have been called first, since it dereferences the stored
		 * model.
		 */
		protected final DataType getDataType() {
			return model_.getDataType();
		}

		protected final SubstitutionModel getModel() {
			return model_;
		}
		
		/**
		 * With notify false the flag is simply overwritten. With notify true the callback fires
		 * only on a real transition: false to true or true to false gives one call, and true to
		 * true or false to false gives none.
		 */
		protected void setIsValidInput(boolean value, boolean notify) {
			if(!notify) {
				isValidInput_ = value;
				return;
			} else if(isValidInput_) {
				if(!value) {
					isValidInput_ = false;
					callback_.validityChanged(this);
				}
			} else {
				if(value) {
					isValidInput_ = true;
					callback_.validityChanged(this);
				}
			}
		}
		
		public abstract AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree);
		public abstract AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree, double mutationRate);
	}
	
	/**
	 * Any index other than PROVIDED selects the generated card, which mirrors rootTypeChanged.
	 */
	public RootPanel getCurrentRootPanel() {
		int index = rootTypeCheckbox_.getSelectedIndex();
		if(index == PROVIDED) {
			return providedPanel_;
		}
		return generatedPanel_;
	}

	/**
	 * This goes to the selected card. The generated card throws a RuntimeException when its length
	 * text is not a positive integer, so callers check isValidInput() first.
	 */
	public AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree, double mutationRate) {
		RootPanel currentPanel = getCurrentRootPanel();
		return currentPanel.generateSimulator(baseTrees, alignmentsPerTree, mutationRate);
	}

	public AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree) {
		RootPanel currentPanel = getCurrentRootPanel();
		return currentPanel.generateSimulator(baseTrees, alignmentsPerTree);
	}

	
	////////////////////////////
	// Start of Provided Root Panel
	////////////////////////////
	
	static final class ProvidedRootPanel extends AbstractRootPanel implements RootPanel {
		/**
		 * These constants shadow the outer ones inside this card, so the empty-input message here
		 * asks for a sequence rather than a length.
		 */
		static final String PLEASE_ENTER_SEQUENCE_TEXT = "Please Enter Sequence";
		static final String UNACCEPTABLE_CHARACTERS_TEXT = "Unacceptable characters";
		static final String INPUT_OKAY_TEXT = "Input Okay";
		CeblTextObject rootInputTextArea_;
		CeblTextObject acceptableCharactersTextField_;
		CeblLabel messageLabel_;
		PropertyStore myProperties_;

		public ProvidedRootPanel(RootPanelCallback callback, GuiComponentFactory guiFactory, PropertyStore myProperties) {
			super(callback, 4, myProperties);
			myProperties_ = myProperties;
			// The text area starts with the stored sequence, but the constructor does not validate
			// it. The flag stays false until setModel or a text edit triggers checkValidity.
			rootInputTextArea_ = guiFactory.createTextArea(myProperties.getString(ROOT_SEQUENCE_PROPERTY, ROOT_SEQUENCE_DEFAULT_VALUE));
			rootInputTextArea_.addTextListener(new TextListener() {
				public void textValueChanged(TextEvent te) {
					checkValidity(true);
				}
			});
			acceptableCharactersTextField_ = guiFactory.createTextField("");
			acceptableCharactersTextField_.setEditable(false);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(2, 2, 2, 2);
			gbc.gridx = 0;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.NONE;
			add(guiFactory.createLabel("Sequence:"), gbc);
			add(guiFactory.createLabel("Acceptable Characters:"), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1.0;
			add(rootInputTextArea_, gbc);
			gbc.weighty = 0.0;
			add(acceptableCharactersTextField_, gbc);
			gbc.gridx = 0;
			messageLabel_ = guiFactory.createLabel(" ");
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			add(messageLabel_, gbc);
		}

		public AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree, double mutationRate) {
			return SimpleAlignmentSimulator.getProvidedRootSimulator(baseTrees, alignmentsPerTree, getModel(), mutationRate, getProvidedRootSequence());
		}

		public AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree) {
			return SimpleAlignmentSimulator.getProvidedRootSimulator(baseTrees, alignmentsPerTree, getModel(), getProvidedRootSequence());
		}

		/**
		 * Lists every state character of the model's data type, each followed by a space, so a
		 * type with four states yields four characters and four spaces. It then re-validates with
		 * notification, since characters accepted before may be unknown now.
		 */
		protected void setModelImpl(SubstitutionModel model) {
			DataType dt = model.getDataType();
			StringBuffer sb = new StringBuffer();
			for(int i =0; i < dt.getNumStates(); i++) {
				sb.append(dt.getChar(i));
				sb.append(' ');
			}
			acceptableCharactersTextField_.setText(sb.toString());
			checkValidity(true);
		}
		
		/**
		 * Spaces, carriage returns, newlines and tabs are removed, so wrapped input such as "AC
		 * G\nT" is checked and stored as "ACGT".
		 */
		private String getProvidedRootSequence() {
			return StringUtil.remove(rootInputTextArea_.getText(), " \r\n\t");
		}
		
		/**
		 * Empty input after whitespace removal is invalid. Otherwise the scan stops at the first
		 * character the data type reports as unknown. Only a fully accepted sequence is written to
		 * the store, so a bad edit leaves the last good sequence stored.
		 */
		final void checkValidity(boolean notify) {
			String inputText = getProvidedRootSequence();
			DataType dt = getDataType();
			boolean valid = true;
			if(inputText.length() != 0) {
				for(int i = 0; i < inputText.length(); i++) {
					if(dt.isUnknownChar(inputText.charAt(i))) {
						valid = false;
						messageLabel_.setText(UNACCEPTABLE_CHARACTERS_TEXT);
                        break;
                    }
                }
            } else {
            	messageLabel_.setText(PLEASE_ENTER_SEQUENCE_TEXT);
            	valid = false;
            }
			if(valid) {
				myProperties_.set(ROOT_SEQUENCE_PROPERTY, inputText);
				messageLabel_.setText(INPUT_OKAY_TEXT);
			}
			setIsValidInput(valid, notify);
		}
	}

	////////////////////////////
	// End of Provided Root Panel
	////////////////////////////

	////////////////////////////
	// Start of Generated Root Panel
	////////////////////////////
	
	static final class GeneratedRootPanel extends AbstractRootPanel implements RootPanel {
		static final String INVALID_INPUT_TEXT = "Invalid Input";
		static final String INVALID_LENGTH_TEXT = "Invalid Sequence Length";
		CeblTextObject rootLengthTextField_;
		CeblLabel messageLabel_;
		PropertyStore myProperties_;
		public GeneratedRootPanel(RootPanelCallback callback, GuiComponentFactory guiFactory, PropertyStore myProperties) {
			super(callback, 4, myProperties);
			myProperties_ = myProperties;
			rootLengthTextField_ = guiFactory.createTextField(String.valueOf(myProperties.getInt(GENERATED_ROOT_LENGTH_PROPERTY, GENERATED_ROOT_LENGTH_DEFAULT_VALUE)), 10, new TextListener() {
				public void textValueChanged(TextEvent te) {
					checkValidity(true);
				}
			});
			messageLabel_ = guiFactory.createLabel(" ");
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(2, 2, 2, 2);
			gbc.fill = GridBagConstraints.NONE;
			
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.EAST;
			add(guiFactory.createLabel("Sequence Length:"), gbc);
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			add(rootLengthTextField_, gbc);
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridy++;
			add(messageLabel_, gbc);
			
			// The initial flag and message are set without notification, because the outer panel
			// is still being constructed.
			checkValidity(false);
		}

		public AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree, double mutationRate) {
			return SimpleAlignmentSimulator.getSetLengthSimulator(baseTrees, alignmentsPerTree, getModel(), mutationRate, getSequenceLength());
		}

		public AlignmentSimulator generateSimulator(Tree[] baseTrees, int alignmentsPerTree) {
			return SimpleAlignmentSimulator.getSetLengthSimulator(baseTrees, alignmentsPerTree, getModel(), getSequenceLength());
		}

		/**
		 * The length is parsed again from the field instead of cached. For example, " 250 "
		 * returns 250, while "0", "-3", "abc" or a number beyond int range throws.
		 */
		public int getSequenceLength() {
			try {
				int value = Integer.parseInt(rootLengthTextField_.getText().trim());
				if(value > 0) {
					return value;
				}
			} catch(NumberFormatException nfe) {
				// throws assertion error below
			}
			throw new RuntimeException("Assertion error : getSequenceLength() called on invalid input!");
		}
		
		/**
		 * The trimmed text is checked in order: empty text shows the outer class's length prompt,
		 * a parse failure (including int overflow) shows invalid input, and a value below 1 shows
		 * invalid length. Only a value of 1 or more is stored, so "-5" leaves the previous stored
		 * length in place.
		 */
		final void checkValidity(boolean notify) {
			boolean valid = true;
			String inputText = rootLengthTextField_.getText().trim();
			if(inputText.length() == 0) {
				messageLabel_.setText(PLEASE_ENTER_SEQUENCE_TEXT);
				valid = false;
			} else {
				try {
					int value = Integer.parseInt(inputText);
					if(value < 1) {
						valid = false;
						messageLabel_.setText(INVALID_LENGTH_TEXT);
					} else {
						myProperties_.set(GENERATED_ROOT_LENGTH_PROPERTY, value);
					}
				} catch(NumberFormatException nfe) {
					messageLabel_.setText(INVALID_INPUT_TEXT);
					valid = false;
				}
			}
			if(valid) {
				// This resolves to the outer class's INPUT_OKAY_TEXT, since this card declares no
				// such constant.
				messageLabel_.setText(INPUT_OKAY_TEXT);
			}
			setIsValidInput(valid, notify);
		}
	}

	////////////////////////////
	// End of Generated Root Panel
	////////////////////////////

	
	////////////////////////////
	// Start of Callback Interface Definition
	////////////////////////////
	/**
	 * This callback is used by the panel 
	 * to indicate that its state has changed 
	 */
	public static interface Callback {
		/**
		 * This is called whenever the selected root type changes or either card's validity flips,
		 * with this panel as the source.
		 */
		public void validityChanged(AlignmentSimulationPanel source);
	}


	///////////////////////////////////////////////
	// End of static variables and inner classes
	/////////////////////////////////////////////
}
