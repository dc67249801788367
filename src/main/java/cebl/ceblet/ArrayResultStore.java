package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.util.Log;
import cebl.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A ResultStore that keeps its results in the order they were added, one per name.
 */
public class ArrayResultStore extends AbstractElementStore implements ResultStore {
	private static final long serialVersionUID = -2853372904729011352L;

	Element[] elements_ = new Element[0];

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		for (int i = 0; i < elements_.length; i++)
			link(elements_[i]);
	}

	public ArrayResultStore() {
	}

	/**
	 * Holds the results of each store in turn; a later result replaces an earlier one of the same
	 * name. When listenToElements is false the results are not linked to this store: their parent
	 * is left alone and changes to them are not reported.
	 */
	public ArrayResultStore(ResultStore[] stores, boolean listenToElements) {
		super(listenToElements);
		for (int i = 0; i < stores.length; i++) {
			Element[] es = stores[i].getAllElements();
			for (int j = 0; j < es.length; j++)
				addElementImpl(es[j], true);
		}
	}

	/**
	 * The copy holds the same result objects, which stay linked to the original store.
	 */
	private ArrayResultStore(ArrayResultStore toCopy, boolean shallowCopy) {
		super(toCopy, shallowCopy);
		elements_ = CebletToolkit.getShallowCopy(toCopy.elements_);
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
		Element old = CebletToolkit.getElement(elements_, e.getName());
		if (old == e)
			return true;
		if (old != null) {
			if (!overwrite)
				return false;
			removeElementImpl(old);
		}
		elements_ = CebletToolkit.addElement(elements_, e, false);
		link(e);
		fireElementStoreEvent(ElementStoreEvent.constructAdd(this, e));
		return true;
	}

	protected synchronized void removeElementImpl(Element e) {
		for (int i = 0; i < elements_.length; i++) {
			if (elements_[i] == e) {
				elements_ = CebletToolkit.getIgnore(elements_, e);
				unlink(e);
				fireElementStoreEvent(ElementStoreEvent.constructRemove(this, e));
				return;
			}
		}
	}

	protected synchronized void removeElementsImpl(Element[] es) {
		Vector removed = new Vector();
		for (int i = 0; i < es.length; i++) {
			for (int j = 0; j < elements_.length; j++) {
				if (elements_[j] == es[i]) {
					elements_ = CebletToolkit.getIgnore(elements_, es[i]);
					unlink(es[i]);
					removed.addElement(es[i]);
					break;
				}
			}
		}
		if (removed.size() > 0) {
			Element[] r = new Element[removed.size()];
			removed.copyInto(r);
			fireElementStoreEvent(ElementStoreEvent.constructRemove(this, r));
		}
	}

	public void elementChanged(ElementEvent ee) {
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
		return new ArrayResultStore(this, shallowCopy);
	}

	public ElementStore getElementStoreCopy(boolean shallowCopy) {
		return new ArrayResultStore(this, shallowCopy);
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
		return CebletToolkit.getElementNames(elements_);
	}

	public synchronized Enumeration getElementEnumerator() {
		Vector v = new Vector();
		for (int i = 0; i < elements_.length; i++)
			v.addElement(elements_[i]);
		return v.elements();
	}

	public synchronized boolean containsElement(String name) {
		return CebletToolkit.getElement(elements_, name) != null;
	}

	public synchronized Element getElement(String name) {
		return CebletToolkit.getElement(elements_, name);
	}

	public synchronized Element getElement(int i) {
		return elements_[i];
	}

	public synchronized int getNumberOfElements() {
		return elements_.length;
	}

	/**
	 * Fills toPutIn from the start; it must be at least getNumberOfElements() long.
	 */
	public synchronized void getAllElements(Element[] toPutIn) {
		System.arraycopy(elements_, 0, toPutIn, 0, elements_.length);
	}

	public synchronized Element[] getAllElements() {
		return CebletToolkit.getShallowCopy(elements_);
	}
}
