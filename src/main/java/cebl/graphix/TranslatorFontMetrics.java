/*
 * Rescales another CoolFontMetrics from one size to another by the ratio new over old. With old
 * width 600 and new width 300, a measured width of 30 becomes 15; heights scale the same way by
 * their own ratio.
 */
package cebl.graphix;

class TranslatorFontMetrics implements CoolFontMetrics {

  CoolFontMetrics toTranslate_;
  double widthRatio_;
  double heightRatio_;

  public TranslatorFontMetrics(CoolFontMetrics toTranslate, double oldWidth, double oldHeight, double newWidth, double newHeight) {
    toTranslate_ = toTranslate;
    widthRatio_ = newWidth / oldWidth;
    heightRatio_ = newHeight / oldHeight;
  }

  public double stringWidth(String s) {
    return toTranslate_.stringWidth(s)*widthRatio_;
  }

  public double getCharacterHeight() {
    return toTranslate_.getCharacterHeight()*heightRatio_;
  }

  public double stringHeight(String s) {
    return toTranslate_.stringHeight(s)*heightRatio_;
  }

}
