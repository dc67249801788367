/*
 * Builds adding and removing by name on the subclass's put and take. addElementImpl finds the
 * current holder of the name, replaces it only when overwrite is set, then stores, links and fires
 * one add event. Removal fires only for elements actually held, and a batch removal sends one
 * event for all of them. Changes reported by linked elements are passed on as store change events,
 * while lookups, copies and file work go to ResultToolKit and CebletToolkit over getAllElements.
 */
package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.util.Log;
import cebl.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * What ArrayResultStore and HashtableResultStore share: a store of results, one per name, that
 * links the results to itself (when it listens to them) and works through put, take, getElement
 * and getAllElements of the subclass.
 */
abstract class AbstractResultStore extends AbstractElementStore implements ResultStore {
	private static final long serialVersionUID = 4283285037384980797L;

	AbstractResultStore() {
	}

	AbstractResultStore(boolean listenToElements) {
		super(listenToElements);
	}

	AbstractResultStore(AbstractResultStore toCopy, boolean shallowCopy) {
		super(toCopy, shallowCopy);
	}

	/** Holds e under its name; no other element of that name is held. */
	abstract void put(Element e);

	/** Drops e if it is held, and tells whether it was. */
	abstract boolean take(Element e);

	/**
	 * Only a store that listens to its elements becomes their parent and hears their changes;
	 * otherwise the element is left as it is.
	 */
	final void link(Element e) {
		if (isListenToElements()) {
			e.setParentElement(this);
			e.addElementListener(this);
		}
	}

	/**
	 * The parent is cleared only if it is still this store, so an element since linked elsewhere
	 * keeps that parent.
	 */
	final void unlink(Element e) {
		if (isListenToElements()) {
			e.removeElementListener(this);
			if (e.getParentElement() == this)
				e.setParentElement(null);
		}
	}

	protected synchronized boolean addElementImpl(Element e, boolean overwrite) {
		// Lookup is by name, so e replaces whatever is held under its name.
		Element old = getElement(e.getName());
		// Adding the element already held counts as success, with no second link and no event.
		if (old == e)
			return true;
		if (old != null) {
			// With overwrite off, another element of the same name blocks the add and the caller
			// gets false.
			if (!overwrite)
				return false;
			// The old element goes through removeElementImpl, so its remove event fires before the
			// add event of e.
			removeElementImpl(old);
		}
		// The element is held and linked before listeners hear of it, so a listener calling
		// getElement finds it.
		put(e);
		link(e);
		fireElementStoreEvent(ElementStoreEvent.constructAdd(this, e));
		return true;
	}

	protected synchronized void removeElementImpl(Element e) {
		// An element not held causes no unlink and no event.
		if (take(e)) {
			unlink(e);
			fireElementStoreEvent(ElementStoreEvent.constructRemove(this, e));
		}
	}

	protected synchronized void removeElementsImpl(Element[] es) {
		// Held elements are gathered so one event covers the batch; if none was held, no event
		// fires.
		Vector removed = new Vector();
		for (int i = 0; i < es.length; i++) {
			if (take(es[i])) {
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
	 * Reached only from elements linked while listening; their own change is wrapped as a change
	 * of this store.
	 */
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
		// Gives null both for a missing name and for a held element that is not a Result.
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

	public ElementStore getElementStoreCopy(boolean shallowCopy) {
		return getResultStoreCopy(shallowCopy);
	}

	/**
	 * Without a logger, reading reports to a new default Log, as inputElementsImpl does.
	 */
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

	/**
	 * The store itself is the lock its synchronized methods hold, so a caller synchronizing on it
	 * holds off adds and removals.
	 */
	public Object getWriteLock() {
		return this;
	}

	public synchronized String[] getElementNames() {
		return CebletToolkit.getElementNames(getAllElements());
	}

	public synchronized Enumeration getElementEnumerator() {
		return Collections.enumeration(Arrays.asList(getAllElements()));
	}

	public synchronized boolean containsElement(String name) {
		// True when any element, Result or not, holds the name.
		return getElement(name) != null;
	}

	/**
	 * Fills toPutIn from the start; it must be at least getNumberOfElements() long.
	 */
	public synchronized void getAllElements(Element[] toPutIn) {
		Element[] es = getAllElements();
		// If toPutIn is too short, System.arraycopy throws IndexOutOfBoundsException; places past
		// the count are left as they were, so three elements into an array of five fill places 0
		// to 2.
		System.arraycopy(es, 0, toPutIn, 0, es.length);
	}
}
