package cebl.document;

import java.io.IOException;

class HTML_OutputLinkSimple extends HTMLTextOutputObject {

    /**
     * Url of link.
     */
    String url_;

    /**
     * Link text.
     */
    String linkText_;

    public HTML_OutputLinkSimple(String url, String linkText) {
        url_ = url;
        linkText_ = linkText;
    }

    /**
     * Output the link text.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        String[] options;

        // The URL is escaped because it sits inside a double-quoted HREF value, e.g. a"b becomes
        // a&quot;b.
        options = new String[] { "HREF = \"" + escape(url_) + "\"" };
        hos.openTag(HTMLOutputStream.ANCHOR_TAG, options);
        // Escaped so the link text appears literally. A null text prints NULL.
        hos.print(escape(linkText_));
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
