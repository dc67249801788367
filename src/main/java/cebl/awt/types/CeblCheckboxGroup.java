package cebl.awt.types;

/**
 * A group of exclusive check boxes.
 */
public interface CeblCheckboxGroup extends IndexedAccessor, ItemEventGenerator
{
	public void select(int index);
	public void setCheckboxEnabled(int index, boolean enabled);
}
