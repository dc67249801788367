/*
 * Writes its stored text unchanged to an HTMLOutputStream when asked for its HTML.
 */
package cebl.document;

import java.io.IOException;

class HTML_OutputText extends HTMLTextOutputObject {
  String text_;

  public HTML_OutputText(String text) {
    super();
    text_ = text;
  }

  public void outputHTML(HTMLOutputStream hos) throws IOException {
    hos.print(text_);
  }
}
