/*
 * A list whose items are each added as a new information element.
 */
package cebl.webresult;

public interface List
{
    public InformationElement addItem();
}
