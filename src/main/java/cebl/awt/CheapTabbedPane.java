/*
 * Builds a tabbed pane from a choice list and a keyed card container. Each added tab becomes a
 * card named by its position, and its key is appended to the name list and to the choice, so these
 * three must stay in step. Picking in the choice, setSelectedIndex and show(key) all end in
 * makeShown, which shows the card for that index.
 */
package cebl.awt;

import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTabbedPane;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 *	Try to build a quick and dirty tabbed pane...
 */

public class CheapTabbedPane extends CeblPanel implements CeblTabbedPane {

	CeblContainer tabPanel_;
	CeblChoice tabChoice_;
	int selectedIndex_;
	Vector names_ = new Vector();

	/**
	 * Construct a tabPanel with no name.
	 */
	public CheapTabbedPane(GuiComponentFactory guiFactory) {
		this(guiFactory, null);
	}

	/**
	 *      Create the overall tab panel with specified name
	 */
	public CheapTabbedPane(GuiComponentFactory guiFactory, String title) {
		super(0);
		tabPanel_ = guiFactory.createContainer(5);
		tabChoice_ = guiFactory.createChoice();
		tabChoice_.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent ie)
				{
					selectedIndex_ =
						tabChoice_.getSelectedIndex();
					makeShown(selectedIndex_);
					validate();
				}
		});


		if (title != null) {
			CeblContainer cc = guiFactory.createContainer(1);
			cc.add(guiFactory.createLabel(title));
			cc.add(tabChoice_);
			super.add(guiFactory.createBordered(
						tabPanel_,cc,new Insets(0,2,0,2),false),
					BorderLayout.CENTER);

		} 
		else
			super.add(guiFactory.createBordered(
						tabPanel_,tabChoice_,new Insets(0,2,0,2),false),
					BorderLayout.CENTER);
	}

	public void setContents(	CeblComponent[] components, String[] names,
			int count)
	{
		removeAll();

		for (int i = 0; i < count; i++)
		{
			// Adds through add so names_, the choice and the card names stay in step. count must not
			// exceed either array's length.
			add(components[i], names[i]);
		}
	}

	public void addItemListener(ItemListener il) {
		tabChoice_.addItemListener(il);
	}

	public void removeItemListener(ItemListener il) {
		tabChoice_.removeItemListener(il);
	}

	public CeblComponent add (CeblComponent c)
	{
		throw new RuntimeException(
				"Assertion error ! You shouldn't be "
				+"adding unconstrained components to tabbed pane.");
	}

	public CeblComponent add(CeblComponent c, Object key) {

		// The index is read before appending, so the first tab becomes card "0" and the third card
		// "2"; the key itself is only shown in the choice and searched by show.
		int index = names_.size();
		names_.addElement(key);
		tabChoice_.addElement(key);
		return tabPanel_.add(c, "" + index);
	}

	final void makeShown (int index)
	{
		selectedIndex_ = index;
		tabPanel_.show("" + index);
	}

	public void show(Object key)
	{
		// indexOf matches with equals, so with duplicate keys the first one wins, and an unknown
		// key leaves the selection unchanged.
		int index=  names_.indexOf(key);
		if (index >= 0) 
			setSelectedIndex(index);
	}

	public int getSelectedIndex() {
		return selectedIndex_;
	}

	public void setSelectedIndex(int index) {
		selectedIndex_ = index;
		makeShown(index);
		tabChoice_.select(index);
	}

	/**
	 * Clears only the tabs; the bordered wrapper that holds the choice and the tab container
	 * stays, because this overrides the panel's own removeAll.
	 */
	public void removeAll() {
		tabPanel_.removeAll();
		tabChoice_.removeAll();
		names_.removeAllElements();
	}
}
