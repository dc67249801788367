package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.util.Log;
import cebl.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A ResultStore that keys its results by name, in no particular order. A result that is renamed is
 * filed under its new name.
 */
public class HashtableResultStore extends AbstractElementStore implements ResultStore {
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

	private void link(Element e) {
		if (isListenToElements()) {
			e.setParentElement(this);
			e.addElementListener(this);
		}
	}

	private void unlink(Element e) {
		if (isListenToElements()) {
			e.removeElementListener(this);
			if (e.getParentElement() == this)
				e.setParentElement(null);
		}
	}

	protected synchronized boolean addElementImpl(Element e, boolean overwrite) {
		Element old = (Element) elements_.get(e.getName());
		if (old == e)
			return true;
		if (old != null) {
			if (!overwrite)
				return false;
			removeElementImpl(old);
		}
		elements_.put(e.getName(), e);
		link(e);
		fireElementStoreEvent(ElementStoreEvent.constructAdd(this, e));
		return true;
	}

	protected synchronized void removeElementImpl(Element e) {
		if (elements_.get(e.getName()) == e) {
			elements_.remove(e.getName());
			unlink(e);
			fireElementStoreEvent(ElementStoreEvent.constructRemove(this, e));
		}
	}

	protected synchronized void removeElementsImpl(Element[] es) {
		Vector removed = new Vector();
		for (int i = 0; i < es.length; i++) {
			if (elements_.get(es[i].getName()) == es[i]) {
				elements_.remove(es[i].getName());
				unlink(es[i]);
				removed.addElement(es[i]);
			}
		}
		if (removed.size() > 0) {
			Element[] r = new Element[removed.size()];
			removed.copyInto(r);
			fireElementStoreEvent(ElementStoreEvent.constructRemove(this, r));
		}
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
		fireElementStoreEvent(ElementStoreEvent.constructChange(this, ee));
	}

	public void addResult(Result r) {
		addElement(r);
	}

	public void addElement(Result r) {
		addElement((Element) r);
	}

	public void removeResult(Result r) {
		removeElement(r);
	}

	public Result getResult(String name) {
		Element e = getElement(name);
		return (e instanceof Result) ? (Result) e : null;
	}

	public Result[] getAllResults() {
		return ResultToolKit.getResults(getAllElements());
	}

	public Result[] getCompatibleResults(ParameterDescriptor requiredInputType) {
		return ResultToolKit.getCompatibleResults(getAllElements(), requiredInputType, false);
	}

	public Result[] getCompatibleResults(Class requiredClass) {
		return ResultToolKit.getCompatibleResults(getAllElements(), requiredClass);
	}

	public Result[] getCompatibleResults2(ParameterDescriptor requiredInputType) {
		return ResultToolKit.getCompatibleResults(getAllElements(), requiredInputType, true);
	}

	public ResultStore getResultStoreCopy(boolean shallowCopy) {
		return new HashtableResultStore(this, shallowCopy);
	}

	public ElementStore getElementStoreCopy(boolean shallowCopy) {
		return new HashtableResultStore(this, shallowCopy);
	}

	public void addResultsFromDisk(String fileName) throws IOException {
		addResultsFromDisk(fileName, new Log());
	}

	public void addResultsFromDisk(String fileName, Logger log) throws IOException {
		ResultToolKit.addResultsFromDisk(this, fileName, log);
	}

	public void saveToFile(String fileName) {
		ResultToolKit.saveToFile(this, fileName);
	}

	public int outputElements(ObjectOutputStream out) throws IOException {
		return CebletToolkit.outputElements(getAllElements(), out);
	}

	protected int inputElementsImpl(ObjectInputStream in) throws IOException {
		return inputElementsImpl(in, new Log());
	}

	protected int inputElementsImpl(ObjectInputStream in, Logger log) throws IOException {
		return ResultToolKit.readResults(this, in, log);
	}

	public Object getWriteLock() {
		return this;
	}

	public synchronized String[] getElementNames() {
		return CebletToolkit.getElementNames(getAllElements());
	}

	public synchronized Enumeration getElementEnumerator() {
		return ((Hashtable) elements_.clone()).elements();
	}

	public synchronized boolean containsElement(String name) {
		return elements_.containsKey(name);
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

	public synchronized void getAllElements(Element[] toPutIn) {
		Element[] es = getAllElements();
		System.arraycopy(es, 0, toPutIn, 0, es.length);
	}

	public synchronized Element[] getAllElements() {
		Element[] es = new Element[elements_.size()];
		elements_.values().toArray(es);
		return es;
	}
}
