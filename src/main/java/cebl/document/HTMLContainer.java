package cebl.document;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores document content as output objects and writes them as HTML when output is called. Content
 * appears in call order. Tables, links and lists are placed at the point of the call and filled in
 * through the object returned.
 */
public class HTMLContainer extends AbstractTextOutputDContainer implements
        DContainer, TextOutputObject {

    /**
     * Object that outputs a horizontal line.
     */
    private final static HTMLTextOutputObject HORIZONTAL_RULE_OUTPUT = new HTML_OutputSingleTag(
            HTMLOutputStream.HORIZONTAL_RULE_TAG);

    /**
     * Object that outputs a line break.
     */
    private final static HTMLTextOutputObject NEW_LINE_OUTPUT = new HTML_OutputSingleTag(
            HTMLOutputStream.BREAK_TAG);

    /**
     * Layout of page.
     */
    int layout_;

    /**
     * Construct a HTMLContainer.
     */
    public HTMLContainer() {
        super();
    }

    /**
     * Set the page layout of a document.
     * 
     * @param layout layout of page (FLOW_LAYOUT_LEFT, FLOW_LAYOUT_RIGHT or
     *        FLOW_LAYOUT_CENTER)
     * @see DConstants
     */
    public void setLayout(int layout) {
        layout_ = layout;
    }

    /**
     * Place a paragraph into a document. Extra delimiting tags (&lt;p&gt; and
     * &lt;/p&gt;) are automatically placed around the paragraph.
     * 
     * @param paragraph paragraph to place in a document
     * @see Paragraph
     */
    public void outputParagraph(Paragraph paragraph) {
        add(new HTML_OutputParagraph(paragraph, true));
    }

    /**
     * Place some text into a document. Does not start a new paragraph.
     * 
     * @param text text to place in a document
     */
    public void outputText(String text) {
        add(new HTML_OutputText(text));
    }

    /**
     * Place an image into a document at a specified size. The image file must reside
     * on the server. Note that the image is placed at the left by default. To set the
     * alignment use a glue element. Note that the width and height will not be
     * proportionate!
     * 
     * @param imageFileName filename of the image on the server
     * @param width width of the image
     * @param height height of the image
     */
    public void outputImage(String imageFileName, int width, int height) {
        add(new HTML_OutputImage(imageFileName, width, height));
    }

    /**
     * Place an image into a document at a default size. The image file must reside on
     * the server. Note that the image is placed at the left by default. To set the
     * alignment use a <code>glue</code> element.
     * 
     * @param imageFileName filename of the image on the server
     */
    public void outputImage(String imageFileName) {
        add(new HTML_OutputImage(imageFileName));
    }

    /**
     * Return a DTable with specified border width and aligment.
     * 
     * @param borderWidth border width
     * @param alignment alignment of the table
     * @return DTable with specified border width and aligment
     */
    public DTable outputTable(int borderWidth, int alignment) {
        // The table is added before it is returned, so cells filled in later still appear at this
        // point in the document.
        HTML_OutputTable table = new HTML_OutputTable(borderWidth, alignment);
        add(table);
        return table;
    }

    /**
     * Return a DTable with specified style, border width and aligment.
     * 
     * @param style table style
     * @param borderWidth border width
     * @param alignment alignment of the table
     * @return DTable with specified border width and aligment
     */
    public DTable outputTable(int style, int borderWidth, int alignment) {
        // The style is set after construction. The two-argument overload leaves the table's
        // default style.
        HTML_OutputTable table = new HTML_OutputTable(borderWidth, alignment);
        table.setStyle(style);
        add(table);
        return table;
    }

    /**
     * Return a DTable with specified style, width, border width and alignment.
     * 
     * @param style table style
     * @param width width of the table
     * @param percentageWidth whether the width is a percentage
     * @param borderWidth border width
     * @param alignment alignment of the table
     * @return DTable with specified border width and aligment
     */
    public DTable outputTable(int style, int width, boolean percentageWidth, int borderWidth,
            int alignment) {
        HTML_OutputTable table = new HTML_OutputTable(width, percentageWidth, borderWidth, alignment);
        table.setStyle(style);
        add(table);
        return table;
    }

    /**
     * The link wraps a new, empty container. Whatever is added to the returned container is
     * written inside the anchor, at the position of this call.
     */
    public DContainer outputLink(String url) {
        HTMLContainer c = new HTMLContainer();
        HTML_OutputLink link = new HTML_OutputLink(url, c);
        add(link);
        return c;
    }

    /**
     * Generates a new list.
     * 
     * @param type the type of list to generate
     * @return a list that can be outputted to
     */
    public DList outputList(int type) {
        // The list is added to this container when it is created and is returned empty for
        // filling.
        return HTMLSimpleList.generateNewList(type, this);
    }

    /**
     * Generates a new list with a title bar.
     * 
     * @param title title of the list
     * @param type the type of list to generate
     * @return a list that can be outputted to
     */
    public DList outputList(String title, int type) {
        return HTMLSimpleList.generateNewList(title, type, this);
    }

    /**
     * Output a <code>href</code> link object. Surround the linked text with this
     * method.
     * 
     * @param url specifies a link to some existing URL
     * @param link the string text that is linked
     */
    public void outputLink(String url, String link) {
        add(new HTML_OutputLinkSimple(url, link));
    }

    /**
     * Return a DTable.
     * 
     * @return DTable with default settings
     */
    public DTable outputTable() {
        HTML_OutputTable table = new HTML_OutputTable();
        add(table);
        return table;
    }

    /**
     * Output a heading that is formatted and has size larger than normal text.
     * 
     * @param headingType the heading style to output
     * @param heading the text to output
     */
    public void heading(int headingType, String heading) {
        // Only HEADING_ONE to HEADING_THREE produce output. Any other value is dropped without
        // error.
        switch (headingType) {
        case HEADING_ONE:
            add(new HTML_OutputHeading(HTMLOutputStream.HEADING_1_TAG, heading));
            break;
        case HEADING_TWO:
            add(new HTML_OutputHeading(HTMLOutputStream.HEADING_2_TAG, heading));
            break;
        case HEADING_THREE:
            add(new HTML_OutputHeading(HTMLOutputStream.HEADING_3_TAG, heading));
            break;
        default:
        }
    }

    /**
     * Start a new section in the document.
     */
    public void newSubSection(String heading) {
        // Gives the same output as heading(HEADING_TWO, heading).
        add(new HTML_OutputHeading(HTMLOutputStream.HEADING_2_TAG, heading));
    }

    /**
     * Start a new sub section in the document.
     */
    public void newSubSubSection(String heading) {
        // Gives the same output as heading(HEADING_THREE, heading).
        add(new HTML_OutputHeading(HTMLOutputStream.HEADING_3_TAG, heading));
    }

    /**
     * Output a horizontal rule.
     */
    public void horizontalRule() {
        // One shared instance is added each time. It holds only its tag name, so a single instance
        // serves every rule.
        add(HORIZONTAL_RULE_OUTPUT);
    }

    /**
     * Move the output to the next line.
     */
    public void newLine() {
        add(NEW_LINE_OUTPUT);
    }

    /**
     * Output the contents of this container.
     * 
     * @param os OutputStream to output the text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void output(OutputStream os) throws IOException {
        // An existing HTMLOutputStream is reused so that nested containers share its tag stack and
        // their tags close in order. Any other stream gets a new wrapper.
        if (os instanceof HTMLOutputStream) {
            outputStoredObjects(os);
        } else {
            outputStoredObjects(new HTMLOutputStream(os));
        }
    }

}
