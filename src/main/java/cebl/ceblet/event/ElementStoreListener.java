/*
 * Listener that receives ElementStoreEvent notices of elements added, removed or changed.
 */
package cebl.ceblet.event;

import java.util.EventListener;

public interface ElementStoreListener extends EventListener
{
    public void elementStoreChanged(ElementStoreEvent ese);
}
