package cebl.document;

/**
 * This interface is used to add content to a document.
 */
public interface DContainer extends DConstants, DComponent {

    /**
     * Set the page layout. Expects one of the FLOW_LAYOUT_ constants.
     */
    public void setLayout(int layout);

    /**
     * Place a paragraph into a document.
     *
     * @param paragraph paragraph to place in a document
     */
    public void outputParagraph(Paragraph paragraph);

    /**
     * Place some text into a document. Does not start a new paragraph.
     *
     * @param text text to place in a document
     */
    public void outputText(String text);

    /**
     * Place an image into a document at a specified size. The image file must reside on
     * the server. Note that the image is placed at the left by default. To set the
     * alignment use a glue element. Note that the width and height will not be
     * proportionate!
     *
     * @param imageFileName filename of the image on the server
     * @param width width of the image
     * @param height height of the image
     */
    public void outputImage(String imageFileName, int width, int height);

    /**
     * Place an image into a document at a default size. The image file must reside on the
     * server. Note that the image is placed at the left by default. To set the alignment
     * use a <code>glue</code> element.
     *
     * @param imageFileName filename of the image on the server
     */
    public void outputImage(String imageFileName);

    /**
     * Return a DTable with specified border width and aligment.
     *
     * @param borderWidth border width
     * @param alignment alignment of the table
     * @return DTable with specified border width and aligment
     */
    public DTable outputTable(int borderWidth, int alignment);

    /**
     * Return a DTable with a table style (PLAIN_TABLE_STYLE or LINE_GUIDE_TABLE_STYLE), a border
     * width and an alignment.
     */
    public DTable outputTable(int style, int borderWidth, int alignment);

    /**
     * Return a DTable with default style, border width and alignment.
     */
    public DTable outputTable();

    /**
     * Create a DContainer type that has a <code>href</code> applied to its contents.
     *
     * @param url specifies a link to some existing URL
     * @return container whose contents are linked
     */
    public DContainer outputLink(String url);

    /**
     * Output a <code>href</code> link object. Surround the linked text with this method.
     *
     * @param url specifies a link to some existing URL
     * @param linkText the string text that is linked
     */
    public void outputLink(String url, String linkText);

    /**
     * Output a new item to a list available for editing.
     * 
     * @param type the type of list
     * @return list that can be edited
     * @see DList
     */
    public DList outputList(int type);

    /**
     * Outputs a list with a title/heading that is available for editing.
     * 
     * @param title title of the list
     * @param type the type of list
     * @return list that can be edited
     * @see DList
     */
    public DList outputList(String title, int type);

    /**
     * Output a heading that is formatted and has size larger than normal text.
     *
     * @param headingType the heading style to output
     * @param heading the text to output
     */
    public void heading(int headingType, String heading);

    /**
     * Output line break.
     */
    public void newLine();

    /**
     * Output a horizontal rule.
     */
    public void horizontalRule();
}
