package cebl.awt.types;

/**
 * A container laid out as a pack of cards, one shown at a time.
 */
public interface CardAccessor
{
	public void show(Object key);
	public void showFirst();
	public void showLast();
	public void showNext();
	public void showPrevious();
}
