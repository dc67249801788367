package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A ResultStore that keys its results by name, in no particular order. A result that is renamed is
 * filed under its new name.
 */
public class HashtableResultStore extends AbstractResultStore {
	private static final long serialVersionUID = 6098172335187324770L;

	Hashtable elements_ = new Hashtable();

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		Enumeration e = elements_.elements();
		while (e.hasMoreElements())
			link((Element) e.nextElement());
	}

	public HashtableResultStore() {
	}

	/**
	 * The copy holds the same result objects, which stay linked to the original store.
	 */
	private HashtableResultStore(HashtableResultStore toCopy, boolean shallowCopy) {
		super(toCopy, shallowCopy);
		elements_ = (Hashtable) toCopy.elements_.clone();
	}

	void put(Element e) {
		elements_.put(e.getName(), e);
	}

	boolean take(Element e) {
		if (elements_.get(e.getName()) != e)
			return false;
		elements_.remove(e.getName());
		return true;
	}

	/**
	 * A renamed result is moved to its new name, replacing any result already there.
	 */
	public void elementChanged(ElementEvent ee) {
		Element e = ee.getElementSource();
		if (ee.getChangeType() == ElementEvent.NAME_CHANGE) {
			synchronized (this) {
				if (ee.getOldValue() != null && elements_.get(ee.getOldValue()) == e)
					elements_.remove(ee.getOldValue());
				Element replaced = (Element) elements_.put(e.getName(), e);
				if (replaced != null && replaced != e)
					unlink(replaced);
			}
		}
		super.elementChanged(ee);
	}

	public ResultStore getResultStoreCopy(boolean shallowCopy) {
		return new HashtableResultStore(this, shallowCopy);
	}

	public synchronized Element getElement(String name) {
		return (Element) elements_.get(name);
	}

	/**
	 * The index is into getAllElements(), whose order changes as results are added and removed.
	 */
	public synchronized Element getElement(int i) {
		return getAllElements()[i];
	}

	public synchronized int getNumberOfElements() {
		return elements_.size();
	}

	public synchronized Element[] getAllElements() {
		Element[] es = new Element[elements_.size()];
		elements_.values().toArray(es);
		return es;
	}
}
