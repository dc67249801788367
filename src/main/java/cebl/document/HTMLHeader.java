package cebl.document;

import java.io.IOException;

public class HTMLHeader {

    /**
     * Document title.
     */
    String title_;

    /**
     * Construct a HTMLHeader with the given title.
     * 
     * @param title title of HTML document
     */
    public HTMLHeader(String title) {
        title_ = title;
    }

    /**
     * Output the header of the document.
     * 
     * @param hos HTML output stream to print the text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHead(HTMLOutputStream hos) throws IOException {
        // A null title still yields an empty TITLE element. The two closeTag calls close TITLE
        // first, then HEAD.
        hos.openTag("HEAD");
        hos.openTag("TITLE");
        if (title_ != null) {
            hos.print(escape(title_));
        }
        hos.closeTag();
        hos.closeTag();
    }

    /**
     * Replaces the five HTML-special characters with entities, e.g. "A&B" becomes "A&amp;B". Null
     * stays null.
     */
    private static String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
