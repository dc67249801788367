/*
 * An element that adds nothing to a store and prints as a comment.
 */
package cebl.propertystore;

public class EmptyElement extends Element {
    
    public void updateParentImpl(GeneralPropertyStore gps)  {      
    }
    
    public String toString() {
        return "/* Empty */";
    }
        

}
