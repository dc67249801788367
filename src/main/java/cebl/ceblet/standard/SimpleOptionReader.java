package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblInformationButton;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.IndexedAccessor;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;

//==============================================================================

/**
 * A ceblet that prompts the user for a selection from several options.
 */
public class SimpleOptionReader extends AbstractCeblet
{
	/**
	 * Name under which this ceblet is reported by getName.
	 */
	static final String NAME = "SimpleOptionReader";
	
	// Every signature takes the title, the options and a default index. 
	// Signature 1 adds a property name; signature 2 adds an information 
	// topic, the information text and a property name.
	Signature[] signatures_ = {
		new Signature
		(
			new Class[]
			{
				stringClass = lookupClass("java.lang.String"),
				stringArrayClass = lookupClass("[Ljava.lang.String;"), 
				integerClass = lookupClass("java.lang.Integer"), 
			},
			integerClass = lookupClass("java.lang.Integer")			
		),
		
		new Signature
		(
			new Class[]
			{
				stringClass = lookupClass("java.lang.String"),
				stringArrayClass = lookupClass("[Ljava.lang.String;"), 
				integerClass = lookupClass("java.lang.Integer"), 
				stringClass = lookupClass("java.lang.String"), 
			},
			integerClass = lookupClass("java.lang.Integer")			
		),
		
		new Signature
			(
				new Class[]
					{
					stringClass = lookupClass("java.lang.String"),
					stringArrayClass = lookupClass("[Ljava.lang.String;"), 
					integerClass = lookupClass("java.lang.Integer"), 
					stringClass = lookupClass("java.lang.String"), 
					stringClass = lookupClass("java.lang.String"), 
					stringClass = lookupClass("java.lang.String"), 
					},
					integerClass = lookupClass("java.lang.Integer")			
			),
	};
	
	/** @see cebl.ceblet.Ceblet#getDefaultSignature() */	
	public Signature getDefaultSignature ()
	{
		return signatures_[0];
	}
	
	/** @see cebl.ceblet.Ceblet#getPossibleSignatures() */
	public Signature[] getPossibleSignatures ()
	{
		return signatures_;
	}
	
	/** @see cebl.ceblet.Ceblet#createCebletInstance(RuntimeEnvironment) */
	public CebletInstance createCebletInstance (RuntimeEnvironment re)
	{
		// Without a signature the instance gets no information button. Six-input calls therefore
		// need the signature overload.
		return new SimpleOptionReaderInstance(re,false);
	}
	
	/** @see cebl.ceblet.Ceblet#createCebletInstance(Signature, RuntimeEnvironment) */
	public CebletInstance createCebletInstance 
		(Signature s, RuntimeEnvironment re)
	{
		// Only the third signature, the six-input one, gets an information button. setInputs
		// passes the topic and text to it only for that form.
		return new SimpleOptionReaderInstance(re,s.equals(signatures_[2]));
	}
	
	/** @see cebl.ceblet.Ceblet#getName() */	
	public String getName ()
	{
		return NAME;
	}
	
	//--------------------------------------------------------------------------
	
	static Class stringArrayClass;
	static Class stringClass; 
	static Class integerClass;
	
	/**
	 * Wraps the checked exception in an Error, so the lookup can sit inside field initializers.
	 */
	static Class lookupClass (String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	//==========================================================================
	
	/**
	 * The instance of this SimpleOptionReader ceblet.
	 */
	class SimpleOptionReaderInstance extends AbstractComponentCebletInstance
	{
		/**
		 * Every option reader keeps its saved selections in this one sub-store. Property names
		 * must be distinct across instances that should not share a value.
		 */
		final String SUB_STORE_NAME = "simple_option_reader";
		// The GuiComponentFactory used to create components and containers.
		GuiComponentFactory guiFactory;
		
		/** The widget that contains the selection options. */
		CeblComponent options_;
		
		/** A label containing the title text. */
		CeblLabel titleLabel_;
		
		/** The container that holds the options. */
		CeblContainer optionsContainer_;
		
		/** A button that brings up a window with information. */
		CeblInformationButton informationButton_;
		
		/** The list of options. */
		String[] labels_;
		
		/** The title text. */
		String title_;
		
		/** The index of the current selection. */
		int currentSelectionIndex_;
		
		/** The runtime environment. */
		RuntimeEnvironment environment_;
		
		/** The key for the property we save. Null indicates no property. */
		String propertyName_ = null;

		/**
		 * Properties I use to persist the last thing user chose
		 * for this field/label 
		 */
		PropertyStore myProperties_;

		
		/**
		 * Constructs an instance of SimpleOptionReader
		 * @param re A RuntimeEnvironment for the SimpleOptionReader to 
		 * 	run in.
		 * @param createInformationButton Indicates whether the 
		 * 	instance should have an information button or not.
		 */
		public SimpleOptionReaderInstance (RuntimeEnvironment re, 
			boolean createInformationButton)
		{
			environment_ = re;
			guiFactory = re.getGuiComponentFactory();
			if (createInformationButton)
			{
				// The button starts with an empty topic and text. setInputs fills them in for the
				// six-input signature.
				informationButton_ = guiFactory.createInformationButton("", "");						
			}
			myProperties_ = environment_.getCebletPropertyStore().
				getSubStore(SUB_STORE_NAME, true);
		}
		
		/**
		 * Sets the title, the options and the initial selection, which is 
		 * read from the saved property when a property name is given.
		 * @see cebl.ceblet.CebletInstance
		 */
		public void setInputs (Object[] inputs) throws InputException
		{
			// init must run before this, because it creates optionsContainer_ and titleLabel_.
			// Removing the old group first keeps repeated runs from stacking checkbox groups.
			optionsContainer_.removeAll();
			
			currentSelectionIndex_ = ((Integer) inputs[2]).intValue();
			
			// Four inputs means the fourth is a property name. Six inputs means topic, text, then
			// property name.
			if (inputs.length > 3)
			{
				if (inputs.length > 4)
				{
					String topic = (String) inputs[3];
					String text = (String) inputs[4];
					informationButton_.changeInformation(topic, text);						
					propertyName_ = (String) inputs[5];
				}
				else
				{
					propertyName_ = inputs[3].toString();
				}
				
				// A stored index under propertyName_ replaces the given default, which is passed
				// as the fallback.
				currentSelectionIndex_ = myProperties_.getInt(
					propertyName_, currentSelectionIndex_);
			}
			
			labels_ = (String[] ) inputs[1];
			title_ = (String) inputs[0];
			options_ = guiFactory.createCheckboxGroup(labels_, 
				currentSelectionIndex_, GridBagConstraints.VERTICAL);
			// Invalidating marks the label for relayout. The validate in start then resizes it to
			// the new title.
			titleLabel_.setText(title_);
			titleLabel_.invalidate();
			optionsContainer_.add(options_, "Center");
		}
		
		/** @see cebl.awt.types.GuiComponentFactoryUser */
		public void setGuiComponentFactory (GuiComponentFactory guiFactory)
		{
			this.guiFactory = guiFactory;
		}
		
		/** @see cebl.ceblet.CebletInstance */	
		public Object getOutput ()
		{
			// The factory's checkbox group must implement IndexedAccessor for this cast to
			// succeed. The selection is saved only when a property name was given, so the next
			// setInputs starts from it.
			currentSelectionIndex_ = ((IndexedAccessor) options_).getSelectedIndex();
			Object output = new Integer(currentSelectionIndex_);
			if (propertyName_ != null)
			{
				myProperties_.set(propertyName_, currentSelectionIndex_);
			}
			
			return output;
		}
		
		/** @see cebl.ceblet.CebletInstance */
		public void init ()
		{
			setLayout(4);
			
			CeblContainer c = guiFactory.createContainer(4);

			// With gridx fixed at 0 and gridy left relative, a GridBagLayout puts each added
			// component in a new row below the last: title, delimiter, then options.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.fill = GridBagConstraints.NONE;
			titleLabel_ = guiFactory.createLabel(2, "");
			if (informationButton_ != null)
			{
				CeblContainer cc = guiFactory.createContainer(3);
				cc.add(titleLabel_);
				cc.add(informationButton_);
				c.add(cc, gbc);
			}
			else
			{
				c.add(titleLabel_, gbc);
			}
			// Only the delimiter stretches to the column width. The fill is reset so the options
			// container keeps its preferred size.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			c.add(guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL), 
				gbc);
			gbc.fill = GridBagConstraints.NONE;
			
			optionsContainer_ = guiFactory.createContainer(0);
			c.add(optionsContainer_, gbc);
			
			// Fresh constraints centre the whole block in the single cell of this instance.
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.CENTER;
			
			this.add(c, gbc);
		}

		/** @see cebl.ceblet.CebletInstance#start() */
		public void start ()
		{
			// Lays out the components added in setInputs before the instance reports it is
			// waiting.
			this.validate();
			fireWaitingEvent();
		}
		
		/** @see cebl.ceblet.CebletInstance#stop() */
		public void stop ()
		{
		}
		
		/** 
		 * @return A string with any important information about this ceblet 
		 * instance.
		 */
		public String toString ()
		{
			String s = "Boolean reader ceblet instance.\n";
				
			return s;
		} // end toString
		
	} // end SimpleOptionReaderInstance
	
	//==========================================================================

} // end SimpleOptionReader
