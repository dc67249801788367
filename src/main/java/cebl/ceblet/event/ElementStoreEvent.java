/*
 * Describes a change to an element store: one element added, removed or changed, or many elements
 * added or removed at once. Callers can build it only through the static construct methods, which
 * pick the type code and fill the related-element array. For CHANGED_SINGLE the event also carries
 * the ElementEvent that the store received, so a listener can see what changed inside the element.
 * Listeners reached through ElementStoreListener read the type, the elements by index and that
 * nested event.
 */
package cebl.ceblet.event;

import cebl.ceblet.Element;

import java.util.EventObject;

public class ElementStoreEvent extends EventObject
{
    public static final int ADDED_SINGLE = 0;
    public static final int REMOVED_SINGLE = 1;
    public static final int CHANGED_SINGLE = 2;

    public static final int ADDED_MANY = 3;
    public static final int REMOVED_MANY = 4;

    int type;
    Element[] relatedElements_;
    ElementEvent elementEvent = null;

    /**
     * Wraps the single element in a one-entry array, so single-element events use the same array
     * lookups as the many-element ones.
     */
    private ElementStoreEvent(Object source, int type, Element element)
    {
        super(source);
        this.type = type;
        this.relatedElements_ = new Element[] {element};
    }

    /**
     * Keeps the given array itself, so an empty array makes getFirstElement throw
     * ArrayIndexOutOfBoundsException.
     */
    private ElementStoreEvent(Object source, int type, Element[] es)
    {
        super(source);
        this.type = type;
        this.relatedElements_ = es;
    }

    private ElementStoreEvent(Object source, int type, ElementEvent ee)
    {
        super(source);
        this.type = type;
        // ee must be non-null, since its source element is read here to become the one related
        // element.
        this.relatedElements_ = new Element[] {ee.getElementSource()};
        this.elementEvent = ee;
    }

    public static final ElementStoreEvent constructAdd(Object source,
        Element e)
    {
        return new ElementStoreEvent(source, ADDED_SINGLE, e);
    }

    public static final ElementStoreEvent constructAdd(Object source,
        Element[] e)
    {
        return new ElementStoreEvent(source, ADDED_MANY, e);
    }

    public static final ElementStoreEvent constructRemove(Object source,
        Element e)
    {
        return new ElementStoreEvent(source, REMOVED_SINGLE, e);
    }

    public static final ElementStoreEvent constructRemove(Object source,
        Element[] e)
    {
        return new ElementStoreEvent(source, REMOVED_MANY, e);
    }

    public static final ElementStoreEvent constructChange(Object source,
        ElementEvent ee)
    {
        return new ElementStoreEvent(source, CHANGED_SINGLE, ee);
    }

    /**
     * If the type is CHANGED_SINGLE, returns the Event the store received
     * from the cebl.ceblet.Element being listened to.
     * @return ElementEvent
     */
    public ElementEvent getElementEvent()
    {
        // Stays null for every type except CHANGED_SINGLE, because only constructChange sets it.
        return elementEvent;
    }

    /**
     * For ADDED_SINGLE, REMOVED_SINGLE and CHANGED_SINGLE, this returns the
     * first element, the only one.
     * @return Element
     */
    public Element getFirstElement()
    {
        return this.relatedElements_[0];
    }

    public final int getType()
    {
        return this.type;
    }

    public final Element getElement(int i)
    {
        // i must lie between 0 and getNumberOfRelatedElements() minus 1.
        return this.relatedElements_[i];
    }

    public final int getNumberOfRelatedElements()
    {
        return this.relatedElements_.length;
    }
}
