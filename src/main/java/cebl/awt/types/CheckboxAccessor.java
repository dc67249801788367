package cebl.awt.types;

/**
 * Something with an on/off state.
 */
public interface CheckboxAccessor
{
	public boolean getState();
	public void setState(boolean state);
}
