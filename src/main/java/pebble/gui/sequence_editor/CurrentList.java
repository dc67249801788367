/*
 * Edits a list of cost functions with New, Edit and Delete buttons. functions_ holds the
 * CostFunction objects and currentList_ shows their names, kept index for index, and each change
 * to both is made under a lock on functions_. Creating and editing are delegated to the owner
 * through Callback. selectionChanged reports each selection or its loss back to the owner and
 * enables Edit and Delete only while an item is selected.
 */
package pebble.gui.sequence_editor;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblList;
import cebl.util.SimpleVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pebble.alignment.CostFunction;

class CurrentList extends CeblPanel
{
	CeblButton newButton_, editButton_, deleteButton_;
	CeblList currentList_;	
	/**
	 * Parallel to currentList_: element i is the function whose name is at list position i.
	 */
	SimpleVector functions_ = new SimpleVector();
	Callback callback_;
	
	public CurrentList(Callback callback,
					   GuiComponentFactory guiFactory)
	{
		super(4);
		
		callback_ = callback;
		
		currentList_ = guiFactory.createList(false,
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent ie)
					{ selectionChanged(); }
				}
		);
		
		newButton_ = guiFactory.createButton( "New",
									new ActionListener()
									{
										public void actionPerformed(ActionEvent ae)
										{ newAction(); }
									});
		
		editButton_ = guiFactory.createButton( "Edit",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{ editAction(); }
				});
		
		deleteButton_ = guiFactory.createButton("Delete",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{ deleteAction(); }
				});
		
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		//Current Functions section...
		gbc.gridwidth = 3;
		gbc.weighty = 1d;
		gbc.weightx = 1d;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		
		gbc.insets = new Insets(2,2,2,2);
		add(currentList_, gbc);
	
		gbc.gridwidth = 1;
		gbc.weighty = 0d;
		add( newButton_, gbc);
		gbc.gridx++;
		
		add( editButton_, gbc);
		gbc.gridx++;
		
		add( deleteButton_, gbc);
		
		// Sets the initial button state and notifies the owner, normally with nothing selected
		// yet.
		selectionChanged();
	}
	
	/**
	 * Returns a new array filled under the lock, so later list edits don't change its length or
	 * order; the functions themselves are shared.
	 */
	protected CostFunction[] getCostFunctions()
	{
		synchronized(functions_)
		{
			CostFunction[] functions = new CostFunction[ functions_.size() ];
			functions_.copyInto(functions);
			
			return functions;
		}
	}
	
	final void editAction()
	{
		// Edit is only enabled while an item is selected, so this index is expected to be valid.
		int selectedIndex = currentList_.getSelectedIndex();
		
		CostFunction me = (CostFunction)functions_.elementAt(selectedIndex);
		CostFunction newFunction = callback_.editRequested(me);
		
		// A null result means the edit was abandoned and the list stays as it was.
		if(newFunction != null)
		{
			synchronized(functions_)
			{
				currentList_.replaceElement(newFunction.getName(),
											selectedIndex);
				functions_.replace(newFunction, selectedIndex);
			}
			// Tells the owner about the replacement so any detail shown for the selection refers
			// to the new function.
			callback_.functionSelected(newFunction);
		}
	}
	
	final void deleteAction()
	{
		int selectedIndex = currentList_.getSelectedIndex();
		
		synchronized(functions_)
		{
			currentList_.remove(selectedIndex);
			functions_.removeElementAt(selectedIndex);
			
			// The item after the deleted one moves into selectedIndex and is selected; with three
			// items, removing index 2 leaves size 2, so nothing is selected and the buttons are
			// disabled.
			if(selectedIndex < functions_.size())
			{
				currentList_.select(selectedIndex);
			}
		}
		
		selectionChanged();
	}
	
	final void newAction()
	{
		CostFunction newSF = callback_.newRequested();
		
		if(newSF != null)
		{
			synchronized(functions_)
			{
				currentList_.addElement(newSF.getName());
				functions_.addElement(newSF);
				
				//Select the new item
				currentList_.select( functions_.size() - 1);
				
				// Called explicitly so the buttons are enabled and the owner is told about the
				// newly added item.
				selectionChanged();
			}
		}
	}
	
	final void selectionChanged()
	{
		int selectedIndex = currentList_.getSelectedIndex();

		// A negative index means no selection.
		if(selectedIndex < 0)
		{
			editButton_.setEnabled(false);
			deleteButton_.setEnabled(false);
			callback_.functionUnselected();
		}
		else
		{
			CostFunction me = (CostFunction)functions_.elementAt(selectedIndex);
			
			editButton_.setEnabled(true);
			deleteButton_.setEnabled(true);
			
			callback_.functionSelected(me);
		}
	}
	
	/**
	 * Appends without changing the selection or notifying the owner, unlike newAction.
	 */
	public void addFunction(CostFunction function)
	{
		synchronized(functions_)
		{
			functions_.addElement(function);
			currentList_.addElement(function.getName());
		}
	}

	public void addFunctions(CostFunction[] newFunctions)
	{
		synchronized(functions_)
		{
			for(int i=0; i<newFunctions.length; i++)
			{
				functions_.addElement(newFunctions[i]);
				currentList_.addElement(newFunctions[i].getName());
			}
		}
	}

	/**
	 * editRequested returns the replacement function and newRequested a new one; either returns
	 * null when nothing should change.
	 */
	public static interface Callback
	{
		CostFunction editRequested(CostFunction function);
		CostFunction newRequested();
		void functionSelected(CostFunction function);
		void functionUnselected();
	}
}
