package cebl.document;

import java.io.IOException;

/**
 * Holds only its tag name, so one instance can be shared and added many times.
 */
class HTML_OutputSingleTag extends HTMLTextOutputObject {
    /**
     * Tag to output.
     */
    String tag_;

    /**
     * Construct a single tag object.
     */
    public HTML_OutputSingleTag(String tag) {
        tag_ = tag;
    }

    /**
     * Output a single tag.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        // Nothing is pushed, so no end tag is ever written.
        hos.singleTag(tag_);
    }
}
