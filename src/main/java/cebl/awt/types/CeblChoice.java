package cebl.awt.types;

/**
 * A drop down choice.
 */
public interface CeblChoice extends ListAccessor
{
	public void replaceElement(Object o, int index);
}
