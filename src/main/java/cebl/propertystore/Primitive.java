/*
 * Holds one parsed value with an optional name, passes both to the parent store's set on update,
 * and prints itself followed by the chained next elements.
 */
package cebl.propertystore;

public class Primitive extends Element {

String name_;
Object value_;

public Primitive(String name, Object value) {
    name_ = name;
    value_ = value;
}

public Primitive(Object value) {
    this(null, value);
}

public void updateParentImpl(GeneralPropertyStore gps) {
    gps.set(name_, value_);
}

public String toString() {
    String s;
    if (name_ != null)
	s = name_ + " = " + value_;
    else 
	s = "" + value_;
    if (next_ != null)
	s += "\n" + next_.toString();
    return s;
}

}
