package cebl.awt.event;

import java.util.EventListener;
import java.util.Vector;

/**
 * Holds listeners of several kinds in one list. Each fire method delivers its event, in the
 * order of addition, to the listeners of the matching kind only.
 */
public class MultiEventHandler
{
	private Vector listeners_ = new Vector();

	public void addListener(EventListener l)
	{
		listeners_.addElement(l);
	}

	/**
	 * Removes one occurrence of the listener; an unknown listener is ignored.
	 */
	public void removeListener(EventListener l)
	{
		listeners_.removeElement(l);
	}

	public boolean hasListeners()
	{
		return !listeners_.isEmpty();
	}

	/**
	 * A copy is walked, so a listener may add or remove listeners while an event is delivered.
	 */
	private Object[] getListeners()
	{
		synchronized (listeners_)
		{
			Object[] store = new Object[listeners_.size()];
			listeners_.copyInto(store);
			return store;
		}
	}

	public void fireHelpEvent(HelpEvent he)
	{
		Object[] ls = getListeners();
		for (int i = 0; i < ls.length; i++)
			if (ls[i] instanceof HelpListener)
				((HelpListener) ls[i]).helpRequested(he);
	}

	public void fireLinkSelectedEvent(HyperTextEvent hte)
	{
		Object[] ls = getListeners();
		for (int i = 0; i < ls.length; i++)
			if (ls[i] instanceof HyperTextListener)
				((HyperTextListener) ls[i]).linkSelected(hte);
	}

	public void fireNewMetaTag(String name, String value)
	{
		Object[] ls = getListeners();
		for (int i = 0; i < ls.length; i++)
			if (ls[i] instanceof HyperTextListener)
				((HyperTextListener) ls[i]).newMetaTag(name, value);
	}

	public void fireQuantityEvent(QuantityEvent qe)
	{
		Object[] ls = getListeners();
		for (int i = 0; i < ls.length; i++)
			if (ls[i] instanceof QuantityListener)
				((QuantityListener) ls[i]).quantityInfoChanged(qe);
	}

	public void fireSelectionEvent(SelectionEvent se)
	{
		Object[] ls = getListeners();
		for (int i = 0; i < ls.length; i++)
			if (ls[i] instanceof SelectionListener)
				((SelectionListener) ls[i]).selectionChanged(se);
	}

	public void fireRearrangementEvent(RearrangementEvent re)
	{
		Object[] ls = getListeners();
		for (int i = 0; i < ls.length; i++)
			if (ls[i] instanceof RearrangementListener)
				((RearrangementListener) ls[i]).rearrangementOccured(re);
	}
}
