/*
 * Callback for objects that must react when a graph changes.
 */
package cebl.graphix.event;

public interface GraphListener
{
      public void graphChanged(GraphEvent event);
}
