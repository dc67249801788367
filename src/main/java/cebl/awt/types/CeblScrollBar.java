package cebl.awt.types;

import java.awt.Adjustable;

/**
 * A scroll bar; it is the source of its adjustment events, so it is an Adjustable.
 */
public interface CeblScrollBar extends CeblComponent, Adjustable
{
}
