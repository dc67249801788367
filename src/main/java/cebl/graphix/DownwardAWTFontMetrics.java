/*
 * Measures text stacked vertically, one character per row.
 */
package cebl.graphix;

import java.awt.FontMetrics;

class DownwardAWTFontMetrics implements CoolFontMetrics{
	FontMetrics fm_;
	public DownwardAWTFontMetrics(FontMetrics fm){
		fm_ = fm;
	}
	
	public double stringWidth(String s){
		// Width is the widest single character, and height is line height times length, so "abc"
		// at height 15 gives 45; an empty string gives 0 for both.
		int max = 0;
		for(int i = 0; i < s.length(); i++){
			max = Math.max(fm_.charWidth(s.charAt(i)), max);
		}
		return max;
	}
	
	public double stringHeight(String s){
		return fm_.getHeight() * s.length();
	}
	
	public double getCharacterHeight(){
		return fm_.getHeight();
	}
}
