package cebl.document;

import java.io.IOException;

class HTML_OutputListItemLink extends HTMLTextOutputObject {
    /**
     * Link text.
     */
    String linkText_;

    /**
     * Url of link.
     */
    String url_;

    public HTML_OutputListItemLink(String url, String linkText) {
        linkText_ = linkText;
        url_ = url;
    }

    /**
     * Output a list item that contains only a link.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        String[] options;
        // LI is opened before A, so the two closeTag calls close A first, then LI.
        hos.openTag(HTMLOutputStream.LIST_ITEM_TAG);
        // The URL and link text are escaped so quotes and markup in them cannot end the attribute
        // or add tags.
        options = new String[] { "HREF = \"" + escape(url_) + "\"" };
        hos.openTag(HTMLOutputStream.ANCHOR_TAG, options);
        hos.print(escape(linkText_));
        hos.closeTag();
        hos.closeTag();
    }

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
