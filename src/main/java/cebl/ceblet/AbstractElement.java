package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Holds the name, description and parent of an element, and tells its listeners when the name or
 * description changes. The parent and the listeners are not serialized.
 */
public abstract class AbstractElement implements Element {
	private static final long serialVersionUID = 3381528861512774083L;

	private String name_;
	private String description_;
	private transient Element parent_;
	private transient Vector listeners_;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeByte(1);
		out.writeObject(name_);
		out.writeObject(description_);
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.readByte();
		name_ = (String) in.readObject();
		description_ = (String) in.readObject();
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		String old = name_;
		name_ = name;
		fireElementEvent(ElementEvent.NAME_CHANGE, old);
	}

	public String getDescription() {
		return description_;
	}

	public void setDescription(String description) {
		String old = description_;
		description_ = description;
		fireElementEvent(ElementEvent.DESCRIPTION_CHANGE, old);
	}

	public String getFullName() {
		return AbstractElementStore.getFullName(this);
	}

	public Element getParentElement() {
		return parent_;
	}

	public void setParentElement(Element parent) {
		parent_ = parent;
	}

	public synchronized void addElementListener(ElementListener el) {
		if (listeners_ == null)
			listeners_ = new Vector();
		listeners_.addElement(el);
	}

	public synchronized void removeElementListener(ElementListener el) {
		if (listeners_ != null)
			listeners_.removeElement(el);
	}

	/**
	 * Listeners are called in the order they were added, from a copy of the list, so a listener
	 * may remove itself.
	 */
	protected void fireElementEvent(int changeType, Object oldValue) {
		Object[] ls;
		synchronized (this) {
			if (listeners_ == null || listeners_.size() == 0)
				return;
			ls = listeners_.toArray();
		}
		ElementEvent ee = new ElementEvent(this, changeType, oldValue);
		for (int i = 0; i < ls.length; i++)
			((ElementListener) ls[i]).elementChanged(ee);
	}
}
