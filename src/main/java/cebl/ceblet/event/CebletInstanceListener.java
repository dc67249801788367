package cebl.ceblet.event;

import java.util.EventListener;

/**
 * Receives CebletInstanceEvents. Compare getType() with that class's constants.
 */
public interface CebletInstanceListener
    extends EventListener
{
    /**
     * The cebl instance has done something that may cause the gui to change.
     */
    public void cebletInstanceStateChanged(CebletInstanceEvent e);
}
