/*
 * Collects words as an ordered list of styled TextBlocks (plain, italic or bold) and hands them
 * back in the order they were added through a TextBlockEnumerator.
 */
package cebl.document;

import java.util.Vector;

public class Paragraph {
  Vector textBlocks_;
  int type_;

  public Paragraph() {
    super();
    textBlocks_ = new Vector();
  }

  public void add(String words) {
    textBlocks_.addElement(new TextBlock(words, TextBlock.PLAIN));
  }

  public void addItalics(String words) {
    textBlocks_.addElement(new TextBlock(words, TextBlock.ITALIC));
  }

  public void addBold(String words) {
    textBlocks_.addElement(new TextBlock(words, TextBlock.BOLD));
  }

  public TextBlockEnumerator getTextBlockEnumerator() {
    return new SimpleTextBlockEnumerator(textBlocks_.elements());
  }
}
