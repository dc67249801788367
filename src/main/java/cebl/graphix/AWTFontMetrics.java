/*
 * Wraps an AWT FontMetrics as CoolFontMetrics, widening its integer measures to doubles.
 */
package cebl.graphix;

import java.awt.FontMetrics;

class AWTFontMetrics implements CoolFontMetrics {
  FontMetrics fm_;

  public AWTFontMetrics(FontMetrics fm) {
    super();
    fm_ = fm;
  }

  public double stringWidth(String s) {
    return fm_.stringWidth(s);
  }

  /**
   * Every string gets the font's line height, whatever its content.
   */
  public double stringHeight(String s) {
    return fm_.getHeight();
  }

  public double getCharacterHeight() {
    return fm_.getHeight();
  }
}
