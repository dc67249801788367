/*
 * Reads and writes the text of components that implement TextPropertyAccessor.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.TextPropertyAccessor;

/** A manager which manages any CeblTextObject (TextArea,TextField)*/
class AnyTextManager extends SimpleItemManager
{
	public Object getValue( CeblComponent c) { return( ((TextPropertyAccessor )c).getText().trim()); }
	public void setValue( CeblComponent c, Object value) { ((TextPropertyAccessor) c).setText( value.toString()); }
	/**
	 * Orders values by their string forms, so null compares as "null".
	 */
	public int compare(  Object value1, Object value2)
	{ return( (""+value1).compareTo( ""+value2));}
}
