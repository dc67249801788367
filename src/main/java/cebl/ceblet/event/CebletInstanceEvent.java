/*
 * Carries a change that an EventBasedCebletInstance reports to CebletInstanceListener objects. It
 * holds an int type code from the constants below, a description and an optional related object.
 * The shorter constructors chain to the full one, filling in "N/A" as the description and null as
 * the related object.
 */
package cebl.ceblet.event;

import cebl.ceblet.EventBasedCebletInstance;

import java.util.EventObject;

public class CebletInstanceEvent extends EventObject
{
    //constants that TYPE field can take
    //status changes
    public final static int WAITING = 0;
    public final static int OCCUPIED = 1;
    public final static int FINISHED = 2;

    public final static int REVALIDATE_GUI = 3;

    public final static int CAN_BACKUP = 4;
    public final static int CAN_NOT_BACKUP = 5;

    public final static int ERROR = 6;

    final static String DEFAULT_DESCRIPTION = "N/A";
    /**
     * toString uses the type code as the index into this array, so its order must match the
     * constants 0 to 6.
     */
    public final static String[] EVENT_NAMES = {"Waiting", "Occupied", "Finished", "Revalidate Gui", "Can backup", "Can not backup",
                                   "Error"
    };

    int type;
    String description;
    /**
     * Related object of the event, which is null unless the four-argument constructor was given
     * one.
     */
    Object relatedObject_;


    public CebletInstanceEvent(EventBasedCebletInstance source, int type)
    {
        this(source, type, DEFAULT_DESCRIPTION);
    }

    public CebletInstanceEvent(EventBasedCebletInstance source,
                               int type,
                               String description)
    {
        this(source, type, description, null);
    }

    public CebletInstanceEvent(EventBasedCebletInstance source,
                               int type,
                               String description,
                               Object relatedObject)
    {
        super(source);
        this.type = type;
        this.description = description;
        this.relatedObject_ = relatedObject;
    }

    public String getDescription()
    {
        return description;
    }

    public int getType()
    {
        return type;
    }

    public Object getRelatedObject()
    {
        return relatedObject_;
    }

    public EventBasedCebletInstance getCebletInstanceSource()
    {
        // The cast holds because every constructor takes an EventBasedCebletInstance as the
        // source.
        return (EventBasedCebletInstance) getSource();
    }

    public String toString()
    {
        // A type outside 0 to 6 makes the array lookup throw ArrayIndexOutOfBoundsException.
        return "CebletInstanceEvent. Type:" + EVENT_NAMES[type] +
            "     description:" +
            description;
    }
}
