/*
 * Collects a page body as an ordered chain of HTML fragments and renders it on demand. Each add
 * method wraps its argument in one element and appends it to a singly linked list held by head_
 * and end_. output walks that list from head_ and lets each element print itself, so fragments
 * appear in the order they were added. Links to content providers and inline MIME data are
 * registered with their managers when they are added, not when they are rendered, so their ids and
 * addresses are fixed at that point. The title is only stored here for a caller to read.
 */
package cebl.webresult.html;

import cebl.webresult.ContentProvider;
import cebl.webresult.ContentProviderManager;
import cebl.webresult.LinkCreator;
import cebl.webresult.MimeData;
import cebl.webresult.MimeDataManager;
import cebl.webresult.TextManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

public class HTMLTextManager implements TextManager {
  /**
   * Replaces the five HTML-special characters with entities so text stays literal in content and
   * in double-quoted attributes, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null comes
   * back as null.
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

  /**
   * A node of the fragment chain; append links a successor and returns it, which lets the owner
   * advance its tail pointer in one step.
   */
  private static interface Element {
    public Element getNext();
    public Element append(Element next);
    public void output(PrintWriter pw);
  }
  
  private static abstract class AbstractElement implements Element {
    private Element next_;
    public AbstractElement() {
      next_ = null;
    }
    public Element getNext() {
      return next_;
    }
    public Element append(Element next) {
      return next_ = next;
    }
    public abstract void output(PrintWriter pw);
  }
  
  private static abstract class AbstractTextElement extends AbstractElement {
    private final String text_;
    public AbstractTextElement(String text) {
      super();
      text_ = text;
    }
    protected final String getText() {
      return text_;
    }
  }
  
  private static class TextElement extends AbstractTextElement {  
    public TextElement(String text) {
      super(text);
    }
    /**
     * Plain text gets a space on both sides so that adjacent fragments do not run together. Null
     * text prints as "null", because escapeHtml passes null through and PrintWriter prints it that
     * way.
     */
    public void output(PrintWriter pw) {
      pw.print(' ');
      pw.print(escapeHtml(getText()));
      pw.print(' ');
    }
  }
  
  private static class ImportantElement extends AbstractTextElement {
    public ImportantElement(String text) {
      super(text);
    }
    /**
     * Unlike plain text, this fragment and the link and note fragments get only a leading space.
     */
    public void output(PrintWriter pw) { 
      pw.print(" <b>");
      pw.print(escapeHtml(getText()));
      pw.print("</b>");
    }
  }
  
  private static class URLLinkElement extends AbstractTextElement {
    private final URL url_;
    public URLLinkElement(String text, URL url) {
      super(text);
      url_ = url;
    }
    public void output(PrintWriter pw) {
      pw.print(" <a href=\"");
      // The URL sits inside a double-quoted attribute, so it is escaped too; an & in a query
      // string becomes &amp;.
      pw.print(escapeHtml(url_.toExternalForm()));
      pw.print("\">");
      pw.print(escapeHtml(getText()));
      pw.print("</a>");
    }
  }
  
  private static class InlineElement extends AbstractElement {
    private final String inlineText_;
    public InlineElement(String alternativeText, MimeData data, MimeDataManager mimeManager, LinkCreator mimeLinkCreator) {
      // The data is registered here in the constructor, so each addInlineObject call adds it to
      // the MIME manager once, whether the page is later rendered many times or never.
      final String linkAddress = mimeLinkCreator.createLinkAddress(mimeManager.addData(data));
      final String inlineText = data.getInlineText();
      // Inline text supplied by the data is used verbatim. Otherwise an img tag is built for
      // images and an object tag for anything else, with the escaped alternative text as the alt
      // attribute or the fallback content; null alternative text becomes empty.
      if (inlineText != null) {
        inlineText_ = " " + inlineText + " ";
      } else {
        final String alt = alternativeText == null ? "" : escapeHtml(alternativeText);
        if (MimeData.Utils.isImage(data)) {
          inlineText_ = "<img src=\"" + escapeHtml(linkAddress) + "\" alt=\"" + alt + "\"/>";
        } else {
          inlineText_ = "<object data=\"" + escapeHtml(linkAddress) + "\">" + alt + "</object>";
        }
      }
    }
    public void output(PrintWriter pw) {
      // The stored fragment gets one more space on each side, so supplied inline text ends up with
      // two spaces around it.
      pw.print(" " + inlineText_ + ' ');
    }
  }
  
  private static class RelativeLinkElement extends AbstractTextElement {
    private final String relativeLocation_;
    public RelativeLinkElement(String text, String relativeLocation) {
      super(text);
      relativeLocation_ = relativeLocation;
    }
    public void output(PrintWriter pw) {
      pw.print(" <a href=\"");
      pw.print(escapeHtml(relativeLocation_));
      pw.print("\">");
      pw.print(escapeHtml(getText()));
      pw.print("</a>");
    }
  }
  
  private static class NoteElement extends AbstractTextElement {
    public NoteElement(String text) {
      super(text);
    }
    public void output(PrintWriter pw) { 
      pw.print(" <i>");
      pw.print(escapeHtml(getText()));
      pw.print("</i>");
    }
  }

  /**
   * head_ is the first element and end_ the last; both stay null until the first add.
   */
  private Element head_ = null, end_ = null;
  private final ContentProviderManager contentManager_;
  private final LinkCreator contentLinkCreator_;
  private final MimeDataManager mimeManager_;
  private final LinkCreator mimeLinkCreator_;
  private final HTMLTagManager tagManager_;
  private String title_;
  
  public HTMLTextManager(MimeDataManager mimeManager, LinkCreator mimeLinkCreator, ContentProviderManager contentManager, LinkCreator contentLinkCreator, HTMLTagManager tagManager) {
    contentManager_ = contentManager;
    mimeManager_ = mimeManager;
    contentLinkCreator_ = contentLinkCreator;
    mimeLinkCreator_ = mimeLinkCreator;
    tagManager_ = tagManager;
  }
  
  public void output(PrintWriter pw) {
    for (Element e = head_; e != null; e = e.getNext()) {
      e.output(pw);
    }
  }
  
  public String toString() {
    final StringWriter sw = new StringWriter();
    // Renders the same chain into memory; flush pushes any pending output into the StringWriter
    // before it is read.
    final PrintWriter pw = new PrintWriter(sw);
    output(pw);
    pw.flush();
    return sw.toString();
  }

  private final void addElement(Element e) {
    // On an empty list the element becomes both head and tail. Otherwise it is linked after the
    // current tail, and because append returns its argument, end_ moves onto it.
    if (head_ == null) {
      end_ = e;
      head_ = e;
    } else {
      end_ = end_.append(e);
    }
  }

  public void setTitle(String title) {
    title_ = title;
  }
  
  public String getTitle() {
    return title_;
  }

  public void addText(String text) {
    addElement(new TextElement(text));
  }

  public void addImportant(String text) {
    addElement(new ImportantElement(text));
  }

  public void addNoteText(String text) {
    addElement(new NoteElement(text));
  }

  public void addLink(String linkText, ContentProvider page) {
    // The page is registered first so that its id can be turned into an address by the content
    // link creator; that address becomes the href of the link.
    final int id = contentManager_.addProvider(page);
    addElement(new RelativeLinkElement(linkText, contentLinkCreator_.createLinkAddress(id)));
  }

  public void addLink(String linkText, URL link) {
    addElement(new URLLinkElement(linkText, link));
  }

  public void addInlineObject(String alternative, MimeData data) {
    addElement(new InlineElement(alternative, data, mimeManager_, mimeLinkCreator_));
  }

  
  public void addInteger(int value) {
    // Numbers render as plain text elements, so 42 prints as " 42 " with a space on each side.
    addElement(new TextElement(String.valueOf(value) + ""));
  }
  
  public void addDouble(double value) {
    // String.valueOf gives Java's double notation: 1.5 stays "1.5", and 1e10 becomes "1.0E10".
    addElement(new TextElement(String.valueOf(value)+""));
  }
}
