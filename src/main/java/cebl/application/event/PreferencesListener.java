/*
 * Notified with a PreferencesEvent when a class of preferences changes.
 */
package cebl.application.event;

public interface PreferencesListener {

    void preferencesChanged(PreferencesEvent pe);
}
