package cebl.ceblet.event;

import cebl.ceblet.Element;

import java.util.EventObject;

/**
 * Sent by an Element when one of its details changes. The change type tells which detail, and the
 * old value is the one it had before.
 */
public class ElementEvent extends EventObject {

	public static final int NAME_CHANGE = 1;
	public static final int DESCRIPTION_CHANGE = 2;

	int changeType_;
	Object oldValue_;

	public ElementEvent(Element source, int changeType, Object oldValue) {
		super(source);
		changeType_ = changeType;
		oldValue_ = oldValue;
	}

	public Element getElementSource() {
		return (Element) getSource();
	}

	public int getChangeType() {
		return changeType_;
	}

	public Object getOldValue() {
		return oldValue_;
	}
}
