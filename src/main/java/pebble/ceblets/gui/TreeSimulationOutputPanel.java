/*
 * Lets the user enter how many trees to simulate and shows whether that entry is usable. Every
 * edit to the text field calls checkValidity(true), which parses the trimmed text, sets the
 * validity flag and message label, writes an accepted count back to the property store and then
 * notifies the callback. The constructor runs the same check once with notification off, so the
 * flag and label are set before the panel is shown. getNumberOfTreesToGenerate parses the text
 * again and throws on bad input, so callers should consult isValidInput first.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Panel defining the output data to be generated for the simulation process
 * (currently just the number of trees to generate).
 */
public class TreeSimulationOutputPanel extends CeblPanel implements Constants
{
	/**
	 * Property key for the tree count: read once to fill the text field and written back whenever
	 * a count of at least 1 is accepted.
	 */
	static final String NUMBER_OF_TREES_PROPERTY = "number_of_trees" ;
	/**
	 * Used when the store holds no count; the field then starts as "1", which passes validation.
	 */
	static final int NUMBER_OF_TREES_DEFAULT_VALUE = 1 ;

	/**
	 * Within this class this property is only read, to set the checkbox's starting state.
	 */
	static final String GENERATE_ALIGNMENTS_PROPERTY = "generate_alignments" ;
	static final boolean GENERATE_ALIGNMENTS_DEFAULT_VALUE = false ;

	/**
	 * Label messages, one for each outcome of checkValidity: empty text, a number below 1, text
	 * that will not parse, and an accepted count.
	 */
	static final String PLEASE_ENTER_TREES_TEXT = "Please number of trees required" ;
	static final String INVALID_TREES_TEXT = "Invalid number of trees" ;
	static final String PARSING_PROBLEMS_TEXT = "Problems reading input" ;
	static final String INPUT_OKAY_TEXT = "Input okay" ;

	// Gui elements
	PropertyStore dynamicProperties_ ;

	/**
	 * Each text change runs checkValidity(true), so validation and callback notification happen on
	 * every keystroke.
	 */
	CeblTextObject numberOfTreesTextField_ ;
	CeblCheckbox generateAlignmentsCheckbox_ ;
	CeblLabel messageLabel_ ;

	/**
	 * Called from edit-driven checks only; the constructor's own check passes notify as false.
	 */
	private Callback callback_ ;

	// Externally visible data
	private boolean validInput_ ;

	/**
	 * The callback receives the panel itself so it can ask isValidInput or
	 * getNumberOfTreesToGenerate for the new state.
	 */
	public interface Callback
	{
		void validityChanged( TreeSimulationOutputPanel tsop ) ;
	}

	public TreeSimulationOutputPanel( Callback callback, 
		GuiComponentFactory guiFactory, PropertyStore dynamicProperties )
	{
		super( 4 ) ;

		callback_ = callback ;
		dynamicProperties_ = dynamicProperties ;

		// Starts from the stored count converted to text, in a field seven characters wide.
		numberOfTreesTextField_ = guiFactory.createTextField(
			String.valueOf(
			dynamicProperties.getInt( NUMBER_OF_TREES_PROPERTY, 
			NUMBER_OF_TREES_DEFAULT_VALUE ) ),
			7, // number of tree characters 
			new TextListener()
			{
				public void textValueChanged( TextEvent te )
				{
					checkValidity( true ) ;
				}
			} ) ;

		generateAlignmentsCheckbox_ = guiFactory.createCheckbox( 
			"Generate Alignments?", 
			dynamicProperties.getBoolean( 
				GENERATE_ALIGNMENTS_PROPERTY, 
				GENERATE_ALIGNMENTS_DEFAULT_VALUE ) ) ;

		messageLabel_ = guiFactory.createLabel( " " ) ; // to ensure size of
														// label

		// Add components in postions ...
		GridBagConstraints gbc = new GridBagConstraints() ;
		gbc.gridwidth = GridBagConstraints.REMAINDER ;
		gbc.gridx = 0 ; // column 0 !

		String txt = "What is generated?" ;
		CeblLabel label = guiFactory.createLabel( 6, txt ) ; 
		add( label, gbc ) ;
		// Resets the width so the next label and the text field share one row, in columns 0 and 1.
		gbc.gridwidth = 1 ; // default

		add( guiFactory.createLabel( "Number of trees to generate:" ), gbc ) ;
		gbc.gridx = 1 ; // column 1
		gbc.fill = GridBagConstraints.NONE ;
		gbc.anchor = GridBagConstraints.WEST ;
		add( numberOfTreesTextField_, gbc ) ;
		// Back to column 0, spanning the rest of the row, so the message label sits on its own
		// line under the input.
		gbc.gridx = 0 ; // column 0
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.gridwidth = GridBagConstraints.REMAINDER ;
		add( messageLabel_, gbc ) ;

		// Must run after the field and label exist, since checkValidity reads one and writes the
		// other.
		checkValidity( false ) ;

	}

	/**
	 * Reflects the most recent checkValidity run, not the current text.
	 */
	public boolean isValidInput()
	{
		return validInput_ ;
	}

	/**
	 * Examples: " 12 " trims to 12, is valid and is stored; "0" or "-3" gives the invalid message;
	 * "abc" or "99999999999", which exceeds int range, throws NumberFormatException and gives the
	 * parsing message. With notify set, the callback fires even when validity did not change.
	 */
	final void checkValidity( boolean notify )
	{
		String treeText = numberOfTreesTextField_.getText().trim() ;
		if ( treeText.length() == 0 )
		{
			validInput_ = false ;
			messageLabel_.setText( PLEASE_ENTER_TREES_TEXT ) ;
		}
		else
		{
			try
			{
				int numberOfTrees = Integer.parseInt( treeText ) ;
				if ( numberOfTrees < 1 )
				{
					validInput_ = false ;
					messageLabel_.setText( INVALID_TREES_TEXT ) ;
				}
				else
				{
					validInput_ = true ;

					// Update property store!
					dynamicProperties_.set( NUMBER_OF_TREES_PROPERTY,
						numberOfTrees ) ;
					messageLabel_.setText( INPUT_OKAY_TEXT ) ;
				}

			}
			catch (NumberFormatException nfe)
			{
				validInput_ = false ;
				messageLabel_.setText( PARSING_PROBLEMS_TEXT ) ;
			}
		}

		// Notify callback of the (possibly changed) validity ...
		if ( notify )
		{
			callback_.validityChanged( this ) ;
		}

	}

	/**
	 * Parses the current text rather than trusting validInput_, stores a positive count, and
	 * throws a RuntimeException for empty, non-numeric or non-positive text.
	 */
	public int getNumberOfTreesToGenerate()
	{
		int size = 0 ;

		try
		{
			size = Integer.parseInt( numberOfTreesTextField_.getText().trim() ) ;
			if ( size > 0 )
			{
				dynamicProperties_.set( NUMBER_OF_TREES_PROPERTY, size ) ;
				return size ;
			}
		} catch (NumberFormatException nfe)
		{
		}

		throw new RuntimeException(
			"Assertion error : getNumberOfTreesToGenerate() called on invalid input!" ) ;
	}

	public String getInformationText()
	{
		return "No information yet." ;
	}

}
