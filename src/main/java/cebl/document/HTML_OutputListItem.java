package cebl.document;

import java.io.IOException;

class HTML_OutputListItem extends HTMLTextOutputObject {
    /**
     * Html representation of an item that can be edited.
     */
    HTMLContainer item_;

    public HTML_OutputListItem(HTMLContainer item) {
        item_ = item;
    }

    /**
     * Output a list item with arbitrary contents.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        hos.openTag(HTMLOutputStream.LIST_ITEM_TAG);
        // The item's contents go to the same stream, so their tags nest inside the LI before it is
        // closed.
        item_.output(hos);
        hos.closeTag();
    }
}
