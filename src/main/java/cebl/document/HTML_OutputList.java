package cebl.document;

import java.io.IOException;

class HTML_OutputList extends HTMLTextOutputObject {
    /**
     * Contents of list.
     */
    HTMLSimpleList list_;

    /**
     * Type of list.
     */
    int type_;

    /**
     * Title of list.
     */
    String title_;

    public HTML_OutputList(String title, int type, HTMLSimpleList list) {
        title_ = title;
        list_ = list;
        type_ = type;
    }

    /**
     * Output a list.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        // Only UNORDERED gives a UL. Any other type value, including unknown ones, gives an OL.
        switch (type_) {
        case DList.UNORDERED:
            hos.openTag(HTMLOutputStream.UNORDERD_LIST_TAG);
            break;
        default:
            hos.openTag(HTMLOutputStream.ORDERED_LIST_TAG);
        }

        // The items are written between the list tags on the same stream.
        list_.output(hos);
        hos.closeTag();
    }
}
