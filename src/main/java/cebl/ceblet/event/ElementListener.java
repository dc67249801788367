/*
 * Callback for objects told through an ElementEvent that an element changed.
 */
package cebl.ceblet.event;

public interface ElementListener
{
    public void elementChanged(ElementEvent e);
}
