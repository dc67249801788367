/*
 * Holds one run of words with a style (PLAIN, BOLD or ITALIC), given either directly as a string
 * or read from a text file.
 */
package cebl.document;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextBlock {
  public static final int
    PLAIN = 0,
    BOLD = 1,
    ITALIC = 2;

  private int     style_;
  private String  words_;

  public TextBlock(String words, int style) {
    super();
    words_ = words;
    style_ = style;
  }

  /**
   * Puts a single space after each line of the file, so the lines "a" and "b" give "a b ". The
   * finally block closes the reader even when reading fails.
   */
  public TextBlock(File words, int style) throws IOException {
    super();
    BufferedReader br = new BufferedReader(new FileReader(words));
    StringBuffer sb = new StringBuffer();
    try {
      String line;
      while ((line = br.readLine()) != null) {
        sb.append(line);
        sb.append(' ');
      }
    } finally {
      br.close();
    }
    words_ = sb.toString();
    style_ = style;
  }

  public String getWords() {
    return words_;
  }

  public int getStyle() {
    return style_;
  }
}
