package cebl.awt;

/**
 * Implement this class for components that have constraints such as needing to 
 * have a certain width to derive their height.  
 */
public interface WidthConstrainedComponent {
	
	/**
	 * Return false if the class does not desire this to be constrained.
	 */
	public boolean isConstrained();

	public int getMinimumWidth();	
	
	public int getMinimumHeight(int width);

	public int getPreferredWidth();	
	
	public int getPreferredHeight(int width);
	
	/**
	 * This is the height WidthConstrainedLayout gives the component when laying it out at this
	 * width.
	 */
	public int getHeight(int width);
}
