/*
 * Describes a command from menus or other controls, such as quit, open results or rerun last
 * ceblet, as an int code plus an optional parameter object. Listeners switch on getType and read
 * getParameter according to that code; the two-argument constructor leaves the parameter null.
 */
package cebl.application.event;

import java.util.EventObject;

public class ExternalControlActionEvent extends EventObject {

    /**
     * Codes run from 0 to 18 with no gaps; each must stay distinct, because listeners tell actions
     * apart only by comparing against these values.
     */
    public final static int QUIT_ACTION = 0;
    public final static int ABOUT_ACTION = 1;
    public final static int CEBLET_SELECTED = 2;
    public final static int OPEN_RESULTS_SELECTED = 3;
    public final static int SAVE_RESULTS_SELECTED = 4;
    public final static int VIEW_STARTUP_LOG = 5;
    public final static int FORCE_LOCAL_ENABLED = 6;
    public final static int FORCE_LOCAL_DISABLED = 7;
    public final static int SHOW_DISTRIBUTION_LOG = 8;
    public final static int DISTRIBUTION_PREFS_ACTION = 9;
    public final static int SHOW_SLAVE_INFORMATAION = 10;
    public final static int EDIT_PREFERENCES_SELECTED = 11;
    public final static int SHOW_NETWORK_INFORMATAION = 12;
    public final static int RERUN_LAST_CEBLET = 13;
    public final static int SHOW_HELP_ACTION = 14;
    public final static int FORCE_GARBAGE_COLLECTION = 15;
    public final static int EXPORT_SELECTED = 16;
    public final static int DELETE_SELECTED = 17;
    public final static int EDIT_SELECTED_DETAILS = 18;


    private int type_;

    /**
     * Null unless the three-argument constructor supplied it; its type depends on the action code,
     * for example what CEBLET_SELECTED carries.
     */
    private Object parameter_;

    public ExternalControlActionEvent(Object source, int type) {
        this(source, type, null);
    }

    public ExternalControlActionEvent(Object source, int type, Object parameter) {
        super(source);
        type_ = type;
        parameter_ = parameter;
    }

    public int getType() {
        return type_;
    }

    public Object getParameter() {
        return parameter_;
    }
}
