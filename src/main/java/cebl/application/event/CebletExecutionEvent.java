/*
 * Carries a type code and a description from a ceblet to its listeners; the two-argument
 * constructor fills the description with "NA".
 */
package cebl.application.event;

import java.util.EventObject;

public class CebletExecutionEvent extends EventObject {
    //This event is fired by ceblets when their execution finishes or fails

    public static final int CEBLET_EXECUTION_FINISH = 0;
    public static final int CEBLET_ERROR = 1;

    String description_;
    /**
     * Expected to be CEBLET_EXECUTION_FINISH or CEBLET_ERROR, though the constructor does not
     * check it.
     */
    int type_;

    public CebletExecutionEvent(Object source, int type) {
        this(source, "NA", type);
    }

    public CebletExecutionEvent(Object source, String description, int type) {
        super(source);
        description_ = description;
        type_ = type;
    }

    public String getDescription() {
        return description_;
    }

    public int getType() {
        return type_;
    }
}
