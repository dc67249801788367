package cebl.document;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds the items of one list and writes only those items. The surrounding OL or UL tag comes from
 * the HTML_OutputList that wraps it.
 */
public class HTMLSimpleList extends AbstractTextOutputDContainer implements
        DList, TextOutputObject {

    /**
     * Lists are created through generateNewList.
     */
    protected HTMLSimpleList() {
        super();
    }

    /**
     * Adds a new item to a list and returns a container which can be edited.
     * 
     * @return container to be edited
     */
    public DContainer newItem() {
        // The item container is added now and filled later. Its contents are written inside an LI
        // tag at output time.
        HTMLContainer c = new HTMLContainer();
        HTML_OutputListItem listItem = new HTML_OutputListItem(c);
        add(listItem);
        return c;
    }

    /**
     * Output a new list item with link text.
     * 
     * @param url link reference
     * @param linkText text to display for link
     */
    public void outputLinkItem(String url, String linkText) {
        add(new HTML_OutputListItemLink(url, linkText));
    }

    /**
     * Output a new list item with regular text.
     * 
     * @param text list item text
     */
    public void outputTextItem(String text) {
        add(new HTML_OutputListItemSimple(text));
    }

    /**
     * Generates a new list.
     * 
     * @param type the type of list to generate
     * @return a list that can be outputted to
     */
    public DList outputList(int type) {
        // The nested list becomes an entry of this list directly, not one inside a list item.
        return generateNewList(type, this);
    }

    /**
     * Generates a new list with a title bar.
     * 
     * @param title title of the list
     * @param type the type of list to generate
     * @return a list that can be outputted to
     */
    public DList outputList(String title, int type) {
        return generateNewList(title, type, this);
    }

    /**
     * Output the contents of this container.
     * 
     * @param os OutputStream to output the text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void output(OutputStream os) throws IOException {
        HTMLOutputStream hos;
        // Reusing an existing HTMLOutputStream keeps the items' tags on the same stack as the
        // enclosing list tag.
        if (os instanceof HTMLOutputStream) {
            hos = (HTMLOutputStream) os;
        } else {
            hos = new HTMLOutputStream(os);
        }

        outputStoredObjects(hos);
    }

    /**
     * Common function that generate a new list to be edited.
     * 
     * @param type the type of list to generate
     * @param toAddTo HTML object that new list is saved to
     * @return the new list to be edited
     */
    protected final static DList generateNewList(int type, AbstractTextOutputDContainer toAddTo) {
        return generateNewList(null, type, toAddTo);
    }

    /**
     * Common function that generate a new list to be edited.
     * 
     * @param title title of the list
     * @param type the type of list to generate
     * @param toAddTo HTML object that new list is saved to
     * @return the new list to be edited
     */
    protected final static DList generateNewList(String title, int type,
            AbstractTextOutputDContainer toAddTo) {
        // The new list is added to toAddTo wrapped in an HTML_OutputList, then returned empty for
        // filling.
        HTMLSimpleList list = new HTMLSimpleList();
        toAddTo.add(new HTML_OutputList(title, type, list));
        return list;
    }
}
