/*
 * Callback for objects that receive CebletInstanceStatusEvent notices of status changes.
 */
package cebl.ceblet.event;

public interface CebletInstanceStatusListener
{
    public void cebletInstanceStatusChanged(CebletInstanceStatusEvent e);
}
