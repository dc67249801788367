/*
 * Event that pairs the selected Element with a free-text description; both are stored exactly as
 * passed, without null checks, and returned by the getters.
 */
package cebl.application.event;

import cebl.ceblet.Element;

import java.util.EventObject;

public class ElementSelectionEvent extends EventObject {

    String description_;
    Element selected_;

    public ElementSelectionEvent(Object source, String description, Element selected) {
        super(source);
        description_ = description;
        selected_ = selected;
    }

    public String getDescription() {
        return description_;
    }

    public Element getElement() {
        return selected_;
    }
}
