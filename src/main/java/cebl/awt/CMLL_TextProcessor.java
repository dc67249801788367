/*
 * Wraps words into lines no wider than width_ and draws each line with the given Graphics, aligned
 * by orientation. init and setFont must come before processWord, because word measuring needs the
 * font metrics. Words collect in lineBuffer_ until one would overflow, newLine is called, or
 * finish flushes the last line. Most markup callbacks are ignored, and the list and link methods
 * return this, so nested content flows into the same line buffer.
 */
package cebl.awt;

import cebl.awt.text.TextProcessor;

import java.awt.Graphics;
import java.awt.GridBagConstraints;

class CMLL_TextProcessor implements TextProcessor {
  java.awt.Graphics output_;

  int width_;

  int height_;

  int yPos_ = 0;

  java.awt.Font font_;

  java.awt.FontMetrics fm_;

  java.util.Vector lineBuffer_ = new java.util.Vector();

  int ascent_;

  int descent_;

  /**
   * Includes one space width per buffered word, so a line of two 40-pixel words with 4-pixel
   * spaces counts as 88.
   */
  int currentLineLength_;

  // WEST = left aligned
  int orientation_ = GridBagConstraints.WEST;

  /**
   * Width of ' ' in the current font, used as the only gap between words.
   */
  int minimumSpaceWidth_;

  public CMLL_TextProcessor() {
  }

  @Override
  public void init(Graphics output, int width, int height) {
    output_ = output;
    width_ = width;
    height_ = height;
    yPos_ = 0;
    currentLineLength_ = 0;
    lineBuffer_.removeAllElements();
  }

  @Override
  public void setOrientation(int orientation) {
    orientation_ = orientation;
  }

  @Override
  public void setFont(java.awt.Font font, java.awt.FontMetrics fm) {
    font_ = font;
    fm_ = fm;
    ascent_ = fm_.getAscent();
    descent_ = fm_.getDescent();
    minimumSpaceWidth_ = fm_.charWidth(' ');
  }

  @Override
  public void processModeRequest(int newMode, boolean enable) {
  }

  void dumpCurrentLine() {
    // The baseline advances before drawing, so the first line's baseline sits at one full font
    // height.
    yPos_ += fm_.getHeight();
    int x;
    switch (orientation_) {
    case GridBagConstraints.EAST: { // right aligned
      // A 200-pixel width and a 150-pixel line give x=50.
      x = width_ - currentLineLength_;
      break;
    }
    case GridBagConstraints.WEST: { // left aligned
      x = 0;
      break;
    }
    // Any orientation other than EAST or WEST centres the line.
    default: {
      x = (width_ - currentLineLength_) / 2;
      break;
    }
    }
    java.util.Enumeration e = lineBuffer_.elements();
    String s;

    while (e.hasMoreElements()) {
      s = (String) e.nextElement();
      output_.drawString(s, x, yPos_);
      x += minimumSpaceWidth_ + fm_.stringWidth(s);
    }

    lineBuffer_.removeAllElements();
    currentLineLength_ = 0;
  }

  /**
   * Process word: This function forces lines to break if a word appears that
   * does not fit completely on the current line. This could result is extra
   * space at the end of lines in some cases, but generally will not cause a big
   * problem with clipping.
   */
  @Override
  public void processWord(String word) {
    int wordLength = fm_.stringWidth(word);

    // At width 100, with 80 used, a 30-pixel word overflows: the line is flushed and the word
    // starts the next one.
    if ((currentLineLength_ + wordLength) > width_) {
      if (currentLineLength_ != 0) {
        dumpCurrentLine();
        lineBuffer_.addElement(word);
        currentLineLength_ = minimumSpaceWidth_ + wordLength;
      }
      else {
        // An empty line takes the overlong word alone and flushes it at once, so that word can
        // extend past width_.
        lineBuffer_.addElement(word);
        currentLineLength_ = wordLength;
        dumpCurrentLine();
      }
    }
    else {
      lineBuffer_.addElement(word);
      currentLineLength_ += (minimumSpaceWidth_ + wordLength);
    }
  }

  @Override
  public void finish() {
    // Flushes even an empty buffer, which still moves yPos_ down one line.
    dumpCurrentLine();
  }

  @Override
  public void horizontalRule() {
  }

  @Override
  public void processSpace() {
  }

  @Override
  public void newLine() {
    // Flushes any pending words first; the second dump then leaves a blank line.
    if (currentLineLength_ != 0) {
      dumpCurrentLine();
    }

    // Make empty line
    dumpCurrentLine();
  }

  @Override
  public void startHeading(int level) {
  }

  @Override
  public void endHeading() {
  }

  @Override
  public TextProcessor startList(boolean ordered) {
    return this;
  }

  @Override
  public TextProcessor endList() {
    return this;
  }

  @Override
  public TextProcessor startListItem() {
    return this;
  }

  @Override
  public TextProcessor endListItem() {
    return this;
  }

  @Override
  public TextProcessor startLink(String url) {
    return this;
  }

  @Override
  public TextProcessor endLink() {
    return this;
  }

  @Override
  public void processImage(String imageLocation) {

  }

  @Override
  public void processTitle(String title) {
  }

  @Override
  public void processMeta(String metaName, String metaData) {
  }
}
