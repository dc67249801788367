package cebl.graphix;

/**
 * interface to translate one set of coordinates to another set
 */
public interface PointTranformer
{
	/**
	 * get the x coordinate indicated by the given x,y coordinates
	 * 
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 * @return x coordinate indicated by the given x,y coordinate
	 */
	public double obtainX(double x, double y);

	/**
	 * get the y coordinate indicated by the given x,y coordinates
	 * 
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 * @return y coordinate indicated by the given x,y coordinate
	 */
	public double obtainY(double x, double y);
}
