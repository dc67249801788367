/*
 * Shows the current cost functions in a CurrentList and acts as that list's callback. New and Edit
 * open a modal OK/Cancel dialog and return a function only when it is confirmed with valid input;
 * otherwise they return null. Selecting a function shows its description below the list.
 */
package pebble.gui.sequence_editor;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblLabel;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;

import pebble.alignment.CostFunction;
import pebble.gui.NewCostFunctionPanel;

/**
 * The Cost Editor dialog: the current cost functions, with New, Edit and Delete.
 */
class SettingsPanel extends CeblPanel implements CurrentList.Callback
{
	private final GuiComponentFactory guiFactory;
	private final PropertyStore staticProperties_, dynamicProperties_;
	private final CurrentList list_;
	private final CeblLabel description_;

	public SettingsPanel(Callback callback, PropertyStore staticProperties, PropertyStore dynamicProperties,
		GuiComponentFactory guiFactory, CostFunction[] functions)
	{
		super(0);
		this.guiFactory = guiFactory;
		staticProperties_ = staticProperties;
		dynamicProperties_ = dynamicProperties;
		// The label holds a single space, the same text functionUnselected restores.
		description_ = guiFactory.createLabel(" ");
		add(guiFactory.createLabel(7, "Cost functions"), BorderLayout.NORTH);
		list_ = new CurrentList(this, guiFactory);
		list_.addFunctions(functions);
		add((CeblComponent)list_, BorderLayout.CENTER);
		add(description_, BorderLayout.SOUTH);
	}

	public CostFunction[] getCostFunctions() { return list_.getCostFunctions(); }

	public CostFunction editRequested(CostFunction function)
	{
		// Edit settings come from a sub-store of the dynamic properties keyed by the function's
		// type ID.
		CostFunction.GUI gui = function.createGui(guiFactory, dynamicProperties_.getSubStore(function.getTypeID(), true), true);
		// Input is validated only after OK, because of the short-circuit. A null result means the
		// dialog was cancelled or the input was invalid.
		return guiFactory.showOkayCancelDialog(getParentFrame(), "Edit "+function.getName(), gui) && gui.isValidInput()
			? gui.generateCostFunction() : null;
	}

	public CostFunction newRequested()
	{
		// Both stores are opened under the sub-store name "new".
		NewCostFunctionPanel p = new NewCostFunctionPanel(guiFactory, staticProperties_.getSubStore("new", true),
			dynamicProperties_.getSubStore("new", true));
		return guiFactory.showOkayCancelDialog(getParentFrame(), "New Cost Function", p) && p.isValidInput()
			? p.getCostFunction() : null;
	}

	public void functionSelected(CostFunction function) { description_.setText(function.getDescription()); }
	public void functionUnselected() { description_.setText(" "); }

	/** The panel that opens the dialog; it needs no calls back. */
	public static interface Callback { }
}
