/*
 * Notification of a graph change, carrying the changed object as its source.
 */
package cebl.graphix.event;

import java.util.EventObject;

public class GraphEvent
      extends EventObject
{
      public GraphEvent(Object source)
      {
            super(source);
      }
}
