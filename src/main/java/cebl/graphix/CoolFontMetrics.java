/*
 * Measures text size, used to lay out labels and strings.
 */
package cebl.graphix;

public interface CoolFontMetrics {
	public double stringWidth(String s);
	
	public double stringHeight(String s);
	
	public double getCharacterHeight();
}
