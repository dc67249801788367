/*
 * Finds the largest width or height among strings with the given metrics.
 */
package cebl.graphix;

public class CoolGraphicsUtils {
	public static final double getMaxWidth(String[] strings, CoolFontMetrics fm) {
		// Starting at 0 means an empty array yields 0 and no result falls below zero.
		double max = 0;
		for(int i = 0; i < strings.length; i++)
			max = Math.max(max, fm.stringWidth(strings[i]));
			
		return max;
	}
	
	public static final double getMaxHeight(String[] strings, CoolFontMetrics fm) {
		double max = 0;
		for(int i = 0; i < strings.length; i++)
			max = Math.max(max, fm.stringHeight(strings[i]));
			
		return max;
	}
}
