package cebl.document;

import java.io.IOException;

/**
 * Writes one heading tag around escaped text. HTMLContainer chooses H1, H2 or H3 as the tag.
 */
class HTML_OutputHeading extends HTMLTextOutputObject {
    /**
     * Text to be output to the HTML stream.
     */
    String text_;

    /**
     * Heading tag type.
     */
    String headingTag_;

    /**
     * Construct a heading object with the given tag and text.
     * 
     * @param headingTag heading tag to use
     * @param text heading text
     */
    public HTML_OutputHeading(String headingTag, String text) {
        text_ = text;
        headingTag_ = headingTag;
    }

    /**
     * Output the heading.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        hos.openTag(headingTag_);
        // Escaped so that markup in the heading shows as text. A null heading prints NULL.
        hos.print(escape(text_));
        hos.closeTag();
    }

    /**
     * Replaces &, <, >, " and ' with entities, e.g. "a<b" becomes "a&lt;b". Null passes through.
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
