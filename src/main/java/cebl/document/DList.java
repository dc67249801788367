package cebl.document;

/**
 * Interface used for outputting a list.
 * 
 */
public interface DList extends DComponent {
    /**
     * Ordered list using a number and or letter.
     */
    public static final int ORDERED = 0;

    /**
     * Unordered list using a bullet character.
     */
    public static final int UNORDERED = 1;

    /**
     * Adds a new item to a list and returns a container which can be edited.
     * 
     * @return container to be edited
     * @see DContainer
     */
    public DContainer newItem();

    /**
     * Output a new list item with link text.
     * 
     * @param url link reference
     * @param linkText text to display for link
     */
    public void outputLinkItem(String url, String linkText);

    /**
     * Output a new list item with regular text.
     * 
     * @param text list item text
     */
    public void outputTextItem(String text);

    /**
     * Generates a new list.
     * 
     * @param type the type of list to generate
     * @return a list that can be outputted to
     */
    public DList outputList(int type);

    /**
     * Generates a new list with a title bar.
     * 
     * @param title title of the list
     * @param type the type of list to generate
     * @return a list that can be outputted to
     */
    public DList outputList(String title, int type);
}
