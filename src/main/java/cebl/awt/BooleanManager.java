/*
 * Stores and compares checkbox states as Boolean values.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CheckboxAccessor;

/** Simple manager which manages CeblComponent objects which also implement CheckboxAccessor*/
class BooleanManager extends SimpleItemManager
{
	public Object getValue( CeblComponent c) { return( new Boolean(( (CheckboxAccessor) c).getState())); }
	public void setValue( CeblComponent c, Object value) { ((CheckboxAccessor) c).setState(( (Boolean)value).booleanValue());}
	public int compare(  Object value1, Object value2)
	{ 
		// True sorts before false: (true,false) gives -1, (false,true) gives 1, equal values give
		// 0.
		if ( ((Boolean)value1).booleanValue()) if ( ((Boolean)value2).booleanValue()) return( 0); else return( -1);
		else if ( ((Boolean)value2).booleanValue()) return( 1); else return( 0);
	
	}	
}
