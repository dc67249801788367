package cebl.awt.types;

/**
 * A choice among indexed items.
 */
public interface IndexedAccessor extends CeblComponent
{
	public int getSelectedIndex();
}
