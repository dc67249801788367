package cebl.awt.types;

/**
 * A window showing information.
 */
public interface InformationWindow
{
	public void reveal();
}
