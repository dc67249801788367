/*
 * Adds a foreground color and layout invalidation to the shared text property.
 */
package cebl.awt.types;

import java.awt.Color;

/**
 * A text label.
 */
public interface CeblLabel extends CeblComponent, TextPropertyAccessor
{
	public void setForeground(Color c);
	public void invalidate();
}
