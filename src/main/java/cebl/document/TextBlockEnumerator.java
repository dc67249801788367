/*
 * Walks a sequence of TextBlocks one at a time, in order.
 */
package cebl.document;

public interface TextBlockEnumerator {

  public boolean hasMoreTextBlocks();

  public TextBlock nextTextBlock();
}
