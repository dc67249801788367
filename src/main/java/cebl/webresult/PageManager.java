/*
 * Writes a whole page for a content provider and reports the MIME type of what it writes.
 */
package cebl.webresult;

import java.io.OutputStream;

public interface PageManager
{
    public String getMimeContentType();
    public void output(OutputStream os, ContentProvider contentProvider);
}
