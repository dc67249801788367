/*
 * Carries a status change from a CebletInstance to CebletInstanceStatusListener objects. It holds
 * a type code from the constants below, plus an optional related object and description. The copy
 * constructor lets an event be passed on under a new source while keeping its type, related object
 * and description.
 */
package cebl.ceblet.event;

import cebl.ceblet.CebletInstance;
import cebl.ceblet.EventBasedCebletInstance;

import java.util.EventObject;

public class CebletInstanceStatusEvent
    extends EventObject
{
    //statuses
    public final static int CAN_STOP = 0;
    public final static int CAN_NOT_STOP = 1;
    public final static int NEW_RESULT = 2;
    public final static int CAN_PROVIDE_STATE = 3;
    public final static int CAN_NOT_PROVIDE_STATE = 4;

    /**
     * toString uses the type code as the index into this array, so the entry order follows the
     * constants 0 to 4.
     */
    public final static String[] EVENT_NAMES = {"Can stop", "Can not stop",
                                   "New Result", "Can provide state",
                                   "Can not provide state"
    };

    int type_;
    Object related_ = null;
    String description_ = null;

    /**
     * Give this event a new source.  Keep all the old data.
     * @param cise CebletInstanceStatusEvent
     */
    public CebletInstanceStatusEvent(CebletInstance source,
                                     CebletInstanceStatusEvent cise)
    {
        // cise must not be null, since its fields are read directly.
        this(source, cise.type_, cise.related_, cise.description_);
    }

    /**
     * Leaves the related object and the description null.
     */
    public CebletInstanceStatusEvent(CebletInstance source, int type)
    {
        super(source);
        type_ = type;
    }

    public CebletInstanceStatusEvent(CebletInstance source,
                                     int type,
                                     Object related)
    {
        this(source, type, related, null);
    }

    public CebletInstanceStatusEvent(CebletInstance source,
                                     int type,
                                     Object related,
                                     String description)
    {
        super(source);
        type_ = type;
        related_ = related;
        description_ = description;
    }

    public String getDescription()
    {
        return description_;
    }

    public int getType()
    {
        return type_;
    }

    public Object getRelatedObject()
    {
        return related_;
    }

    public EventBasedCebletInstance getCebletInstanceSource()
    {
        // getSource returns Object and the constructors accept any CebletInstance, so this cast
        // succeeds only when the source is an EventBasedCebletInstance.
        return (EventBasedCebletInstance) getSource();
    }

    public String toString()
    {
        return "CebletInstanceStatusEvent. Type:" + EVENT_NAMES[type_] +
            "  " +
            related_;
    }
}
