/*
 * Receives the pieces of a paragraph: plain, important and note text, links to a content provider
 * or a URL, inline data objects, and numbers.
 */
package cebl.webresult;

import java.net.URL;

public interface TextManager
{
    public void addText(String text);
    public void addImportant(String text);
    public void addNoteText(String text);
    public void addLink(String text, ContentProvider contentProvider);
    public void addLink(String text, URL url);
    public void addInlineObject(String objectName, MimeData mimeData);
    public void addInteger(int value);
    public void addDouble(double value);
}
