package cebl.document;

import java.io.IOException;
import java.io.OutputStream;

public class HTMLCreator extends HTMLContainer {

    /**
     * Title of HTML page.
     */
    String title_;

    /**
     * Construct a page with no title.
     * 
     */
    public HTMLCreator() {}

    /**
     * Construct a page with a specified title
     * 
     * @param title Title of HTML page
     */
    public HTMLCreator(String title) {
        title_ = title;
    }

    /**
     * Set the title of this page.
     * 
     * @param title new title of this page
     */
    public void setTitle(String title) {
        title_ = title;
    }

    /**
     * The header's HTML and BODY tags sit on the tag stack of hos, so closeAllTags closes them
     * after the body content is written.
     */
    public void output(OutputStream os) throws IOException {
        HTMLOutputStream hos = new HTMLOutputStream(os);
        hos.setupHeader(title_);
        super.output(os);
        hos.closeAllTags();
    }
}
