/*
 * Announces a change to one named class of preferences, with an optional parameter that stays null
 * when the two-argument constructor is used.
 */
package cebl.application.event;

import java.util.EventObject;

public class PreferencesEvent extends EventObject {

    /**
     * Class name used for the general preferences group.
     */
    public final static String GENERAL_CLASS = "General";

    private Object parameter_;
    String preferenceClass_;


    public PreferencesEvent(Object source, String preferenceClass) {
        this(source, preferenceClass, null);
    }

    public PreferencesEvent(Object source, String preferenceClass, Object parameter) {
        super(source);
        preferenceClass_ = preferenceClass;
        parameter_ = parameter;
    }

    public String getPreferenceClass() {
        return preferenceClass_;
    }

    public Object getParameter() {
        return parameter_;
    }
}
