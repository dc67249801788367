/*
 * Renders one content provider as a complete HTML page on an output stream. Each output call
 * builds a fresh content manager from the stored managers and link creators and lets the provider
 * fill it. It then writes the html, head and body skeleton around the escaped title and the
 * rendered content.
 */
package cebl.webresult.html;

import cebl.webresult.ContentProvider;
import cebl.webresult.ContentProviderManager;
import cebl.webresult.LinkCreator;
import cebl.webresult.MimeDataManager;
import cebl.webresult.PageManager;

import java.io.OutputStream;
import java.io.PrintWriter;

public class SimpleHTMLPageManager implements PageManager {
  private final MimeDataManager mimeManager_;
  private final ContentProviderManager contentManager_;
  private final LinkCreator mimeLinkCreator_;
  private final LinkCreator contentLinkCreator_;
  public SimpleHTMLPageManager(MimeDataManager mimeManager, LinkCreator mimeLinkCreator, ContentProviderManager contentManager, LinkCreator contentLinkCreator) {
    mimeManager_ = mimeManager;
    contentManager_ = contentManager;
    mimeLinkCreator_ = mimeLinkCreator;
    contentLinkCreator_ = contentLinkCreator;
  }
  
  public String getMimeContentType() {
    return "text/html";
  }
  
  public void output(OutputStream os, ContentProvider cp) {
    final HTMLContentManager cm = new HTMLContentManager(
        mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_
    );
    // The provider must fill the manager before anything is written, since the title is printed
    // ahead of the body.
    cp.instruct(cm);
    PrintWriter pw = new PrintWriter(os);
    pw.println("<html>");
      pw.println("<head>");
      pw.println("<title>");
      // A null title passes through escapeHtml unchanged and is printed as "null".
      pw.println(escapeHtml(cm.getTitle()));
      pw.println("</title>");
      pw.println("</head>");
      pw.println("<body>");
      cm.output(pw);
      pw.println("</body>");
    pw.println("</html>");
    // The writer is flushed but not closed, so the stream stays open for the caller.
    pw.flush();
  }

  /**
   * Escapes the same five characters as the text manager does, for the title text.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    final StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      final char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  
}
