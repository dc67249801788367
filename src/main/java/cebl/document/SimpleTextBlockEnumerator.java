/*
 * Adapts a java.util.Enumeration to TextBlockEnumerator, casting each element to TextBlock as it
 * is taken.
 */
package cebl.document;

import java.util.Enumeration;

public class SimpleTextBlockEnumerator implements TextBlockEnumerator {
  Enumeration e_;

  public SimpleTextBlockEnumerator(Enumeration e) {
    super();
    e_ = e;
  }

  public boolean hasMoreTextBlocks() {
    return e_.hasMoreElements();
  }

  public TextBlock nextTextBlock() {
    return (TextBlock)e_.nextElement();
  }
}
