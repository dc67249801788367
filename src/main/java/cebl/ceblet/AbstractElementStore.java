/*
 * Keeps the bookkeeping shared by element stores, while subclasses supply the storage through the
 * *Impl hooks and the abstract queries. The public final add, remove and input methods set a dirty
 * flag and delegate to the matching hook. That flag is transient and nothing here clears it. Store
 * listeners are held in a lazily created transient Vector and notified by fireElementStoreEvent.
 * Custom serialization writes a version byte and the listen-to-elements flag.
 */
package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementListener;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.ceblet.event.ElementStoreListener;
import cebl.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements an elementstore object that can
 * be initialized from a file and added/removed from.
 * This is an abstract class, to separate abstract logic/control from
 * data modelling specifics.
 */

public abstract class AbstractElementStore extends AbstractElement implements ElementStore, ElementListener
{
	static final long serialVersionUID = 5777724362443152980L;

	/** serial version 1 is impl. */
	private void writeObject(ObjectOutputStream out) throws IOException {
	    // Only the version byte and the flag are written; elements are left to outputElements, and
	    // the transient listeners and dirty flag start fresh on read.
	    out.writeByte(2);
	    out.writeBoolean(listenToElements);
	}
	private void readObject(ObjectInputStream in) 
		throws ClassNotFoundException, IOException {
	    
	    byte version = in.readByte();
	    // Version 2 streams carry only the flag; version 1 streams are followed by element data,
	    // so it is read back through inputElementsImpl. Any other version is read as if it held
	    // just the flag.
	    switch (version) {
	    case 2:
	    	boolean listenToElements = in.readBoolean();
	    	construct(listenToElements);
	    	break;
	    case 1:
		    listenToElements = in.readBoolean();
	    	construct(listenToElements);
		    inputElementsImpl(in);
		    break;
	    default:
		    listenToElements = in.readBoolean(); // don't know if valid or not, just try.
	    	construct(listenToElements);
	    }
	}
	
	private boolean listenToElements;
	private final void construct(boolean listenToElements_) {
	    listenToElements = listenToElements_;
	}
	
	protected AbstractElementStore() {
		this(true);
	}
	
	/**
	 * All ElementStores are listeners to their elements, unless
	 * toggled otherwise.
	 */
	protected AbstractElementStore(boolean listenToElements_) {
		construct(listenToElements_);
	}
	
	/**
	 * Copies only the listen flag; the copy's listener list and dirty flag start empty and false,
	 * and shallowCopy is not used here.
	 */
	protected AbstractElementStore(AbstractElementStore toCopy, boolean shallowCopy) {
		listenToElements = toCopy.listenToElements;
	}
	  
	private transient Vector elementStoreListeners = null;
	public void addElementStoreListener(ElementStoreListener esl)
	{
		if (elementStoreListeners == null)
			elementStoreListeners = new Vector();
		// Duplicates are allowed, so a listener added twice is notified twice; each removal call
		// drops one occurrence.
		elementStoreListeners.addElement(esl);
	}
	
	private transient boolean isAlteredSinceLastSave_ = false;
	/** Add an element to this store */
	public final void addElement(Element ds) {
		addElement(ds, true);
	}
	/** Return true if added, else it was already there. */
	public final boolean addElement(Element es, boolean overwrite) {
		// The flag is set before delegating, so it becomes true even when the element was already
		// present and nothing changed.
		isAlteredSinceLastSave_ = true;
		return addElementImpl(es, overwrite);
	}

	
	public final void removeElement(Element es) {
		// Here the flag is set after the hook returns, so it stays unchanged if removeElementImpl
		// throws.
		removeElementImpl(es);
		isAlteredSinceLastSave_ = true;
	}
		protected abstract void removeElementImpl(Element es);
	protected abstract boolean addElementImpl(Element es, boolean overwrite);
	public final void removeElements(Element[] es)
	{
		isAlteredSinceLastSave_ = true;
		removeElementsImpl(es);
	}
		protected abstract void removeElementsImpl(Element[] es);
	public final void removeElementStoreListener(ElementStoreListener esl)
	{
		if (elementStoreListeners != null)
			elementStoreListeners.removeElement(esl);
	}

	protected final void fireElementStoreEvent(ElementStoreEvent ese)
	{
		if (elementStoreListeners != null)
		{
			// Listeners are called in the order they were added.
			Enumeration e = elementStoreListeners.elements();
			while(e.hasMoreElements())
			{
				ElementStoreListener esl = 
					(ElementStoreListener) e.nextElement();
				esl.elementStoreChanged(ese);
			}
		}
	}
	
	public final void setListenToElements(boolean listen)
	{
		listenToElements = listen;
	}
	
	public abstract int outputElements(ObjectOutputStream out) throws IOException;
	public final int inputElements(ObjectInputStream in) throws IOException {
		isAlteredSinceLastSave_ = true;
		return inputElementsImpl(in);
	}
	protected abstract int inputElementsImpl(ObjectInputStream in)  throws IOException ;
	public final int inputElements(ObjectInputStream in, Logger log) throws IOException {
		isAlteredSinceLastSave_ = true;
		return inputElementsImpl(in, log);
	}
	protected abstract int inputElementsImpl(ObjectInputStream in, Logger log)  throws IOException ;
	
	public static String getFullName(Element e)
	{
		String s = e.getName();
		Element parent = e.getParentElement();
		while(parent != null)
		{
			// Walks up the parents, prefixing each name with a backslash; an element c under b
			// under root a yields a\b\c, and a parentless element yields just its own name.
			s = parent.getName() + '\\' + s;
			parent = parent.getParentElement();
		}
		return s;
	}
	public final boolean isAlteredSinceLastSave() {return isAlteredSinceLastSave_;}
	public final boolean isListenToElements() {return listenToElements;}
	
	/**
	 * Warning -- it is up to the GetWriteLock implementation to enforce read/write lock mechanisms
	 */
	public abstract Object getWriteLock();
	public abstract ElementStore getElementStoreCopy(boolean shallowCopy);
	public abstract String[] getElementNames();
	public abstract Enumeration getElementEnumerator();
	public abstract boolean containsElement(String name);
	public abstract Element getElement(String key);
	public abstract Element getElement(int i);
	public abstract int getNumberOfElements();
	public abstract void getAllElements(Element[] toPutIn);
	public abstract Element[] getAllElements();
	public abstract void elementChanged(ElementEvent ee);
}
