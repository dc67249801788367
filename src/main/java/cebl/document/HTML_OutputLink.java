package cebl.document;

import java.io.IOException;

class HTML_OutputLink extends HTMLTextOutputObject {

    /**
     * Url of link.
     */
    String url_;

    /**
     * Contents of the link.
     */
    HTMLContainer link_;

    /**
     * The link container holds the contents written inside the anchor. It may still be filled
     * after this object is created.
     */
    public HTML_OutputLink(String url, HTMLContainer link) {
        url_ = url;
        link_ = link;
    }

    /**
     * Output the link text.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        String[] options;

        options = new String[] { "HREF = \"" + escape(url_) + "\"" };
        hos.openTag(HTMLOutputStream.ANCHOR_TAG, options);
        // Written into the same stream, so the contents' tags nest on the same stack and closeTag
        // afterwards closes the anchor.
        link_.output(hos);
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
