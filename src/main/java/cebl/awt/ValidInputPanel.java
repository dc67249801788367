package cebl.awt;

import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.ActionEventGenerator;
import cebl.awt.types.ItemEventGenerator;
import cebl.awt.types.ValidityEventGenerator;

import java.awt.AWTEventMulticaster;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  This class is similiar to its superclass, CeblPanel, but can fire
 *  ActionEvents, ItemEvents and ValidInputEvents.
 *
 *  It supports firing events such as:
 *  1) ActionEvents, via the ActionEventGenerator like CeblButton
 *  2) ItemStateChange, which are manually controlled.
 *  3) ValidInputEvents, which are fired when the validity of the 
 *     input is set.
 *
 *  All events must be fired manually.
 */
public abstract class ValidInputPanel extends cebl.awt.CeblPanel 
	implements 
		ValidityEventGenerator,
		ItemSelectable,
		ItemEventGenerator,
		ActionEventGenerator {

	/**
	 * The listener chains are transient, so a deserialized panel starts with no item or action
	 * listeners.
	 */
	transient ItemListener itemListener = null;
	transient ActionListener actionListener = null;
	
	public ValidInputPanel() {
		super(new FlowLayout());
	}

	public ValidInputPanel(LayoutManager lm) {
		super(lm);
	}
	
	public ValidInputPanel(int lm) {
		super(lm);
	}

	public ValidInputPanel(int lm, Object parameters) {
		super(lm, parameters);
	}
	
	// Implements ItemEventGenerator
	public void addItemListener(	ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);			
	}

	// Implements ActionEventGenerator
	public void addActionListener( ActionListener l) 
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}	

	public void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);		
	}

	// To be fired manually

	/**
	 *  Fires a default ActionEvent with the supplied 
	 *  Action Command.
	 */
	public void fireActionEvent(
		String command
	){
		this.fireActionEvent(new ActionEvent(
			this, 
			ActionEvent.ACTION_PERFORMED, 
			command
		));
	}

	public void fireActionEvent(
		ActionEvent ae
	){
		// The chain is null until a listener is added, and it becomes null again once the last one
		// is removed.
		if (actionListener != null){
			actionListener.actionPerformed(ae);
		}
	}

	public void fireItemStateChange(
		Object item, 
		boolean selected
	){
		// A true selected maps to SELECTED and false maps to DESELECTED.
		this.fireItemStateChange(new ItemEvent(
			this, 
			ItemEvent.ITEM_STATE_CHANGED, 
			item, 
			(selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED)
		));
	}

	public void fireItemStateChange(
		Object item, 
		int selectionType
	){
		this.fireItemStateChange(new ItemEvent(
			this, 
			ItemEvent.ITEM_STATE_CHANGED, 
			item, 
			selectionType
		));
	}

	public void fireItemStateChange(
		ItemEvent ie
	){
		if (itemListener != null){
			itemListener.itemStateChanged(ie);
		}
	}

	// Implements ItemSelectable (null if not supported)
	public Object[] getSelectedObjects(){return null;}


	// Implements ValidityEventGenerator
	/*===================================*/
	protected Vector validInputListeners = new Vector();
	/** 
	 *  A boolean field that allows for the determination of
	 *  whether the panel has input that is considered valid or not.
	 *  Whenever this flag is changed, a ValidInputEvent may 
	 *  be fired for determination.
	 *  <br>
	 *  The value of this flag depends upon the meaning
	 *  that the panel has for accepting (or not) information
	 *  in the enabled state.
	 */
	boolean validInput = false;

	/**
	 *  Fires a ValidInputEvent to each of the listeners that says
	 *  the input is valid or not.
	 *  The source is this.
	 *  The Validity property is updated in the process.
	 */
	public void fireValidityEvent(
		boolean valid
	){
		// The flag is updated before listeners run, so a listener calling isValidInput sees the
		// new value. Events fire even when validity is unchanged.
		this.setValidInput(valid);
		// Listeners are called on the caller's thread, in the order they were added.
		for (Enumeration e = validInputListeners.elements(); 
		e.hasMoreElements();	){
			// 0 marks valid input, 1 invalid input
			((ValidInputListener) e.nextElement()).validityChanged(
				new ValidInputEvent(
					this,
					(valid ? 0 : 1)
				)
			);
		}
	}

	/**
	 *  Fires that valid input was had.
	 *  @see fireValidityEvent(boolean)
	 */
	public void fireValid(){this.fireValidityEvent(true);}
	

	/**
	 *  Fires that the input is not valid.
	 *  @see fireValidityEvent(boolean)
	 */
	public void fireNotValid(){this.fireValidityEvent(false);}
	

	/**
	 *  @see ValidityEventGenerator
	 */
	public void addValidInputListener(ValidInputListener vl){
		// The same listener can be added twice and is then notified twice. removeElement drops
		// only the first occurrence.
		validInputListeners.addElement(vl);
	}


	/**
	 *  @see ValidityEventGenerator
	 */
	public void removeValidInputListener(ValidInputListener vl){
		validInputListeners.removeElement(vl);			
	}

	// Accessor Methods
	/*=================*/

	/**
	 *  Returns true if valid information is currently inputted in
	 *  the panel.  False otherwise.
	 */
	public boolean isValidInput(){return validInput;}

	/**
	 *  Sets whether the inputted is valid or not.    
	 */
	protected void setValidInput(
		boolean validInput_
	){
		validInput = validInput_;
	}
}
