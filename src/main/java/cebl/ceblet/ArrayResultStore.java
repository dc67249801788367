package cebl.ceblet;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A ResultStore that keeps its results in the order they were added, one per name.
 */
public class ArrayResultStore extends AbstractResultStore {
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

	void put(Element e) {
		elements_ = CebletToolkit.addElement(elements_, e, false);
	}

	boolean take(Element e) {
		for (int i = 0; i < elements_.length; i++) {
			if (elements_[i] == e) {
				elements_ = CebletToolkit.getIgnore(elements_, e);
				return true;
			}
		}
		return false;
	}

	public ResultStore getResultStoreCopy(boolean shallowCopy) {
		return new ArrayResultStore(this, shallowCopy);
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

	public synchronized Element[] getAllElements() {
		return CebletToolkit.getShallowCopy(elements_);
	}
}
