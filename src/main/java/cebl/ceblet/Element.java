package cebl.ceblet;

import cebl.ceblet.event.ElementListener;

import java.io.Serializable;

/**
 * Something named that can be held in an ElementStore: a result, a ceblet or a store itself. A
 * store sets itself as the parent of the elements it holds, and listens to them for changes.
 */
public interface Element extends Serializable {

	public String getName();

	public String getDescription();

	/**
	 * The name prefixed with the names of the parent elements, separated by '\'.
	 */
	public String getFullName();

	/**
	 * The store holding this element, or null.
	 */
	public Element getParentElement();

	public void setParentElement(Element parent);

	public void addElementListener(ElementListener el);

	public void removeElementListener(ElementListener el);
}
