package cebl.document;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

/**
 * A DataOutputStream that writes HTML tags and keeps a stack of open tags. The tags can be closed
 * in reverse order, either all at once or down to a marker.
 */
public class HTMLOutputStream extends DataOutputStream {

    /**
     * Object to mark a specific place in a stack.
     */
    final static Object TAG_MARKER = new Object();

    /**
     * Open tags are stored for closing afterwards.
     */
    Stack tags_;

    /**
     * Designates whether extra indentation is requested for nice HTML output.
     */
    boolean niceIndent_;

    /**
     * Designates whether a return character is requested after each tag.
     */
    boolean returnAfterTag_;

    /**
     * String representation of paragraph tag.
     */
    public final static String PARAGRAPH_TAG = "P";

    /**
     * String representation of horizontal rule tag.
     */
    public final static String HORIZONTAL_RULE_TAG = "HR";

    /**
     * String representation of break tag.
     */
    public final static String BREAK_TAG = "BR";

    /**
     * String representation of bold tag.
     */
    public final static String BOLD_TAG = "B";

    /**
     * String representation of linked tag.
     */
    public final static String ANCHOR_TAG = "A";

    /**
     * String representation of italics tag.
     */
    public final static String ITALICS_TAG = "I";

    /**
     * String representation of center tag.
     */
    public final static String CENTER_TAG = "CENTER";

    /**
     * String representation of image tag.
     */
    public final static String IMAGE_TAG = "IMG";

    /**
     * String representation of a heading size one.
     */
    public final static String HEADING_1_TAG = "H1";

    /**
     * String representation of a heading size two.
     */
    public final static String HEADING_2_TAG = "H2";

    /**
     * String representation of a heading size three.
     */
    public final static String HEADING_3_TAG = "H3";

    /**
     * String representation of table tag.
     */
    public final static String TABLE_TAG = "TABLE";

    /**
     * String representation of table data.
     */
    public final static String TABLE_DATA_TAG = "TD";

    /**
     * String representation of a table header.
     */
    public final static String TABLE_HEADER_TAG = "TH";

    /**
     * String representation of a table row.
     */
    public final static String TABLE_ROW_TAG = "TR";

    /**
     * String representation of ordered lists.
     */
    public final static String ORDERED_LIST_TAG = "OL";

    /**
     * String representation of unordered lists.
     */
    public final static String UNORDERD_LIST_TAG = "UL";

    /**
     * String representation of list items.
     */
    public final static String LIST_ITEM_TAG = "LI";

    /**
     * String representation of left alignment.
     */
    public final static String LEFT_ALIGNMENT = "LEFT";

    /**
     * String representation of a right alignment.
     */
    public final static String RIGHT_ALIGNMENT = "RIGHT";

    /**
     * String representation of a center alignment.
     */
    public final static String CENTER_ALIGNMENT = "CENTER";

    /**
     * String represent of the tags that encompass the entire document.
     */
    protected final static String HTML_TAG = "HTML";

    /**
     * String representation of the body tag.
     */
    protected final static String BODY_TAG = "BODY";

    /**
     * String representation of the head tag.
     */
    protected final static String HEAD_TAG = "HEAD";

    /**
     * String representation of the title tag.
     */
    protected final static String TITLE_TAG = "TITLE";

    /**
     * Construct an HTML output stream.
     * 
     * @param os OutputStream to write formatted text to
     */
    public HTMLOutputStream(OutputStream os) {
        // Defaults are no extra indentation and a return after each tag.
        this(os, false, true);
    }

    /**
     * Construct an HTML stream with options.
     * 
     * @param os OutputStream to write formatted text to
     * @param niceIndent pretty print option
     * @param returnAfterTag return-after-tag option
     */
    public HTMLOutputStream(OutputStream os, boolean niceIndent, boolean returnAfterTag) {
        super(os);
        tags_ = new Stack();
        niceIndent_ = niceIndent;
        returnAfterTag_ = returnAfterTag;
    }

    /**
     * Outputs a header to HTML text including a title. Standard tags are put out such
     * as <html>, <body> and the enclosing <head> and </head> pair.
     * 
     * @param title title of HTML document
     */
    public final void setupHeader(String title) throws IOException {
        setupHeader(new HTMLHeader(title));
    }

    /**
     * Outputs a header to HTML text including a title. Standard tags are put out such
     * as <html>, <body> and the enclosing <head> and </head> pair.
     * 
     * @param header HTML document header
     */
    public final void setupHeader(HTMLHeader header) throws IOException {
        // HEAD is opened and closed inside outputHead, while HTML and BODY stay open on the stack.
        // closeAllTags later closes BODY, then HTML.
        openTag(HTML_TAG);
        header.outputHead(this);
        openTag(BODY_TAG);
    }

    /**
     * Output formatted text to stream.
     * 
     * @param s ASCII text to output
     * @throws IOException whenever an error occurs during outputting
     */
    public void print(String s) throws IOException {
        writeASCII(s);
    }

    /**
     * Place a tag marker on the stack so that tags can be closed down to this marker
     * instead of the whole tag stack being closed.
     */
    public final void placeTagMarker() {
        tags_.push(TAG_MARKER);
    }

    /**
     * Write a string to the output stream.
     * 
     * @param s string to be written
     * @throws IOException whenever an error occurs during outputting
     */
    public final void writeASCII(String s) throws IOException {
        // A null string prints the text NULL and dumps the current stack trace instead of
        // throwing.
        if (s == null) {
            s = "NULL";
            Thread.dumpStack();
        }
        char[] cs = s.toCharArray();

        for (int i = 0; i < cs.length; ++i) {
            // DataOutputStream.write(int) writes only the low eight bits of each char, so the text
            // is expected to be ASCII.
            write(cs[i]);
        }
    }

    /**
     * Output a single tag with no associated attributes.
     * 
     * @param tag tag to be output
     * @throws IOException whenever an error occurs during outputting
     */
    public void singleTag(String tag) throws IOException {
        // Nothing is pushed, so a single tag needs no closeTag.
        writeASCII("<" + tag + ">");
    }

    /**
     * Output a tag with associated attributes, but has no ending tag.
     * 
     * @param tag tag to be output
     * @param options associated attributes for the tag
     * @throws IOException whenever an error occurs during outputting
     */
    public void selfContainedTag(String tag, String[] options) throws IOException {
        // Each option is trimmed and preceded by one space, e.g. IMG with {"src=\"a.png\""} gives
        // <IMG src="a.png" />. Options must be non-null.
        writeASCII("<" + tag);
        for (int i = 0; i < options.length; ++i) {
            writeASCII(" " + options[i].trim());
        }
        writeASCII(" />");
    }

    /**
     * Output a tag with no additional attributes, but has no ending tag.
     * 
     * @param tag tag to be output
     * @throws IOException whenever an error occurs during outputting
     */
    public void selfContainedTag(String tag) throws IOException {
        writeASCII("<" + tag + " />");
    }

    /**
     * Opens the specified tag, while outputting the associated options. Call the close
     * tag when all relavent output is complete.
     * 
     * @param tag tag to be output
     * @param options associated attributes for the tag
     * @throws IOException whenever an error occurs during outputting
     * @see #closeTag
     */
    public void openTag(String tag, String[] options) throws IOException {
        // The tag is pushed before anything is written, so closeTag later writes the matching end
        // tag.
        tags_.push(tag);
        writeASCII("<" + tag);
        for (int i = 0; i < options.length; ++i) {
            writeASCII(" " + options[i].trim());
        }
        writeASCII(">");
    }

    /**
     * Opens the specified tag. Call the close tag when all relavent output is complete.
     * 
     * @param tag tag to be output
     * @throws IOException whenever an error occurs during outputting
     * @see #closeTag
     */
    public void openTag(String tag) throws IOException {
        tags_.push(tag);
        writeASCII("<" + tag + ">");
    }

    /**
     * Close the last opened tag, skipping over any tag markers.
     * 
     * @throws IOException whenever an error occurs during outputting
     */
    public void closeTag() throws IOException {

        // Skip over tag markers on the stack.
        Object tagObject = tags_.pop();

        // Markers are popped until a tag turns up or the stack runs empty. Calling this on an
        // empty stack throws EmptyStackException.
        while ((tagObject == TAG_MARKER) && !(tags_.empty())) {
            tagObject = tags_.pop();
        }

        // If only markers were left, they are all removed and nothing is written.
        if (tagObject != TAG_MARKER) {
            String tag = tagObject.toString();
            writeASCII("</" + tag + ">");
        }
    }

    /**
     * Closes all tags that have been opened using an openTag command.
     * 
     * @throws IOException whenever an error occurs during outputting
     */
    public void closeAllTags() throws IOException {
        // Markers are discarded along the way. Every open tag is closed, innermost first.
        while (!tags_.empty()) {
            closeTag();
        }
    }

    /**
     * Close all tags to the last position of a tag marker. Tag markers are placed on
     * the tag stack to allow easy closing of tags up to some particular point.
     * 
     * @throws IOException whenever an error occurs during outputting
     * @see HTMLOutputStream#placeTagMarker
     */
    public void closeAllTagsToMarker() throws IOException {
        // Closes the tags above the nearest marker, then removes that marker, so outer tags stay
        // open. With no marker on the stack, every tag is closed.
        while (!tags_.empty() && tags_.peek() != TAG_MARKER) {
            closeTag();
        }

        if (!tags_.empty()) {
            tags_.pop();
        }
    }

    /**
     * Output a tag with a complete body to the stream.
     * 
     * <pre>
     * String test = &quot;this is a small table&quot;;
     * out_.tag(&quot;table&quot;, test);
     * </pre>
     * 
     * Produces the following HTML output.
     * 
     * <pre>
     * &lt;table&gt;this is a small table&lt;/table&gt;
     * </pre>
     * 
     * @param tag tag to be output
     * @param body the complete body of the tag
     * @throws IOException whenever an error occurs during outputting
     */
    public void tag(String tag, String body) throws IOException {
        // The body is written as given, without escaping, and nothing is pushed on the tag stack.
        writeASCII("<" + tag + ">" + body + "</" + tag + ">");
    }

    /**
     * Close output stream.
     * 
     * @throws IOException whenever an error occurs closing the stream
     */
    public void close() throws IOException {
        super.close();
    }

    /**
     * Convert enumerated alignment values to HTML string representation.
     * 
     * @param alignment enumerated alignment
     * @return HTML string of alignment type
     */
    final static public String convertAlignment(int alignment) {
        // Any value other than ALIGNMENT_LEFT or ALIGNMENT_RIGHT, including unknown ones, becomes
        // CENTER.
        switch (alignment) {
        case DContainer.ALIGNMENT_LEFT:
            return LEFT_ALIGNMENT;
        case DContainer.ALIGNMENT_RIGHT:
            return RIGHT_ALIGNMENT;
        default:
            return CENTER_ALIGNMENT;
        }
    }
}
