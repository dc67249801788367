package cebl.net.util;

/**
 * Iunfo: Very handy little class thing of goodness there. Allows particular matching of
 * values as desired.
 */
public interface ObjectSelector{
	/**
	 * Iunfo: This method will be called on each object to
	 * examine it in same way as desired. For typical matching return whether
	 * or not the object matches in some way.
	 * @param o: The object to examine.
	 */
	public boolean examine(Object o);	
}
