package cebl.document;

import java.io.IOException;

class HTML_OutputParagraph extends HTMLTextOutputObject {
    /**
     * Paragraph to output to the HTML stream.
     */
    Paragraph paragraph_;

    /**
     * Set whether a paragraph tag is included.
     */
    boolean includePTag_;

    /**
     * Construct an object to output the paragraph to an HTML stream.
     * 
     * @param paragraph paragraph to be output
     * @param includePTag whether a paragraph tag is included
     */
    public HTML_OutputParagraph(Paragraph paragraph, boolean includePTag) {
        paragraph_ = paragraph;
        includePTag_ = includePTag;
    }

    /**
     * Output the HTML representation of the paragraph.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        // The marker lets closeAllTagsToMarker close this paragraph's own tags without closing
        // tags opened by enclosing objects, such as BODY.
        hos.placeTagMarker();

        if (includePTag_) {
            hos.openTag(HTMLOutputStream.PARAGRAPH_TAG);
        }

        TextBlockEnumerator e = paragraph_.getTextBlockEnumerator();

        while (e.hasMoreTextBlocks()) {
            TextBlock tb = e.nextTextBlock();

            // Only PLAIN, BOLD and ITALIC blocks are written. Blocks with any other style are
            // skipped and their words are not written.
            switch (tb.getStyle()) {
            case TextBlock.PLAIN: // regular text
                hos.print(escape(tb.getWords()));
                break;
            case TextBlock.BOLD: // bold text
                hos.openTag(HTMLOutputStream.BOLD_TAG);
                hos.print(escape(tb.getWords()));
                hos.closeTag();
                break;
            case TextBlock.ITALIC: // italic text
                hos.openTag(HTMLOutputStream.ITALICS_TAG);
                hos.print(escape(tb.getWords()));
                hos.closeTag();
                break;
            default:
            }
        }

        // Closes P if it was opened and removes the marker, leaving the stack as it was before
        // this paragraph.
        hos.closeAllTagsToMarker();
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
