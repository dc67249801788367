/*
 * Represents a parsed LINK entry with an optional name, a nested element and a link location. On
 * update it adds a sub-store under the name, passes that sub-store to the nested element's
 * updateParent, then sets the link location on it.
 */
package cebl.propertystore;

public class LinkedComplex extends Element {

String name_;
Element value_;
String linkLocation_;

public LinkedComplex(String name, Element value, String linkLocation) {
    name_ = name;
    value_ = value;
    linkLocation_ = linkLocation;
}

public LinkedComplex(Element value, String linkLocation) {
    this(null, value, linkLocation);
}

public void updateParentImpl(GeneralPropertyStore gps) {
    GeneralPropertyStore ps = gps.addSubStore(name_);
    value_.updateParent(ps);
    ps.setLinkLocation(linkLocation_);
}

public String toString() {
    String s;
    if (name_ != null)
	s = name_ + " = " + "LINK" + " " + linkLocation_;
    else 
	s = "LINK " + linkLocation_;
    if (next_ != null)
	s += "\n" + next_.toString();
    return s;
}

}
