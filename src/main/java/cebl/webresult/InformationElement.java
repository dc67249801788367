/*
 * A titled section that can hold paragraphs, nested sublevels and named lists.
 */
package cebl.webresult;

public interface InformationElement
{
    public void setTitle(String title);
    public TextManager addParagraph();
    public InformationElement newSubLevel(String levelTitle);
    public List newList(String listName, boolean ordered);
}
