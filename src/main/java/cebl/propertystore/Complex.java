/*
 * Complex is a named or anonymous braced group. When applied, it opens a sub-store under the
 * parent store and pushes its inner element chain into that sub-store. It prints as a braced block
 * followed by its siblings.
 */
package cebl.propertystore;

public class Complex extends Element  {

    String name_;
    Element value_;
    
    public Complex(String name, Element value) {
        name_ = name;
        value_ = value;
    }
    
    public Complex(Element value) {
        this(null, value);
    }
    
    public void updateParentImpl(GeneralPropertyStore gps) {
        // name_ is null for the single-argument form, and that null is passed straight to
        // addSubStore.
        GeneralPropertyStore ps = gps.addSubStore(name_);
        value_.updateParent(ps);
    }
    
    
    public String toString() {
        String s;
        if(name_ != null)
            s = name_ + " = {\n" + value_ + "\n}";
        else
            s = "{\n" + value_ + "\n}";
        if(next_ != null) {
            return s + "\n" + next_.toString();
        } else
            return s;
        
    }
    
}
