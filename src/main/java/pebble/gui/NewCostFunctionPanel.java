/*
 * Shows one setup panel per cost-function type as named cards under a choice list, with the choice
 * index, names_ and guis_ all using the same index. The selected type is stored in the dynamic
 * property store, so the next panel built from that store opens on it. Only validity and action
 * events from the card currently shown are forwarded to this panel's own listeners.
 */
package pebble.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblContainer;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pebble.alignment.CostFunction;
import pebble.alignment.CostFunctionFactory;

/**
 * Lets the user choose a type of alignment cost function and set it up through that type's own
 * panel. Validity and actions of the shown panel are passed on.
 */
public class NewCostFunctionPanel extends ValidInputPanel implements ItemListener, ActionListener, ValidInputListener
{
	private static final String TYPE_PROPERTY = "type";

	/**
	 * Indexed in step with guis_, so it must have at least guis_.length entries, because the
	 * constructor reads names_[i] for each GUI.
	 */
	private final String[] names_ = CostFunctionFactory.getFunctionNames();
	private final CostFunction.GUI[] guis_;
	private final CeblChoice typeChoice_;
	private final CeblContainer cards_;
	private final PropertyStore dynamicProperties_;

	public NewCostFunctionPanel(GuiComponentFactory guiFactory, PropertyStore staticProperties, PropertyStore dynamicProperties)
	{
		super(0);
		dynamicProperties_ = dynamicProperties;
		guis_ = CostFunctionFactory.getFunctionGUIs(guiFactory, dynamicProperties, true);
		cards_ = guiFactory.createContainer(5);
		for(int i=0; i<guis_.length; i++) {
			cards_.add(guis_[i], names_[i]);
			guis_[i].addValidInputListener(this);
			guis_[i].addActionListener(this);
		}
		// Clamps the stored type to 0 through guis_.length-1, so a stale value such as 7 with
		// three types opens on type 2.
		int type = Math.max(0, Math.min(dynamicProperties.getInt(TYPE_PROPERTY, 0), guis_.length-1));
		typeChoice_ = guiFactory.createChoice(names_, type, this);
		add(typeChoice_, BorderLayout.NORTH);
		add(cards_, BorderLayout.CENTER);
		cards_.show(names_[type]);
	}

	private final CostFunction.GUI getCurrent() { return guis_[typeChoice_.getSelectedIndex()]; }

	public CostFunction getCostFunction() { return getCurrent().generateCostFunction(); }

	public boolean isValidInput() { return getCurrent().isValidInput(); }

	public void itemStateChanged(ItemEvent ie)
	{
		int type = typeChoice_.getSelectedIndex();
		// The type is saved before the card switches, so the choice carries over to later panels
		// that use the same store.
		dynamicProperties_.set(TYPE_PROPERTY, type);
		cards_.show(names_[type]);
		fireValidityEvent(isValidInput());
	}

	public void validityChanged(ValidInputEvent vie)
	{
		// Events from hidden cards are dropped, and an event of type 0 is passed on as valid while
		// any other type is passed on as invalid.
		if(vie.getSource() == getCurrent()) {
			fireValidityEvent(vie.getType() == 0);
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource() == getCurrent()) {
			fireActionEvent(ae.getActionCommand());
		}
	}
}
