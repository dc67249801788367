package cebl.net.util;

/**
 * Performs an operation on an arbitary object.  
 */
public interface ObjectOperator{

	/**
	 * Given some object data, performs a selected transformation on that data.
	 * @param o The object to modify in some way.
	 */
	public void operateOn(Object o);
}
