package cebl.document;

import java.io.IOException;

class HTML_OutputListItemSimple extends HTMLTextOutputObject {
    /**
     * Text of item.
     */
    String text_;

    public HTML_OutputListItemSimple(String text) {
        text_ = text;
    }

    /**
     * Output a list item that contains only text.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        hos.openTag(HTMLOutputStream.LIST_ITEM_TAG);
        // The text is escaped so it appears literally inside the LI. A null text prints NULL,
        // because escape passes null through.
        hos.print(escape(text_));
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
