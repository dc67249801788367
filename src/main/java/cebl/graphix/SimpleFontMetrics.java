/*
 * Fixed font estimates: 6 units per character, so "hello" is 30 wide, and 10 high for any string.
 */
package cebl.graphix;

class SimpleFontMetrics implements CoolFontMetrics {

  public SimpleFontMetrics() {}

  public double stringWidth(String s) {
    return s.length()*6;
  }

  public double stringHeight(String s) {
    return 10.0;
  }

  public double getCharacterHeight() {
    return 10.0;
  }
}
