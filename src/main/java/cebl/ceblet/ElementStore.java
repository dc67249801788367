package cebl.ceblet;

import cebl.ceblet.event.ElementStoreListener;
import cebl.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A named collection of elements, looked up by name or index. Listeners hear of every addition,
 * removal and change of a held element.
 */
public interface ElementStore extends Element {

	/** Adds the element, replacing one of the same name. */
	public void addElement(Element e);

	/**
	 * Adds the element. If one of the same name is held, it is replaced only when overwrite is set.
	 * @return true if the element was added
	 */
	public boolean addElement(Element e, boolean overwrite);

	public void removeElement(Element e);

	public void removeElements(Element[] es);

	public boolean containsElement(String name);

	public Element getElement(String name);

	public Element getElement(int index);

	public int getNumberOfElements();

	public Element[] getAllElements();

	public String[] getElementNames();

	public void addElementStoreListener(ElementStoreListener esl);

	public void removeElementStoreListener(ElementStoreListener esl);

	public void setListenToElements(boolean listen);

	/**
	 * Writes every element to the stream, followed by a null.
	 * @return the number of elements
	 */
	public int outputElements(ObjectOutputStream out) throws IOException;

	/**
	 * Reads elements written by outputElements, up to the null, and adds them.
	 * @return the number of elements read
	 */
	public int inputElements(ObjectInputStream in) throws IOException;

	public int inputElements(ObjectInputStream in, Logger log) throws IOException;

	/**
	 * The object to hold while changing or saving the store.
	 */
	public Object getWriteLock();

	public boolean isAlteredSinceLastSave();
}
